/*
 * Runs one of many unrelated actions, picked by kind, on a target object that each case casts to
 * the type it needs, so a target of the wrong type fails with ClassCastException. The actions
 * include delivering a pending LiveData value, failing a binding, draining a reference queue and
 * finishing queued commands. Others check connectivity, set up a consent form, handle measurement
 * going to the background, settle a bottom sheet, show an action mode or the soft keyboard,
 * release media buffers and run pending jobs. Two private helpers hold the LiveData and binding
 * cases, and every other case runs inline in run.
 */
package camera.preview;

import actionmode.ActionModeHost;
import actionmode.FadeInListener;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.LiveData;
import androidx.work.impl.background.systemalarm.SystemAlarmService;

import app.bridge.CommandDispatcher;
import app.bridge.CommandsCompletedListener;
import app.concurrency.MainThreadExecutor;
import app.holder.CachedProductsRepository;
import app.text.selection.UserEngagementTracker;

import binding.ServiceBinding;

import callbacks.SettleTracker;

import com.bumptech.glide.RequestManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.perf.metrics.AppStartTrace;

import compat.ViewCompat;
import compat.ViewPropertyAnimatorCompat;

import config.RemoteConfigProvider;

import connectivity.AppModule;
import connectivity.GetSignatureSummaryContinuation;

import consent.ConsentFormLoader;
import consent.ConsentFormView;
import consent.ConsentInfoStore;

import drag.DragHelper;

import drm.DrmSessionHandle;

import executors.SerialTaskExecutor;

import extractor.SdkConfig;

import java.io.ByteArrayOutputStream;
import java.lang.ref.ReferenceQueue;
import java.util.Iterator;

import jobs.JobQueue;
import jobs.JobRunner;

import layout.LayoutRequest;

import loader.CameraRunnable;

import measurement.AppParams;
import measurement.BackgroundTransitionTask;
import measurement.ConfigFlags;
import measurement.EngagementTimer;
import measurement.MeasurementConfig;
import measurement.MeasurementContext;
import measurement.MeasurementUtils;
import measurement.ScannerNavigation;
import measurement.ScreenState;
import measurement.ServiceCallTask;
import measurement.ServiceClient;
import measurement.ServiceController;
import measurement.SessionManager;

import media.SampleBuffer;
import media.UpdateDetectionStatus;

import org.json.JSONException;
import org.json.JSONObject;

import parsing.StreamExtractor;

import prefs.PreferenceReader;

import references.EventDispatcher;
import references.TrackedReference;

import tasks.TaskRecord;

import util.CameraEvent;

import work.WorkLogger;

public final class CameraTask implements Runnable {
    public final int kind;
    public Object target;

    /**
     * target stays null here, so it must be assigned before run for any case that reads a field of
     * it, or a NullPointerException follows.
     */
    public CameraTask(int kind) {
        this.kind = kind;
    }

    /**
     * Swaps the pending value out and resets mPendingData to NOT_SET while holding mDataLock, then
     * calls setValue outside the lock. Observers therefore run without the lock held, and a value
     * stored after the swap waits for its own delivery.
     */
    private void deliverPending() {
        Object newValue;
        Object lock = ((LiveData) target).mDataLock;
        synchronized (lock) {
            newValue = ((LiveData) target).mPendingData;
            ((LiveData) target).mPendingData = LiveData.NOT_SET;
        }
        ((LiveData) target).setValue(newValue);
    }
    
    /**
     * Fails the binding only if its state is still 1. The check and the failure both run under the
     * binding's own monitor, so other code synchronized on it cannot change the state between
     * them.
     */
    private void failBinding() {
        final ServiceBinding binding = (ServiceBinding)target;
        synchronized (binding) {
            if (binding.state == 1) {
                binding.fail(1, "Timed out while binding");
            }
        }
    }
    
