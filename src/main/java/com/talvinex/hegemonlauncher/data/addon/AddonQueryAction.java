/*
 * Wraps a DAO and a selector as a Function1 that Room's flow builder calls with a connection.
 * invoke casts the connection and the DAO, then hands both to one of the DAO's static query
 * helpers and returns the list it builds.
 */
package com.talvinex.hegemonlauncher.data.addon;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

/**
 * Loads the enabled addons (kind 0) or all addons (any other kind) from a connection.
 */
public final class AddonQueryAction implements Function1 {
  /**
   * Fixed at construction: observeEnabledAddons passes 0 and observeAllAddons passes 1.
   */
  public final int kind;

  public final StremioAddonDao_Impl dao;

  public AddonQueryAction(final StremioAddonDao_Impl dao, final int kind) {
    this.kind = kind;
    this.dao = dao;
  }

  @Override
  public Object invoke(final Object connection) {
    int i = kind;
    Object db = connection;
    Object owner = dao;
    return switch (i)
      {
        case 0 -> StremioAddonDao_Impl.queryEnabledAddons((StremioAddonDao_Impl) owner, (SQLiteConnection) db);
        default -> StremioAddonDao_Impl.queryAllAddons((StremioAddonDao_Impl) owner, (SQLiteConnection) db);
      };
  }
}
