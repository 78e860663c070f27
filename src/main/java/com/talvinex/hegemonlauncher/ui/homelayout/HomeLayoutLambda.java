/*
 * Captures the arguments of one of four composable calls and makes that call again when invoked
 * with a composer. Each constructor fixes the mode, from 0 to 3, and stores its arguments in the
 * shared untyped slots first to seventh and list, plus flag and count. invoke switches on mode and
 * casts every slot back to the type its constructor put there. The slot a value lands in is not
 * its argument position, so a constructor and its branch must change together, or a cast will fail
 * at recomposition.
 */
package com.talvinex.hegemonlauncher.ui.homelayout;

import B9.e_2;

import androidx.fragment.app.W_2;

import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoKind;
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutSection;
import com.talvinex.hegemonlauncher.ui.layoutfactory.LayoutFactoryController;
import com.talvinex.hegemonlauncher.ui.layoutfactory.LayoutFactoryOverlayKt;
import com.talvinex.hegemonlauncher.ui.screens.citadel.CitadelLibraryGridKt;
import com.talvinex.hegemonlauncher.ui.screens.discover.DiscoverScreenKt;
import com.talvinex.hegemonlauncher.ui.screens.discover.DiscoverViewModel;
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel;
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel;

import e0.c0_2;
import e0.q_2;
import e0.r_2;

import java.util.List;

import n9.z_2;

import s0.o_2;

// Restart lambda shared by four composables; mode selects which one is recomposed.
public final class HomeLayoutLambda implements e_2 {
    public final int mode;
    /**
     * What each slot means depends on mode; for example, third is a label in mode 1, a B9.c_2
     * callback in mode 2 and a modifier in mode 3.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;
    public final boolean flag;
    public final Object list;
    /**
     * In modes 0, 2 and 3, invoke ORs this with 1 before Q; in mode 1 it goes to ParamsColumn as
     * an ordinary argument.
     */
    public final int count;

    /**
     * Mode 1 stores modifier in seventh, bentoKind in fifth and action in sixth, out of argument
     * order. Its invoke branch passes a fixed constant through Q, not a stored value.
     */
    public HomeLayoutLambda(LayoutSection layoutSection, LayoutFactoryController layoutFactoryController, int count, String label, String value, s0.r_2 modifier, BentoKind bentoKind, boolean flag, B9.a_2 action, List list, int changed) {
        this.mode = 1;
        this.first = layoutSection;
        this.second = layoutFactoryController;
        this.count = count;
        this.third = label;
        this.fourth = value;
        this.seventh = modifier;
        this.fifth = bentoKind;
        this.flag = flag;
        this.sixth = action;
        this.list = list;
    }

    /**
     * Mode 2 stores thirdText in fourth, fourthText in seventh, onChange in third and onClick in
     * list. invoke reads them back with that mapping to rebuild FilterChip's argument order.
     */
    public HomeLayoutLambda(String firstText, String secondText, String thirdText, boolean flag, String fourthText, String fifthText, String sixthText, B9.c_2 onChange, B9.a_2 onClick, int count) {
        this.mode = 2;
        this.first = firstText;
        this.second = secondText;
        this.fourth = thirdText;
        this.flag = flag;
        this.seventh = fourthText;
        this.fifth = fifthText;
        this.sixth = sixthText;
        this.third = onChange;
        this.list = onClick;
        this.count = count;
    }

    /**
     * Mode 3 stores secondState in seventh and the three actions in fifth, sixth and list. invoke
     * passes them to DiscoverContent in that order.
     */
    public HomeLayoutLambda(DiscoverViewModel discoverViewModel, TraktViewModel traktViewModel, s0.r_2 modifier, c0_2 firstState, c0_2 secondState, boolean flag, B9.a_2 firstAction, B9.a_2 secondAction, B9.a_2 thirdAction, int count) {
        this.mode = 3;
        this.first = discoverViewModel;
        this.second = traktViewModel;
        this.third = modifier;
        this.fourth = firstState;
        this.seventh = secondState;
        this.flag = flag;
        this.fifth = firstAction;
        this.sixth = secondAction;
        this.list = thirdAction;
        this.count = count;
    }

    /**
     * Mode 0 fills the slots in argument order, with rowsPresenter in list, and renderDefaults
     * receives them in the same order.
     */
    public HomeLayoutLambda(HomeContent homeContent, ContentRowViewModel contentRowViewModel, B9.c_2 firstCallback, B9.c_2 secondCallback, W_2 cardDispatcher, o_2 gestureTarget, B9.c_2 onTextInfoUpdated, boolean flag, RowsPresenter rowsPresenter, int count) {
        this.mode = 0;
        this.first = homeContent;
        this.second = contentRowViewModel;
        this.third = firstCallback;
        this.fourth = secondCallback;
        this.fifth = cardDispatcher;
        this.sixth = gestureTarget;
        this.seventh = onTextInfoUpdated;
        this.flag = flag;
        this.list = rowsPresenter;
        this.count = count;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Every branch needs a q_2 as the first argument and a non-null Integer as the second.
        // Mode 2 checks the second with intValue rather than getClass, which fails the same way on
        // null. Any mode other than 0, 1 or 2 runs the DiscoverContent branch.
        switch (this.mode) {
            case 0: {
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                int changed = r_2.Q(this.count | 1);
                boolean flag = this.flag;
                RowsPresenter rowsPresenter = (RowsPresenter) this.list;
                RowsPresenter.ComposeDefaultImpls.renderDefaults((HomeContent) this.first, (ContentRowViewModel) this.second, (B9.c_2) this.third, (B9.c_2) this.fourth, (W_2) this.fifth, (o_2) this.sixth, (B9.c_2) this.seventh, flag, rowsPresenter, composer, changed);
                return z_2.a;
            }
            case 1: {
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                LayoutFactoryOverlayKt.ParamsColumn((LayoutSection) this.first, (LayoutFactoryController) this.second, this.count, (String) this.third, (String) this.fourth, (s0.r_2) this.seventh, (BentoKind) this.fifth, this.flag, (B9.a_2) this.sixth, (List) this.list, composer, r_2.Q(100663297));
                return z_2.a;
            }
            case 2: {
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).intValue();
                CitadelLibraryGridKt.FilterChip((String) this.first, (String) this.second, (String) this.fourth, this.flag, (String) this.seventh, (String) this.fifth, (String) this.sixth, (B9.c_2) this.third, (B9.a_2) this.list, composer, r_2.Q(this.count | 1));
                return z_2.a;
            }
            default: {
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                int changed = r_2.Q(this.count | 1);
                DiscoverViewModel discoverViewModel = (DiscoverViewModel) this.first;
                B9.a_2 secondAction = (B9.a_2) this.sixth;
                B9.a_2 thirdAction = (B9.a_2) this.list;
                DiscoverScreenKt.DiscoverContent(discoverViewModel, (TraktViewModel) this.second, (s0.r_2) this.third, (c0_2) this.fourth, (c0_2) this.seventh, this.flag, (B9.a_2) this.fifth, secondAction, thirdAction, composer, changed);
                return z_2.a;
            }
        }
    }
}
