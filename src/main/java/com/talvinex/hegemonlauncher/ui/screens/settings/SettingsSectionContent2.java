/*
 * Renders one of three sections per variant. It casts the stored first and second operands to that
 * section's argument types and passes the composer along with a fixed value through e0.r_2.Q.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.kids.KidsCuration;
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel;

import java.util.ArrayList;

public final class SettingsSectionContent2 implements B9.Function2 {
    public final Object first;
    public final Object second;
    // Selects which section invoke() renders.
    public final int variant;

    public SettingsSectionContent2(Object first, Object second, int changed, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        ((Integer) changedObject).intValue();
        // Variant 0 needs a KidsCuration and a Function1, and variant 1 a String and an ArrayList.
        // Any other value needs a WeTrakrViewModel and an s0.r_2. A mismatch throws
        // ClassCastException at invoke time.
        switch (this.variant) {
            case 0: {
                e0.q_2 composer = (e0.q_2) composerObject;
                ProfilesOverlayKt.AppsStep((KidsCuration) this.first, (B9.Function1) this.second, composer, e0.r_2.Q(1));
                return n9.Unit.INSTANCE;
            }
            case 1: {
                e0.q_2 composer = (e0.q_2) composerObject;
                SettingsCategoryViewsKt.SettingsCategoryList((String) this.first, (ArrayList) this.second, composer, e0.r_2.Q(1));
                return n9.Unit.INSTANCE;
            }
            default: {
                e0.q_2 composer = (e0.q_2) composerObject;
                WeTrakrIntegrationSettingsKt.WeTrakrIntegrationSettings((WeTrakrViewModel) this.first, (s0.r_2) this.second, composer, e0.r_2.Q(49));
                return n9.Unit.INSTANCE;
            }
        }
    }
}
