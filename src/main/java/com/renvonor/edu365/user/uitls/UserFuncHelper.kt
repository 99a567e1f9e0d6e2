/*
 * Joins stored parent codes, e.g. [p1, p2] to p1,p2, or gives empty when signed out; logOut wipes
 * all storage.
 */
package com.renvonor.edu365.user.uitls

object UserFuncHelper {

    fun getParentCodesInLoginModel(): String =
        UserSession.instance.loginSuccessModel()?.parentCodes?.joinToString(",") ?: ""

    fun logOut() {
        StorageManager.clear()
    }
}
