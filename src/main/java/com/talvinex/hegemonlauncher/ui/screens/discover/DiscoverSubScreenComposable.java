/*
 * Lets one class repeat four different screen-level calls. It keeps their three arguments as
 * untyped Objects and casts them back when invoked. The variant picks the target, and each target
 * gets its own constant through e0.r_2.Q: 1, 385, 1 or 3127. The stored objects must match the
 * casts of the chosen case, or invoke throws ClassCastException.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import com.talvinex.hegemonlauncher.repository.MovieRepository;
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel;

import java.util.Set;

public final class DiscoverSubScreenComposable implements B9.e_2 {
    public final int variant;
    /**
     * The meaning depends on variant: the TraktViewModel for 0, a ContentType for 1, the
     * DiscoveryCriteria for 2 and a B9.a_2 for any other value.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    public DiscoverSubScreenComposable(int changed, int variant, Object firstArg, Object secondArg, Object thirdArg) {
        this.variant = variant;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        e0.q_2 $composer = (e0.q_2) p1;
        ((Integer) p2).intValue();
        // variant selects which composable this restart lambda calls
        switch (this.variant) {
            case 0:
                {
                    int i = e0.r_2.Q(1);
                    DiscoverScreenKt.DiscoverScreen((TraktViewModel) this.firstArg, (MovieRepository) this.secondArg, (B9.e_2) this.thirdArg, $composer, i);
                    return n9.z_2.a;
                }
            case 1:
                {
                    int i = e0.r_2.Q(385);
                    FilterPanelOverlayKt.ContentTypeFilter((ContentType) this.firstArg, (Set) this.secondArg, (B9.c_2) this.thirdArg, $composer, i);
                    return n9.z_2.a;
                }
            case 2:
                {
                    int i = e0.r_2.Q(1);
                    FilterPanelOverlayKt.FilterPanelContent((DiscoveryCriteria) this.firstArg, (B9.c_2) this.secondArg, (B9.a_2) this.thirdArg, $composer, i);
                    return n9.z_2.a;
                }
            // Every variant above 2, not only 3, reaches SaveDiscoveryListNameOverlay.
            default:
                {
                    int i = e0.r_2.Q(3127);
                    SaveDiscoveryListNameOverlayKt.SaveDiscoveryListNameOverlay((B9.a_2) this.firstArg, (B9.c_2) this.secondArg, (String) this.thirdArg, $composer, i);
                    return n9.z_2.a;
                }
        }
    }
}
