/*
 * Handles a click on one filter item. It runs the caller's callback first, then launches a
 * coroutine in the given scope that is handed the item's name. The mode chooses the coroutine
 * body: 0 for a runtime item, 1 a country, 2 a certification, and any other value a language.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import com.talvinex.hegemonlauncher.util.AppLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class DiscoverItemClickAction implements Function0 {
    public final int mode;
    public final Function0 onAction;
    public final CoroutineScope scope;
    public final String itemName;

    /**
     * The first String argument is not stored; only itemName reaches the coroutine.
     */
    public DiscoverItemClickAction(String unused, Function0 onAction, CoroutineScope scope, String itemName, int mode) {
        this.mode = mode;
        this.onAction = onAction;
        this.scope = scope;
        this.itemName = itemName;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                {
                    AppLogger.INSTANCE.getClass();
                    // The callback is invoked synchronously before the launch call, so its effects
                    // come first in every branch.
                    onAction.invoke();
                    DiscoverScreenKt$RuntimeItem$2$1$1 action = new DiscoverScreenKt$RuntimeItem$2$1$1(itemName, null);
                    // Every branch uses the same launch call with null, null and 3; only the body
                    // type changes.
                    Q9.C_2.D(scope, null, null, action, 3);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    AppLogger.INSTANCE.getClass();
                    onAction.invoke();
                    DiscoverScreenKt$CountryItem$2$1$1 action = new DiscoverScreenKt$CountryItem$2$1$1(itemName, null);
                    Q9.C_2.D(scope, null, null, action, 3);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    AppLogger.INSTANCE.getClass();
                    onAction.invoke();
                    DiscoverScreenKt$CertificationItem$2$1$1 action = new DiscoverScreenKt$CertificationItem$2$1$1(itemName, null);
                    Q9.C_2.D(scope, null, null, action, 3);
                    return Unit.INSTANCE;
                }
            default:
                {
                    AppLogger.INSTANCE.getClass();
                    onAction.invoke();
                    DiscoverScreenKt$LanguageItem$2$1$1 action = new DiscoverScreenKt$LanguageItem$2$1$1(itemName, null);
                    Q9.C_2.D(scope, null, null, action, 3);
                    return Unit.INSTANCE;
                }
        }
    }
}
