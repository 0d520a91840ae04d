/*
 * Takes an auto-snapping flag, a picture-processing flag and a DocumentDetectionStatus, and posts
 * a DetectionHintUpdater carrying them to a view reached through the camera view's binding. The
 * hint update therefore runs later from the UI thread's message queue rather than inside this
 * call. mode picks which of two camera view types layout is treated as, and both are FrameLayout
 * subclasses. invoke copies the three values into a fresh instance and invokeSuspend then reads
 * them back.
 */
package app.camera.listeners;

import S6.m0_2;

import android.widget.FrameLayout;

import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus;
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView;
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerCameraView;

import kotlin.Unit;

public final class DetectionStatusPoster extends pg.i_2 implements xg.m_2 {
    public boolean autoSnapping;
    public boolean pictureProcessing;
    public DocumentDetectionStatus detectionStatus;
    // 0 for a DocumentScannerCameraView, any other value for a FinderDocumentScannerCameraView
    public final int mode;
    public final FrameLayout layout;

    public DetectionStatusPoster(FrameLayout layout, ng.a_2 continuation, int mode) {
        // Arity 4: three values plus the continuation.
        super(4, continuation);
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third, Object continuation) {
        switch (this.mode) {
            case 0:
                // Throws ClassCastException if layout is not a DocumentScannerCameraView, so mode
                // 0 must only be paired with that view type; mode 1 likewise needs a
                // FinderDocumentScannerCameraView.
                DetectionStatusPoster instance = new DetectionStatusPoster((DocumentScannerCameraView)this.layout, (ng.a_2)continuation, 0);
                boolean autoSnapping = (Boolean)first;
                boolean pictureProcessing = (Boolean)second;
                DocumentDetectionStatus status = (DocumentDetectionStatus)third;
                instance.autoSnapping = autoSnapping;
                instance.pictureProcessing = pictureProcessing;
                instance.detectionStatus = status;
                return instance.invokeSuspend(Unit.INSTANCE);

            default:
                // Any non-zero mode becomes 1 in the new instance, which keeps it in the default
                // branch.
                DetectionStatusPoster instance2 = new DetectionStatusPoster((FinderDocumentScannerCameraView)this.layout, (ng.a_2)continuation, 1);
                boolean autoSnapping2 = (Boolean)first;
                boolean pictureProcessing2 = (Boolean)second;
                DocumentDetectionStatus status2 = (DocumentDetectionStatus)third;
                instance2.autoSnapping = autoSnapping2;
                instance2.pictureProcessing = pictureProcessing2;
                instance2.detectionStatus = status2;
                return instance2.invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.mode) {
            case 0:
                kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                m0_2.d(result);
                boolean autoSnapping = this.autoSnapping;
                boolean pictureProcessing = this.pictureProcessing;
                DocumentDetectionStatus status = this.detectionStatus;
                DocumentScannerCameraView view = (DocumentScannerCameraView)this.layout;
                // Returns the Boolean from View.post, true when the runnable was queued; the mode
                // value 0 is also handed on to DetectionHintUpdater.
                return view.getBinding().n.post(new DetectionHintUpdater(view, status, autoSnapping, pictureProcessing, 0));

            default:
                kotlin.coroutines.intrinsics.CoroutineSingletons suspended2 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                m0_2.d(result);
                boolean autoSnapping2 = this.autoSnapping;
                boolean pictureProcessing2 = this.pictureProcessing;
                DocumentDetectionStatus status2 = this.detectionStatus;
                FinderDocumentScannerCameraView finderView = (FinderDocumentScannerCameraView)this.layout;
                return finderView.getBinding().i.post(new DetectionHintUpdater(finderView, status2, autoSnapping2, pictureProcessing2, 1));
        }
    }
}
