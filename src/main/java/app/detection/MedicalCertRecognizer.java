/*
 * Declares two decoding entry points returning DetectionResult2: one for a whole frame with four
 * flags, one limited to a region.
 */
package app.detection;

import android.graphics.Rect;
import detection.DetectionResult2;

public interface MedicalCertRecognizer {
    DetectionResult2 decodeFrame(byte[] frame, int orientation, boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag);
    DetectionResult2 decodeRegion(byte[] frame, int width, int height, int orientation, Rect region);
}
