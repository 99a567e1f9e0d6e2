/*
 * Gives the default locale as a language tag, e.g. en-US, through a shared instance.
 */
package com.talnolin.language

import java.util.Locale

class LanguageManager {

    fun currentLanguage(): String = Locale.getDefault().toLanguageTag()

    companion object {
        val instance = LanguageManager()
    }
}
