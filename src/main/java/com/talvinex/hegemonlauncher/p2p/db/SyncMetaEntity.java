/*
 * Holds one sync_meta row whose name is always hlc; only the long value comes from the caller.
 */
package com.talvinex.hegemonlauncher.p2p.db;

public final class SyncMetaEntity {
  private final String name;

  private final long value;

  public SyncMetaEntity(final long value) {
    this.name = "hlc";
    this.value = value;
  }

  public final String getName() {
    return name;
  }

  public final long getValue() {
    return value;
  }
}
