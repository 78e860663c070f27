/*
 * Delivers one fixed value to a single callback when invoked, with kind choosing that value: a
 * temperature unit, a speed unit, a Boolean on/off, or null.
 */
package com.talvinex.hegemonlauncher.ui.screens.weather;

import com.talvinex.hegemonlauncher.model.weather.SpeedUnit;
import com.talvinex.hegemonlauncher.model.weather.TemperatureUnit;
import com.talvinex.hegemonlauncher.ui.welcome.WelcomeWizardKt;

import B9.a_2;
import B9.c_2;

import n9.z_2;

public final class UnitSelectionAction implements a_2 {
    public final int kind;
    public final c_2 onUnitSelected;

    public UnitSelectionAction(c_2 onUnitSelected, int kind) {
        this.kind = kind;
        this.onUnitSelected = onUnitSelected;
    }

    @Override // B9.a_2
    public final Object invoke() {
        z_2 unit = z_2.a;
        c_2 callback = this.onUnitSelected;
        // The mapping is 0 CELSIUS, 1 FAHRENHEIT, 2 KMH, 3 MPH, 4 TRUE, 5 FALSE. Values of
        // different types go to the same onUnitSelected, so the callback must accept whatever its
        // kind sends.
        switch (this.kind) {
            case 0:
                callback.invoke(TemperatureUnit.CELSIUS);
                break;
            case 1:
                callback.invoke(TemperatureUnit.FAHRENHEIT);
                break;
            case 2:
                callback.invoke(SpeedUnit.KMH);
                break;
            case 3:
                callback.invoke(SpeedUnit.MPH);
                break;
            case 4:
                String areaOn = WelcomeWizardKt.AREA;
                callback.invoke(Boolean.TRUE);
                break;
            case 5:
                String areaOff = WelcomeWizardKt.AREA;
                callback.invoke(Boolean.FALSE);
                break;
            // Any kind outside 0 to 5, such as 6 or -1, ends up here and passes null.
            default:
                String areaCleared = WelcomeWizardKt.AREA;
                callback.invoke(null);
                break;
        }
        return unit;
    }
}
