// Stand-in for the JPush SDK (served by no registry here).
package cn.jpush.android.api

class NotificationMessage(val notificationExtras: String?, val notificationId: Int)
