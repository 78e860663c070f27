/*
 * Supplies AppsViewModel instances to the lifecycle ViewModelProvider, building each one from the
 * Application given to the factory's constructor.
 */
package com.talvinex.hegemonlauncher.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class AppsViewModelFactory implements ViewModelProvider.Factory {
    public static final int $stable = 8;
    private final Application application;

    public AppsViewModelFactory(Application application) {
        this.application = application;
    }

    @Override // androidx.lifecycle.ViewModelProvider.Factory
    public final <T extends ViewModel> T create(Class<T> cls) {
        // isAssignableFrom accepts AppsViewModel itself or any supertype of it, such as ViewModel;
        // any other requested class is rejected.
        if (!cls.isAssignableFrom(AppsViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        // A new view model is created on every call; the cast is unchecked and relies on the check
        // above.
        return (T) new AppsViewModel(this.application);
    }
}
