/*
 * Callback that, given a Composer as its first argument, renders
 * DetectionStatusView.showDetectionStatus with the stored store, presenter and controller; the
 * kind chosen at construction selects a branch, but all three branches make the same call.
 */
package app.geometry;

import androidx.compose.runtime.Composer;
import app.camera2.CameraSettingState;
import app.util2.DetectionStatusView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ResultBinder implements Function2 {

    /**
     * Selects the branch in invoke; with identical branches, any value, including ones other than
     * 0 and 1, gives the same result.
     */
    public final int kind;
    public final CameraSettingState store;
    public final app.mvi.ActionDispatcher presenter;
    public final Y0.p_2 controller;
    public final int flags;

    public ResultBinder(CameraSettingState store, app.mvi.ActionDispatcher presenter,
                                            Y0.p_2 controller, int flags,
                                            int kind) {
        this.kind = kind;
        this.store = store;
        this.presenter = presenter;
        this.controller = controller;
        this.flags = flags;
    }

    public final Object invoke(Object o, Object o2) {
        int kind = this.kind;
        // The first argument must be a Composer or this cast throws; the second argument is never
        // read.
        Composer composer = (Composer) o;
        switch (kind) {
            case 0: {
                // Bit 0 is forced on before use, so flags 6 becomes 7 and flags 7 stays 7; the
                // result then goes through d0 and is passed as the last argument.
                int updated = M0.e_2.d0(this.flags | 1);
                CameraSettingState store = this.store;
                app.mvi.ActionDispatcher presenter = this.presenter;
                Y0.p_2 controller = this.controller;
                DetectionStatusView.showDetectionStatus(store, presenter, controller, composer, updated);
                return Unit.INSTANCE;
            }
            case 1: {
                int updated = M0.e_2.d0(this.flags | 1);
                CameraSettingState store = this.store;
                app.mvi.ActionDispatcher presenter = this.presenter;
                Y0.p_2 controller = this.controller;
                DetectionStatusView.showDetectionStatus(store, presenter, controller, composer, updated);
                return Unit.INSTANCE;
            }
            default: {
                int updated = M0.e_2.d0(this.flags | 1);
                CameraSettingState store = this.store;
                app.mvi.ActionDispatcher presenter = this.presenter;
                Y0.p_2 controller = this.controller;
                DetectionStatusView.showDetectionStatus(store, presenter, controller, composer, updated);
                return Unit.INSTANCE;
            }
        }
    }

}
