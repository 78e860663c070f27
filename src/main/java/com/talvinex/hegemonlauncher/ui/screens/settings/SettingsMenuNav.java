/*
 * Process-wide settings navigation state. A caller registers a query that says whether a category
 * is open and an action that closes it, and any code can then call closeCategoryIfOpen. The class
 * also holds a requested page in an e0.c0_2 value, which is created with null when the class
 * loads.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

public final class SettingsMenuNav {
   public static final int $stable = 8;
   public static final SettingsMenuNav INSTANCE = new SettingsMenuNav();
   /**
    * volatile, so a value registered on one thread is visible to callers on other threads.
    */
   private static volatile B9.a_2 categoryOpen;
   private static volatile B9.a_2 closeCategory;
   private static final e0.c0_2 requestedPage$delegate;

   static {
      requestedPage$delegate = e0.r_2.C(null);
   }

   private SettingsMenuNav() {
   }

   public static final Integer getRequestedPage() {
      return (Integer)requestedPage$delegate.getValue();
   }

   /**
    * Returns whether a category was open, and when close is true it also runs the close action. If
    * no query is registered, or the query reports false, it returns false and closes nothing.
    */
   public static final boolean closeCategoryIfOpen(boolean close) {
      B9.a_2 openQuery = categoryOpen;
      boolean open;
      if (openQuery != null && ((Boolean)openQuery.invoke()).booleanValue()) {
         open = true;
         if (close) {
            // The close action is copied into a local before the null check, so a concurrent reset
            // cannot slip in between the check and the invoke.
            B9.a_2 closeAction = closeCategory;
            if (closeAction != null) {
               closeAction.invoke();
            }
         }
      } else {
         open = false;
      }

      return open;
   }

   public static final void setCategoryOpen(CategoryOpenQuery openQuery) {
      categoryOpen = openQuery;
   }

   public static final void setCloseCategory(CategoryCloseAction closeAction) {
      closeCategory = closeAction;
   }

   public static final void setRequestedPage(Integer page) {
      requestedPage$delegate.setValue(page);
   }
}
