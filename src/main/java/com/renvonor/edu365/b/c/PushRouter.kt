/*
 * The first handle records a push's notification id under a key built from student, id and type.
 * The second handle, with a Context, takes that id out and cancels it, so the shared handler must
 * see the arrival before the open.
 */
package com.renvonor.edu365.b.c

import android.app.NotificationManager
import android.content.Context

/** Cancels an opened push's notification. */
class PushRouter {

    private val notificationIds = HashMap<String, Int>()

    fun handle(studentId: String, id: String, type: String, notificationId: Int) {
        notificationIds[key(studentId, id, type)] = notificationId
    }

    fun handle(context: Context, studentId: String, id: String, type: String) {
        // remove, not get, so a second open of the same push finds no id and returns without
        // cancelling.
        val notificationId = notificationIds.remove(key(studentId, id, type)) ?: return
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(notificationId)
    }

    /**
     * E.g. student s1, id n1 and type 1 give the key s1&n1&1.
     */
    private fun key(studentId: String, id: String, type: String) = "$studentId&$id&$type"

    companion object {
        val handler = PushRouter()
    }
}
