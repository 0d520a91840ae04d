/*
 * Declares a plate detector that takes a raw frame buffer with its width, height, rotation and
 * region and returns a scan result, plus tuning, reset and release calls.
 */
package app.licenseplate;

import android.graphics.Rect;
import platescanner.LicensePlateType;

public interface PlateDetector {
    LicensePlateScanResult detect(byte[] data, int width, int height, int rotation, Rect frameROI);
    void setMaximumNumberOfAccumulatedFrames(int maximumNumberOfAccumulatedFrames);
    void reset();
    void release();
    void setScanStrategy(LicensePlateType scanStrategy);
    void setMinNumberOfRequiredFramesWithEqualRecognitionResult(int minNumberOfRequiredFramesWithEqualRecognitionResult);
}
