/*
 * Contract for decoding a BarcodeScanResult from raw byte data, either a whole frame or a Rect
 * region, plus setting a ConfigMutator callback.
 */
package app.barcode2;

import android.graphics.Rect;

import barcode.BarcodeScanResult;

import settings.ConfigMutator;

public interface FrameDecoder {
    BarcodeScanResult decodeFrame(int i, byte[] bArr, int i2, int i3);

    BarcodeScanResult decodeRegion(byte[] bArr, int i, int i2, int i3, Rect rect);

    void setCallback(ConfigMutator configMutator);
}
