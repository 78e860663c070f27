/*
 * Runs one of four small actions on target, chosen by kind, with target cast to the type that kind
 * needs. kind 0 refreshes an AppsViewModel, and kind 1 returns two figures read from an F.z_2's
 * layout info. kind 2 asks a MainActivity to perform its screen action, and any other kind returns
 * a Movie's id.
 */
package com.talvinex.hegemonlauncher.ui.screens;

import android.content.Context;

import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.ui.MainActivity;
import com.talvinex.hegemonlauncher.viewmodel.AppsViewModel;

import java.util.List;

public final class ScreenActionLambda3 implements B9.a_2 {
    // Selects which action this instance runs
    public final int kind;
    public final Object target;

    public ScreenActionLambda3(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                ((AppsViewModel) target).refresh();
                return n9.z_2.a;
            case 1:
                {
                    F.m_2 layoutInfo = ((F.z_2) target).g();
                    // Low 32 bits of the packed size, paired with the item count
                    return new n9.j((int) (layoutInfo.g() & 0xffffffffL), ((List) layoutInfo.m).size());
                }
            case 2:
                {
                    Context context = (Context) target;
                    MainActivity activity;
                    // A context that is not a MainActivity makes this branch do nothing rather
                    // than throw.
                    if (context instanceof MainActivity) {
                        activity = (MainActivity) context;
                    } else {
                        activity = null;
                    }
                    if (activity != null) {
                        activity.performScreenAction();
                    }
                    return n9.z_2.a;
                }
            default:
                return ((Movie) target).getId();
        }
    }
}
