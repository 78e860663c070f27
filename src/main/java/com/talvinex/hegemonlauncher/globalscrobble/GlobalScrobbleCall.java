/*
 * Dispatches on an id fixed at construction. Each invoke calls one of four static builders on
 * GlobalScrobbleManager with the stored manager and returns the result.
 */
package com.talvinex.hegemonlauncher.globalscrobble;

public final class GlobalScrobbleCall implements B9.a_2 {
    public final int $id;
    public final GlobalScrobbleManager manager$inlined;

    public GlobalScrobbleCall(GlobalScrobbleManager globalScrobbleManager, int id) {
        this.$id = id;
        this.manager$inlined = globalScrobbleManager;
    }

    @Override
    public final Object invoke() {
        switch (this.$id) {
            case 0:
                return GlobalScrobbleManager.buildWeTrakrScrobbleManager(this.manager$inlined);
            case 1:
                return GlobalScrobbleManager.buildWeTrakrAuthManager(this.manager$inlined);
            case 2:
                return GlobalScrobbleManager.buildSimklTokenStorage(this.manager$inlined);
            // Any id other than 0, 1 or 2 reaches the Simkl scrobble manager builder.
            default:
                return GlobalScrobbleManager.buildSimklScrobbleManager(this.manager$inlined);
        }
    }
}
