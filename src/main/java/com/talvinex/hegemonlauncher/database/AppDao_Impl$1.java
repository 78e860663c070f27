/*
 * Binds the 31 fields of one app record into an INSERT OR REPLACE statement on the apps table, and
 * serves as Room's insert adapter. Room prepares the text from createQuery and calls bind once per
 * entity before running it, so the column list and the bind positions form a single contract.
 */
package com.talvinex.hegemonlauncher.database;

class AppDao_Impl$1 extends androidx.room.EntityInsertAdapter<AppEntity> {
   AppDao_Impl appDao;

   /**
    * Bind positions 1 to 31 must follow the column list in createQuery() exactly. Adding or moving a column
    * means changing both together.
    */
   @Override
   protected final void bind(androidx.sqlite.SQLiteStatement statement, AppEntity entity) {
      // One local holds each string in turn, so each getter is called once for its position.
      String text;
      // Each nullable string is checked first. Null takes the bindNull path and other values take bindText, at
      // the same position.
      if((text = entity.getPackageName()) == null) {
         statement.bindNull(1);
      } else {
         statement.bindText(1, text);
      }

      if((text = entity.getName()) == null) {
         statement.bindNull(2);
      } else {
         statement.bindText(2, text);
      }

      if((text = entity.getClassName()) == null) {
         statement.bindNull(3);
      } else {
         statement.bindText(3, text);
      }

      if((text = entity.getVersionName()) == null) {
         statement.bindNull(4);
      } else {
         statement.bindText(4, text);
      }

      statement.bindLong(5, entity.getVersionCode());
      if((text = entity.getIconPath()) == null) {
         statement.bindNull(6);
      } else {
         statement.bindText(6, text);
      }

      if((text = entity.getBannerPath()) == null) {
         statement.bindNull(7);
      } else {
         statement.bindText(7, text);
      }

      if((text = entity.getLogoPath()) == null) {
         statement.bindNull(8);
      } else {
         statement.bindText(8, text);
      }

      if((text = entity.getAdaptiveIconPath()) == null) {
         statement.bindNull(9);
      } else {
         statement.bindText(9, text);
      }

      // SQLite integer binding goes through bindLong, so int values are widened with a cast.
      statement.bindLong(10, (long)entity.getCategoryId());
      statement.bindLong(11, (long) entity.isSystemApp());
      statement.bindLong(12, (long) entity.isUpdatedSystemApp());
      statement.bindLong(13, (long)entity.getTargetSdkVersion());
      statement.bindLong(14, (long)entity.getMinSdkVersion());
      statement.bindLong(15, entity.getInstallTime());
      statement.bindLong(16, entity.getLastUpdateTime());
      if((text = entity.getInstallSource()) == null) {
         statement.bindNull(17);
      } else {
         statement.bindText(17, text);
      }

      statement.bindLong(18, entity.getApkSize());
      if((text = entity.getDataDir()) == null) {
         statement.bindNull(19);
      } else {
         statement.bindText(19, text);
      }

      statement.bindLong(20, entity.getLastUsed());
      statement.bindLong(21, (long)entity.getUsageCount());
      statement.bindLong(22, (long) entity.isLaunchable());
      statement.bindLong(23, (long) entity.getHasLeanbackSupport());
      statement.bindLong(24, (long) entity.isEnabled());
      if((text = entity.getDescription()) == null) {
         statement.bindNull(25);
      } else {
         statement.bindText(25, text);
      }

      if((text = entity.getDeveloper()) == null) {
         statement.bindNull(26);
      } else {
         statement.bindText(26, text);
      }

      byte[] blob;
      // The permissions field is the only byte array. It goes to position 27 through bindBlob,
      // with the same null branch as the strings.
      if((blob = entity.getPermissionsBlob()) == null) {
         statement.bindNull(27);
      } else {
         statement.bindBlob(27, blob);
      }

      statement.bindLong(28, (long) entity.isDebuggable());
      statement.bindLong(29, entity.getLastScanned());
      statement.bindLong(30, (long) entity.isValid());
      // Position 31 is the last placeholder. The query has exactly 31 question marks, so binding a
      // 32nd position would fail.
      statement.bindLong(31, (long)entity.getNeedsUpdate());
   }

   @Override
   protected final String createQuery() {
      // With OR REPLACE, SQLite deletes any existing row that clashes on a unique or primary key
      // and then inserts the new one, so storing an app that is already present overwrites every
      // column instead of failing. Example: permissionsBlob is the 27th name in the list, which is
      // why bind sends the blob to position 27.
      return "INSERT OR REPLACE INTO `apps` (`packageName`,`name`,`className`,`versionName`,`versionCode`,`iconPath`,`bannerPath`,`logoPath`,`adaptiveIconPath`,`categoryId`,`isSystemApp`,`isUpdatedSystemApp`,`targetSdkVersion`,`minSdkVersion`,`installTime`,`lastUpdateTime`,`installSource`,`apkSize`,`dataDir`,`lastUsed`,`usageCount`,`isLaunchable`,`hasLeanbackSupport`,`isEnabled`,`description`,`developer`,`permissionsBlob`,`isDebuggable`,`lastScanned`,`isValid`,`needsUpdate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
   }
}
