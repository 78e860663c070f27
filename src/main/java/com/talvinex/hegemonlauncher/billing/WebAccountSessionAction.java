/*
 * Adapts a WebAccountSession to a no-argument function whose id picks the action. Ids 0 and 2 both
 * dispose the session, 1 runs the skip handler, and any other id retries; each returns Unit.
 */
package com.talvinex.hegemonlauncher.billing;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WebAccountSessionAction implements Function0 {
    public final int id;
    public final WebAccountSession session;

    public WebAccountSessionAction(WebAccountSession session, int id) {
        this.id = id;
        this.session = session;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 0:
                session.dispose();
                return Unit.INSTANCE;
            case 1:
                WebAccountSession.onSkip(session);
                return Unit.INSTANCE;
            case 2:
                session.dispose();
                return Unit.INSTANCE;
            // Every id other than 0, 1 and 2 lands here, so an unexpected id triggers a retry.
            default:
                session.retry();
                return Unit.INSTANCE;
        }
    }
}
