/*
 * Contains two static helpers: one maps a radius to a shape, and the other returns the given color
 * unless the current skin's options suppress colors.
 */
package com.talvinex.hegemonlauncher.ui.skin;

import J.f_2;

import e0.q_2;

import z0.D_2;
import z0.U_2;
import z0.t_2;

public final class SkinHelpersKt {
   // Non-positive radii fall back to the plain shape.
   public static final U_2 toDpShape(float radius) {
      U_2 shape;
      // Zero and negative radii take this branch. NaN fails the comparison and goes to f_2.b
      // instead.
      if (radius <= 0.0F) {
         shape = D_2.b;
      } else {
         shape = f_2.b(radius);
      }

      return shape;
   }

   public static final long skinColorOrDefault(long color, q_2 composer) {
      // The h0 and r(false) calls bracket the skin lookup, and both branches reach r(false) before
      // the return.
      composer.h0(-1906410458);
      LocalSkin.INSTANCE.getClass();
      if (LocalSkin.currentSkin(composer).getOptions().getSuppressColors()) {
         // When suppressColors is set, the color passed in is dropped and t_2.j is returned in its
         // place.
         color = t_2.j;
      }

      composer.r(false);
      return color;
   }
}
