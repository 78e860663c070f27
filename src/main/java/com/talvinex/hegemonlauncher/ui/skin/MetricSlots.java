/*
 * Defines a fixed set of twenty-one float parameters for shape radii, one shape percentage, border
 * widths and elevations. Each one is built exactly once in the static initializer. Every parameter
 * is stored in its own public static field and is also placed into `all`, so code can reach one
 * parameter by name or walk the whole set. The getters only return those fields, which are final,
 * so nothing reassigns them after class initialization.
 */
package com.talvinex.hegemonlauncher.ui.skin;

import kotlin.collections.CollectionsKt;
import com.talvinex.hegemonlauncher.ui.skin.schema.FloatParam;
import com.talvinex.hegemonlauncher.ui.skin.schema.FloatUnit;
import com.talvinex.hegemonlauncher.ui.skin.schema.Param;

import java.util.List;

public final class MetricSlots {
   public static final int $stable = 8;
   /**
    * This single instance is created through the private constructor; the fields and getters are
    * static, so nothing here depends on this object.
    */
   public static final MetricSlots INSTANCE = new MetricSlots();
   /**
    * Fourteen radius parameters follow, each in the "shape" group with the DP unit. The number in
    * each field name is the first numeric argument passed to its constructor; for example,
    * radius12 is built with 12.0F.
    */
   public static final FloatParam radius0;
   public static final FloatParam radius3;
   public static final FloatParam radius4;
   public static final FloatParam radius6;
   public static final FloatParam radius8;
   public static final FloatParam radius10;
   public static final FloatParam radius12;
   public static final FloatParam radius14;
   public static final FloatParam radius16;
   public static final FloatParam radius18;
   public static final FloatParam radius20;
   public static final FloatParam radius22;
   public static final FloatParam radius24;
   public static final FloatParam radius28;
   /**
    * Unlike the radii, this one uses FloatUnit.NONE and passes 50 rather than 64 as its third
    * numeric argument, so its first and third numeric arguments are equal.
    */
   public static final FloatParam shapePercent50;
   /**
    * Border widths sit in the "border" group and pass 0.5F as their last numeric argument, where
    * the radii pass 1.0F.
    */
   public static final FloatParam borderWidth1;
   public static final FloatParam borderWidth2;
   public static final FloatParam borderWidth3;
   /**
    * Elevations sit in the "elevation" group and pass 48.0F as their third numeric argument.
    */
   public static final FloatParam elevation0;
   public static final FloatParam elevation4;
   public static final FloatParam elevation12;
   /**
    * Holds the same twenty-one objects as the individual fields, in declaration order: radii, then
    * the percentage, then borders, then elevations.
    */
   public static final List<Param<?>> all;

