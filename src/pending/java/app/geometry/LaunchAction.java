/*
 * A no-argument callback that pairs a UI event dispatch with a coroutine launch, in one of two
 * orders chosen by the constructor that built it. classId 0 dispatches ClearImageAction and then
 * launches a CameraViewModel block in the scope. classId 1 launches a ScanTask block and then
 * dispatches PolygonEvent.
 */
package app.geometry;

import Bh.CoroutineScopeJob;

import Dh.ComposeNode;

import yh.CoroutineLauncher;
import kotlinx.coroutines.CoroutineScope;

import app.mvi.ActionDispatcher;

import app.util2.EventDispatch;

import app.camera2.ClearImageAction;

import ta.ScanTask;
import app.crop2.PolygonEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LaunchAction implements Function0 {
    public final int classId;
    public final CoroutineScope $scope;
    public final ActionDispatcher $callbackRef;
    public final CoroutineScopeJob $job;

    /**
     * The dispatcher-first parameter order selects classId 0; the ComposeNode-first constructor
     * below selects 1.
     */
    public LaunchAction(ActionDispatcher actionDispatcher, ComposeNode composeNode, CoroutineScopeJob coroutineScopeJob) {
        this.classId = 0;
        this.$callbackRef = actionDispatcher;
        this.$scope = composeNode;
        this.$job = coroutineScopeJob;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.classId;
        CoroutineScopeJob coroutineScopeJob = this.$job;
        ActionDispatcher actionDispatcher = this.$callbackRef;
        switch (i) {
            case 0:
                EventDispatch.dispatch(actionDispatcher, ClearImageAction.INSTANCE);
                // Both launched blocks receive the stored CoroutineScopeJob, and invoke returns
                // Unit without waiting for them.
                CoroutineLauncher.launch(this.$scope, null, null, new CameraViewModel(coroutineScopeJob, null), 3);
                return Unit.INSTANCE;
            default:
                CoroutineLauncher.launch(this.$scope, null, null, new ScanTask(coroutineScopeJob, null), 3);
                PolygonEvent polygonEvent = PolygonEvent.INSTANCE;
                EventDispatch.dispatch(actionDispatcher, polygonEvent);
                return Unit.INSTANCE;
        }
    }

    /**
     * Takes the same fields with the scope first, which selects classId 1.
     */
    public LaunchAction(ComposeNode composeNode, ActionDispatcher actionDispatcher, CoroutineScopeJob coroutineScopeJob) {
        this.classId = 1;
        this.$scope = composeNode;
        this.$callbackRef = actionDispatcher;
        this.$job = coroutineScopeJob;
    }
}
