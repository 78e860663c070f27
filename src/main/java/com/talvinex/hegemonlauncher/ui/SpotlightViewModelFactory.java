package com.talvinex.hegemonlauncher.ui;

import android.app.Application;

import androidx.lifecycle.i0_2;
import androidx.lifecycle.l0_2;

import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel;

public final class SpotlightViewModelFactory implements l0_2 {
    public static final int $stable = 8;

    private final Application application;

    public SpotlightViewModelFactory(Application application) {
        this.application = application;
    }

    /**
     * Matches SpotlightViewModel or any supertype of it; every other class throws
     * IllegalArgumentException naming that class.
     */
    @Override
    public final i0_2 a(Class modelClass) {
        if (modelClass.isAssignableFrom(SpotlightViewModel.class)) {
            return new SpotlightViewModel(application);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
