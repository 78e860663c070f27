/*
 * Sends a SyncMessage.Devices or fetches devices, each call taking a continuation last.
 */
package com.talvinex.hegemonlauncher.p2p.sync;

import t9.c_2;

public interface DeviceExchange {
    Object exchangeDevices(SyncMessage.Devices devices, c_2 continuation);

    Object fetchDevices(c_2 continuation);
}
