/*
 * Sends broadcasts carrying JPush extras, which the JPushMessageReceiver stub turns into arrived
 * or opened callbacks, and checks the app's push handling. Arrivals post bus events only for the
 * current student. Opens switch the current student, clear the cache, cancel the notification and
 * open the matching page through MainActivity. Each test signs in with parent p1, two students and
 * s1 current.
 */
package com.renvonor.edu365

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.webkit.WebView
import cn.jpush.android.api.JPushInterface
import com.renvonor.edu365.app.h5.WebViewActivity
import com.renvonor.edu365.app.h5.WebViewActivity.Companion.URL
import com.renvonor.edu365.user.model.LoginSuccessModel
import com.renvonor.edu365.user.model.Student
import com.renvonor.edu365.user.uitls.StorageManager
import com.renvonor.edu365.user.uitls.UserSession
import com.talnolin.utils.CacheUtils
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class XMessageReceiverTest {

    @get:Rule
    val events = Events()
    private val app = RuntimeEnvironment.getApplication()
    private val students = listOf(Student("s1", "Ann", "sc1", "p1"), Student("s2", "Bob", "sc2", "p1"))

    @Before
    fun signIn() {
        StorageManager.setLoginModel(LoginSuccessModel("e1", listOf("p1")))
        StorageManager.setStudentList(students)
        StorageManager.setCurrentStudent(students[0])
    }

    /**
     * The default extras carry studentId, id n1 and type; every push uses notification id 7, and
     * opened chooses open over arrival.
     */
    private fun push(studentId: String, type: String, opened: Boolean, extras: String = """{"studentId":"$studentId","id":"n1","type":"$type"}""") {
        app.sendBroadcast(
            Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").putExtra(JPushInterface.EXTRA_EXTRA, extras)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7).putExtra(JPushInterface.EXTRA_OPENED, opened)
        )
        // Runs the main looper so the broadcast is handled before the assertions.
        ShadowLooper.idleMainLooper()
    }

    /**
     * The URL extra of the next MainActivity start.
     */
    private fun openedUrl() = assertStarted(MainActivity::class).getStringExtra(URL)!!

    @Test
    fun arrivalPostsEventsOnlyForTheSignedInStudent() {
        push("s1", "1", false)
        push("s1", "2", false)
        // s2 is not the current student, so no event is expected.
        push("s2", "1", false)
        // Extras without an id are expected to post nothing.
        push("s1", "1", false, """{"studentId":"s1","type":"1"}""")
        // Only the two s1 pushes post: type 1 gives 10014 and type 2 gives 10012.
        assertEquals(listOf(10014, 10012), events.received.map { it.code })
    }

    @Test
    fun openingAVideoPushSelectsTheStudentAndOpensItsPage() {
        val notifications = app.getSystemService(NotificationManager::class.java)!!
        // A posted notification with id 7, so its cancellation can be seen later.
        notifications.notify(7, Notification.Builder(app, "push").build())
        push("s2", "1", false)
        // Marks the cache; the open is expected to clear it.
        CacheUtils.cache.put("key", "value")

        push("s2", "1", true)
        assertNull(CacheUtils.cache.getString("key"))
        assertEquals("s2", UserSession.instance.studentId())
        // The open posts 10004 with both students, as choosing a child does.
        assertEquals(students, events.received.single { it.code == 10004 }.data)
        // Notification 7 is gone after the open.
        assertEquals(0, shadowOf(notifications).size())
        val main = assertStarted(MainActivity::class)
        val url = main.getStringExtra(URL)!!
        // The page URL carries the push id n1 and the new student's id and school code.
        assertTrue(url, url.contains("video-info?newsId=n1&") && url.contains("&studentId=s2&schoolCode=sc2&"))

        // Created, not started: utilcode counts started activities across tests.
        buildActivity(MainActivity::class.java, main).create()
        val web = buildActivity(WebViewActivity::class.java, assertStarted(WebViewActivity::class)).create().get()
        // The WebView loaded exactly the URL from the push.
        assertEquals(url, shadowOf(shadowOf(web).contentView as WebView).lastLoadedUrl)

        // Opening the same push again is expected to start WebViewActivity next.
        push("s2", "1", true)
        assertStarted(WebViewActivity::class)
    }

    @Test
    fun openingOtherTypesOpensTheirPages() {
        // Types 2, 6 and 7 map to the notification, bus-home and bus policy pages; 6 and 7 also
        // carry eid e1.
        push("s1", "2", true)
        assertTrue(openedUrl().contains("notification/notification?id=n1&"))
        push("s1", "6", true)
        assertTrue(openedUrl().contains("bus/bus-home?schoolCode=sc1&studentId=s1&eid=e1&"))
        push("s1", "7", true)
        assertTrue(openedUrl().contains("bus/policy?schoolCode=sc1&studentId=s1&eid=e1&"))
    }

    @Test
    fun aPushForAnUnknownStudentBringsTheAppUpOnlyFromTheBackground() {
        // A resumed MainActivity puts the app in the foreground.
        val main = buildActivity(MainActivity::class.java).setup()
        push("s9", "1", true)
        // In the foreground, a push for an unknown student starts nothing.
        assertNull(shadowOf(app).nextStartedActivity)

        // Pausing and stopping the only activity sends the app to the background. There the same
        // push brings MainActivity up and leaves s1 current.
        main.pause().stop()
        push("s9", "1", true)
        assertStarted(MainActivity::class)
        assertEquals("s1", UserSession.instance.studentId())
    }
}
