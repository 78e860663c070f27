/*
 * Fixed model of the settings menu. It holds four named categories, display, content, accounts and
 * app, and each category lists the page numbers it contains. It also offers a helper that builds a
 * category key and one that finds which category holds a page.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import java.util.Iterator;
import java.util.List;

public final class SettingsMenuModel {
   public static final int $stable = 8;
   /**
    * No category lists page 8, so indexOfCategory(8) returns null.
    */
   public static final int ABOUT_PAGE = 8;
   private static final String CATEGORY_PREFIX = "app_settings_cat_";
   public static final SettingsMenuModel INSTANCE = new SettingsMenuModel();
   /**
    * getCategories returns this same fixed-size list, so callers cannot add or remove categories.
    */
   private static final List<SettingsCategory> categories = java.util.Arrays.asList(
         new SettingsCategory[]{
            new SettingsCategory("display", java.util.Arrays.asList(new Integer[]{0, 1, 2, 13})),
            new SettingsCategory("content", java.util.Arrays.asList(new Integer[]{3, 5, 12, 14})),
            new SettingsCategory("accounts", java.util.Arrays.asList(new Integer[]{4, 9, 10, 11})),
            new SettingsCategory("app", java.util.Arrays.asList(new Integer[]{6, 7}))
         }
      );

   private SettingsMenuModel() {
   }

   public static final String categoryKey(int index) {
      // For example, index 2 gives app_settings_cat_2. The index is not range-checked.
      return CATEGORY_PREFIX + index;
   }

   public static final List<SettingsCategory> getCategories() {
      return categories;
   }

   /** Index of the category holding the given page, or null if no category holds it. */
   public static final Integer indexOfCategory(int page) {
      Iterator<SettingsCategory> iterator = categories.iterator();
      int index = 0;

      while (true) {
         if (!iterator.hasNext()) {
            // Running out of categories sets the -1 marker, which the return turns into null. For
            // example, page 12 stops at index 1, which is content.
            index = -1;
            break;
         }

         if (iterator.next().getPages().contains(page)) {
            break;
         }

         index++;
      }

      return index < 0 ? null : index;
   }
}
