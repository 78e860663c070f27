/*
 * Checks that SpotlightSourceType ids are distinct, that the default source set is non-empty, and
 * that filterSources without a Trakt connection drops TRAKT_IN_PROGRESS but keeps TRENDING.
 */
package com.talvinex.hegemonlauncher.spotlight

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 19: source ids are unique and the availability gates drop Trakt-only sources. */
class SpotlightSourceTypeTest {
    @Test
    fun idsAndGates() {
        val ids = SpotlightSourceType.all.map { it.id }
        // If any id repeats, the set is smaller than the list.
        assertEquals(ids.size, ids.toSet().size)
        assertTrue(SpotlightSourceType.defaultSources().isNotEmpty())
        val config = SpotlightConfig(enabledSources = setOf(SpotlightSourceType.TRAKT_IN_PROGRESS, SpotlightSourceType.TRENDING))
        val gated = config.filterSources(hasTraktConnection = false, hasKindlePermission = false)
        assertFalse(SpotlightSourceType.TRAKT_IN_PROGRESS in gated)
        assertTrue(SpotlightSourceType.TRENDING in gated)
    }
}
