package com.talvinex.hegemonlauncher.ui.components.vibecheck;

import B9.Function0;
import B9.Function1;

import n9.Unit;

/**
 * Click handler that passes the mood's id to callback. Both kinds act the same.
 */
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
            // The id is read at click time, not when the action is built.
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
