/*
 * Deferred content lambda that captures the arguments of a mood card and, given a composer, calls
 * MoodCarouselKt.MoodCard for kind 0 or OptimizedMoodCarouselKt.OptimizedMoodCard for any other
 * kind. The two constructors differ only in whether a selected index is taken, and the changedArg
 * passed to invoke is never read.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck;

import B9.Function0;
import B9.Function1;
import B9.Function2;

import com.talvinex.hegemonlauncher.service.movieservice.MoodImageConfig;

import e0.q_2;

import n9.Unit;

import s0.r_2;

public final class MoodCarouselContent implements Function2 {
  public final int kind;
  public final MoodData moodData;
  public final MoodImageConfig imageConfig;
  public final boolean enabled;
  public final int columns;
  public final float itemWidth;
    public final float itemSpacing;
    public final Function1 onSelect;
    public final Function0 onDismiss;
    /**
     * Passed through to the card unchanged in both branches.
     */
    public final r_2 modifier;
  // Selected index for kind 0, changed flags for kind 1
  public final int selectedIndex;

  /**
   * Kind 0: the trailing changed parameter is not stored, because invoke passes a fixed constant
   * instead.
   */
  public MoodCarouselContent(MoodData moodData, MoodImageConfig imageConfig, boolean enabled, int columns, int selectedIndex, float itemWidth, float itemSpacing, Function1 onSelect, Function0 onDismiss, r_2 modifier, int changed) {
    this.kind = 0;
    this.moodData = moodData;
    this.imageConfig = imageConfig;
    this.enabled = enabled;
    this.columns = columns;
    this.itemWidth = itemWidth;
    this.itemSpacing = itemSpacing;
    this.onSelect = onSelect;
    this.onDismiss = onDismiss;
    this.modifier = modifier;
    this.selectedIndex = selectedIndex;
  }

  /**
   * Kind 1: changed lands in selectedIndex and is later used with bit 0 set.
   */
  public MoodCarouselContent(MoodData moodData, MoodImageConfig imageConfig, boolean enabled, int columns, float itemWidth, float itemSpacing, Function1 onSelect, Function0 onDismiss, r_2 modifier, int changed) {
    this.kind = 1;
    this.moodData = moodData;
    this.imageConfig = imageConfig;
    this.enabled = enabled;
    this.columns = columns;
    this.itemWidth = itemWidth;
    this.itemSpacing = itemSpacing;
    this.onSelect = onSelect;
    this.onDismiss = onDismiss;
    this.modifier = modifier;
    this.selectedIndex = changed;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    q_2 composer = (q_2) composerArg;
    switch (kind) {
      case 0:
        {
          // The same constant is used on every call, whatever flags the caller held.
          int changed = e0.r_2.Q(805306369);
          MoodCarouselKt.MoodCard(moodData, imageConfig, enabled, columns, selectedIndex, itemWidth, itemSpacing, onSelect, onDismiss, modifier, composer, changed);
          return Unit.INSTANCE;
        }
      default:
        {
          // e.g. a stored value of 4 becomes 5 before r_2.Q, while an odd value stays unchanged.
          int changed = e0.r_2.Q(selectedIndex | 1);
          OptimizedMoodCarouselKt.OptimizedMoodCard(moodData, imageConfig, enabled, columns, itemWidth, itemSpacing, onSelect, onDismiss, modifier, composer, changed);
          return Unit.INSTANCE;
        }
    }
  }
}
