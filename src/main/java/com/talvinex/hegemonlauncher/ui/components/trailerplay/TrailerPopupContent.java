/*
 * Deferred content lambda that stores the arguments of one of two composables and forwards them
 * once the caller supplies a composer: kind 0 goes to TrailerPopup and kind 1 goes to
 * ColorPickerDialogKt.ChannelSlider. Each constructor fixes kind and packs its arguments into the
 * shared fields, so invoke's casts depend on kind matching the constructor that was used.
 */
package com.talvinex.hegemonlauncher.ui.components.trailerplay;

import B9.Function0;
import B9.Function2;

import com.talvinex.hegemonlauncher.ui.skin.editor.ColorPickerModel;
import com.talvinex.hegemonlauncher.ui.skinfactory.ColorPickerDialogKt;

import e0.q_2;
import e0.r_2;

import java.util.Map;

import n9.Unit;

public final class TrailerPopupContent implements Function2 {
    public final int kind;
    public final String label;
    public final int index;
    public final String url;
    public final boolean enabled;
  /**
   * Per kind: 0 stores trailerId, channelLabel and onDismiss here; 1 stores channel, model and
   * map.
   */
  public final Object first;
    public final Object second;
    public final Object third;
  public final int flags;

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
     * Parameter order differs from the kind 0 constructor: index follows model and url comes after
     * enabled.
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
            q_2 composer = (q_2) composerArg;
            // changedArg is ignored, and the stored flags are used with bit 0 set, e.g. flags 6
            // becomes 7 before r_2.Q.
            int changed = r_2.Q(flags | 1);
            TrailerPopupKt.TrailerPopup(label, index, url, enabled, (String) first, (String) second, (Function0) third, composer, changed);
            return Unit.INSTANCE;
          }
        default:
          {
            q_2 composer = (q_2) composerArg;
            int changed = r_2.Q(flags | 1);
            ColorPickerDialogKt.ChannelSlider(label, (ColorPickerModel.Channel) first, (ColorPickerModel) second, index, enabled, url, (Map) third, composer, changed);
            return Unit.INSTANCE;
          }
      }
    }
}
