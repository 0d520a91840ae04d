/*
 * Serves several roles through two long fields and two untyped references, with each method
 * casting sourceProvider and dataSource to the type it needs. Pointer selection uses a coordinates
 * provider and a selection registry, seeking uses a holder of a time array and stream metadata,
 * and engagement recording uses an analytics service and a delayed task. lastEventTime serves as
 * the last selection position, the start of the current exposure or the end value of the seek map;
 * accumulatedTime serves as a selection key, a pending seek time or the engagement interval start.
 * Callers must set the references to the types the called methods expect, or the casts throw
 * ClassCastException.
 */
package app.text.selection;

import text.selection.PointerSelectionObserver;
import text.selection.SelectionAdjustment;
import text.selection.SelectionChecks;
import text.selection.SelectionRegistrar;
import text.selection.SelectionRegistry;

import analytics.AnalyticsContext;
import analytics.AnalyticsFlags;
import analytics.AnalyticsLogger;
import analytics.AnalyticsService;
import analytics.DelayedTask;
import analytics.EventParams;
import analytics.PrefsProvider;

import android.os.Bundle;

import app.holder.ValueHolder;

import callbacks.Callback4;

import geometry.PointOffset;

import layout.Coordinates;

import media.Preconditions;
import media.RateUtils;

import kotlin.jvm.functions.Function0;

import extractor.InputSource;
import extractor.PageItem;
import extractor.StreamMetadata;
import extractor.TableSeekMap;

import seeking.StreamSeeker;

/**
 * Shared state for pointer selection drags, seek positions and screen engagement timing.
 */
public final class UserEngagementTracker implements PointerSelectionObserver, StreamSeeker {
    public long lastEventTime;
    public long accumulatedTime;
    public Object sourceProvider;
    public Object dataSource;

    public UserEngagementTracker(long startTimestamp, int options) {
        Preconditions.checkState(sourceProvider == null);
        this.lastEventTime = startTimestamp;
        this.accumulatedTime = startTimestamp + options;
    }

    // Blends the two values, giving the second one three quarters of the weight
    public static long adjustTimestamp(UserEngagementTracker tracker, long baseTime, long scaleFactor) {
        // A zero scale factor returns the base time unchanged.
        if (scaleFactor == 0L) {
            return baseTime;
        }
        // Each value is divided by four before weighting, so remainders are lost: base 100 and
        // scale 200 give 25 + 150 = 175, while scale 7 contributes only 3.
        return baseTime / 4L + scaleFactor / 4L * 3L;
    }

    @Override
    public void mapSelectionX(long offsetX) {
        // dataSource must be a ValueHolder whose value is a long array of times.
        long[] timeUs = (long[]) ((ValueHolder) dataSource).value;
        long anchorTime = timeUs[RateUtils.floorIndex(timeUs, offsetX, true)];
        // The array entry chosen by floorIndex becomes the pending seek time.
        accumulatedTime = anchorTime;
    }

    @Override
    public long consumeSeekTimestamp(InputSource rawSource) {
        long currentOffset = accumulatedTime;
        // Any negative value means nothing is pending.
        if (currentOffset >= 0L) {
            accumulatedTime = -1L;
            // A pending time t is returned as −(t + 2) and then cleared, so 500 gives −502 and 0
            // gives −2, and −1 stays free to mean no seek; a second call returns −1.
            return -(currentOffset + 2L);
        }
        return -1L;
    }

    @Override
    public void onFlush() {
        Object state = dataSource;
        // dataSource must be a SelectionRegistry here.
        SelectionRegistry selectionState = (SelectionRegistry) state;
        Function0 callback = selectionState.onSelectionEnd;
        if (callback != null) {
            callback.invoke();
        }
    }

    @Override
    public boolean commitSample(long timestamp, SelectionAdjustment interactionType) {
        // Returns false when coordinates are missing or detached; otherwise reports a start with
        // the first flag false and returns whether the key has a selection.
        Function0 coordinatesProvider = (Function0) sourceProvider;
        Coordinates coords = (Coordinates) coordinatesProvider.invoke();
        boolean isValid = false;

        if (coords != null) {
            if (!coords.isAttached()) return false;

            SelectionRegistry state = (SelectionRegistry) dataSource;
            Callback4 callback = state.onSelectionStart;
            if (callback != null) {
                callback.invoke(Boolean.FALSE, coords, new PointOffset(timestamp), interactionType);
            }

            lastEventTime = timestamp;
            // accumulatedTime is passed where a selection key is expected.
            isValid = SelectionChecks.hasSelection(state, accumulatedTime);
        }
        return isValid;
    }

