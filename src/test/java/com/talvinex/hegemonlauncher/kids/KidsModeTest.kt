package com.talvinex.hegemonlauncher.kids

import com.talvinex.hegemonlauncher.profile.ProfileScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 50: the adult-curated Kids rows and app whitelist persist in `kids_curation`, and the app
 * gate lets through only the launcher itself and whitelisted packages.
 */
@RunWith(RobolectricTestRunner::class)
class KidsModeTest {
    @Test
    fun curationAndAppGate() {
        val app = RuntimeEnvironment.getApplication()
        ProfileScope.init(app)
        val store = KidsContent.createCurationStore(app)
        store.update { it.addRow("cartoons", " Cartoons ").copy(apps = listOf("org.kids.player")) }
        store.update { c -> c.copy(rows = c.rows.map { it.copy(items = listOf("movie_1", "tv_2", "movie_1")) }) }

        val loaded = KidsContent.createCurationStore(app).load()
        assertEquals("Cartoons", loaded.findRow("cartoons")!!.title)
        assertEquals(listOf("movie_1", "tv_2"), loaded.findRow("cartoons")!!.items)
        assertTrue(loaded.hasApp("org.kids.player"))

        assertTrue(KidsAppGate.isAllowedByList(app.packageName, app.packageName, loaded.apps))
        assertTrue(KidsAppGate.isAllowedByList(app.packageName, "org.kids.player", loaded.apps))
        assertFalse(KidsAppGate.isAllowedByList(app.packageName, "com.video.adult", loaded.apps))
        // Outside a Kids profile every package may start.
        assertTrue(KidsAppGate.isPackageAllowed(app, "com.video.adult"))
    }
}
