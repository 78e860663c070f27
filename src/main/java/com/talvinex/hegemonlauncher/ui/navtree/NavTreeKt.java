/*
 * Classifies a NavigationDirection by its Axis and by whether it points forward.
 */
package com.talvinex.hegemonlauncher.ui.navtree;

import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection;

public final class NavTreeKt {

    /**
     * UP and DOWN give VERTICAL; anything else, null included, gives HORIZONTAL.
     */
    public static final Axis toAxis(NavigationDirection navigationDirection) {
        return (navigationDirection == NavigationDirection.UP || navigationDirection == NavigationDirection.DOWN) ? Axis.VERTICAL : Axis.HORIZONTAL;
    }

    /**
     * Only DOWN and RIGHT count as forward.
     */
    public static final boolean isForward(NavigationDirection navigationDirection) {
        return navigationDirection == NavigationDirection.DOWN || navigationDirection == NavigationDirection.RIGHT;
    }
}
