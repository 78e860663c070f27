package com.talvinex.hegemonlauncher.billing;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BillingManagerAction implements Function0 {
    public final int id;
    public final BillingManager manager;

    public BillingManagerAction(BillingManager manager, int id) {
        this.id = id;
        this.manager = manager;
    }

    @Override
    public final Object invoke() {
        // Ids 0 and 1 return dependencies, 2 and 3 both retry, and 4 and any other id both
        // refresh.
        switch (id) {
            case 0:
                return BillingManager.createPrimaryDependency(manager);
            case 1:
                return BillingManager.createSecondaryDependency(manager);
            case 2:
                manager.retry();
                return Unit.INSTANCE;
            case 3:
                manager.retry();
                return Unit.INSTANCE;
            case 4:
                manager.refresh();
                return Unit.INSTANCE;
            default:
                manager.refresh();
                return Unit.INSTANCE;
        }
    }
}
