/*
 * Has no members beyond a var companion instance that callers can replace.
 */
package com.talnolin.language.utils

class LocaleHelper {
    companion object {
        var instance = LocaleHelper()
    }
}
