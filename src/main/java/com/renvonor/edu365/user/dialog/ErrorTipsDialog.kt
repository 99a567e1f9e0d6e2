/*
 * Shows an alert with a message and a single OK button that calls the listener. cancelable decides
 * whether Back can dismiss it without OK.
 */
package com.renvonor.edu365.user.dialog

import android.app.AlertDialog
import android.content.Context

class ErrorTipsDialog(context: Context, message: String?, listener: OnOkClickListener, cancelable: Boolean) :
    AlertDialog(context) {

    interface OnOkClickListener {
        fun onClick()
    }

    init {
        setMessage(message)
        setCancelable(cancelable)
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ -> listener.onClick() }
    }
}
