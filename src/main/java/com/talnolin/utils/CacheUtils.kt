/*
 * Shortcut to utilcode's default memory-plus-disk cache instance.
 */
package com.talnolin.utils

import com.blankj.utilcode.util.CacheDoubleUtils

object CacheUtils {
    val cache: CacheDoubleUtils get() = CacheDoubleUtils.getInstance()
}
