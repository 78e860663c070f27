/*
 * Takes a Movie and a text string and first handles any job left in jobState by the previous call.
 * It then starts the ClassicHomeTabContent spotlight block with the movie, text, duration,
 * SpotlightMachine and onDone, on a scope built from the default AppDispatchers dispatcher. The
 * result is stored back into jobState.
 */
package com.talvinex.hegemonlauncher.ui.screens.home;

import Q9.C_2;
import Q9.h0_2;

import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightMachine;
import com.talvinex.hegemonlauncher.util.AppDispatchers;

import e0.c0_2;

import n9.z_2;

public final class MovieSpotlightLauncher implements B9.e_2 {
    public final c0_2 jobState;
    public final long duration;
    public final SpotlightMachine machine;
    public final B9.a_2 onDone;

    public MovieSpotlightLauncher(c0_2 jobState, long duration, SpotlightMachine machine, B9.a_2 onDone) {
        this.jobState = jobState;
        this.duration = duration;
        this.machine = machine;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object movieArg, Object textArg) {
        Movie movie = (Movie) movieArg;
        String text = (String) textArg;
        c0_2 jobState = this.jobState;
        // Cancel the running spotlight job before starting a new one.
        h0_2 runningJob = (h0_2) jobState.getValue();
        // On the first call jobState holds null, and nothing is handled.
        if (runningJob != null) {
            runningJob.c(null);
        }
        AppDispatchers.INSTANCE.getClass();
        V9.d_2 scope = C_2.c(AppDispatchers.getDefault());
        SpotlightMachine machine = this.machine;
        B9.a_2 onDone = this.onDone;
        long duration = this.duration;
        // The value stored here is what the next call reads back as runningJob, so each call
        // replaces the job the previous call stored.
        jobState.setValue(C_2.D(scope, null, null,
                new HomeTabContentKt$ClassicHomeTabContent$19$1$1$1(movie, text, duration, machine, onDone, null), 3));
        return z_2.a;
    }
}
