package com.talvinex.hegemonlauncher.ui.components.overlay;

/**
 * One click handler serves several overlay states, and the action code picks what gets written.
 * The state must hold the matching type: ReviewScreen for 0, Page for 1 to 3, and Boolean for 4
 * and above.
 */
public final class SetOverlayStateAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int action;
    public final androidx.compose.runtime.MutableState state;

    public SetOverlayStateAction(int action, androidx.compose.runtime.MutableState state) {
        this.action = action;
        this.state = state;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.action) {
            case 0: {
                ReviewScreen reviewScreen = ReviewScreen.MAIN;
                this.state.setValue(reviewScreen);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                Page page = Page.PICK_SEASON;
                this.state.setValue(page);
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                Page page = Page.PICK_DATE;
                this.state.setValue(page);
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                Page page = Page.PICK_TIME;
                this.state.setValue(page);
                return kotlin.Unit.INSTANCE;
            }
            case 4:
                this.state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 5: {
                androidx.compose.runtime.MutableState toggle = this.state;
                // This flips the stored Boolean. A null value fails when it is unboxed.
                toggle.setValue(Boolean.valueOf(!((Boolean) toggle.getValue()).booleanValue()));
                return kotlin.Unit.INSTANCE;
            }
            case 6: {
                androidx.compose.runtime.MutableState toggle = this.state;
                toggle.setValue(Boolean.valueOf(!((Boolean) toggle.getValue()).booleanValue()));
                return kotlin.Unit.INSTANCE;
            }
            case 7: {
                androidx.compose.runtime.MutableState toggle = this.state;
                toggle.setValue(Boolean.valueOf(!((Boolean) toggle.getValue()).booleanValue()));
                return kotlin.Unit.INSTANCE;
            }
            case 8: {
                androidx.compose.runtime.MutableState toggle = this.state;
                // Codes 8 and up read the current value through a helper instead of a direct cast,
                // then store its inverse. Codes 10 and above share the default branch.
                boolean current = TraktSyncDebugOverlayKt.readFirstFlag(toggle);
                toggle.setValue(Boolean.valueOf(!current));
                return kotlin.Unit.INSTANCE;
            }
            case 9: {
                androidx.compose.runtime.MutableState toggle = this.state;
                boolean current = TraktSyncDebugOverlayKt.readSecondFlag(toggle);
                toggle.setValue(Boolean.valueOf(!current));
                return kotlin.Unit.INSTANCE;
            }
            default: {
                androidx.compose.runtime.MutableState toggle = this.state;
                boolean current = TraktSyncDebugOverlayKt.readThirdFlag(toggle);
                toggle.setValue(Boolean.valueOf(!current));
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
