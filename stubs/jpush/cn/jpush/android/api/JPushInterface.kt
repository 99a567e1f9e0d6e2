// Stand-in for the JPush SDK (served by no registry here).
package cn.jpush.android.api

import android.content.Context
import java.util.UUID

object JPushInterface {
    const val EXTRA_EXTRA = "cn.jpush.android.EXTRA"
    const val EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID"
    const val EXTRA_OPENED = "cn.jpush.android.OPENED"

    fun getRegistrationID(context: Context): String {
        val preferences = context.getSharedPreferences("jpush", Context.MODE_PRIVATE)
        // Stub invents a UUID; JPush returns a server-assigned id.
        val id = preferences.getString("registrationId", null) ?: UUID.randomUUID().toString()
        preferences.edit().putString("registrationId", id).apply()
        return id
    }
}
