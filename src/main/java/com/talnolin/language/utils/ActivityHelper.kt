/*
 * Has no members beyond a var companion instance that callers can replace.
 */
package com.talnolin.language.utils

class ActivityHelper {
    companion object {
        var instance = ActivityHelper()
    }
}
