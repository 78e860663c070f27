/*
 * Groups the open, close and flip callbacks of the discover screen and its filter panel into one
 * class with thirty variants sharing one e0.c0_2 holder. Cases 0 and 1 clear the flag, then pass a
 * new DiscoverScreen block to Q9.C_2.D on the result of Q9.C_2.c(V9.p_2.a). Cases 2 to 20 open or
 * close one menu through setter helpers on four FilterPanelOverlay nested classes. The rest negate
 * the stored Boolean.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import com.talvinex.hegemonlauncher.util.AppLogger;

public final class FilterToggleAction implements B9.a_2 {
    public final int variant;
    public final e0.c0_2 $state$delegate;

    public FilterToggleAction(int variant, e0.c0_2 $state$delegate_) {
        this.variant = variant;
        this.$state$delegate = $state$delegate_;
    }

    @Override
    public final Object invoke() {
        n9.z_2 unit = n9.z_2.a;
        e0.c0_2 state = this.$state$delegate;
        switch (this.variant) {
            // The flag is set to false before the block is handed to Q9.C_2.D, so it is already
            // cleared when that call returns.
            case 0:
                {
                    AppLogger.INSTANCE.getClass();
                    state.setValue(Boolean.FALSE);
                    X9.e_2 dispatcher = Q9.N_2.a;
                    // The two nulls and the trailing 3 are the same in cases 0 and 1. Only the
                    // block class differs: DiscoverScreen$7$2$1$1 here and $7$4$1$1 below.
                    Q9.C_2.D(Q9.C_2.c(V9.p_2.a), null, null, new DiscoverScreenKt$DiscoverScreen$7$2$1$1(2, null), 3);
                    return unit;
                }
            case 1:
                {
                    state.setValue(Boolean.FALSE);
                    X9.e_2 dispatcher = Q9.N_2.a;
                    Q9.C_2.D(Q9.C_2.c(V9.p_2.a), null, null, new DiscoverScreenKt$DiscoverScreen$7$4$1$1(2, null), 3);
                    return unit;
                }
            // Cases 2 to 5 close the four menus of the $4$5 group, first through fourth. Each of
            // them only ever sets false.
            case 2:
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$5.setFirstMenuExpanded(state, false);
                return unit;
            case 3:
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$5.setSecondMenuExpanded(state, false);
                return unit;
            case 4:
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$5.setThirdMenuExpanded(state, false);
                return unit;
            case 5:
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$5.setFourthMenuExpanded(state, false);
                return unit;
            // Cases 6 to 8 close menus of the $4$6 group, in the order second, third, first.
            case 6:
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$6.setSecondMenuExpanded(state, false);
                return unit;
            case 7:
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$6.setThirdMenuExpanded(state, false);
                return unit;
            case 8:
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$6.setFirstMenuExpanded(state, false);
                return unit;
            // Cases 9 and 10 do the same thing, opening the single $4$7 menu. Case 11 closes it.
            case 9:
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$7.setMenuExpanded(state, true);
                return unit;
            case 10:
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$7.setMenuExpanded(state, true);
                return unit;
            case 11:
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$7.setMenuExpanded(state, false);
                return unit;
            // In the $4$8 group each menu has two opening cases and one closing case: 12 to 14 for
            // the second menu, 15 to 17 for the third and 18 to 20 for the first.
            case 12:
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$8.setSecondMenuExpanded(state, true);
                return unit;
            case 13:
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$8.setSecondMenuExpanded(state, true);
                return unit;
            case 14:
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$8.setSecondMenuExpanded(state, false);
                return unit;
            case 15:
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$8.setThirdMenuExpanded(state, true);
                return unit;
            case 16:
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$8.setThirdMenuExpanded(state, true);
                return unit;
            case 17:
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$8.setThirdMenuExpanded(state, false);
                return unit;
            case 18:
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$8.setFirstMenuExpanded(state, true);
                return unit;
            case 19:
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$8.setFirstMenuExpanded(state, true);
                return unit;
            case 20:
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$8.setFirstMenuExpanded(state, false);
                return unit;
            // From case 21 on, default included, every case flips a Boolean. A null state value
            // makes the unboxing throw.
            case 21:
                state.setValue(!(Boolean) state.getValue());
                return unit;
            // Cases 22 and 23 read the value through DiscoverScreenKt.readBooleanState instead of
            // casting getValue, then write its negation.
            case 22:
                state.setValue(!DiscoverScreenKt.readBooleanState(state));
                return unit;
            case 23:
                state.setValue(!DiscoverScreenKt.readBooleanState(state));
                return unit;
            case 24:
                state.setValue(!(Boolean) state.getValue());
                return unit;
            case 25:
                state.setValue(!(Boolean) state.getValue());
                return unit;
            case 26:
                state.setValue(!(Boolean) state.getValue());
                return unit;
            case 27:
                state.setValue(!(Boolean) state.getValue());
                return unit;
            case 28:
                state.setValue(!(Boolean) state.getValue());
                return unit;
            // Any variant above 28 also lands here and flips the flag.
            default:
                state.setValue(!(Boolean) state.getValue());
                return unit;
        }
    }
}
