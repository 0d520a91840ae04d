// Stand-in for the scanning SDK's native library (see README "Stand-ins"): the text orientation
// recognizer behind TextOrientationRecognizer, as a Robolectric shadow (Java, for the JVM name of
// the Kotlin-internal JPEG method). It answers -1, "no confident orientation".
package galleronative;

import android.graphics.Bitmap;
import io.gallero.textorientation.TextOrientationRecognizer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TextOrientationRecognizer.class)
public class ShadowTextOrientationRecognizer {
    private static final int NO_CONFIDENT_ORIENTATION = -1;

    @Implementation
    protected long ctor(String tessDataPath) {
        return NativeHandles.INSTANCE.next();
    }

    @Implementation
    protected void dtor(long recognizerPtr) {
    }

    @Implementation
    protected int recognizeBitmapNative(long recognizerPtr, Bitmap image, float requestedConfidence) {
        return NO_CONFIDENT_ORIENTATION;
    }

    @Implementation
    public int recognizeJPEGNative$scanner(long recognizerPtr, byte[] jpeg, int width, int height, float requestedConfidence) {
        return NO_CONFIDENT_ORIENTATION;
    }
}
