/*
 * Deferred content lambda that stores the arguments of one of three composables and replays them
 * when given a composer: kind 0 calls MoodCarouselKt.MoodCarousel, kind 1 calls
 * AudioSettingsOverlayKt.AudioOptionSection, and kind 2 calls x.f_2.c. The generic fields are
 * reused with a different role per constructor, so a field's name says little about its content,
 * and invoke never reads changedArg.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck;

import B9.Function0;
import B9.Function1;
import B9.Function2;

import com.talvinex.hegemonlauncher.ui.player.AudioSettingsOverlayKt;

import e0.q_2;
import e0.r_2;

import java.util.List;
import java.util.Map;

import n9.Function;
import n9.Unit;

public final class VibeCheckOverlayContent implements Function2 {
  public final int kind;
  public final Object items;
  public final boolean enabled;
    public final Object state;
  public final Function onSelect;
    public final Object text;
    public final Object modifier;
    public final int flags;


  /**
   * Kind 0: flags carries categoryHeaderWidth rather than change flags, and the changed parameter
   * is not kept.
   */
  public VibeCheckOverlayContent(List categories, Map focusManager, int categoryHeaderWidth, Function1 onSelectMood, Function1 onRemoveCategory, s0.r_2 modifier, boolean enabled, int changed) {
    this.kind = 0;
      this.items = categories;
    this.state = focusManager;
      this.flags = categoryHeaderWidth;
        this.onSelect = onSelectMood;
        this.text = onRemoveCategory;
      this.modifier = modifier;
      this.enabled = enabled;
    }

  /**
   * Kind 2: items holds the header name, state the dismiss handler, and onSelect and text the
   * style and edit callbacks.
   */
  public VibeCheckOverlayContent(String currentHeaderName, boolean currentScrollStyleFocused, x.c_2 onDismiss, s0.r_2 modifier, B9.f_2 onStyleSelected, Function0 onEditSelected, int flags) {
      this.kind = 2;
      this.items = currentHeaderName;
        this.enabled = currentScrollStyleFocused;
      this.state = onDismiss;
      this.modifier = modifier;
      this.onSelect = onStyleSelected;
        this.text = onEditSelected;
      this.flags = flags;
  }

  /**
   * Kind 1: title goes in state and onDismiss in modifier, and the parameter named
   * currentStickerName is a boolean stored in enabled.
   */
  public VibeCheckOverlayContent(String title, List stickerActions, String currentSticker, boolean currentStickerName, Function1 onStickerSelect, Function0 onDismiss, int flags) {
    this.kind = 1;
    this.state = title;
      this.items = stickerActions;
      this.flags = flags;
      this.text = currentSticker;
        this.enabled = currentStickerName;
        this.onSelect = onStickerSelect;
        this.modifier = onDismiss;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
      switch (kind) {
        case 0:
          {
            q_2 composer = (q_2) composerArg;
            // This constant is fixed regardless of changedArg, and flags is passed as the width
            // argument instead.
            int changed = r_2.Q(196609);
            MoodCarouselKt.MoodCarousel((List) items, (Map) state, flags, (Function1) onSelect, (Function1) text, (s0.r_2) modifier, enabled, composer, changed);
            return Unit.INSTANCE;
          }
        case 1:
          {
            q_2 composer = (q_2) composerArg;
            // flags is used with bit 0 set, e.g. 4 becomes 5.
            int changed = r_2.Q(flags | 1);
            AudioSettingsOverlayKt.AudioOptionSection((String) state, (List) items, (String) text, enabled, (Function1) onSelect, (Function0) modifier, composer, changed);
            return Unit.INSTANCE;
          }
        // Any kind other than 0 or 1 lands here.
        default:
          {
            q_2 composer = (q_2) composerArg;
            int changed = r_2.Q(flags | 1);
            x.f_2.c((String) items, enabled, (x.c_2) state, (s0.r_2) modifier, (B9.f_2) onSelect, (Function0) text, composer, changed);
            return Unit.INSTANCE;
          }
      }
    }
}
