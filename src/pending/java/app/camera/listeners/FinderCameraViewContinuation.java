/*
 * Resumption state for a suspending call into FinderDocumentScannerCameraView.a. result and label
 * are kept between runs, and each resume re-enters a with this object as its continuation.
 */
package app.camera.listeners;

import io.gallero.sdk.ui.view.camera.FinderDocumentScannerCameraView;

public final class FinderCameraViewContinuation extends pg.c_2 {
    public FinderDocumentScannerCameraView cameraView;
    public Object result;
    public int label;
    public final FinderDocumentScannerCameraView view;

    public FinderCameraViewContinuation(FinderDocumentScannerCameraView cameraView, ng.a_2 continuation) {
        super(continuation);
        this.view = cameraView;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flags the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        return FinderDocumentScannerCameraView.a(this.view, null, this);
    }
}
