package com.talvinex.hegemonlauncher.ui.components.trailerplay;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import com.talvinex.hegemonlauncher.ui.skin.editor.ColorPickerModel;
import com.talvinex.hegemonlauncher.ui.skinfactory.ColorPickerDialogKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.Map;

import kotlin.Unit;

/**
 * One composable lambda with two uses. kind picks what invoke renders and how first, second and
 * third are cast.
 */
public final class TrailerPopupContent implements Function2 {
    public final int kind;
    public final String label;
    public final int index;
    public final String url;
    public final boolean enabled;
  public final Object first;
    public final Object second;
    public final Object third;
  public final int flags;

  /**
   * Kind 0: first, second and third hold the trailer id, the channel label and the dismiss
   * callback for TrailerPopup.
   */
  public TrailerPopupContent(String label, int index, String url, boolean enabled, String trailerId, String channelLabel, Function0 onDismiss, int flags) {
        this.kind = 0;
        this.label = label;
        this.index = index;
        this.url = url;
        this.enabled = enabled;
      this.first = trailerId;
      this.second = channelLabel;
      this.third = onDismiss;
        this.flags = flags;
    }

    /**
     * Kind 1: first, second and third hold the channel, the model and the map for ChannelSlider.
     */
    public TrailerPopupContent(String label, ColorPickerModel.Channel channel, ColorPickerModel model, int index, boolean enabled, String url, Map map, int flags) {
        this.kind = 1;
        this.label = label;
        this.first = channel;
        this.second = model;
        this.index = index;
        this.enabled = enabled;
        this.url = url;
        this.third = map;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
      switch (kind) {
        case 0:
          {
            androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
            // The stored flags are passed on with bit 0 forced on.
            int changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
            TrailerPopupKt.TrailerPopup(label, index, url, enabled, (String) first, (String) second, (Function0) third, composer, changed);
            return Unit.INSTANCE;
          }
        // Any kind other than 0 lands here.
        default:
          {
            androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
            int changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
            ColorPickerDialogKt.ChannelSlider(label, (ColorPickerModel.Channel) first, (ColorPickerModel) second, index, enabled, url, (Map) third, composer, changed);
            return Unit.INSTANCE;
          }
      }
    }
}
