/*
 * Declares five known-device operations, each taking a continuation last: insert, list all, fetch
 * by hex key, list revoked, and revoke with a time and a signature.
 */
package com.talvinex.hegemonlauncher.p2p.db;

public interface DeviceDao {
    Object insertDevice(KnownDeviceEntity device, r9.c_2 continuation);

    Object getAllDevices(t9.c_2 continuation);

    Object getDevice(String deviceKeyHex, t9.c_2 continuation);

    Object getRevokedDevices(t9.c_2 continuation);

    Object revokeDevice(String deviceKeyHex, long revokedAtMillis, byte[] revocationSignature, t9.c_2 continuation);
}
