package com.talvinex.hegemonlauncher.database;

class AppDao_Impl$2 extends androidx.room.c_2 {
   AppDao_Impl appDao;

   /**
    * Positions 1 to 31 bind the SET list in the same order as the insert adapter. Position 32
    * binds the WHERE key.
    */
   @Override
   public final void a(V3.c_2 statement, Object value) {
      AppEntity entity = (AppEntity) value;
      String text;
      if((text = entity.getPackageName()) == null) {
         statement.j(1);
      } else {
         statement.E(1, text);
      }

      if((text = entity.getName()) == null) {
         statement.j(2);
      } else {
         statement.E(2, text);
      }

      if((text = entity.getClassName()) == null) {
         statement.j(3);
      } else {
         statement.E(3, text);
      }

      if((text = entity.getVersionName()) == null) {
         statement.j(4);
      } else {
         statement.E(4, text);
      }

      statement.f(5, entity.getVersionCode());
      if((text = entity.getIconPath()) == null) {
         statement.j(6);
      } else {
         statement.E(6, text);
      }

      if((text = entity.getBannerPath()) == null) {
         statement.j(7);
      } else {
         statement.E(7, text);
      }

      if((text = entity.getLogoPath()) == null) {
         statement.j(8);
      } else {
         statement.E(8, text);
      }

      if((text = entity.getAdaptiveIconPath()) == null) {
         statement.j(9);
      } else {
         statement.E(9, text);
      }

      // Int getters are widened to long. Booleans at 408 onward go in as 1 or 0.
      statement.f(10, (long)entity.getCategoryId());
      statement.f(11, entity.getIsSystemApp() ? 1L : 0L);
      statement.f(12, entity.getIsUpdatedSystemApp() ? 1L : 0L);
      statement.f(13, (long)entity.getTargetSdkVersion());
      statement.f(14, (long)entity.getMinSdkVersion());
      statement.f(15, entity.getInstallTime());
      statement.f(16, entity.getLastUpdateTime());
      if((text = entity.getInstallSource()) == null) {
         statement.j(17);
      } else {
         statement.E(17, text);
      }

      statement.f(18, entity.getApkSize());
      if((text = entity.getDataDir()) == null) {
         statement.j(19);
      } else {
         statement.E(19, text);
      }

      statement.f(20, entity.getLastUsed());
      statement.f(21, (long)entity.getUsageCount());
      statement.f(22, entity.getIsLaunchable() ? 1L : 0L);
      statement.f(23, entity.getHasLeanbackSupport() ? 1L : 0L);
      statement.f(24, entity.getIsEnabled() ? 1L : 0L);
      if((text = entity.getDescription()) == null) {
         statement.j(25);
      } else {
         statement.E(25, text);
      }

      if((text = entity.getDeveloper()) == null) {
         statement.j(26);
      } else {
         statement.E(26, text);
      }

      byte[] blob;
      if((blob = entity.getPermissionsBlob()) == null) {
         statement.j(27);
      } else {
         statement.h(27, blob);
      }

      statement.f(28, entity.getIsDebuggable() ? 1L : 0L);
      statement.f(29, entity.getLastScanned());
      statement.f(30, entity.getIsValid() ? 1L : 0L);
      statement.f(31, (long)entity.getNeedsUpdate());
      // packageName is bound a second time as the WHERE key, so the row is matched by the entity's
      // current packageName and the SET leaves that key as it is.
      if((text = entity.getPackageName()) == null) {
         statement.j(32);
      } else {
         statement.E(32, text);
      }

   }

   @Override
   public final String b() {
      // UPDATE OR ABORT: a constraint violation stops this statement. If no row has the given
      // packageName, nothing is changed.
      return "UPDATE OR ABORT `apps` SET `packageName` = ?,`name` = ?,`className` = ?,`versionName` = ?,`versionCode` = ?,`iconPath` = ?,`bannerPath` = ?,`logoPath` = ?,`adaptiveIconPath` = ?,`categoryId` = ?,`isSystemApp` = ?,`isUpdatedSystemApp` = ?,`targetSdkVersion` = ?,`minSdkVersion` = ?,`installTime` = ?,`lastUpdateTime` = ?,`installSource` = ?,`apkSize` = ?,`dataDir` = ?,`lastUsed` = ?,`usageCount` = ?,`isLaunchable` = ?,`hasLeanbackSupport` = ?,`isEnabled` = ?,`description` = ?,`developer` = ?,`permissionsBlob` = ?,`isDebuggable` = ?,`lastScanned` = ?,`isValid` = ?,`needsUpdate` = ? WHERE `packageName` = ?";
   }
}
