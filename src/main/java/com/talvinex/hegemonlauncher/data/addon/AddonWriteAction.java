package com.talvinex.hegemonlauncher.data.addon;

import B9.c_2;

import n9.z_2;

/**
 * Runs an update (kind 0) or an insert (any other kind) of one addon on a connection.
 */
public final class AddonWriteAction implements c_2 {
  public final int kind;

  public final StremioAddonDao_Impl dao;

  public final StremioAddon addon;

  public AddonWriteAction(final StremioAddonDao_Impl dao, final StremioAddon addon, final int kind) {
    this.kind = kind;
    this.dao = dao;
    this.addon = addon;
  }

  @Override
  public Object invoke(final Object connection) {
    int i = kind;
    Object db = connection;
    Object entity = addon;
    Object owner = dao;
    // Kind 0 updates the row with a matching id. Every other kind inserts with replace, so an
    // unexpected kind value writes a row rather than failing.
    switch (i) {
      case 0:
        StremioAddonDao_Impl.bindUpdate((StremioAddonDao_Impl) owner, (StremioAddon) entity, (V3.a_2) db);
        return z_2.a;
      default:
        StremioAddonDao_Impl.bindInsert((StremioAddonDao_Impl) owner, (StremioAddon) entity, (V3.a_2) db);
        return z_2.a;
    }
  }
}
