/*
 * Checks that each Init1 object writes its companion's instance field and that the matching
 * GetInstance1 reads the very same object back, for ActivityHelper and LocaleHelper.
 */
package com.talnolin.language.utils

import org.junit.Assert.assertSame
import org.junit.Test

class HelperReferencesTest {

    @Test
    fun referencesReadAndWriteTheInstances() {
        val activityHelper = ActivityHelper()
        // assertSame compares identity, so a fresh instance shows the write went through.
        ActivityHelperCompanionInit1(ActivityHelper).set(activityHelper)
        assertSame(activityHelper, ActivityHelperCompanionGetInstance1(ActivityHelper).get())
        val localeHelper = LocaleHelper()
        LocaleHelperCompanionInit1(LocaleHelper).set(localeHelper)
        assertSame(localeHelper, LocaleHelperCompanionGetInstance1(LocaleHelper).get())
    }
}
