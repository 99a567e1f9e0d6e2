/*
 * Mutable property reference to LocaleHelper.Companion's instance: get returns
 * LocaleHelper.instance, and set casts the value to LocaleHelper, throwing on null, then assigns
 * it.
 */
package com.talnolin.language.utils

class LocaleHelperCompanionGetInstance1(receiver: LocaleHelper.Companion) : kotlin.jvm.internal.MutablePropertyReference0Impl(receiver, LocaleHelper.Companion::class.java, "instance", "getInstance()Lcom/talnolin/language/utils/LocaleHelper;", 0) {
    @org.jetbrains.annotations.Nullable
    override fun get(): Any? {
        return LocaleHelper.instance
    }

    override fun set(@org.jetbrains.annotations.Nullable value: Any?) {
        LocaleHelper.instance = (value as LocaleHelper?)!!
    }
}
