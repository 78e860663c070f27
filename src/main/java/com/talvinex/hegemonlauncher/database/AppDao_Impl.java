package com.talvinex.hegemonlauncher.database;

/**
 * Holds the database and one insert and one update adapter for app rows.
 */
public final class AppDao_Impl implements AppDao {
   private androidx.room.G_2 __db;
   private androidx.room.d_2 __insertAdapterOfAppEntity;
   private androidx.room.c_2 __updateAdapterOfAppEntity;
}
