/*
 * Calls a navigateBack helper with the stored action and two held values. Kind 0 uses
 * IconStyleEditorKt.navigateBack, and every other kind uses SkinSharingOverlayKt.navigateBack.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

public final class SharingRunnable implements B9.a_2 {
    public final int kind;
    public final B9.a_2 action;
    public final e0.c0_2 first;
    public final e0.c0_2 second;

    public SharingRunnable(B9.a_2 action, e0.c0_2 first, e0.c0_2 second, int kind) {
        this.kind = kind;
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // Kinds 1 to 5 and the default branch make the same call, so every nonzero kind, negative
        // ones included, behaves the same; each branch returns n9.z_2.a.
        switch (this.kind) {
            case 0:
                e0.c0_2 first = this.first;
                e0.c0_2 second = this.second;
                // Both helpers take action, first and second in that order.
                IconStyleEditorKt.navigateBack(this.action, first, second);
                return n9.z_2.a;
            case 1:
                SkinSharingOverlayKt.navigateBack(this.action, this.first, this.second);
                return n9.z_2.a;
            case 2:
                SkinSharingOverlayKt.navigateBack(this.action, this.first, this.second);
                return n9.z_2.a;
            case 3:
                SkinSharingOverlayKt.navigateBack(this.action, this.first, this.second);
                return n9.z_2.a;
            case 4:
                SkinSharingOverlayKt.navigateBack(this.action, this.first, this.second);
                return n9.z_2.a;
            case 5:
                SkinSharingOverlayKt.navigateBack(this.action, this.first, this.second);
                return n9.z_2.a;
            default:
                SkinSharingOverlayKt.navigateBack(this.action, this.first, this.second);
                return n9.z_2.a;
        }
    }
}
