package com.talvinex.hegemonlauncher

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Before each test's application is created: the stand-in hosts' proxy selector and trust store (StandInHosts.prepare),
 * so that the clients the app builds at its start can reach the hosts that Screen.launch routes later.
 */
class HostsPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() = hosts.StandInHosts.prepare()
}
