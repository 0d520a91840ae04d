/*
 * Applies each Boolean it receives to the captured ScannerViewModel. On true it records the start
 * time and sets hintText to the hint from scanState, or to an empty string if there is none. On
 * false it sets hintText to empty. In both cases isScanning then receives the same Boolean, and
 * create and invoke build a per-value copy and run it in one pass.
 */
package app.brariren.ui;

import Bh.S0_2;

import S6.m0_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ScanSessionCollector extends SuspendLambda implements Function2 {
    /**
     * Unboxed in create from the argument; a null Boolean throws NullPointerException there.
     */
    public boolean enabled;
    public final ScannerViewModel owner;

    public ScanSessionCollector(ScannerViewModel scannerViewModel, Continuation continuation) {
        super(2, continuation);
        this.owner = scannerViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ScanSessionCollector scanSessionCollector = new ScanSessionCollector(this.owner, continuation);
        scanSessionCollector.enabled = ((Boolean) obj).booleanValue();
        return scanSessionCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScanSessionCollector) create((Boolean) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        m0_2.d(obj);
        boolean z = this.enabled;
        ScannerViewModel scannerViewModel = this.owner;
        if (z) {
            scannerViewModel.getClass();
            // Wall-clock milliseconds, overwritten on every true, so a repeated true restarts the
            // timing from that moment.
            scannerViewModel.startTime = System.currentTimeMillis();
            String str = scannerViewModel.scanState.hint;
            // A null hint falls back to "", so this path never passes null to hintText.
            if (str == null) {
                str = "";
            }
            S0_2 mutableStateFlow = scannerViewModel.hintText;
            mutableStateFlow.getClass();
            mutableStateFlow.l(null, str);
        } else {
            S0_2 mutableStateFlow2 = scannerViewModel.hintText;
            mutableStateFlow2.getClass();
            mutableStateFlow2.l(null, "");
        }
        // Updated after hintText on both branches. For example, a false leaves hintText as "" and
        // isScanning as false.
        S0_2 mutableStateFlow3 = scannerViewModel.isScanning;
        Boolean boxBoolean = Boolean.valueOf(z);
        mutableStateFlow3.getClass();
        mutableStateFlow3.l(null, boxBoolean);
        return Unit.INSTANCE;
    }
}
