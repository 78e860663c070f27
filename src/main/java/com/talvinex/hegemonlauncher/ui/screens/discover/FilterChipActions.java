/*
 * Bundles the filter panel's no-argument actions on two shared state holders, with the variant
 * choosing the action. The menus cleared by variants 0 to 10 are the same ones that
 * FilterValueActions, FilterStringActions and FilterDoubleActions fill and close, so each menu's
 * clear action lives here. Variant 11 derives the focus targets from the current focus id and the
 * DiscoverUiState, and 12 sets both holders to null. Variants 13 and 14 switch the content type,
 * and anything higher selects RuntimeFilterType.RANGE. What each holder contains depends on the
 * variant, so callers must pass holders of matching content.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection;
import com.talvinex.hegemonlauncher.util.AppLogger;

public final class FilterChipActions implements B9.a_2 {
    public final int variant;
    /**
     * Read or written as a String, DiscoveryCriteria or RuntimeFilterType depending on the
     * variant. Only variants 11, 13 and 14 cast its value, so a mismatched holder throws
     * ClassCastException there.
     */
    public final e0.c0_2 firstState;
    /**
     * Holds the menu-expanded flag for variants 0-10 and the DiscoverUiState for variant 11. It
     * receives null, o9.v_2.i or "" in the later variants.
     */
    public final e0.c0_2 secondState;

    public FilterChipActions(e0.c0_2 mutableState, e0.c0_2 mutableState2, int i) {
        this.variant = i;
        this.firstState = mutableState;
        this.secondState = mutableState2;
    }

    @Override
    public final Object invoke() {
        o9.v_2 empty = o9.v_2.i;
        String str = "";
        n9.z_2 unit = n9.z_2.a;
        e0.c0_2 mutableState = this.secondState;
        e0.c0_2 mutableState2 = this.firstState;
        switch (this.variant) {
            // Cases 0-10 clear the selected value and close the matching dropdown
            case 0:
                mutableState2.setValue("");
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$5.setFirstMenuExpanded(mutableState, false);
                return unit;
            case 1:
                mutableState2.setValue("");
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$5.setSecondMenuExpanded(mutableState, false);
                return unit;
            case 2:
                mutableState2.setValue("");
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$5.setThirdMenuExpanded(mutableState, false);
                return unit;
            case 3:
                mutableState2.setValue("");
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$5.setFourthMenuExpanded(mutableState, false);
                return unit;
            case 4:
                mutableState2.setValue("");
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$6.setFirstMenuExpanded(mutableState, false);
                return unit;
            case 5:
                mutableState2.setValue("");
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$6.setSecondMenuExpanded(mutableState, false);
                return unit;
            case 6:
                mutableState2.setValue("");
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$6.setThirdMenuExpanded(mutableState, false);
                return unit;
            case 7:
                mutableState2.setValue("");
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$7.setFirstMenuExpanded(mutableState, false);
                return unit;
            case 8:
                mutableState2.setValue("");
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$8.setFirstMenuExpanded(mutableState, false);
                return unit;
            case 9:
                mutableState2.setValue("");
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$8.setSecondMenuExpanded(mutableState, false);
                return unit;
            case 10:
                mutableState2.setValue("");
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$8.setThirdMenuExpanded(mutableState, false);
                return unit;
            // Focus targets for each navigation direction
            case 11:
                // The current focus id; it is kept as the DOWN target when it already belongs to
                // the second or third criterion chip row.
                String str2 = (String) mutableState2.getValue();
                // The number of selected secondary criteria; it only matters when the current id
                // belongs to neither chip row.
                int size2 = ((DiscoverUiState) mutableState.getValue()).getSelectedSecondaryCriteria().size();
                NavigationDirection[] navigationDirectionArr = {NavigationDirection.DOWN, NavigationDirection.UP, NavigationDirection.RIGHT};
                // Example: with a criterion selected, a current id of "tab_1" and one secondary
                // criterion, DOWN goes to "third_criterion_chip_0". With zero or two secondary
                // criteria it goes to "second_criterion_chip_0". With no criterion it goes to
                // "criterion_chip_0" whatever the current id.
                if (((DiscoverUiState) mutableState.getValue()).getSelectedCriterion() == null) {
                    str2 = "criterion_chip_0";
                } else if (str2 == null || !K9.x_2.t(str2, "third_criterion_chip_", false)) {
                    if (str2 == null || !K9.x_2.t(str2, "second_criterion_chip_", false)) {
                        str2 = "second_criterion_chip_0";
                        // Only exactly one selected secondary criterion sends the default DOWN
                        // target to the third row.
                        if (size2 != 0 && size2 == 1) {
                            str2 = "third_criterion_chip_0";
                        }
                    }
                }
                // RIGHT stays "" unless a criterion is selected; then it targets "reset_btn".
                if (((DiscoverUiState) mutableState.getValue()).getSelectedCriterion() != null) {
                    str = "reset_btn";
                }
                AppLogger.INSTANCE.getClass();
                // The three n9.j pairs are built in DOWN, UP, RIGHT order and passed to o9.z_2.f.
                // UP always targets "tab_1".
                return o9.z_2.f(new n9.j[] {new n9.j(navigationDirectionArr[0], str2), new n9.j(navigationDirectionArr[1], "tab_1"), new n9.j(navigationDirectionArr[2], str)});
            case 12:
                mutableState2.setValue(null);
                mutableState.setValue(null);
                AppLogger.INSTANCE.getClass();
                return unit;
            case 13:
                // Only the content type is supplied. The other arguments go to copy$default as
                // null or false together with 510, and the second holder is then set to o9.v_2.i.
                mutableState2.setValue(DiscoveryCriteria.copy$default((DiscoveryCriteria) mutableState2.getValue(), ContentType.MOVIES, null, null, null, null, null, null, null, false, 510));
                mutableState.setValue(empty);
                return unit;
            case 14:
                mutableState2.setValue(DiscoveryCriteria.copy$default((DiscoveryCriteria) mutableState2.getValue(), ContentType.TV_SHOWS, null, null, null, null, null, null, null, false, 510));
                mutableState.setValue(empty);
                return unit;
            // Every variant above 14, and any negative one, lands here. The range type is set
            // before the second holder is cleared to "".
            default:
                RuntimeFilterType type = RuntimeFilterType.RANGE;
                mutableState2.setValue(type);
                mutableState.setValue("");
                return unit;
        }
    }
}
