/*
 * Keeps the arguments of one serverTextInput call so Compose can repeat that call with a fresh
 * Composer. The second argument of invoke is ignored. The stored values go out in declaration
 * order, and defaultFlags is passed as is.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Restart lambda that re-invokes serverTextInput with its captured arguments.
public final class MediaServersSettingsUpdater implements Function2 {
   public final String title;
   public final String hint;
   public final String value;
   public final String label;
   public final String placeholder;
   public final String supportingText;
   public final String errorText;
   /**
    * Forwarded as the InputKind argument; this class does not read it.
    */
   public final InputKind inputKind;
   public final String trailingText;
   public final int flags;
   public final Function1 onAction;
   /**
    * The changed mask from the original call, sent on only after its low bit is set.
    */
   public final int changedFlags;
   public final int defaultFlags;

   public MediaServersSettingsUpdater(String title, String hint, String value, String label, String placeholder, String supportingText, String errorText, InputKind kind, String trailingText, int flags, Function1 onAction, int changedFlags, int defaultFlags) {
      this.title = title;
      this.hint = hint;
      this.value = value;
      this.label = label;
      this.placeholder = placeholder;
      this.supportingText = supportingText;
      this.errorText = errorText;
      this.inputKind = kind;
      this.trailingText = trailingText;
      this.flags = flags;
      this.onAction = onAction;
      this.changedFlags = changedFlags;
      this.defaultFlags = defaultFlags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      // OR with 1 turns the lowest bit on, so 8 becomes 9, before e0.r_2.Q is applied.
      int changed = e0.r_2.Q(this.changedFlags | 1);
      MediaServersSettingsKt.serverTextInput(this.title, this.hint, this.value, this.label, this.placeholder, this.supportingText, this.errorText, this.inputKind, this.trailingText, this.flags, this.onAction, composer, changed, this.defaultFlags);
      return Unit.INSTANCE;
   }
}
