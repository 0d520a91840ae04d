/*
 * Suspension frame for a static suspend method on DocumentScannerCameraView; it keeps the label, a
 * camera-view reference and the last result between suspensions.
 */
package app.camera.listeners;

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScannerViewContinuation extends ContinuationImpl {

    public int i;
    public final DocumentScannerCameraView this$0;
    public DocumentScannerCameraView cameraView;
    public Object result;

    public ScannerViewContinuation(DocumentScannerCameraView view, Continuation continuation) {
        super(continuation);
        this.this$0 = view;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resumption, and the method is re-entered with the owning
        // view, null and this frame.
        this.i |= Integer.MIN_VALUE;
        return DocumentScannerCameraView.a(this.this$0, null, this);
    }

}