    @Override
    public final void run() {
        switch (kind) {
            case 1:
                // Clicks the inner view, then jumps its drawables to their current state so any
                // state animation started by the click is skipped.
                final View view2 = ((TextInputLayout)target).c.g;
                view2.performClick();
                view2.jumpDrawablesToCurrentState();
                return;
            case 2:
                final EventDispatcher eventDispatcher = (EventDispatcher)target;
                eventDispatcher.getClass();
                // keeps draining the queue until the thread is interrupted
                while (true) {
                    try {
                        while (true) {
                            // remove() blocks until a reference is enqueued. Each one is handed to
                            // onCleared, and this case returns only after an interrupt.
                            eventDispatcher.onCleared((TrackedReference)((ReferenceQueue)eventDispatcher.queue).remove());
                        }
                    }
                    catch (InterruptedException ex2) {
                        // Catching InterruptedException clears the thread's interrupt flag, and
                        // setting it again lets code further up see the interrupt.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            case 3:
                final PreferenceReader preferenceReader = (PreferenceReader)target;
                preferenceReader.result = null;
                preferenceReader.source = null;
                return;
            case 4:
                final AppStartTrace appStartTrace = (AppStartTrace)target;
                if (appStartTrace.v == null) {
                    appStartTrace.C0 = true;
                    return;
                }
                return;
            case 5:
                final CommandDispatcher dispatcher = (CommandDispatcher)target;
                dispatcher.getClass();
                WorkLogger.get().debug(CommandDispatcher.TAG, "Checking if commands are complete.");
                CommandDispatcher.assertMainThread();
                synchronized (dispatcher.intents) {
                    // A command in progress must be the head of intents, so the head is removed
                    // and compared with it, and a mismatch throws. For example, intents [A, B]
                    // with currentIntent A leaves [B] and clears currentIntent.
                    if (dispatcher.currentIntent != null) {
                        final WorkLogger workLogger = WorkLogger.get();
                        final String tag = CommandDispatcher.TAG;
                        final StringBuilder sb = new StringBuilder("Removing command ");
                        sb.append(dispatcher.currentIntent);
                        workLogger.debug(tag, sb.toString());
                        if (!((Intent)dispatcher.intents.remove(0)).equals(dispatcher.currentIntent)) {
                            throw new IllegalStateException("Dequeue-d command is not the first.");
                        }
                        dispatcher.currentIntent = null;
                    }
                    final SerialTaskExecutor serialExecutor = ((MainThreadExecutor)dispatcher.taskExecutor).executor;
                    // Completion is reported only when the command handler, the intents list and
                    // the serial executor are all idle. Otherwise, if intents remain, the next one
                    // is processed. With [B] left, processCommand runs; with pending handler
                    // commands and an empty list, nothing happens here.
                    if (!dispatcher.commandHandler.hasPendingCommands() && dispatcher.intents.isEmpty() && !serialExecutor.hasPendingTasks()) {
                        WorkLogger.get().debug(CommandDispatcher.TAG, "No more commands & intents.");
                        final CommandsCompletedListener callback = dispatcher.completedListener;
                        if (callback != null) {
                            ((SystemAlarmService)callback).onAllCommandsCompleted();
                        }
                    }
                    else if (!dispatcher.intents.isEmpty()) {
                        dispatcher.processCommand();
                    }
                }
                return;
            case 6:
                // The old state is read before it is recomputed so a change can be detected. For
                // example, false then true logs when Log.DEBUG (3) is loggable and posts a
                // continuation carrying true to the main handler, while an unchanged state does
                // nothing.
                final boolean wasConnected = ((AppModule)target).connected;
                final AppModule appModule = (AppModule)target;
                appModule.connected = appModule.checkConnected();
                if (wasConnected != ((AppModule)target).connected) {
                    if (Log.isLoggable("ConnectivityMonitor", 3)) {
                        final StringBuilder sb2 = new StringBuilder("connectivity changed, isConnected: ");
                        sb2.append(((AppModule)target).connected);
                        Log.d("ConnectivityMonitor", sb2.toString());
                    }
                    final AppModule appModule2 = (AppModule)target;
                    final boolean connectedNow = appModule2.connected;
                    final GetSignatureSummaryContinuation getSignatureSummaryContinuation = new GetSignatureSummaryContinuation(1, appModule2, connectedNow);
                    CameraEvent.mainHandler().post(getSignatureSummaryContinuation);
                    return;
                }
                return;
            case 7:
                // Collects the app's label, its icon as a PNG data URI and every stored info entry
                // into one JSON object, then sends it over the form view's bridge. The send comes
                // after the try, so it goes out even when a put failed partway.
                final ConsentFormLoader formLoader = (ConsentFormLoader)target;
                final ConsentInfoStore infoStore = (ConsentInfoStore)formLoader.infoStore;
                final JSONObject jsonObject = new JSONObject();
                final Context appContext = (Application)formLoader.application;
                try {
                    jsonObject.put("app_name",
                            appContext.getPackageManager().getApplicationLabel(appContext.getApplicationInfo()).toString());
                    final Drawable applicationIcon = appContext.getPackageManager().getApplicationIcon(appContext.getApplicationInfo());
                    String s;
                    if (applicationIcon == null) {
                        s = null;
                    }
                    else {
                        final Bitmap bitmap = Bitmap.createBitmap(applicationIcon.getIntrinsicWidth(),
                                applicationIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        final Canvas canvas = new Canvas(bitmap);
                        applicationIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        applicationIcon.draw(canvas);
                        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality of 100 does not change the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                        final StringBuilder sb3 = new StringBuilder("data:image/png;base64,");
                        // Flag 2 is Base64.NO_WRAP, which keeps the encoded icon on one line
                        // inside the data URI.
                        sb3.append(String
                                .valueOf(Base64.encodeToString(byteArrayOutputStream.toByteArray(), 2)));
                        s = sb3.toString();
                    }
                    // When s is null, put removes the app_icon key instead of storing a null, so
                    // an app without an icon sends no app_icon field.
                    jsonObject.put("app_icon", s);
                    final JSONObject jsonObject2 = new JSONObject();
                    // Each stored key and its value are copied into a nested object under
                    // stored_infos_map.
                    final Iterator iterator = infoStore.getStoredInfos().keySet().iterator();
                    while (iterator.hasNext()) {
                        final String s2 = (String)iterator.next();
                        jsonObject2.put(s2, infoStore.getStoredInfos().get(s2));
                    }
                    jsonObject.put("stored_infos_map", jsonObject2);
                }
                catch (JSONException exception) {
                    // the form is configured with whatever was collected so far
                }
                ((ConsentFormView)formLoader.formView).bridge.send("UMP_configureFormWithAppAssets", jsonObject.toString());
                return;
            // The view held by the LayoutRequest must be a BaseCameraView for the cast to succeed.
            case 8:
                ((BaseCameraView) ((LayoutRequest)target).view).requestLayout();
                return;
            case 10:
                // Promotes the pending screen state to current, and leaves pending itself as it
                // was.
                final ScreenState screenState = (ScreenState)target;
                screenState.current = screenState.pending;
                return;
            case 11: {
                // Without a service, only an error is logged. Otherwise the params from
                // buildParams(false) are sent and onServiceCalled follows, while a RemoteException
                // is logged and skips onServiceCalled.
                final ServiceClient client = (ServiceClient)target;
                final ScannerNavigation service = client.service;
                if (service == null) {
                    client.logger().error.log("Failed to send storage consent settings to service");
                } else {
                    try {
                        service.sendConsentSettings(client.buildParams(false));
                        client.onServiceCalled();
                    } catch (RemoteException ex3) {
                        client.logger().error.logValue(ex3, "Failed to send storage consent settings to the service");
                    }
                }
                return;
            }
            case 12: {
                // Handles the app going to the background. It marks backgrounded in preferences
                // and in memory, closes out engagement time and logs the timestamp. It may then
                // call the measurement service and schedule an upload.
                final BackgroundTransitionTask task = (BackgroundTransitionTask)target;
                final CachedProductsRepository repository = (CachedProductsRepository)task.repository;
                ((SessionManager)repository.sessionManager).checkOnWorkerThread();
                final SessionManager sessionManager = (SessionManager)repository.sessionManager;
                sessionManager.logger().verbose.log("Application going to the background");
                sessionManager.preferences().backgrounded.set(true);
                sessionManager.checkOnWorkerThread();
                sessionManager.inBackground = true;
                final MeasurementContext context = (MeasurementContext)sessionManager.context;
                // With engagement tracking on, the elapsed time is recorded before the engagement
                // timer is cancelled, so time up to backgrounding is kept.
                if (!context.config.isEngagementTrackingDisabled()) {
                    final long elapsed = task.elapsedMillis;
                    final UserEngagementTracker tracker = sessionManager.engagementTracker;
                    tracker.recordEngagement(false, false, elapsed);
                    ((EngagementTimer) tracker.sourceProvider).cancel();
                }
                sessionManager.logger().debug.logValue(task.timestampMillis, "Application backgrounded at: timestamp_millis");
                final ServiceController controller = sessionManager.serviceController();
                controller.checkOnWorkerThread();
                controller.checkInitialized();
                final MeasurementContext controllerContext = (MeasurementContext)controller.context;
                final ServiceClient serviceClient = unnamed.ParcelableListHelper.serviceClient(controllerContext);
                // The service call is made when the client is not remote, or when the remote
                // service version is at least 242600.
                if (!serviceClient.isRemote() || serviceClient.utils().serviceVersion() >= 242600) {
                    final ServiceClient freshClient = unnamed.ParcelableListHelper.serviceClient(controllerContext);
                    final AppParams params = freshClient.buildParams(true);
                    freshClient.runOnService(new ServiceCallTask(freshClient, params, 0));
                }
                final MeasurementConfig config = context.config;
                // With SGTM_UPLOAD enabled, an upload is scheduled with a minimum latency of 1000
                // ms when the package has a debug override, or with the configured UPLOAD_LATENCY
                // otherwise.
                if (config.isEnabled(null, ConfigFlags.SGTM_UPLOAD)) {
                    final MeasurementUtils utils = sessionManager.utils();
                    final Context packageContext = context.appContext;
                    long latency;
                    if (utils.isDebugOverride(packageContext.getPackageName(), config.debugSource)) {
                        latency = 1000L;
                    } else {
                        latency = config.getLong(packageContext.getPackageName(), ConfigFlags.UPLOAD_LATENCY);
                    }
                    final Long value = latency;
                    sessionManager.logger().info.logValue(value, "[sgtm] Scheduling batch upload with minimum latency in millis");
                    context.uploader().scheduleUpload(latency);
                }
                return;
            }
            case 13:
                this.deliverPending();
                return;
            case 14:
                // Adds the request manager as a listener on its own lifecycle.
                final RequestManager requestManager = (RequestManager)target;
                requestManager.lifecycle.addListener(requestManager);
                return;
            case 15:
                // posted is cleared first so a new settle step can be posted while this one runs.
                // While the drag helper still reports settling, the tracker continues toward
                // targetState. Once settling ends, B receives targetState only when L equals 2.
                final SettleTracker settleTracker = (SettleTracker)target;
                settleTracker.posted = false;
                final BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior)settleTracker.behavior;
                final DragHelper dragHelper = bottomSheetBehavior.M;
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settleTracker.continueSettlingToState(settleTracker.targetState);
                    return;
                }
                if (bottomSheetBehavior.L == 2) {
                    bottomSheetBehavior.B(settleTracker.targetState);
                    return;
                }
                return;
            case 16:
                // Shows the action mode popup. Its view then fades in when the sub decor is
                // installed and already laid out, or becomes fully visible at once otherwise.
                final ActionModeHost host = (ActionModeHost)target;
                host.actionModePopup.showAtLocation(host.actionModeView, 55, 0, 0);
                final ViewPropertyAnimatorCompat runningAnimator = host.fadeAnimator;
                // A fade still running from an earlier show is cancelled so that two animators do
                // not both drive the view's alpha.
                if (runningAnimator != null) {
                    runningAnimator.cancel();
                }
                final boolean animate;
                View subDecor;
                if (host.subDecorInstalled && (subDecor = host.subDecor) != null && subDecor.isLaidOut()) {
                    animate = true;
                } else {
                    animate = false;
                }
                if (animate) {
                    // Alpha starts at 0 and animates to 1, and the animator is kept in
                    // fadeAnimator so a later show can cancel it.
                    host.actionModeView.setAlpha(0.0f);
                    final ViewPropertyAnimatorCompat animator = ViewCompat.animate(host.actionModeView);
                    animator.alpha(1.0f);
                    host.fadeAnimator = animator;
                    animator.setListener(new FadeInListener(this, 0));
                } else {
                    // Visibility 0 is View.VISIBLE.
                    host.actionModeView.setAlpha(1.0f);
                    host.actionModeView.setVisibility(0);
                }
                return;
            case 17:
                // The updating flag is cleared before update(false) runs, so that call starts with
                // the flag false.
                final RemoteConfigProvider remoteConfigProvider = (RemoteConfigProvider)target;
                remoteConfigProvider.updating.set(false);
                remoteConfigProvider.update(false);
                return;
            case 18:
                // Asks the input method service to show the keyboard for this view; flag 1 is
                // InputMethodManager.SHOW_IMPLICIT.
                final View view3 = (View)target;
                ((InputMethodManager)view3.getContext().getSystemService("input_method")).showSoftInput(view3, 1);
                return;
            case 19:
                // Resets every sample buffer, and for each buffer holding a DRM session, releases
                // it and clears both session and format. It then releases the extractor if one
                // exists, and clears input in every case. The target must also be an
                // UpdateDetectionStatus, or the cast fails.
                final CameraRunnable cameraRunnable = (CameraRunnable)target;
                for (SampleBuffer buffer : ((UpdateDetectionStatus) cameraRunnable).sampleQueues) {
                    buffer.reset(true);
                    final DrmSessionHandle session = buffer.session;
                    if (session != null) {
                        session.release(buffer.eventDispatcher);
                        buffer.session = null;
                        buffer.format = null;
                    }
                }
                final SdkConfig holder = ((UpdateDetectionStatus) cameraRunnable).extractorHolder;
                final StreamExtractor extractor = (StreamExtractor)holder.extractor;
                if (extractor != null) {
                    extractor.release();
                    holder.extractor = null;
                }
                holder.input = null;
                return;
            case 20:
                this.failBinding();
                break;
            case 21:
                ((JobRunner)target).runPending();
                return;
            default:
                // Any kind without a case above, such as 0 or 9, ends in throw null, which raises
                // NullPointerException.
                throw null;
        }
    }

    public CameraTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public CameraTask(JobQueue jobQueue, TaskRecord task) {
        this.kind = 22;
        this.target = task;
    }
}
