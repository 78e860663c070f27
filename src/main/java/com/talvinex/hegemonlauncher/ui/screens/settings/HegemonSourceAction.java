/*
 * An action that selects a row under the HEGEMON source. It switches sourceState to
 * ContentSource.HEGEMON and stores rowName in nameState. It then stores in resultState the label
 * that resolveListLabel derives from stateX, stateY, stateZ and rowName, and finally resets
 * visibilityState through writeFlagState.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.model.ContentSource;

public final class HegemonSourceAction implements B9.a_2 {
    public final String rowName;
    public final e0.c0_2 sourceState;
    public final e0.c0_2 nameState;
    public final e0.k1_2 stateX;
    public final e0.k1_2 stateY;
    public final e0.k1_2 stateZ;
    public final e0.c0_2 resultState;
    public final e0.c0_2 visibilityState;

    public HegemonSourceAction(String rowName, e0.c0_2 sourceState, e0.c0_2 nameState, e0.k1_2 stateX, e0.k1_2 stateY, e0.k1_2 stateZ, e0.c0_2 resultState, e0.c0_2 visibilityState) {
        this.rowName = rowName;
        this.sourceState = sourceState;
        this.nameState = nameState;
        this.stateX = stateX;
        this.stateY = stateY;
        this.stateZ = stateZ;
        this.resultState = resultState;
        this.visibilityState = visibilityState;
    }

    @Override
    public final Object invoke() {
        e0.c0_2 source = this.sourceState;
        ContentSource value = (ContentSource) source.getValue();
        ContentSource hegemon = ContentSource.HEGEMON;
        // The source is written only when it differs, so a state that already holds HEGEMON is
        // left untouched.
        if (value != hegemon) {
            source.setValue(hegemon);
        }
        e0.c0_2 name = this.nameState;
        String row = this.rowName;
        name.setValue(row);
        e0.k1_2 y = this.stateY;
        e0.k1_2 z1 = this.stateZ;
        // The label depends on the three k1_2 states as well as the row name, so the same row can
        // yield different labels.
        String s = HomeScreenSettingsKt$EditRowBox$17$1.resolveListLabel(this.stateX, y, z1, row);
        this.resultState.setValue(s);
        // Resetting the flag with false is the last step, after the source, name and label have
        // all been written.
        HomeScreenSettingsKt.writeFlagState(this.visibilityState, false);
        return n9.z_2.a;
    }
}
