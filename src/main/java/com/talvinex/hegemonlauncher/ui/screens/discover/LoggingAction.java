/*
 * Wraps a Function0 so that invoking it first passes the criterion's type to the logger step and
 * then runs the wrapped action, returning kotlin.Unit.INSTANCE. The criterion must be non-null,
 * because getType is called on it before the action runs. An exception from that call or from the
 * action reaches the caller.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import com.talvinex.hegemonlauncher.util.AppLogger;

import java.util.Objects;

public final class LoggingAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final DiscoveryCriterion criterion;
    public final kotlin.jvm.functions.Function0 action;

    public LoggingAction(DiscoveryCriterion criterion, int type, kotlin.jvm.functions.Function0 action, int variant) {
        this.variant = variant;
        this.criterion = criterion;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            // Variant 0 and every other value run the same three steps in the same order.
            case 0:
                {
                    AppLogger logger = AppLogger.INSTANCE;
                    Objects.toString(this.criterion.getType());
                    logger.getClass();
                    // The wrapped action's result is dropped. This method always returns kotlin.Unit.INSTANCE.
                    this.action.invoke();
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    AppLogger logger = AppLogger.INSTANCE;
                    Objects.toString(this.criterion.getType());
                    logger.getClass();
                    this.action.invoke();
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
