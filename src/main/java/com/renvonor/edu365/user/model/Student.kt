/*
 * A child record, Serializable so intents and the disk cache can carry it.
 */
package com.renvonor.edu365.user.model

import java.io.Serializable

data class Student(
    val studentId: String,
    val name: String,
    val schoolCode: String,
    val parentCode: String,
) : Serializable