   static {
      // DP is shared by every parameter here except shapePercent50.
      FloatUnit unit = FloatUnit.DP;
      // Each constructor call takes an id of the form "group.key", the group name, a string
      // starting with "skin_", then four floats and a unit. The local is kept so that the same
      // object can go into both its field and `all`.
      FloatParam radius0Param = new FloatParam("shape.r0", "shape", "skin_shape_r0", 0.0F, 0.0F, 64.0F, 1.0F, unit);
      radius0 = radius0Param;
      FloatParam radius3Param = new FloatParam("shape.r3", "shape", "skin_shape_r3", 3.0F, 0.0F, 64.0F, 1.0F, unit);
      radius3 = radius3Param;
      FloatParam radius4Param = new FloatParam("shape.r4", "shape", "skin_shape_r4", 4.0F, 0.0F, 64.0F, 1.0F, unit);
      radius4 = radius4Param;
      FloatParam radius6Param = new FloatParam("shape.r6", "shape", "skin_shape_r6", 6.0F, 0.0F, 64.0F, 1.0F, unit);
      radius6 = radius6Param;
      FloatParam radius8Param = new FloatParam("shape.r8", "shape", "skin_shape_r8", 8.0F, 0.0F, 64.0F, 1.0F, unit);
      radius8 = radius8Param;
      FloatParam radius10Param = new FloatParam("shape.r10", "shape", "skin_shape_r10", 10.0F, 0.0F, 64.0F, 1.0F, unit);
      radius10 = radius10Param;
      FloatParam radius12Param = new FloatParam("shape.r12", "shape", "skin_shape_r12", 12.0F, 0.0F, 64.0F, 1.0F, unit);
      radius12 = radius12Param;
      FloatParam radius14Param = new FloatParam("shape.r14", "shape", "skin_shape_r14", 14.0F, 0.0F, 64.0F, 1.0F, unit);
      radius14 = radius14Param;
      FloatParam radius16Param = new FloatParam("shape.r16", "shape", "skin_shape_r16", 16.0F, 0.0F, 64.0F, 1.0F, unit);
      radius16 = radius16Param;
      FloatParam radius18Param = new FloatParam("shape.r18", "shape", "skin_shape_r18", 18.0F, 0.0F, 64.0F, 1.0F, unit);
      radius18 = radius18Param;
      FloatParam radius20Param = new FloatParam("shape.r20", "shape", "skin_shape_r20", 20.0F, 0.0F, 64.0F, 1.0F, unit);
      radius20 = radius20Param;
      FloatParam radius22Param = new FloatParam("shape.r22", "shape", "skin_shape_r22", 22.0F, 0.0F, 64.0F, 1.0F, unit);
      radius22 = radius22Param;
      FloatParam radius24Param = new FloatParam("shape.r24", "shape", "skin_shape_r24", 24.0F, 0.0F, 64.0F, 1.0F, unit);
      radius24 = radius24Param;
      FloatParam radius28Param = new FloatParam("shape.r28", "shape", "skin_shape_r28", 28.0F, 0.0F, 64.0F, 1.0F, unit);
      radius28 = radius28Param;
      FloatParam shapePercent50Param = new FloatParam("shape.p50", "shape", "skin_shape_p50", 50.0F, 0.0F, 50.0F, 1.0F, FloatUnit.NONE);
      shapePercent50 = shapePercent50Param;
      FloatParam borderWidth1Param = new FloatParam("border.w1", "border", "skin_border_w1", 1.0F, 0.0F, 8.0F, 0.5F, unit);
      borderWidth1 = borderWidth1Param;
      FloatParam borderWidth2Param = new FloatParam("border.w2", "border", "skin_border_w2", 2.0F, 0.0F, 8.0F, 0.5F, unit);
      borderWidth2 = borderWidth2Param;
      FloatParam borderWidth3Param = new FloatParam("border.w3", "border", "skin_border_w3", 3.0F, 0.0F, 8.0F, 0.5F, unit);
      borderWidth3 = borderWidth3Param;
      FloatParam elevation0Param = new FloatParam("elevation.e0", "elevation", "skin_elevation_e0", 0.0F, 0.0F, 48.0F, 1.0F, unit);
      elevation0 = elevation0Param;
      FloatParam elevation4Param = new FloatParam("elevation.e4", "elevation", "skin_elevation_e4", 4.0F, 0.0F, 48.0F, 1.0F, unit);
      elevation4 = elevation4Param;
      FloatParam elevation12Param = new FloatParam("elevation.e12", "elevation", "skin_elevation_e12", 12.0F, 0.0F, 48.0F, 1.0F, unit);
      elevation12 = elevation12Param;
      // Built last, after every field is set, and built from the locals rather than the fields. A
      // parameter added above also has to be added here, or it will be missing from `all`.
      all = CollectionsKt.listOf(new FloatParam[]{radius0Param, radius3Param, radius4Param, radius6Param, radius8Param, radius10Param, radius12Param, radius14Param, radius16Param, radius18Param, radius20Param, radius22Param, radius24Param, radius28Param, shapePercent50Param, borderWidth1Param, borderWidth2Param, borderWidth3Param, elevation0Param, elevation4Param, elevation12Param});
   }

   /**
    * Private, so INSTANCE stays the only instance.
    */
   private MetricSlots() {
   }

   /**
    * Returns the list built in the static initializer, the same object on every call, rather than
    * building a new one.
    */
   public static final List getAll() {
      return all;
   }

   public static final FloatParam getElevation0() {
      return elevation0;
   }

   public static final FloatParam getElevation12() {
      return elevation12;
   }

   public static final FloatParam getElevation4() {
      return elevation4;
   }

   public static final FloatParam getShapePercent50() {
      return shapePercent50;
   }

   public static final FloatParam getRadius0() {
      return radius0;
   }

   public static final FloatParam getRadius10() {
      return radius10;
   }

   public static final FloatParam getRadius12() {
      return radius12;
   }

   public static final FloatParam getRadius14() {
      return radius14;
   }

   public static final FloatParam getRadius16() {
      return radius16;
   }

   public static final FloatParam getRadius18() {
      return radius18;
   }

   public static final FloatParam getRadius20() {
      return radius20;
   }

   public static final FloatParam getRadius22() {
      return radius22;
   }

   public static final FloatParam getRadius24() {
      return radius24;
   }

   public static final FloatParam getRadius28() {
      return radius28;
   }

   public static final FloatParam getRadius3() {
      return radius3;
   }

   public static final FloatParam getRadius4() {
      return radius4;
   }

   public static final FloatParam getRadius6() {
      return radius6;
   }

   public static final FloatParam getRadius8() {
      return radius8;
   }

   public static final FloatParam getBorderWidth1() {
      return borderWidth1;
   }

   public static final FloatParam getBorderWidth2() {
      return borderWidth2;
   }

   public static final FloatParam getBorderWidth3() {
      return borderWidth3;
   }
}
