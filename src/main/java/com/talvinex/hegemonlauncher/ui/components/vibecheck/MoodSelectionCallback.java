/*
 * Focus-change callback for a mood: when the Boolean argument is true it runs onSelected and then
 * records moodIndex and the mood's id in VibeCheckFocusMemory, while losing focus does nothing.
 * Both kind branches are identical.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class MoodSelectionCallback implements Function1 {
  public final int kind;
  public final Function0 onSelected;
    public final int moodIndex;
  public final MoodData moodData;

  public MoodSelectionCallback(Function0 onSelected, int moodIndex, MoodData moodData, int kind) {
    this.kind = kind;
    this.onSelected = onSelected;
    this.moodIndex = moodIndex;
    this.moodData = moodData;
  }

  @Override
  public final Object invoke(Object focused) {
    // A null argument fails here on unboxing with NullPointerException.
    boolean isFocused = (Boolean) focused;
    switch (kind) {
      case 0:
        if (isFocused) {
          // Runs before the focus memory is updated.
          onSelected.invoke();
          VibeCheckFocusMemory.INSTANCE.setLastFocusedMood(moodIndex, moodData.getId());
        }
        return Unit.INSTANCE;
      default:
        if (isFocused) {
          onSelected.invoke();
          VibeCheckFocusMemory.INSTANCE.setLastFocusedMood(moodIndex, moodData.getId());
        }
        return Unit.INSTANCE;
    }
  }
}
