/*
 * Wraps a DAO, one addon and a selector as a Function1 that DBUtil.performSuspending runs on a
 * connection inside a write transaction. invoke casts its fields and the connection, calls the
 * DAO's static bindUpdate or bindInsert, and returns Unit.INSTANCE so the block yields a value.
 */
package com.talvinex.hegemonlauncher.data.addon;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

/**
 * Runs an update (kind 0) or an insert (any other kind) of one addon on a connection.
 */
public final class AddonWriteAction implements Function1 {
  /**
   * Fixed at construction: updateAddon passes 0 and insertAddon passes 1.
   */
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
    switch (i) {
      case 0:
        StremioAddonDao_Impl.bindUpdate((StremioAddonDao_Impl) owner, (StremioAddon) entity, (SQLiteConnection) db);
        // Each branch returns on its own, so control never falls through from update into insert.
        return Unit.INSTANCE;
      default:
        StremioAddonDao_Impl.bindInsert((StremioAddonDao_Impl) owner, (StremioAddon) entity, (SQLiteConnection) db);
        return Unit.INSTANCE;
    }
  }
}
