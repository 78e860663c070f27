/*
 * Calls UpdateStatusReceiver directly with intents that hold only an EXTRA_STATUS value, and
 * checks AppUpdater's shared state after each: STATUS_FAILURE gives FailedInstall, then
 * STATUS_SUCCESS gives UpToDate.
 */
package com.talvinex.hegemonlauncher.update

import android.content.Intent
import android.content.pm.PackageInstaller
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 41: the installer's status broadcast reaches AppUpdater and drives its state. */
@RunWith(RobolectricTestRunner::class)
class UpdateStatusReceiverTest {
    @Test
    fun installStatusUpdatesState() {
        val app = RuntimeEnvironment.getApplication()
        val failed = Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
        UpdateStatusReceiver().onReceive(app, failed)
        assertTrue(AppUpdater.state.value is AppUpdater.State.FailedInstall)
        val ok = Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS)
        // The state is one shared value, so this success replaces the FailedInstall left by the
        // call above.
        UpdateStatusReceiver().onReceive(app, ok)
        assertTrue(AppUpdater.state.value is AppUpdater.State.UpToDate)
    }
}
