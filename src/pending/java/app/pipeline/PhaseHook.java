/*
 * CameraHostImpl variant built from three static CaptureCallbacks passed as Before, State and
 * After in that order. Being static, the same three objects are shared by every PhaseHook, and
 * isEnabled reports the final flag fixed at construction.
 */
package app.pipeline;

import app.billing2.CameraHostImpl;
import app.capture.CaptureCallback;

public final class PhaseHook extends CameraHostImpl {

    public static final CaptureCallback BEFORE = new CaptureCallback("Before", 3);

    public static final CaptureCallback STATE = new CaptureCallback("State", 3);

    public static final CaptureCallback AFTER = new CaptureCallback("After", 3);

    public final boolean enabled;

    public PhaseHook(boolean enabled) {
        super(BEFORE, STATE, AFTER);
        this.enabled = enabled;
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }
}
