package com.talvinex.hegemonlauncher.ui.screens.discover;

import com.talvinex.hegemonlauncher.util.AppLogger;

import java.util.Objects;

/**
 * Click action that reads the criterion's type and then runs the wrapped action.
 */
public final class LoggingAction implements B9.a_2 {
    public final int variant;
    public final DiscoveryCriterion $criterion;
    public final B9.a_2 $action;

    public LoggingAction(DiscoveryCriterion $criterion_, int $type, B9.a_2 $action_, int variant) {
        this.variant = variant;
        this.$criterion = $criterion_;
        this.$action = $action_;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                {
                    AppLogger logger = AppLogger.INSTANCE;
                    // getType() runs before the action. A null criterion therefore throws before
                    // the action is invoked.
                    Objects.toString(this.$criterion.getType());
                    logger.getClass();
                    // The wrapped action's result is dropped. This method always returns n9.z_2.a.
                    this.$action.invoke();
                    return n9.z_2.a;
                }
            default:
                {
                    AppLogger logger = AppLogger.INSTANCE;
                    Objects.toString(this.$criterion.getType());
                    logger.getClass();
                    this.$action.invoke();
                    return n9.z_2.a;
                }
        }
    }
}
