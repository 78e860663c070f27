/*
 * Checks how movie ids map to rating targets and which rating services take part, driven by the
 * active profile's rating_prefs: nothing is enabled until a switch is written, and then only that
 * service is listed.
 */
package com.talvinex.hegemonlauncher.rating

import com.talvinex.hegemonlauncher.profile.profilePrefs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 42: rating targets parse from movie ids; only services switched on in rating_prefs take part. */
@RunWith(RobolectricTestRunner::class)
class RatingTargetTest {
    @Test
    fun parseAndEnabledServices() = runBlocking {
        // A bare number parses as a TMDB id.
        assertEquals(RatingTarget(603, isTmdbId = true), RatingTarget.parseMovieId("603"))
        // A "tv_" prefix gives the same number with isTmdbId false.
        assertEquals(RatingTarget(1399, isTmdbId = false), RatingTarget.parseMovieId("tv_1399"))
        assertNull(RatingTarget.parseMovieId("yt_abc"))

        val app = RuntimeEnvironment.getApplication()
        val target = RatingTarget(603)
        // With no switch written, no service is enabled and a rating of 8 reaches none.
        assertTrue(RatingSync.getEnabledServices(app, target).isEmpty())
        assertTrue(RatingSync.submit(app, target, 8).isEmpty())
        // commit() writes synchronously, so the next call already sees the switch.
        app.profilePrefs("rating_prefs").edit().putBoolean("trakt_manual", true).commit()
        assertEquals(listOf(RatingService.TRAKT), RatingSync.getEnabledServices(app, target))
    }
}
