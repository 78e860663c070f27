/*
 * Fixes an EmbyFamilyClient and an integer selector at construction. Its invoke method casts the
 * single argument to String and dispatches to one of twelve static EmbyFamilyClient helpers,
 * passing the client first.
 */
package com.talvinex.hegemonlauncher.mediaserver.embyfamily;

import B9.c_2;

/**
 * Forwards its String argument, together with the captured client, to the client helper
 * chosen by {@code selector}.
 */
public final class ClientCallFunction implements c_2 {

    /**
     * Values 0 to 10 pick the listed cases, and any other value, negative or above 10, falls
     * through to reportPlaybackProgress.
     */
    public final int selector;
    public final EmbyFamilyClient client;

    public ClientCallFunction(EmbyFamilyClient client, int selector) {
        this.selector = selector;
        this.client = client;
    }

    @Override
    public final Object invoke(Object map) {
        // Every branch casts, so a non-null argument that is not a String throws
        // ClassCastException. For example, selector 3 with "abc" calls fetchDetail(client, "abc").
        switch (selector) {
            case 0: return EmbyFamilyClient.fetchLibraries(client, (String) map);
            case 1: return EmbyFamilyClient.fetchCatalogRoot(client, (String) map);
            case 2: return EmbyFamilyClient.fetchItemList(client, (String) map);
            case 3: return EmbyFamilyClient.fetchDetail(client, (String) map);
            case 4: return EmbyFamilyClient.fetchSearch(client, (String) map);
            case 5: return EmbyFamilyClient.fetchIntro(client, (String) map);
            case 6: return EmbyFamilyClient.qualifierFacets(client, (String) map);
            case 7: return EmbyFamilyClient.resolvePlayback(client, (String) map);
            case 8: return EmbyFamilyClient.deleteItem(client, (String) map);
            case 9: return EmbyFamilyClient.deletePlaybackInfo(client, (String) map);
            case 10: return EmbyFamilyClient.reportPlaybackStart(client, (String) map);
            default: return EmbyFamilyClient.reportPlaybackProgress(client, (String) map);
        }
    }
}
