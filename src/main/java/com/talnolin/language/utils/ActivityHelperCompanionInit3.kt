/*
 * Wraps ActivityHelper.Companion's instance as a mutable property reference: get reads
 * ActivityHelper.instance, and set requires a non-null ActivityHelper, throwing otherwise, before
 * assigning it.
 */
package com.talnolin.language.utils

class ActivityHelperCompanionInit3(receiver: ActivityHelper.Companion) : kotlin.jvm.internal.MutablePropertyReference0Impl(receiver, ActivityHelper.Companion::class.java, "instance", "getInstance()Lcom/talnolin/language/utils/ActivityHelper;", 0) {
    @org.jetbrains.annotations.Nullable
    override fun get(): Any? {
        return ActivityHelper.instance
    }

    override fun set(@org.jetbrains.annotations.Nullable value: Any?) {
        ActivityHelper.instance = (value as ActivityHelper?)!!
    }
}
