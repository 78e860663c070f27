/*
 * Picks one string from an activity bundle by reading the playback and dropped show activities,
 * each through getPlayback, and handing both values to o9 helpers.
 */
package com.talvinex.hegemonlauncher.sync;

import com.talvinex.hegemonlauncher.api.simkl.ShowsActivity;

import kotlin.jvm.functions.Function1;
import o9.l_2;
import o9.m_2;

public final class SimklActivityTitleMapper implements Function1 {
    public final SimklSyncEngine $engine;

    public SimklActivityTitleMapper(SimklSyncEngine simklSyncEngine) {
        this.$engine = simklSyncEngine;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast is unchecked, so an argument that is not an ActivityBundle throws
        // ClassCastException. A missing activity leaves its array slot null, and the o9 calls
        // decide what is returned.
        SimklSyncEngine.ActivityBundle activityBundle = (SimklSyncEngine.ActivityBundle) obj;
        ShowsActivity playback = activityBundle.getActivities().getPlayback();
        String simklKey = playback != null ? playback.getPlayback() : null;
        ShowsActivity dropped = activityBundle.getActivities().getDropped();
        String[] elements = {simklKey, dropped != null ? dropped.getPlayback() : null};
        SimklSyncEngine.Companion companion = SimklSyncEngine.Companion;
        SimklSyncEngine simklSyncEngine = this.$engine;
        // Calling getClass on a null engine throws NullPointerException before the o9 calls run.
        simklSyncEngine.getClass();
        return (String) m_2.V(l_2.w(elements));
    }
}
