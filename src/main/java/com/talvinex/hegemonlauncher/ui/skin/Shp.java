/*
 * Gives static access to twelve shapes, A to L, read from the current skin metrics. Each call goes
 * to SkinHolder.getCurrentMetrics() at that moment and nothing is cached here, so results follow
 * whatever metrics SkinHolder holds at the time of the call.
 */
package com.talvinex.hegemonlauncher.ui.skin;

import J.e_2;

public final class Shp {
   public static final int $stable = 0;
   /**
    * This single instance exists, but the getters are static and never use it.
    */
   public static final Shp INSTANCE = new Shp();

   private Shp() {
   }

   public static final e_2 getShapeA() {
      // The getClass() result on INSTANCE is discarded; the shape comes only from the static
      // getCurrentMetrics() call.
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentMetrics().getShapeA();
   }

   public static final e_2 getShapeB() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentMetrics().getShapeB();
   }

   public static final e_2 getShapeC() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentMetrics().getShapeC();
   }

   public static final e_2 getShapeD() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentMetrics().getShapeD();
   }

   public static final e_2 getShapeE() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentMetrics().getShapeE();
   }

   public static final e_2 getShapeF() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentMetrics().getShapeF();
   }

   public static final e_2 getShapeG() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentMetrics().getShapeG();
   }

   public static final e_2 getShapeH() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentMetrics().getShapeH();
   }

   public static final e_2 getShapeI() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentMetrics().getShapeI();
   }

   public static final e_2 getShapeJ() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentMetrics().getShapeJ();
   }

   public static final e_2 getShapeK() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentMetrics().getShapeK();
   }

   /**
    * This is the last of twelve getters, which differ only in which metrics getter they forward
    * to.
    */
   public static final e_2 getShapeL() {
      SkinHolder.INSTANCE.getClass();
      return SkinHolder.getCurrentMetrics().getShapeL();
   }
}
