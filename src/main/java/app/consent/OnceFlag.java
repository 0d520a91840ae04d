/*
 * Keeps fast-actions visibility in an AtomicBoolean that starts false, so the setter and isVisible
 * can run on different threads and the last write wins.
 */
package app.consent;

import app.gateways.FastActionsVisibilityGateway;

import java.util.concurrent.atomic.AtomicBoolean;

public final class OnceFlag implements FastActionsVisibilityGateway {

    public final AtomicBoolean flag = new AtomicBoolean(false);

    @Override
    public void setFastActionsVisible(boolean visible) {
        flag.set(visible);
    }

    @Override
    public boolean isVisible() {
        return flag.get();
    }
}
