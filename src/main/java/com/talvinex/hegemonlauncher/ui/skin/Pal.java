/*
 * Exposes the current skin palette as static getters: eight colors A to H and twenty-six tones A
 * to Z, each returned as a long. No getter keeps any state. Every one asks SkinHolder for the
 * current palette at call time and returns one of its values, so a palette swap in SkinHolder
 * shows up on the next read without any change to this class.
 */
package com.talvinex.hegemonlauncher.ui.skin;

public final class Pal {
   public static final int $stable = 0;
   /**
    * This single instance exists, but all the getters are static and never use it.
    */
   public static final Pal INSTANCE = new Pal();

   /**
    * Private, so INSTANCE stays the only instance.
    */
   private Pal() {
   }

   /**
    * Reads SkinHolder.INSTANCE first and discards its getClass() result, then fetches the palette
    * through the static getCurrentPalette(). Every getter below follows the same two steps and
    * differs only in which palette value it returns.
    */
   public static final long getColorA() {
      SkinHolder.INSTANCE.getClass();
      // The palette is looked up fresh on each call, so two calls in a row can return different
      // values if the current palette changes between them.
      return SkinHolder.getCurrentPalette().getColorA();
   }

   public static final long getColorB() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getColorB();
   }

   public static final long getColorC() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getColorC();
   }

   public static final long getColorD() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getColorD();
   }

   public static final long getColorE() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getColorE();
   }

   public static final long getColorF() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getColorF();
   }

   public static final long getColorG() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getColorG();
   }

   public static final long getColorH() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getColorH();
   }

   /**
    * Tones use the same lookup as the colors; nothing in this class ties a tone to the color with
    * the same letter.
    */
   public static final long getToneA() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getToneA();
   }

   public static final long getToneB() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getToneB();
   }

   public static final long getToneC() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getToneC();
   }

   public static final long getToneD() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getToneD();
   }

   public static final long getToneE() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getToneE();
   }

   public static final long getToneF() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getToneF();
   }

   public static final long getToneG() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getToneG();
   }

   public static final long getToneH() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getToneH();
   }

   public static final long getToneI() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getToneI();
   }

   public static final long getToneJ() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getToneJ();
   }

   public static final long getToneK() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getToneK();
   }

   public static final long getToneL() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getToneL();
   }

   public static final long getToneM() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getToneM();
   }

   public static final long getToneN() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getToneN();
   }

   public static final long getToneO() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getToneO();
   }

   public static final long getToneP() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getToneP();
   }

   public static final long getToneQ() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getToneQ();
   }

   public static final long getToneR() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getToneR();
   }

   public static final long getToneS() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getToneS();
   }

   public static final long getToneT() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getToneT();
   }

   public static final long getToneU() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getToneU();
   }

   public static final long getToneV() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getToneV();
   }

   public static final long getToneW() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getToneW();
   }

   public static final long getToneX() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getToneX();
   }

   public static final long getToneY() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getToneY();
   }

   /**
    * This is the last of the twenty-six tone getters. A new palette value becomes reachable
    * through this class only by adding a getter in the same pattern.
    */
   public static final long getToneZ() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentPalette().getToneZ();
   }
}
