/*
 * Declares two shadow parameters in the "shadow" group: size with a SCALE unit and intensity with
 * an ALPHA unit. Both are built once during class initialization and are listed together in `all`,
 * with size first. The getters return the fields as they are.
 */
package com.talvinex.hegemonlauncher.ui.skin;

import kotlin.collections.CollectionsKt;
import com.talvinex.hegemonlauncher.ui.skin.schema.FloatParam;
import com.talvinex.hegemonlauncher.ui.skin.schema.FloatUnit;
import com.talvinex.hegemonlauncher.ui.skin.schema.Param;

import java.util.List;

public final class ShadowParams {
   public static final int $stable = 8;
   public static final ShadowParams INSTANCE = new ShadowParams();
   public static final FloatParam size;
   public static final FloatParam intensity;
   public static final List<Param<?>> all;

   static {
      FloatParam sizeParam = new FloatParam("shadow.size", "shadow", "skin_param_shadow_size", 1.0F, 0.0F, 2.0F, 0.05F, FloatUnit.SCALE);
      size = sizeParam;
      // The first numeric argument, 0.35F, lies between the second and third, 0 and 1. Likewise,
      // size's 1.0F lies between its 0 and 2.
      FloatParam intensityParam = new FloatParam("shadow.intensity", "shadow", "skin_param_shadow_intensity", 0.35F, 0.0F, 1.0F, 0.05F, FloatUnit.ALPHA);
      intensity = intensityParam;
      all = CollectionsKt.listOf(new FloatParam[]{sizeParam, intensityParam});
   }

   private ShadowParams() {
   }

   public static final List getAll() {
      return all;
   }

   public static final FloatParam getIntensity() {
      return intensity;
   }

   public static final FloatParam getSize() {
      return size;
   }
}
