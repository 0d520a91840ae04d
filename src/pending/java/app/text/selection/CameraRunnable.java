/*
 * Drives a selection drag for one selectable key from gesture callbacks. onStart reads the current
 * layout coordinates, reports a drag start to the registry and records the start position. onDrag
 * adds each delta to an accumulated offset and asks the registry to move the selection from the
 * last accepted position to the new one. onStop and onCancel each fire the registry's
 * selection-end callback while the key still has a selection. lastPosition and accumulatedDelta
 * carry state between these calls, so onStart is expected before onDrag.
 */
package app.text.selection;

import text.selection.SelectionAdjustment;
import text.selection.SelectionAdjustments;
import text.selection.SelectionChecks;
import text.selection.SelectionRegistrar;
import text.selection.SelectionRegistry;

import callbacks.Callback4;

import geometry.PointOffset;

import kotlin.jvm.functions.Function0;

import layout.Coordinates;

import gesture.ResultUnwrapper;

public final class CameraRunnable implements ResultUnwrapper {
    public final Function0 coordinatesProvider;
    public final SelectionRegistrar selectionRegistrar;
    public final long key;
    /**
     * Last position the registry accepted; it is the previous point passed to the next update.
     */
    public long lastPosition;
    /**
     * Drag movement not yet applied; it keeps growing while the registry rejects updates, so small
     * deltas add up until one takes effect.
     */
    public long accumulatedDelta;

    public CameraRunnable(
            CameraOpenCallback coordinatesProvider,
            SelectionRegistrar selectionRegistrar,
            long key
    ) {
        this.coordinatesProvider = coordinatesProvider;
        this.selectionRegistrar = selectionRegistrar;
        this.key = key;
        this.lastPosition = 0L;
        this.accumulatedDelta = 0L;
    }

    @Override
    public void onStop() {
        SelectionRegistrar registrar = selectionRegistrar;
        long k = key;
        if (SelectionChecks.hasSelection(registrar, k)) {
            SelectionRegistry state = (SelectionRegistry) registrar;
            Function0 callback = state.onSelectionEnd;
            if (callback != null) {
                callback.invoke();
            }
        }
    }

    @Override
    public void onStart(long startTime) {
        // A null provider result skips the start callback and leaves lastPosition unchanged, but
        // the delta can still be reset below.
        Coordinates coords = (Coordinates) coordinatesProvider.invoke();
        SelectionRegistrar registrar = selectionRegistrar;

        if (coords != null) {
            if (!coords.isAttached()) return;

            SelectionAdjustment interaction = SelectionAdjustments.DRAG;
            Callback4 callback = ((SelectionRegistry) registrar).onSelectionStart;
            if (callback != null) {
                callback.invoke(Boolean.TRUE, coords, new PointOffset(startTime), interaction);
            }
            // Set only when the coordinates exist and are attached.
            lastPosition = startTime;
        }

        long k = key;
        if (!SelectionChecks.hasSelection(registrar, k)) return;

        // Cleared only when the key has a selection; otherwise any leftover delta stays.
        accumulatedDelta = 0L;
    }

    @Override
    public void onDown() {
    }

    @Override
    public void onUp() {
    }

    @Override
    public void onDrag(long deltaTime) {
        Coordinates coords = (Coordinates) coordinatesProvider.invoke();
        if (coords != null) {
            if (!coords.isAttached()) return;

            long k = key;
            SelectionRegistrar registrar = selectionRegistrar;
            if (!SelectionChecks.hasSelection(registrar, k)) return;

            // Offsets are packed in longs and combined with PointOffset.add; after a rejected
            // delta d1 and a new delta d2, the target is lastPosition plus d1 plus d2.
            accumulatedDelta = PointOffset.add(accumulatedDelta, deltaTime);
            long nextPosition = PointOffset.add(lastPosition, accumulatedDelta);
            long previousPosition = lastPosition;

            SelectionAdjustment interaction = SelectionAdjustments.DRAG;
            boolean shouldProcessActualEvent = true;
            boolean updated = ((SelectionRegistry) registrar).notifySelectionUpdate(
                    coords,
                    nextPosition,
                    previousPosition,
                    interaction,
                    shouldProcessActualEvent
            );

            // Only an accepted update moves lastPosition and clears the delta; a rejected one
            // keeps the delta for the next drag.
            if (updated) {
                lastPosition = nextPosition;
                accumulatedDelta = 0L;
            }
        }
    }

    @Override
    public void onCancel() {
        SelectionRegistrar registrar = selectionRegistrar;
        long k = key;
        if (SelectionChecks.hasSelection(registrar, k)) {
            SelectionRegistry state = (SelectionRegistry) registrar;
            Function0 callback = state.onSelectionEnd;
            if (callback != null) {
                callback.invoke();
            }
        }
    }
}
