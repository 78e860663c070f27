/*
 * Runs one of many settings navigation steps chosen by kind, each reading or writing the two state
 * holders given at construction. What each holder must contain depends on kind: a List for kinds 0
 * and 1, an Integer and a Boolean for kind 2, a Q9.h0_2 in firstState for the kinds that call
 * c(null), and String, Boolean or screen objects elsewhere. Most kinds end by handing both holders
 * to DevicesSettingsKt.returnToHome, FriendsSettingsKt.resetToHome or RoomsSettingsKt.goHome.
 * Every branch returns n9.z_2.a except kind 2, which returns a Boolean.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.util.AppLogger;

import java.util.List;

/**
 * Lambda for settings actions, selected by kind
 */
public final class SettingsActionFunction implements B9.a_2 {
    /**
     * Branch selector; any value above 24 takes the default branch, which behaves like kinds 20
     * and 22 to 24.
     */
    public final int kind;
    public final e0.c0_2 firstState;
    public final e0.c0_2 secondState;

    public SettingsActionFunction(e0.c0_2 firstState, e0.c0_2 secondState, int kind) {
        this.kind = kind;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                List currentTags = (List) this.firstState.getValue();
                // An empty list leaves secondState untouched, so the flag is raised only when at
                // least one tag is present.
                if (!currentTags.isEmpty()) {
                    HomeScreenSettingsKt$EditRowBox$17$1.writeBoolean(this.secondState, true);
                }
                return n9.z_2.a;
            case 1:
                List currentTagsForDialog = (List) this.firstState.getValue();
                if (!currentTagsForDialog.isEmpty()) {
                    HomeScreenSettingsKt$EditRowBox$17$1.writeBoolean(this.secondState, true);
                }
                return n9.z_2.a;
            case 2:
                // Example: secondState holding 3 and firstState holding false gives true; a null
                // Integer or a true flag gives false. A null Integer short-circuits before
                // firstState is read, but once secondState holds a value, firstState must hold a
                // non-null Boolean, because unboxing null throws NullPointerException.
                return ((Integer) this.secondState.getValue()) != null && !((Boolean) this.firstState.getValue()).booleanValue();
            case 3:
                e0.c0_2 job = this.firstState;
                Q9.h0_2 existingJob = (Q9.h0_2) job.getValue();
                // firstState may hold null, in which case c(null) is skipped and only the return
                // step runs; the same check recurs in kinds 5, 12, 14, 17 and 21.
                if (existingJob != null) {
                    existingJob.c(null);
                }
                DevicesSettingsKt.returnToHome(this.firstState, this.secondState);
                return n9.z_2.a;
            case 4:
                DevicesSettingsKt.returnToHome(this.firstState, this.secondState);
                return n9.z_2.a;
            case 5:
                e0.c0_2 job2 = this.firstState;
                Q9.h0_2 existingJob2 = (Q9.h0_2) job2.getValue();
                if (existingJob2 != null) {
                    existingJob2.c(null);
                }
                DevicesSettingsKt.returnToHome(this.firstState, this.secondState);
                return n9.z_2.a;
            case 6:
                DevicesSettingsKt.returnToHome(this.firstState, this.secondState);
                return n9.z_2.a;
            case 7:
                DevicesSettingsKt.returnToHome(this.firstState, this.secondState);
                return n9.z_2.a;
            case 8:
                String currentName = (String) this.firstState.getValue();
                // A null name becomes an empty string, so EditName always receives a non-null
                // second argument.
                FriendsScreen.EditName newScreen = new FriendsScreen.EditName(null, currentName == null ? "" : currentName);
                this.secondState.setValue(newScreen);
                return n9.z_2.a;
            case 9:
                // Kinds 9, 10, 11 and 13 only reset; kinds 12 and 14 first call c(null) on a job
                // stored in firstState.
                FriendsSettingsKt.resetToHome(this.firstState, this.secondState);
                return n9.z_2.a;
            case 10:
                FriendsSettingsKt.resetToHome(this.firstState, this.secondState);
                return n9.z_2.a;
            case 11:
                FriendsSettingsKt.resetToHome(this.firstState, this.secondState);
                return n9.z_2.a;
            case 12:
                e0.c0_2 job3 = this.firstState;
                Q9.h0_2 existingJob3 = (Q9.h0_2) job3.getValue();
                if (existingJob3 != null) {
                    existingJob3.c(null);
                }
                FriendsSettingsKt.resetToHome(this.firstState, this.secondState);
                return n9.z_2.a;
            case 13:
                FriendsSettingsKt.resetToHome(this.firstState, this.secondState);
                return n9.z_2.a;
            case 14:
                e0.c0_2 job4 = this.firstState;
                Q9.h0_2 existingJob4 = (Q9.h0_2) job4.getValue();
                if (existingJob4 != null) {
                    existingJob4.c(null);
                }
                FriendsSettingsKt.resetToHome(this.firstState, this.secondState);
                return n9.z_2.a;
            case 15:
                // Kind 15 clears the text in firstState and sets secondState to true, while kind
                // 16 writes the opposite types: false into firstState and an empty string into
                // secondState.
                this.firstState.setValue("");
                this.secondState.setValue(true);
                AppLogger.INSTANCE.getClass();
                return n9.z_2.a;
            case 16:
                this.firstState.setValue(false);
                this.secondState.setValue("");
                return n9.z_2.a;
            case 17:
                e0.c0_2 job5 = this.firstState;
                Q9.h0_2 existingJob5 = (Q9.h0_2) job5.getValue();
                if (existingJob5 != null) {
                    existingJob5.c(null);
                }
                // Unlike the other job kinds, kind 17 does not return home but moves secondState
                // to MsScreen.PlexManual.
                this.secondState.setValue(MsScreen.PlexManual.INSTANCE);
                return n9.z_2.a;
            case 18:
                // Kinds 18 and 19 are identical: each clears firstState's text and sets
                // secondState to ShScreen.Home.
                this.firstState.setValue("");
                this.secondState.setValue(ShScreen.Home.INSTANCE);
                return n9.z_2.a;
            case 19:
                this.firstState.setValue("");
                this.secondState.setValue(ShScreen.Home.INSTANCE);
                return n9.z_2.a;
            case 20:
                // Kinds 20 to 24 and the default all route through RoomsSettingsKt.goHome, with
                // kind 21 first calling c(null) on the job in firstState.
                RoomsSettingsKt.goHome(this.firstState, this.secondState);
                return n9.z_2.a;
            case 21:
                e0.c0_2 job6 = this.firstState;
                Q9.h0_2 existingJob6 = (Q9.h0_2) job6.getValue();
                if (existingJob6 != null) {
                    existingJob6.c(null);
                }
                RoomsSettingsKt.goHome(this.firstState, this.secondState);
                return n9.z_2.a;
            case 22:
                RoomsSettingsKt.goHome(this.firstState, this.secondState);
                return n9.z_2.a;
            case 23:
                RoomsSettingsKt.goHome(this.firstState, this.secondState);
                return n9.z_2.a;
            case 24:
                RoomsSettingsKt.goHome(this.firstState, this.secondState);
                return n9.z_2.a;
            default:
                RoomsSettingsKt.goHome(this.firstState, this.secondState);
                return n9.z_2.a;
        }
    }
}
