/*
 * Holds every argument of one serverTypeCard call so Compose can run that call again with a new
 * Composer. invoke ignores its second argument, forwards the stored values in the same order, and
 * passes defaultFlags unchanged.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Restart lambda that re-invokes serverTypeCard with its captured arguments.
public final class MediaServerFormUpdater implements Function2 {
   public final String title;
   public final String hint;
   public final String value;
   public final int flags;
   public final String label;
   public final String placeholder;
   public final String supportingText;
   public final String errorText;
   public final String trailingText;
   /**
    * Forwarded untouched; this class never calls it itself.
    */
   public final Function0 onAction;
   /**
    * The changed bitmask recorded at the first call; it is never passed on raw.
    */
   public final int changedFlags;
   public final int defaultFlags;

   public MediaServerFormUpdater(String title, String hint, String value, int flags, String label, String placeholder, String supportingText, String errorText, String trailingText, Function0 onAction, int changedFlags, int defaultFlags) {
      this.title = title;
      this.hint = hint;
      this.value = value;
      this.flags = flags;
      this.label = label;
      this.placeholder = placeholder;
      this.supportingText = supportingText;
      this.errorText = errorText;
      this.trailingText = trailingText;
      this.onAction = onAction;
      this.changedFlags = changedFlags;
      this.defaultFlags = defaultFlags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      // The low bit is forced on before the mask goes through e0.r_2.Q, so a stored 6 is sent as Q
      // applied to 7.
      int changed = e0.r_2.Q(this.changedFlags | 1);
      MediaServersSettingsKt.serverTypeCard(this.title, this.hint, this.value, this.flags, this.label, this.placeholder, this.supportingText, this.errorText, this.trailingText, this.onAction, composer, changed, this.defaultFlags);
      return Unit.INSTANCE;
   }
}
