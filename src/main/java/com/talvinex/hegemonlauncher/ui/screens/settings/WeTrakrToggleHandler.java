/*
 * Passes a boolean from a settings toggle to one WeTrakrViewModel setter chosen by id: 0 for
 * scrobbling, 1 for ratings, 2 for watchlist, and any other id for history.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// WeTrakrSettings: forward toggle callbacks directly to the viewModel.
public final class WeTrakrToggleHandler implements Function1 {
   public final int id;
   public final WeTrakrViewModel viewModel;

   /**
    * id is fixed per instance, so one handler always drives the same setter.
    */
   public WeTrakrToggleHandler(WeTrakrViewModel viewModel, int id) {
      this.id = id;
      this.viewModel = viewModel;
   }

   @Override
   public final Object invoke(Object value) {
      int id = this.id;
      // The argument must be a non-null Boolean; null fails unboxing before any setter runs.
      boolean enabled = (Boolean) value;
      switch (id) {
      case 0:
         this.viewModel.setScrobbleEnabled(enabled);
         return Unit.INSTANCE;
      case 1:
         this.viewModel.setSyncRatingsEnabled(enabled);
         return Unit.INSTANCE;
      case 2:
         this.viewModel.setSyncWatchlistEnabled(enabled);
         return Unit.INSTANCE;
      default:
         this.viewModel.setSyncHistoryEnabled(enabled);
         return Unit.INSTANCE;
      }
   }
}
