/*
 * Continuation object passed to BarcodeScanningViewModel.handleScanResult, with fields for a scan
 * result, a view model, a value and a label.
 */
package app.barcode.scanning;

import barcode.BarcodeScanResult;

public final class ControllerContinuation extends pg.c_2 {
    public final BarcodeScanningViewModel owner;
    public BarcodeScanResult source;
    public BarcodeScanningViewModel controller;
    public Object value;
    public int label;

    public ControllerContinuation(BarcodeScanningViewModel barcodeScanningViewModel, ng.a_2 continuation) {
        super(continuation);
        this.owner = barcodeScanningViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.label |= Integer.MIN_VALUE;
        return BarcodeScanningViewModel.handleScanResult(owner, null, this);
    }
}
