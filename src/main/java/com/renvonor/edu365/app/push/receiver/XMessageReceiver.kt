/*
 * Handles JPush notification callbacks using the payload's notificationExtras JSON, read for the
 * keys studentId, id and type, with each one left as an empty string when it can't be read. On
 * arrival the three values go to PushRouter, and an EventBus event is posted when the push targets
 * the session's current student. On tap the cache is cleared and the named student is selected.
 * Then an H5 page chosen by type is opened, with its query parameters read from UserSession and
 * LanguageManager after that selection.
 */
package com.renvonor.edu365.app.push.receiver

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.talnolin.b.EventBus
import com.talnolin.b.MessageEvent
import com.talnolin.e.LogHelper
import com.talnolin.language.LanguageManager
import com.talnolin.utils.CacheUtils
import com.talnolin.utils.StringEncoder
import com.renvonor.edu365.MainActivity
import com.renvonor.edu365.app.h5.WebViewActivity
import com.renvonor.edu365.b.c.PushRouter
import com.renvonor.edu365.user.uitls.StudentManager
import com.renvonor.edu365.user.uitls.UserSession
import org.json.JSONObject

class XMessageReceiver : JPushMessageReceiver() {

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageArrived(context, message)

        // Either argument being null ends the callback, but only after the superclass has received
        // it.
        context ?: return
        message ?: return

        val extras = message.notificationExtras
        //收到推送
        var studentId = ""
        var id = ""
        var type = ""
        // pushDesc: studentId & id & type
        if (!TextUtils.isEmpty(extras)) {
            // getString throws on a missing key, so parsing stops at the first absent one. For
            // example, {"studentId":"5","type":"1"} sets studentId to "5" but leaves type empty,
            // because "id" is read before "type".
            try {
                val obj = JSONObject(extras)
                studentId = obj.getString("studentId")
                id = obj.getString("id")
                type = obj.getString("type")
            } catch (e: Throwable) {
                LogHelper.logger.log("# parse data exception" + e.message)
            }
        }

        // This runs even when parsing failed, and then all three values are empty strings.
        PushRouter.handler.handle(studentId, id, type, message.notificationId)

        // An event is posted only for a non-empty studentId equal to the session's: type "1" posts
        // 10014, type "2" posts 10012, and other types post nothing.
        if (type == "1") {
            if (!TextUtils.isEmpty(studentId) && UserSession.instance.studentId() == studentId) {
                EventBus.bus.post(MessageEvent(10014, ""))
            }
        } else if (type == "2") {
            if (!TextUtils.isEmpty(studentId) && UserSession.instance.studentId() == studentId) {
                EventBus.bus.post(MessageEvent(10012, ""))
            }
        }
    }


    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageOpened(context, message)
        context ?: return
        message ?: return
        val extras = message.notificationExtras
        var studentId: String = ""
        var type: String = ""
        var id: String = ""
        if (!TextUtils.isEmpty(extras)) {
            try {
                val obj = JSONObject(extras)
                // Here each key is checked with has(), so a missing key empties only its own value
                // rather than skipping the keys after it.
                if (obj.has("studentId")) {
                    studentId = obj.getString("studentId")
                }
                if (obj.has("type")) {
                    type = obj.getString("type")
                }

                if (obj.has("id")) {
                    id = obj.getString("id")
                }

            } catch (e: Throwable) {
                LogHelper.logger.log("# parse data exception" + e.message)
            }
        }

        // The cache is cleared on every tap, whatever the payload holds.
        CacheUtils.cache.clear()

        // An empty or unmatched studentId finds no student and goes to the else branch.
        val student = StudentManager.instance.students().find { it.studentId == studentId }
        if (student != null) {
            StudentManager.instance.selectStudent(student)
            EventBus.bus.post(MessageEvent(10004, StudentManager.instance.students()))
            //页面打开的地址
            var gotoUrl = ""

            if (type == "1") {
                //视频
                var href = ""
                if (!TextUtils.isEmpty(id)) {
                    // The id is passed through StringEncoder.encode here, while the type "2" URL
                    // inserts it unchanged.
                    href = "https://portal.school-app.example/h5#/pages/school/video-info?newsId=${StringEncoder.encode(id)}" +
                        "&lang=${LanguageManager.instance.currentLanguage()}&isPush=1" +
                        "&parentCode=${UserSession.instance.parentCode()}" +
                        "&studentId=${UserSession.instance.studentId()}" +
                        "&schoolCode=${UserSession.instance.schoolCode()}" +
                        "&hasRead=false"
                }
                gotoUrl = href
                // PushRouter is called for type "1" even when id is empty and no page will open.
                PushRouter.handler.handle(context, studentId, id, type)
            } else if (type == "2") {
                // 通告
                var href = ""
                if (!TextUtils.isEmpty(id)) {
                    href = "https://portal.school-app.example/h5#/pages/notification/notification?id=$id" +
                        "&lang=${LanguageManager.instance.currentLanguage()}&isPush=1" +
                        "&parentCode=${UserSession.instance.parentCode()}" +
                        "&studentId=${UserSession.instance.studentId()}" +
                        "&schoolCode=${UserSession.instance.schoolCode()}" +
                        "&hasRead=false"
                }
                gotoUrl = href
            } else if (type == "6") {
                //校车首页
                gotoUrl = "https://portal.school-app.example/h5#/pages/bus/bus-home?schoolCode=${UserSession.instance.schoolCode() + "&studentId=" + UserSession.instance.studentId() + "&eid=" + UserSession.instance.loginSuccessModel()?.eid + "&lang=" + LanguageManager.instance.currentLanguage()}"
            } else if (type == "7") {
                //隐私
                gotoUrl = "https://portal.school-app.example/h5#/pages/bus/policy?schoolCode=${UserSession.instance.schoolCode() + "&studentId=" + UserSession.instance.studentId() + "&eid=" + UserSession.instance.loginSuccessModel()?.eid + "&lang=" + LanguageManager.instance.currentLanguage()}&type=app"
            }
            // Types "6" and "7" always build a URL, and types "1" and "2" build one only with a
            // non-empty id. Any other type leaves gotoUrl empty, so nothing opens.
            if (!TextUtils.isEmpty(gotoUrl)) {
                // When MainActivity is not in the back stack, the URL goes to MainActivity.start;
                // otherwise WebViewActivity opens over the existing stack.
                if (!ActivityUtils.isActivityExistsInStack(MainActivity::class.java)) {
                    MainActivity.start(context, gotoUrl)
                } else {
                    WebViewActivity.start(context, gotoUrl)
                }
            }
        } else {
            // MainActivity is launched only when the app is in the background.
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an Activity.
            if (!AppUtils.isAppForeground()) {
                val mainIntent = Intent(context, MainActivity::class.java)
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(mainIntent)
            }
        }
    }
}
