/*
 * Each invoke returns the result of a0 when mode is 0, or of V for any other mode, called on the
 * stored provider cast to i5.D_2.
 */
package com.talvinex.hegemonlauncher.ui.components;

public final class ProviderAccessorAction implements B9.a_2 {
    public final int mode;
    public final i5.p_2 provider;

    public ProviderAccessorAction(i5.p_2 provider, int mode) {
        this.mode = mode;
        this.provider = provider;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return ((i5.D_2) this.provider).a0();
            default:
                return ((i5.D_2) this.provider).V();
        }
    }
}
