/*
 * Holds one shared integer count, starting at 0, in the i0_2 stored in count$delegate; it is read
 * through k() and written through l().
 */
package com.talvinex.hegemonlauncher.ui.skin;

import e0.a0_2;
import e0.i0_2;

public final class SkinFocusScope {
   public static final int $stable = 0;
   public static final SkinFocusScope INSTANCE = new SkinFocusScope();
   private static final a0_2 count$delegate = new i0_2(0);

   private SkinFocusScope() {
   }

   public static final int getCount() {
      return ((i0_2)count$delegate).k();
   }

   public static final void setCount(int count) {
      ((i0_2)count$delegate).l(count);
   }
}
