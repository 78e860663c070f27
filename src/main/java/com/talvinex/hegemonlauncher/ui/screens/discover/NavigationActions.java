/*
 * Wraps one no-argument action, runs it and returns kotlin.Unit.INSTANCE, with the variant adding
 * optional steps before or after the call. Most variants run the action alone. A new variant only
 * needs its own case when it needs a step like the logger access or focus request listed in the
 * class comment.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;
import com.talvinex.hegemonlauncher.util.AppLogger;


/**
 * Runs the captured action exactly once for every variant, including unknown ones. Variants 2, 5,
 * 9, 10, 11 and the default first touch AppLogger.INSTANCE. Variants 12 and 16 follow the action
 * with a requestFocus call for "discovery_row_0_item_0".
 */
public final class NavigationActions implements kotlin.jvm.functions.Function0 {
    public final int variant;
    /**
     * Called once per invoke in every variant; a null action throws NullPointerException whatever
     * the variant.
     */
    public final kotlin.jvm.functions.Function0 action;

    /**
     * Any int is accepted as the variant; values outside 0-19 behave like variant 2.
     */
    public NavigationActions(int i, kotlin.jvm.functions.Function0 function0) {
        this.variant = i;
        this.action = function0;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        kotlin.jvm.functions.Function0 function0 = this.action;
        switch (this.variant) {
            case 0:
                function0.invoke();
                return unit;
            case 1:
                function0.invoke();
                return unit;
            case 2:
                AppLogger.INSTANCE.getClass();
                function0.invoke();
                return unit;
            case 3:
                function0.invoke();
                return unit;
            case 4:
                function0.invoke();
                return unit;
            case 5:
                AppLogger.INSTANCE.getClass();
                function0.invoke();
                return unit;
            case 6:
                function0.invoke();
                return unit;
            case 7:
                function0.invoke();
                return unit;
            case 8:
                function0.invoke();
                return unit;
            case 9:
                AppLogger.INSTANCE.getClass();
                function0.invoke();
                return unit;
            case 10:
                AppLogger.INSTANCE.getClass();
                function0.invoke();
                return unit;
            case 11:
                AppLogger.INSTANCE.getClass();
                function0.invoke();
                return unit;
            case 12:
                // The action runs first, so whatever it changes is already in place when the requestFocus
                // call follows.
                function0.invoke();
                // Move focus to the first discovery item
                TVFocusManager.Companion.getInstance().requestFocus(0L, "discovery_row_0_item_0");
                return unit;
            case 13:
                function0.invoke();
                return unit;
            case 14:
                function0.invoke();
                return unit;
            case 15:
                function0.invoke();
                return unit;
            case 16:
                function0.invoke();
                // If the action throws, this request is never made, because the exception leaves
                // invoke first.
                TVFocusManager.Companion.getInstance().requestFocus(0L, "discovery_row_0_item_0");
                return unit;
            case 17:
                function0.invoke();
                return unit;
            case 18:
                function0.invoke();
                return unit;
            case 19:
                function0.invoke();
                return unit;
            default:
                AppLogger.INSTANCE.getClass();
                function0.invoke();
                return unit;
        }
    }

    /**
     * Takes the variant as the last argument, unlike the two-argument constructor, which takes it
     * first.
     */
    public NavigationActions(String label, kotlin.jvm.functions.Function0 function0, int i) {
        this.variant = i;
        this.action = function0;
    }
}
