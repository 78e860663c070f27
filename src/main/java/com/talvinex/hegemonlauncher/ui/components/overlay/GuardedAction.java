/*
 * Wraps a no-argument action and runs it when invoked, with kind deciding what happens around the
 * call. Kinds 0 through 15 call the action with no guard, so an exception from it reaches the
 * caller. Kinds 12 to 14 then ask the TV focus manager's pending requests to focus
 * "spotlight_carousel" and ignore any failure of that request. Kind 16 and every other value run
 * the action inside a catch that swallows any Throwable. When no exception escapes, invoke returns
 * Unit.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;

public final class GuardedAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    /**
     * Ranges: kinds 0 to 11 and 15 make a plain call; kinds 12 to 14 make the call and then a
     * focus request; kind 16, higher values and negative values make a guarded call.
     */
    public final int kind;
    /**
     * The wrapped action. Every branch invokes it once per call to invoke.
     */
    public final kotlin.jvm.functions.Function0 action;

    public GuardedAction(final int kind, final kotlin.jvm.functions.Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final kotlin.Unit invoke() {
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        final kotlin.jvm.functions.Function0 action = this.action;
        switch (this.kind) {
            case 0: {
                final OverlayTemplates instance = OverlayTemplates.INSTANCE;
                action.invoke();
                return unit;
            }
            case 1: {
                final OverlayTemplates instance = OverlayTemplates.INSTANCE;
                action.invoke();
                return unit;
            }
            case 2: {
                final OverlayTemplates instance = OverlayTemplates.INSTANCE;
                action.invoke();
                return unit;
            }
            case 3: {
                final OverlayTemplates instance = OverlayTemplates.INSTANCE;
                action.invoke();
                return unit;
            }
            case 4: {
                final OverlayTemplates instance = OverlayTemplates.INSTANCE;
                action.invoke();
                return unit;
            }
            case 5: {
                final OverlayTemplates instance = OverlayTemplates.INSTANCE;
                action.invoke();
                return unit;
            }
            case 6: {
                final OverlayTemplates instance = OverlayTemplates.INSTANCE;
                action.invoke();
                return unit;
            }
            case 7: {
                final OverlayTemplates instance = OverlayTemplates.INSTANCE;
                action.invoke();
                return unit;
            }
            case 8: {
                final OverlayTemplates instance = OverlayTemplates.INSTANCE;
                action.invoke();
                return unit;
            }
            case 9: {
                final OverlayTemplates instance = OverlayTemplates.INSTANCE;
                action.invoke();
                return unit;
            }
            case 10: {
                final OverlayTemplates instance = OverlayTemplates.INSTANCE;
                action.invoke();
                return unit;
            }
            case 11: {
                action.invoke();
                return unit;
            }
            case 12: {
                action.invoke();
                try {
                    TVFocusManager.Companion.getClass();
                    // The focus request is made only after the action returns normally; if the
                    // action throws, no focus is requested. All three kinds use the same target
                    // id, "spotlight_carousel".
                    TVFocusManager.Companion.getInstance().getPendingRequests().requestFocus("spotlight_carousel");
                    return unit;
                } catch (Throwable ignored) {
                    return unit;
                }
            }
            case 13: {
                action.invoke();
                try {
                    TVFocusManager.Companion.getClass();
                    TVFocusManager.Companion.getInstance().getPendingRequests().requestFocus("spotlight_carousel");
                    return unit;
                } catch (Throwable ignored) {
                    return unit;
                }
            }
            case 14: {
                action.invoke();
                try {
                    TVFocusManager.Companion.getClass();
                    TVFocusManager.Companion.getInstance().getPendingRequests().requestFocus("spotlight_carousel");
                    return unit;
                } catch (Throwable ignored) {
                    return unit;
                }
            }
            case 15: {
                action.invoke();
                return unit;
            }
            case 16: {
                // Only kind 16 and the default branch put a catch around the action itself. An
                // exception from the action is discarded here with no log entry.
                try {
                    action.invoke();
                    return unit;
                } catch (Throwable ignored) {
                    return unit;
                }
            }
            default: {
                try {
                    action.invoke();
                    return unit;
                } catch (Throwable ignored) {
                    return unit;
                }
            }
        }
    }
}
