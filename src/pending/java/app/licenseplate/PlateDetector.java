package app.licenseplate;

import android.graphics.Rect;

public interface PlateDetector {
    /**
     * Takes one frame's bytes together with its width, height, rotation and region of interest.
     */
    LicensePlateScanResult detect(byte[] data, int width, int height, int rotation, Rect frameROI);
    void setRotation(int rotation);
    void reset();
    void release();
    void setPlateType(CachedProductsRepository plateType);
    void setMode(int mode);
}
