/*
 * Holds the Room database handle plus the insert and update adapters for app records, and declares
 * no methods.
 */
package com.talvinex.hegemonlauncher.database;

public final class AppDao_Impl implements AppDao {
   private androidx.room.RoomDatabase __db;
   private androidx.room.EntityInsertAdapter<AppEntity> __insertAdapterOfAppEntity;
   private androidx.room.EntityDeleteOrUpdateAdapter<AppEntity> __updateAdapterOfAppEntity;
}
