// Stand-in for the JPush SDK (served by no registry here).
package cn.jpush.android.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.NotificationMessage

abstract class JPushMessageReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val message = NotificationMessage(
            intent.getStringExtra(JPushInterface.EXTRA_EXTRA), intent.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0))
        // Stub picks opened or arrived from a boolean extra; the SDK dispatches its own messages.
        if (intent.getBooleanExtra(JPushInterface.EXTRA_OPENED, false)) onNotifyMessageOpened(context, message)
        else onNotifyMessageArrived(context, message)
    }

    open fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {}

    open fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {}
}
