/*
 * Click action that, when run, reads the id of the captured mood and passes it to callback. Both
 * switch branches do the same thing, so every kind value gives identical behaviour.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class MoodClickAction implements Function0 {
  public final int kind;
  public final Function1 callback;
  public final MoodData moodData;

    public MoodClickAction(Function1 callback, MoodData moodData, int kind) {
    this.kind = kind;
        this.callback = callback;
      this.moodData = moodData;
    }

    @Override
    public final Object invoke() {
      switch (kind) {
        case 0:
          {
            // The id is read at click time, not at construction.
            String moodId = moodData.getId();
            callback.invoke(moodId);
            return Unit.INSTANCE;
          }
        default:
          {
            String moodId = moodData.getId();
            callback.invoke(moodId);
            return Unit.INSTANCE;
          }
      }
    }
}
