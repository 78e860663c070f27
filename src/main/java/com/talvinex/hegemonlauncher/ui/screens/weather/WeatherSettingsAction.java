/*
 * Runs one of three settings-screen actions over a shared state holder and a target whose type
 * depends on kind. Kind 0 switches to the settings tab and reports its index. Kind 1 shows the
 * keyboard for a stored EditText. Any other kind sends the stored query to WeatherViewModel.
 */
package com.talvinex.hegemonlauncher.ui.screens.weather;

import android.content.Context;
import android.widget.EditText;

import com.talvinex.hegemonlauncher.viewmodel.WeatherViewModel;

import B9.a_2;
import B9.c_2;

import e0.c0_2;

import n9.z_2;

public final class WeatherSettingsAction implements a_2 {
    public final int kind;
    public final Object target;
    public final c0_2 stateHolder;

    public WeatherSettingsAction(int kind, c0_2 stateHolder, Object target) {
        this.kind = kind;
        this.target = target;
        this.stateHolder = stateHolder;
    }

    @Override // B9.a_2
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.stateHolder.setValue(WeatherOverlayTab.SETTINGS);
                ((c_2) this.target).invoke(((WeatherOverlayTab) this.stateHolder.getValue()).getIndex());
                break;
            case 1:
                EditText editText = (EditText) this.stateHolder.getValue();
                // When the holder is still empty nothing happens. Otherwise the keyboard runnable
                // is queued on the view instead of running at once.
                if (editText != null) {
                    editText.post(new KeyboardShowRunnable(editText, (Context) this.target));
                }
                break;
            default:
                ((WeatherViewModel) this.target).updateSearchQuery((String) this.stateHolder.getValue());
                break;
        }
        return z_2.a;
    }

    public WeatherSettingsAction(Context target, c0_2 stateHolder) {
        this.kind = 1;
        this.stateHolder = stateHolder;
        this.target = target;
    }
}
