/*
 * Moves an overlay to another screen through two state holders. Kinds 0 to 3 call
 * SkinSharingOverlayKt.navigateTo with URL, INBOX, EXPORT or SEND_SKIN, and any other kind sets
 * the screen holder directly to WpScreen.DA_TYPE and clears the value holder.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

/** Switches an overlay to another screen; {@code kind} selects the target screen. */
public final class ScreenNavAction implements B9.a_2 {
    public final e0.c0_2 valueState;
    public final e0.c0_2 screenState;
    public final int kind;

    /**
     * The constructor takes screenState first and valueState second, which differs from the field
     * order.
     */
    public ScreenNavAction(e0.c0_2 screenState, e0.c0_2 valueState, int kind) {
        this.kind = kind;
        this.screenState = screenState;
        this.valueState = valueState;
    }

    @Override
    public final Object invoke() {
        n9.z_2 unit = n9.z_2.a;
        e0.c0_2 screenState = this.screenState;
        e0.c0_2 valueState = this.valueState;
        switch (this.kind) {
            case 0:
                SkinSharingOverlayKt.navigateTo(screenState, valueState, Screen.URL);
                break;
            case 1:
                SkinSharingOverlayKt.navigateTo(screenState, valueState, Screen.INBOX);
                break;
            case 2:
                SkinSharingOverlayKt.navigateTo(screenState, valueState, Screen.EXPORT);
                break;
            case 3:
                SkinSharingOverlayKt.navigateTo(screenState, valueState, Screen.SEND_SKIN);
                break;
            default:
                int initialIndex = WallpaperPickerOverlayKt.INITIAL_INDEX;
                // This branch writes the holders itself instead of calling navigateTo, so the
                // screen holder receives a WpScreen rather than a Screen.
                screenState.setValue(WpScreen.DA_TYPE);
                valueState.setValue(null);
        }

        return unit;
    }
}
