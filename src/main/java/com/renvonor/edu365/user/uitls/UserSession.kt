/*
 * Reads storage on every call, so it reflects the latest saved student and login. The id getters
 * give empty strings when there is no current student.
 */
package com.renvonor.edu365.user.uitls

class UserSession {

    private fun student() = StorageManager.getCurrentStudent()

    fun studentId() = student()?.studentId ?: ""

    fun schoolCode() = student()?.schoolCode ?: ""

    fun parentCode() = student()?.parentCode ?: ""

    fun loginSuccessModel() = StorageManager.getLoginModel()

    companion object {
        val instance = UserSession()
    }
}
