/*
 * Focus listener that, when its view gains focus, posts a ShowKeyboardRunnable built from the
 * stored context, the view and a mode of 0 or 1 chosen by the id given at construction.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import android.content.Context;
import android.view.View;

public final class FocusHighlightListener implements android.view.View.OnFocusChangeListener {
   public final int $id;
   public final Context context;

   public FocusHighlightListener(Context context, int id) {
      this.$id = id;
      this.context = context;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      // Any id other than 0 falls to the default branch and posts mode 1. Losing focus does
      // nothing in either branch.
      switch (this.$id) {
         case 0:
            if (hasFocus) {
               view.post(new ShowKeyboardRunnable(this.context, view, 0));
            }
            return;
         default:
            if (hasFocus) {
               view.post(new ShowKeyboardRunnable(this.context, view, 1));
            }
            return;
      }
   }
}
