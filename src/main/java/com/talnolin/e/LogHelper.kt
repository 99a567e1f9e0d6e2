/*
 * Writes debug messages to Logcat under the tag edu365 through one shared instance.
 */
package com.talnolin.e

import android.util.Log

class LogHelper {

    fun log(msg: String) {
        Log.d("edu365", msg)
    }

    companion object {
        val logger = LogHelper()
    }
}
