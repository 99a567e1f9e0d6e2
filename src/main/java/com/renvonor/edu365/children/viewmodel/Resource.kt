/*
 * Holds a request outcome: a private state read only through the three is-checks, plus data on
 * success or a message on error.
 */
package com.renvonor.edu365.children.viewmodel

class Resource<T>(private val state: State, val data: T? = null, val message: String? = null) {

    enum class State { LOADING, SUCCESS, ERROR }

    fun isLoading() = state == State.LOADING

    fun isSuccess() = state == State.SUCCESS

    fun isError() = state == State.ERROR
}
