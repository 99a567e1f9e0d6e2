/*
 * Provides shared test helpers. Events records every MessageEvent posted on the app bus while a
 * test runs. waitFor and assertStarted poll the main looper, because the app answers from
 * background threads and through posted main-thread work.
 */
package com.renvonor.edu365

import android.content.Intent
import android.os.Looper
import com.talnolin.b.EventBus
import com.talnolin.b.MessageEvent
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.reflect.KClass

/** The events posted on the app's bus during a test. */
class Events : ExternalResource() {
    val received = mutableListOf<MessageEvent>()

    @Subscribe
    fun onEvent(event: MessageEvent) {
        received += event
    }

    /**
     * Registered before and unregistered after each test, so no event leaks into the next one.
     */
    override fun before() = EventBus.bus.register(this)

    override fun after() = EventBus.bus.unregister(this)
}

/** Runs the main looper until [value] answers. */
fun <T : Any> waitFor(value: () -> T?): T {
    // 250 rounds of idling plus a 20 ms sleep, about five seconds, before timing out.
    repeat(250) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        Thread.sleep(20)
    }
    throw AssertionError("timed out")
}

fun assertStarted(screen: KClass<*>): Intent =
    waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        .also { assertEquals(screen.java.name, it.component!!.className) }
