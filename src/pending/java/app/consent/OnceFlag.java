package app.consent;

import gateway.FastActionsVisibilityGateway;

import java.util.concurrent.atomic.AtomicBoolean;

public final class OnceFlag implements FastActionsVisibilityGateway {

    /**
     * Starts false. Being atomic, it can be read and changed from several threads without a lock.
     */
    public final AtomicBoolean flag = new AtomicBoolean(false);
}
