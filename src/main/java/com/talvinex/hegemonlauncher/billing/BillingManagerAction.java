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
        // Ids 0 and 1 hand out the "more days" web session, 2 and 3 both re-check the status, and
        // 4 and any other id both start the web-account flow.
        switch (id) {
            case 0:
                return manager.getMoreDaysSession();
            case 1:
                return manager.getMoreDaysSession();
            case 2:
                manager.refreshStatus();
                return Unit.INSTANCE;
            case 3:
                manager.refreshStatus();
                return Unit.INSTANCE;
            case 4:
                manager.refreshWebAccount();
                return Unit.INSTANCE;
            default:
                manager.refreshWebAccount();
                return Unit.INSTANCE;
        }
    }
}
