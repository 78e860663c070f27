/*
 * ViewModelProvider factory that builds a SpotlightViewModel around the Application given at
 * construction. Each call to create returns a new instance.
 */
package com.talvinex.hegemonlauncher.ui;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel;

public final class SpotlightViewModelFactory implements ViewModelProvider.Factory {
    public static final int $stable = 8;

    private final Application application;

    public SpotlightViewModelFactory(Application application) {
        this.application = application;
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass) {
        // Accepts SpotlightViewModel and any supertype of it, such as ViewModel itself. Every
        // other class throws IllegalArgumentException naming that class.
        if (modelClass.isAssignableFrom(SpotlightViewModel.class)) {
            return (T) new SpotlightViewModel(application);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
