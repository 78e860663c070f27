/*
 * Holds two flags and two t_2 values, all fixed at construction in final fields and exposed only
 * through getters.
 */
package com.talvinex.hegemonlauncher.ui.skin;

import z0.t_2;

public final class ProgressStyle {
   public static final int $stable = 0;
   private final t_2 cardColor;
   private final boolean showInSpotlight;
   private final boolean showOnCards;
   private final t_2 spotlightColor;

   /**
    * Arguments are stored as given, with no checks, so a t_2 value can be set even when the flag
    * next to it is false.
    */
   public ProgressStyle(boolean showInSpotlight, boolean showOnCards, t_2 spotlightColor, t_2 cardColor) {
      this.showInSpotlight = showInSpotlight;
      this.showOnCards = showOnCards;
      this.spotlightColor = spotlightColor;
      this.cardColor = cardColor;
   }

   public final t_2 getCardColor() {
      return this.cardColor;
   }

   public final boolean getShowInSpotlight() {
      return this.showInSpotlight;
   }

   public final boolean getShowOnCards() {
      return this.showOnCards;
   }

   public final t_2 getSpotlightColor() {
      return this.spotlightColor;
   }
}
