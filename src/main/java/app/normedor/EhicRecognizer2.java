/*
 * Declares recognition over raw image bytes, either for a whole frame or for one rectangle of it,
 * plus a setter that takes recognizer parameters.
 */
package app.normedor;

import android.graphics.Rect;

import ehic.EhicRecognizerParameters;
import io.gallero.ehicscanner.model.EhicRecognitionResult;

public interface EhicRecognizer2 {
    EhicRecognitionResult recognizeFrame(int orientation, byte[] data, int width, int height);

    /**
     * Takes orientation after width and height, unlike recognizeFrame, where orientation comes
     * first.
     */
    EhicRecognitionResult recognizeRegion(byte[] data, int width, int height, int orientation, Rect rect);

    void setCallback(EhicRecognizerParameters ehicRecognizerParameters);
}
