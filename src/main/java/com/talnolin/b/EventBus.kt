/*
 * Points every caller at greenrobot's default EventBus, so posters and subscribers share one bus.
 */
package com.talnolin.b

object EventBus {
    val bus: org.greenrobot.eventbus.EventBus get() = org.greenrobot.eventbus.EventBus.getDefault()
}
