/*
 * Runs as plain JUnit tests with no Android runner. They check the category model of App settings,
 * the back hook in SettingsMenuNav, and how errorMessage picks a text for each FailReason.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.mediaserver.FailReason
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The category model and the back hook of App settings; page 14 error texts. */
class SettingsMenuTest {
    @Test
    fun everyPageButAboutSitsInOneCategory() {
        val pages = SettingsMenuModel.getCategories().flatMap { it.pages }
        // Set equality shows every page but About sits in some category; the size check below
        // shows that none sits in two.
        assertEquals((0..14).filter { it != SettingsMenuModel.ABOUT_PAGE }.toSet(), pages.toSet())
        assertEquals(pages.size, pages.toSet().size)
        assertEquals(1, SettingsMenuModel.indexOfCategory(5))
        assertNull(SettingsMenuModel.indexOfCategory(SettingsMenuModel.ABOUT_PAGE))
        assertEquals("app_settings_cat_2", SettingsMenuModel.categoryKey(2))
    }

    @Test
    fun backClosesAnOpenCategoryOnly() {
        var open = true
        var closed = 0
        // The hooks are shared global state, and the end of the test sets them back to null for
        // other tests.
        SettingsMenuNav.categoryOpen = { open }
        SettingsMenuNav.closeCategory = { closed++; open = false }
        assertTrue(SettingsMenuNav.closeCategoryIfOpen(true))
        assertEquals(1, closed)
        // The second call finds the category already closed, returns false, and does not call
        // closeCategory again.
        assertFalse(SettingsMenuNav.closeCategoryIfOpen(true))
        assertEquals(1, closed)
        SettingsMenuNav.categoryOpen = null
        SettingsMenuNav.closeCategory = null
    }

    @Test
    fun shareErrorsMapToTheirTexts() {
        fun msg(r: FailReason) = errorMessage("share", "cred", "timeout", "invalid", "storage", "unreachable", Net.Err(r))
        assertEquals("cred", msg(FailReason.BAD_CREDENTIALS))
        assertEquals("invalid", msg(FailReason.INVALID_URL))
        assertEquals("unreachable", msg(FailReason.UNREACHABLE))
        // HTTP_ERROR has no text of its own here and gets the first, general text.
        assertEquals("share", msg(FailReason.HTTP_ERROR))
    }
}