    public boolean recordEngagement(boolean forceSend, boolean manual, long currentTime) {
        // dataSource must be an AnalyticsService and sourceProvider a DelayedTask for this method.
        AnalyticsService immutableSessionData = (AnalyticsService) dataSource;
        immutableSessionData.checkOnWorker();
        immutableSessionData.checkReady();

        AnalyticsContext config = (AnalyticsContext) immutableSessionData.context;
        // When enabled, stores the wall-clock time as the last active time, even if the event is
        // later dropped.
        if (config.isEnabled()) {
            PrefsProvider prefs = immutableSessionData.getPrefs();
            long now = System.currentTimeMillis();
            prefs.lastActiveTime.set(now);
        }

        long duration = currentTime - lastEventTime;
        // With lastEventTime 1000 and currentTime 1500 the duration is 500, so the event is
        // dropped unless forced; lastEventTime is left unchanged, so the exposure keeps counting.
        if (!forceSend && duration < 1000L) {
            AnalyticsLogger l = immutableSessionData.getLogger();
            l.verbose.log(Long.valueOf(duration), "Screen exposed for less than 1000 ms. Event not sent. time");
            return false;
        }

        long engagementTimeMsec = duration;
        // Automatic events measure from the interval start and move it to now, while manual ones
        // use the exposure duration and leave the interval start alone.
        if (!manual) {
            engagementTimeMsec = currentTime - accumulatedTime;
            accumulatedTime = currentTime;
        }

        AnalyticsLogger l = immutableSessionData.getLogger();
        l.verbose.log(Long.valueOf(engagementTimeMsec), "Recording user engagement, ms");

        Bundle params = new Bundle();
        params.putLong("_et", engagementTimeMsec);

        // Screen info is sampled unless the settings are restricted.
        boolean sampled = !config.settings.isRestricted();
        EventParams.addScreenInfo(immutableSessionData.getScreenTracker().getCurrentScreen(sampled), params, true);

        // Only automatic events are logged here; manual ones only reset timing and reschedule.
        if (!manual) {
            immutableSessionData.getEventLogger().logEvent("auto", "_e", params);
        }

        // Restarts the exposure clock and reschedules the delayed task with the configured
        // engagement interval.
        lastEventTime = currentTime;
        DelayedTask coordinator = (DelayedTask) sourceProvider;
        coordinator.cancel();
        coordinator.schedule(((Long) AnalyticsFlags.ENGAGEMENT_INTERVAL.get(null)));
        return true;
    }

    @Override
    public boolean commitSampleIfChanged(long timestamp, SelectionAdjustment interactionType) {
        Function0 coordinatesProvider = (Function0) sourceProvider;
        // sourceProvider must be a coordinates provider and dataSource a SelectionRegistry here.
        Coordinates coords = (Coordinates) coordinatesProvider.invoke();

        // Returns true when coordinates are missing; it returns false only for detached
        // coordinates or a key with no selection.
        if (coords != null) {
            if (!coords.isAttached()) return false;

            long anchorTime = accumulatedTime;
            SelectionRegistrar selectionRegistrar = (SelectionRegistrar) dataSource;

            if (!SelectionChecks.hasSelection(selectionRegistrar, anchorTime)) return false;

            SelectionRegistry state = (SelectionRegistry) selectionRegistrar;
            // The timestamp is an absolute position, so unlike the drag handler nothing is
            // accumulated, and lastEventTime moves only when the registry reports a change.
            boolean changed = state.notifySelectionUpdate(coords, timestamp, lastEventTime, interactionType, false);
            if (changed) {
                lastEventTime = timestamp;
            }
        }
        return true;
    }

    @Override
    public PageItem createSeekMap() {
        // Requires lastEventTime to have been set to something other than −1.
        Preconditions.checkState(lastEventTime != -1);
        StreamMetadata wrapper = (StreamMetadata) sourceProvider;

        return new TableSeekMap(0, lastEventTime, wrapper);
    }

    /**
     * Stores the key and payload in the untyped fields and the start and end values in the two
     * longs.
     */
    public UserEngagementTracker(String key, byte[] payload, long start, long end) {
        this.sourceProvider = key;
        this.dataSource = payload;
        lastEventTime = start;
        accumulatedTime = end;
    }

    /**
     * Leaves both longs at zero and both references null.
     */
    public UserEngagementTracker() {
    }
}
