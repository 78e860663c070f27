/*
 * Wraps a card-option button spec as a callable action. invoke checks isEnabled on the spec and
 * calls its onClick only when that check passes. The kind 0 branch and the default branch follow
 * these same steps.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

public final class ButtonSpecAction implements B9.a_2 {
    /**
     * Selects a switch branch in invoke; every value leads to the same behaviour.
     */
    public final int kind;
    public final OverlayTemplates$CardOptions$3$2$2$3$1$ButtonSpec spec;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                final OverlayTemplates templates = OverlayTemplates.INSTANCE;
                // isEnabled is read on each invoke, not at construction, so the outcome depends on
                // the spec's state at the moment of the click.
                if (this.spec.isEnabled()) {
                    try {
                        // Exceptions from onClick propagate to the caller, and a disabled spec returns the
                        // same result as a click that ran.
                        this.spec.getOnClick().invoke();
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                return n9.z_2.a;
            }
            default: {
                final OverlayTemplates templates2 = OverlayTemplates.INSTANCE;
                if (this.spec.isEnabled()) {
                    try {
                        this.spec.getOnClick().invoke();
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                return n9.z_2.a;
            }
        }
    }

    public ButtonSpecAction(final OverlayTemplates$CardOptions$3$2$2$3$1$ButtonSpec spec, final int kind) {
        this.kind = kind;
        this.spec = spec;
    }
}
