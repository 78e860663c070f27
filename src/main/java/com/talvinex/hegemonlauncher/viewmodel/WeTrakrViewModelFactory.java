/*
 * Builds WeTrakrViewModel instances for ViewModelProvider by wiring their dependencies from the
 * stored Context. It fetches the API and the auth manager through their companion getInstance
 * calls and creates a sync engine and a list manager from them. It then passes all four, together
 * with the context, to the view model.
 */
package com.talvinex.hegemonlauncher.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrApi;
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrAuthManager;
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrListManager;
import com.talvinex.hegemonlauncher.sync.WeTrakrSyncEngine;

public final class WeTrakrViewModelFactory implements ViewModelProvider.Factory {
    public static final int $stable = 8;
    private final Context context;

    public WeTrakrViewModelFactory(Context context) {
        this.context = context;
    }

    @Override // androidx.lifecycle.ViewModelProvider.Factory
    public <T extends ViewModel> T create(Class<T> cls) {
        if (!cls.isAssignableFrom(WeTrakrViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class: " + cls.getName());
        }
        // These two are obtained first because the engine and list manager below both take them as
        // constructor arguments.
        WeTrakrApi api = WeTrakrApi.Companion.getInstance();
        WeTrakrAuthManager authManager = WeTrakrAuthManager.Companion.getInstance(this.context);
        // A new engine and a new list manager are made on every create call, each given the same
        // key string.
        WeTrakrSyncEngine engine = new WeTrakrSyncEngine(this.context, api, authManager, "YOUR_API_KEY");
        WeTrakrListManager listManager = new WeTrakrListManager(api, authManager, "YOUR_API_KEY");
        return (T) new WeTrakrViewModel(this.context, authManager, api, engine, listManager);
    }
}
