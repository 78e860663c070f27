/*
 * Takes an Integer index, looks up the entry at that position in the stored apps list through
 * o9.m_2.N, and writes that app's package name into selectedState. Both switch modes run the same
 * steps, so the mode does not change the result.
 */
package com.talvinex.hegemonlauncher.ui.screens;

import com.talvinex.hegemonlauncher.model.AppInfo;

import java.util.List;

public final class AppNameAtIndexSetter implements B9.c_2 {
    public final List apps;
    public final e0.c0_2 selectedState;
    public final int switch_mode;

    public AppNameAtIndexSetter(int i, e0.c0_2 mutableState, List list) {
        switch_mode = i;
        apps = list;
        selectedState = mutableState;
    }

    @Override // B9.c_2
    public final Object invoke(Object obj) {
        AppInfo appInfo;
        String str = null;
        switch (switch_mode) {
            case 0:
                // A null index, or a null from the lookup, leaves str null, so setValue(null)
                // still runs and replaces whatever selection was stored before.
                Number number = (Integer) obj;
                if (number != null && (appInfo = (AppInfo) o9.m_2.N(number.intValue(), this.apps)) != null) {
                    str = appInfo.getPackageName();
                }
                this.selectedState.setValue(str);
                return n9.z_2.a;
            default:
                Number number2 = (Integer) obj;
                if (number2 != null && (appInfo = (AppInfo) o9.m_2.N(number2.intValue(), this.apps)) != null) {
                    str = appInfo.getPackageName();
                }
                this.selectedState.setValue(str);
                return n9.z_2.a;
        }
    }
}
