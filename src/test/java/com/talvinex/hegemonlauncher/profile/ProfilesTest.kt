package com.talvinex.hegemonlauncher.profile

import android.content.Context
import android.os.Process
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowProcess

/**
 * Job 49: a Kids profile with a PIN (4-8 digits, salted iterated SHA-256, lockout after 5 wrong
 * tries), per-profile storage names, and a switch that saves the active id and ends the process.
 */
@RunWith(RobolectricTestRunner::class)
class ProfilesTest {
    @Test
    fun pinLockStorageAndSwitch() {
        val app = RuntimeEnvironment.getApplication()
        ProfileScope.init(app)
        // Profiles keeps one registry per process, bound to the first Application's prefs; tests share the
        // process (e.g. KidsModeTest reads it first), each with a fresh Application, so drop the earlier one.
        Profiles::class.java.getDeclaredField("registry").apply { isAccessible = true }.set(null, null)
        val registry = Profiles.getRegistry(app)

        val kids = registry.createProfile("  Kids  ", ProfileType.KIDS, null)
        assertEquals("Kids", kids.name)
        assertTrue(registry.getProfileIds().containsAll(listOf("default", kids.id)))
        assertEquals(PinResult.NoPin.INSTANCE, registry.checkPin(0L, kids.id, "1234"))

        registry.setPin(kids.id, "1234")
        assertTrue(registry.hasPin(kids.id))
        assertEquals(PinResult.Ok.INSTANCE, registry.checkPin(0L, kids.id, "1234"))
        for (i in 1..4) assertEquals(PinResult.Wrong(i), registry.checkPin(0L, kids.id, "0000"))
        assertEquals(PinResult.Locked(30_000L), registry.checkPin(0L, kids.id, "0000"))
        // Locked: even the right PIN is refused until the lock runs out.
        assertEquals(PinResult.Locked(30_000L), registry.checkPin(1_000L, kids.id, "1234"))
        assertEquals(PinResult.Ok.INSTANCE, registry.checkPin(30_000L, kids.id, "1234"))

        // Per-profile storage: the default profile keeps the plain name of a catalogued store.
        assertEquals("settings", ProfileScope.resolvePath(StorageKind.DATASTORE, "settings"))
        assertEquals("settings__p_${kids.id}", ProfileNaming.appendProfileId(kids.id, "settings"))

        ShadowProcess.clearKilledProcesses()
        Profiles.switchProfile(app, kids.id)
        val prefs = app.getSharedPreferences(ProfileScope.REGISTRY_PREFS, Context.MODE_PRIVATE)
        assertEquals(kids.id, prefs.getString(ProfileScope.KEY_ACTIVE, null))
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertFalse(Profiles.isActiveKids(app))
    }
}
