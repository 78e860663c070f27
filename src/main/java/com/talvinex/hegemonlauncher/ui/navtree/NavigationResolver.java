/*
 * Contract mapping a direction and the current focus id to a NavResult.
 */
package com.talvinex.hegemonlauncher.ui.navtree;

import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection;

public interface NavigationResolver {
    NavResult resolve(NavigationDirection direction, String currentFocusId);
}
