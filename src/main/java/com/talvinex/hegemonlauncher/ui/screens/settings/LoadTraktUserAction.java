/*
 * Applies a chosen TraktList to the home-screen list editor. It records the list through
 * HomeScreenSettingsKt.setSelectedPublicList, then updates three c0_2 states: a selection key, a
 * display name and a dirty flag. The key is built from the list owner's username and the list
 * slug. The name falls back to a captured string. Both variants do the same work and differ only
 * in how the dirty flag is cleared.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.service.traktservice.TraktList;
import com.talvinex.hegemonlauncher.service.traktservice.TraktUser;

import e0.c0_2;

import n9.z_2;

public final class LoadTraktUserAction implements B9.a_2 {
    // Selects which of the bundled actions invoke() runs.
    public final int variant;
    public final String fallbackName;
    public final TraktList list;
    public final c0_2 dirtyState;
    public final c0_2 nameState;
    public final c0_2 selectedKey;

    public LoadTraktUserAction(
            TraktList list,
            String fallbackName,
            c0_2 selectedKey,
            c0_2 nameState,
            c0_2 dirtyState,
            int variant) {
        this.variant = variant;
        this.list = list;
        this.fallbackName = fallbackName;
        this.selectedKey = selectedKey;
        this.nameState = nameState;
        this.dirtyState = dirtyState;
    }

    @Override
    public Object invoke() {
        switch (variant) {
            case 0:
                {
                    // list and its getIds() result must be non-null, because both are dereferenced
                    // without a check. getUser() may be null; the next line handles that case.
                    TraktList list = this.list;
                    HomeScreenSettingsKt.setSelectedPublicList(list);
                    TraktUser user = list.getUser();
                    String username = user != null ? user.getUsername() : null;
                    String slug = list.getIds().getSlug();
                    // The key is written only when both username and slug are non-null and
                    // K9.q_2.L returns false for each. Otherwise selectedKey keeps its previous
                    // value. For example, username "moviefan" and slug "top-picks" give
                    // "public:moviefan:top-picks".
                    if (username != null && !K9.q_2.L(username) && slug != null && !K9.q_2.L(slug)) {
                        String key = "public:" + username + ":" + slug;
                        selectedKey.setValue(key);
                    }
                    String name = list.getName();
                    // A list with no name shows fallbackName instead, so nameState is always
                    // assigned a value on this path.
                    if (name == null) {
                        name = this.fallbackName;
                    }
                    nameState.setValue(name);
                    // Variant 0 clears the flag through the EditRowBox helper, while the default
                    // branch writes Boolean.FALSE to dirtyState directly.
                    HomeScreenSettingsKt$EditRowBox$17$1.setDirty(dirtyState, false);
                    return z_2.a;
                }
            default:
                {
                    TraktList list = this.list;
                    HomeScreenSettingsKt.setSelectedPublicList(list);
                    TraktUser user = list.getUser();
                    String username = user != null ? user.getUsername() : null;
                    String slug = list.getIds().getSlug();
                    if (username != null && !K9.q_2.L(username) && slug != null && !K9.q_2.L(slug)) {
                        String key = "public:" + username + ":" + slug;
                        selectedKey.setValue(key);
                    }
                    String name = list.getName();
                    if (name == null) {
                        name = this.fallbackName;
                    }
                    nameState.setValue(name);
                    dirtyState.setValue(Boolean.FALSE);
                    return z_2.a;
                }
        }
    }
}
