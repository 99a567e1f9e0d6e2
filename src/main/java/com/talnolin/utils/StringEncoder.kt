/*
 * URL-encodes a string as UTF-8, e.g. p1,p2 becomes p1%2Cp2.
 */
package com.talnolin.utils

import java.net.URLEncoder

object StringEncoder {
    fun encode(s: String): String = URLEncoder.encode(s, "UTF-8")
}
