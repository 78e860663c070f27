/*
 * Function with two uses, picked by the constructor's argument order: (count, moods) builds item
 * keys for a repeating carousel, while (moods, count) appends an error message to a shared list.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck;

import kotlin.jvm.functions.Function1;

import java.util.List;

import kotlin.Unit;

public final class MoodKeyFunction implements Function1 {
  public final int kind;
  public final int count;
    public final List moods;

  public MoodKeyFunction(int count, List moods) {
    this.kind = 0;
        this.count = count;
        this.moods = moods;
    }

  public MoodKeyFunction(List moods, int count) {
    this.kind = 1;
        this.moods = moods;
        this.count = count;
    }

  @Override
  public final Object invoke(Object value) {
    switch (kind) {
      case 0:
        {
          // Stable key for an endlessly repeating carousel position
          int position = (Integer) value;
          // e.g. count 5 and position 12 give index 2 and the key mood_<id>_12; a count of 0
          // throws ArithmeticException.
          int moodIndex = position % count;
          return "mood_" + ((MoodData) moods.get(moodIndex)).getId() + "_" + position;
        }
      default:
        {
          List errors = moods;
          int stream = count;
          String message = (String) value;
          // Locks the list itself so that concurrent appends don't interleave.
          synchronized (errors) {
            errors.add("Stream " + stream + " error: " + message);
          }
          return Unit.INSTANCE;
        }
    }
  }
}
