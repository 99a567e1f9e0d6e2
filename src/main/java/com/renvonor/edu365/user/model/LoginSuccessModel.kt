/*
 * Sign-in result of eid and parent codes, Serializable for StorageManager's disk cache.
 */
package com.renvonor.edu365.user.model

import java.io.Serializable

data class LoginSuccessModel(val eid: String, val parentCodes: List<String>) : Serializable
