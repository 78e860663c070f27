/*
 * Holds one shared lambda, built once in the static initializer, that renders a wallpaper slide.
 * It casts its first argument to Slide and its second to the composer, then sets up a box. Into
 * that box it places the slide image, lays a three-colour scrim over it, and adds the slide's
 * credit text. Callers reach it through getLambda$2094983093; a null slide emits nothing, and the
 * lambda only returns z_2.a.
 */
package com.talvinex.hegemonlauncher.ui.screens.simple;

import C.H_2;
import C.r_2;
import C.w_2;
import C.y0_2;

import Q0.O_2;

import W.b2_2;

import com.talvinex.hegemonlauncher.ui.UiHelpers;
import com.talvinex.hegemonlauncher.ui.skin.Pal;

import e0.q0_2;
import e0.q_2;

import n9.z_2;

import s0.o_2;

import w.y_2;

import z0.p_2;
import z0.t_2;

public final class ComposableSingletons$LauncherWallpaperKt {
  public static final ComposableSingletons$LauncherWallpaperKt INSTANCE = new ComposableSingletons$LauncherWallpaperKt();

  /**
   * Set once in the static block and only read afterwards, through the getter.
   */
  private static B9.f_2 lambda$2094983093;

  static {
    lambda$2094983093 = new m0.e_2(new B9.f_2() {
      @Override
      public final Object invoke(Object slideArg, Object composerArg, Object changedArg) {
        Slide slide = (Slide) slideArg;
        q_2 composer = (q_2) composerArg;
        if (slide != null) {
          o_2 modifierCompanion = o_2.a;
          H_2 fillModifier = y0_2.c;
          O_2 measurePolicy = r_2.d(s0.c_2.i, false);
          int compositeKeyHash = Long.hashCode(composer.T);
          q0_2 localMap = composer.m();
          s0.r_2 boxModifier = s0.a_2.d(composer, fillModifier);
          S0.f_2 nodeFactory = S0.g_2.b;
          composer.k0();
          // The S flag chooses between l with nodeFactory and u0; either way, the five e0.r_2
          // calls that follow run next, in this order.
          if (composer.S) {
            composer.l(nodeFactory);
          } else {
            composer.u0();
          }
          e0.r_2.N(S0.g_2.f, composer, measurePolicy);
          e0.r_2.N(S0.g_2.e, composer, localMap);
          e0.r_2.z(composer, compositeKeyHash, S0.g_2.g);
          e0.r_2.J(composer, S0.g_2.h);
          e0.r_2.N(S0.g_2.d, composer, boxModifier);
          w_2 boxScope = w_2.a;
          // Wallpaper image filling the box
          y_2.d(slide.getImage(), null, fillModifier, null, Q0.g_2.a, 0.0F, null, 0, composer, 25008, 232);
          // Vertical scrim over the image
          z0.o_2 brushCompanion = p_2.Companion;
          // The three stops come in order: UiHelpers.withPaletteAlpha with 0.45, then Pal tone D
          // with 0.15, then the same tone with 0.65.
          t_2[] colors = new t_2[3];
          long topColor = UiHelpers.withPaletteAlpha(Pal.INSTANCE, 0.45F);
          colors[0] = new t_2(topColor);
          long middleColor = t_2.c(Pal.getToneD(), 0.15F);
          colors[1] = new t_2(middleColor);
          long bottomColor = t_2.c(Pal.getToneD(), 0.65F);
          colors[2] = new t_2(bottomColor);
          r_2.a(y_2.f(fillModifier, z0.o_2.g(brushCompanion, a.a_2.h(colors), 0.0F, 0.0F, 14), null, 6), composer, 0);
          // This call with its numeric key and the r(false) after the if enclose the optional
          // credit branch, so both run whether or not a credit is drawn; r(true) then follows.
          composer.h0(-1217574598);
          // Credit line, only when the slide has one
          if (!K9.q_2.L(slide.getCredit())) {
            String credit = slide.getCredit();
            long creditColor = t_2.c(Pal.getForeground(), 0.6F);
            long creditSize = D9.a_2.c(11);
            b2_2.b(credit, C.d_2.E(boxScope.a(modifierCompanion, s0.c_2.C), 0.0F, 0.0F, 16, 10, 3), creditColor,
                creditSize, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, composer, 3072, 3120, 120816);
          }
          composer.r(false);
          composer.r(true);
        }
        return z_2.a;
      }
    }, false, 2094983093);
  }

  public static B9.f_2 getLambda$2094983093() {
    return lambda$2094983093;
  }
}
