package app.pipeline;

import app.billing2.CameraHostImpl;
import app.capture.CaptureCallback;

/**
 * CameraHostImpl variant built from five static CaptureCallbacks passed in the order Receive,
 * Parse, Transform, State, After. All PipelinePhase instances share those five objects, though its
 * STATE and AFTER are separate objects from PhaseHook's despite matching names.
 */
public final class PipelinePhase extends CameraHostImpl {

    public static final CaptureCallback RECEIVE = new CaptureCallback("Receive", 3);

    public static final CaptureCallback PARSE = new CaptureCallback("Parse", 3);

    public static final CaptureCallback TRANSFORM = new CaptureCallback("Transform", 3);

    public static final CaptureCallback STATE = new CaptureCallback("State", 3);

    public static final CaptureCallback AFTER = new CaptureCallback("After", 3);
    public final boolean enabled;

    public PipelinePhase(boolean enabled) {
        super(RECEIVE, PARSE, TRANSFORM, STATE, AFTER);
        this.enabled = enabled;
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }
}
