/*
 * A bus message: a numeric code such as 10004 plus untyped data.
 */
package com.talnolin.b

data class MessageEvent(val code: Int, val data: Any?)
