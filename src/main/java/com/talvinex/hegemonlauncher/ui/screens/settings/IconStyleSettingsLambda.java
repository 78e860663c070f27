/*
 * Turns icon-style settings callbacks into work on the settings data store. Each call wraps the
 * incoming value, the data store, the style list and the current IconStyleSelection into a block
 * object and hands it with scope to Q9.C_2.D. The returned Job is dropped, so nothing here can
 * cancel or await it.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.data.SettingsDataStore;
import com.talvinex.hegemonlauncher.iconstyle.IconStyleSelection;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

// Callbacks for IconStyleSettings: each launches a coroutine in the scope that works on the settings data store.
public final class IconStyleSettingsLambda implements Function1 {
   // 0: boolean toggle callback, 1: integer selection callback
   public final int id;
   public final SettingsDataStore dataStore;
   public final IconStyleSelection iconStyleSelection;
   public final CoroutineScope scope;
   public final List styles;

   /**
    * Argument order alone picks id 0 here: styles comes before iconStyleSelection.
    */
   public IconStyleSettingsLambda(CoroutineScope scope, SettingsDataStore dataStore, List styles, IconStyleSelection iconStyleSelection) {
      this.id = 0;
      this.scope = scope;
      this.dataStore = dataStore;
      this.styles = styles;
      this.iconStyleSelection = iconStyleSelection;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.id) {
      case 0: {
         // The argument must be a Boolean. Null fails unboxing with a NullPointerException, and
         // any other type fails the cast.
         boolean managed = (Boolean) value;
         AppearanceSettingsScreenKt$IconStyleSettings$1$2$1$1 block = new AppearanceSettingsScreenKt$IconStyleSettings$1$2$1$1(this.dataStore, managed, this.styles, this.iconStyleSelection, null);
         Q9.C_2.D(this.scope, null, null, block, 3);
         return Unit.INSTANCE;
      }
      default: {
         // The argument is an Integer index into styles and is passed on unchanged, with no range
         // check here.
         int index = (Integer) value;
         AppearanceSettingsScreenKt$IconStyleSettings$1$5$1$1 block = new AppearanceSettingsScreenKt$IconStyleSettings$1$5$1$1(this.dataStore, this.iconStyleSelection, this.styles, index, null);
         Q9.C_2.D(this.scope, null, null, block, 3);
         return Unit.INSTANCE;
      }
      }
   }

   /**
    * Takes the same parameters as the other constructor with iconStyleSelection and styles
    * swapped, and this order gives id 1.
    */
   public IconStyleSettingsLambda(CoroutineScope scope, SettingsDataStore dataStore, IconStyleSelection iconStyleSelection, List styles) {
      this.id = 1;
      this.scope = scope;
      this.dataStore = dataStore;
      this.iconStyleSelection = iconStyleSelection;
      this.styles = styles;
   }
}
