/*
 * Drives SelectChildrenTransProxyActivity against an in-memory SchoolServer. Each test signs in as
 * e1 with parent codes p1 and p2, points SelectChildViewModel at the server and launches the proxy
 * with the app's launch intent. It then checks where the proxy routes. One student goes straight
 * to MainActivity, several open the selector, none open an empty selector and log out. A failed
 * request shows an ErrorTipsDialog whose OK retries.
 */
package com.renvonor.edu365

import android.app.AlertDialog
import android.widget.ListView
import com.renvonor.edu365.children.ui.SelectChildrenActivity
import com.renvonor.edu365.children.viewmodel.SelectChildViewModel
import com.renvonor.edu365.server.SchoolServer
import com.renvonor.edu365.user.dialog.ErrorTipsDialog
import com.renvonor.edu365.user.model.LoginSuccessModel
import com.renvonor.edu365.user.ui.SelectChildrenTransProxyActivity
import com.renvonor.edu365.user.uitls.StorageManager
import com.renvonor.edu365.user.uitls.UserSession
import com.talnolin.language.LanguageManager
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SelectChildrenTransProxyActivityTest {

    @get:Rule
    val events = Events()
    private val server = SchoolServer()

    @Before
    fun signIn() {
        // Stored before launch, so requests send eid e1 and parentCodes p1,p2.
        StorageManager.setLoginModel(LoginSuccessModel("e1", listOf("p1", "p2")))
        // baseUrl is a static var, so each test resets it to its own server's random port.
        SelectChildViewModel.baseUrl = server.url
    }

    @After
    fun stop() = server.close()

    private fun launch(): SelectChildrenTransProxyActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // setup runs create, start and resume before returning.
        return buildActivity(SelectChildrenTransProxyActivity::class.java, intent).setup().get()
    }

    /**
     * Waits for the proxy to start SelectChildrenActivity, builds it from that intent so the
     * students extra arrives, and returns its ListView.
     */
    private fun selector(): ListView =
        shadowOf(buildActivity(SelectChildrenActivity::class.java, assertStarted(SelectChildrenActivity::class)).setup().get()).contentView as ListView

    @Test
    fun oneStudentBecomesCurrentAndOpensMain() {
        // Filed only under p2; the request for p1,p2 still finds it.
        server.addStudent("p2", "s1", "Ann", "sc1")
        val proxy = launch()
        assertStarted(MainActivity::class)
        // The proxy closes once it has handed off.
        assertTrue(proxy.isFinishing)
        assertEquals("s1", UserSession.instance.studentId())
        // single fails unless exactly one event was posted.
        assertEquals(10004, events.received.single().code)
        // The proxy is expected to send the device language for eid e1.
        assertEquals(LanguageManager.instance.currentLanguage(), server.languages["e1"])
        // bindPushCode runs on its own thread and nothing waits for it, so this polls; the key is
        // a random registration id, hence the first value.
        assertEquals("p1,p2", waitFor { server.bindings.values.firstOrNull() })
    }

    @Test
    fun severalStudentsOpenTheSelectorWhereATapOpensMain() {
        server.addStudent("p1", "s1", "Ann", "sc1")
        server.addStudent("p2", "s2", "Bob", "sc2")
        launch()
        val list = selector()
        assertEquals(2, list.adapter.count)
        // Position 1 is Bob, since the server answers p1's students before p2's, so s2 becomes
        // current.
        shadowOf(list).performItemClick(1)
        assertStarted(MainActivity::class)
        assertEquals("s2", UserSession.instance.studentId())
        // The event carries the full list of two students, not only Bob.
        assertEquals(2, (events.received.single().data as List<*>).size)
    }

    @Test
    fun noStudentsOpenAnEmptySelectorAndLogOut() {
        val proxy = launch()
        assertEquals(0, selector().adapter.count)
        // Logging out cleared storage, the login model included.
        assertNull(UserSession.instance.loginSuccessModel())
        assertTrue(proxy.isFinishing)
        // Whatever dialog was shown last is closed by the end.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun anErrorShowsADialogWhoseOkRerunsTheChain() {
        // use closes the new server at once, leaving a URL whose port no longer listens, so the
        // first request fails.
        SelectChildViewModel.baseUrl = SchoolServer().use { it.url }
        val proxy = launch()
        // Waits until the latest dialog is the error dialog.
        val dialog = waitFor { ShadowDialog.getLatestDialog() as? ErrorTipsDialog }
        proxy.onBackPressed()
        // Back on the proxy while the error shows does not finish it, so the retry path stays
        // alive.
        assertFalse(proxy.isFinishing)

        server.addStudent("p1", "s1", "Ann", "sc1")
        SelectChildViewModel.baseUrl = server.url
        // With a working server and one student, OK reruns the chain and ends in MainActivity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertStarted(MainActivity::class)
    }
}
