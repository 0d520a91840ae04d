/*
 * Packs many small, unrelated adapters into one class that holds an int type and two untyped
 * slots, first and second. Each constructor picks the type and fills the slots, and each method
 * casts the slots to what it needs. Callers must use only the methods that match the constructor
 * they chose: the type 21 Frame pair serves updateAvailability, isAllowed and hasPendingWork, the
 * camera-manager constructor serves the camera methods, and the HashMap and LockPool default
 * serves release. Only complete, onFailure and toString branch on type. The other methods that
 * read the slots cast them without checking type, so a mismatched holder fails with
 * ClassCastException.
 */
package app.core2;

import app.analytics.AnalyticsHolder;

import app.bitmap.BitmapRequest;
import app.bitmappool.BitmapPool;

import app.cache2.CacheEntry;
import app.cache2.CacheKey;
import app.cache2.CacheListener;
import app.cache2.CacheOperations;
import app.cache2.CacheValue;

import app.camera.capture.CameraCaptureResult;
import app.camera.capture.CaptureFailure;
import app.camera.capture.CaptureRequestCallback;
import app.camera.capture.CaptureRequestInfo;
import app.camera.capture.CaptureSession;
import app.camera.capture.CaptureSessionListener;
import app.camera.compat.AvailabilityListener;
import app.camera.compat.CameraException;
import app.camera.compat.CameraManagerHolder;
import app.camera.handler.CameraHandler;
import app.camera.info.CameraInfo;
import app.camera.pipeline.RequestCancelledException;
import app.camera.pipeline.SurfaceEvent;
import app.camera.quirk.QuirkRegistry;
import app.camera.state.CameraIdKey;
import app.camera.state.CameraSource;
import app.camera.state.ExecutorStateCallback;

import app.checks.NullChecks;
import app.common.CommonUtils;
import app.concurrent.Completer;
import app.dispatch.Dispatcher;

import app.encode.SaveOptions;
import app.encode.SaveTarget;

import app.executors.ExecutorHolder;
import app.files.SettingsFile;

import app.futures.CallbackExecutors;
import app.futures.FutureCallback;

import app.handler.UpdateRunnable;

import app.holder.CaptureResultHolder;
import app.holder.HolderBuilder;

import app.insets.ViewTracker;

import app.lazy.LazyMode;
import app.lazy.LazyValue;
import app.lazy.LazyValues;

import app.locks.LockPool;
import app.locks.LockedResource;

import app.media.codec.MultiModeAdapter;

import app.memory.MemoryCache;

import app.node.ObserverList;
import app.node.ScannerNavigation;

import app.resource.DrawableSource;

import app.ring.EventRing;
import app.ring.EventSource;

import app.text.selection.StringBuilderHelper;

import app.saveable.SaveContext;
import app.saveable.StateSaver;

import app.scan.CaptureMetrics;
import app.scan.ScanConfig;

import app.scheduling.SdkConfig;

import app.settings.SettingsLoader;

import app.store.RemoteConfigProvider;

import app.strings.Strings;

import app.support.Assertions;
import app.support.NetLog;

import app.tasks.PendingResult;
import app.tasks.SettingsProvider;
import app.tasks.TaskProvider;
import app.tasks.TaskResults;

import app.text.Initializer;

import app.textfield.TextLayoutInfo;

import app.tracking.Frame;

import app.transform.Transform;

import app.update.UpdateRequest;

import app.util2.BitmapSizes;
import app.util2.UpdateDetectionStatus;

import pool.Supplier;

import product.build.SettingsContext;

import androidx.recyclerview.widget.B0_2;

import com.google.android.gms.internal.measurement.B_2;
import com.google.android.gms.internal.measurement.W1_2;
import com.google.android.gms.internal.measurement.o_2;
import com.google.android.gms.tasks.Task;

import io.sentry.B1_2;
import io.sentry.ILogger;

import j$.util.DesugarCollections;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureResult;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.camera.camera2.internal.compat.quirk.ExcludedSupportedSizesQuirk;
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedOutputSizeQuirk;

public class TaggedHolder implements FutureCallback, SaveTarget, StateSaver, CaptureRequestCallback, B_2, CacheOperations, TaskProvider {
    /**
     * Selects the branch taken by complete, onFailure and toString. The Completer constructor sets
     * it to 3, while the int-only constructor stores whatever value it is given.
     */
    public final int type;
    /**
     * What first and second hold at runtime depends on the constructor, so each method's casts
     * define what the slots must contain when it is called.
     */
    public Object first;
    public Object second;

    /**
     * Leaves both slots null, so callers must fill them before using any method that reads them.
     */
    public TaggedHolder(int i, boolean z) {
        this.type = i;
    }

    /**
     * Stores the arguments crosswise: obj2 goes to first and obj goes to second, the reverse of
     * the three-argument constructor below.
     */
    public TaggedHolder(Object obj, Object obj2, boolean z, int i) {
        this.type = i;
        this.first = obj2;
        this.second = obj;
    }

    public TaggedHolder(Object obj, int i, Object obj2) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Pairs the completer with the shared io dispatcher. Type 3 sends complete and onFailure to
     * their default branches, which settle this completer.
     */
    public TaggedHolder(Completer completer) {
        this.type = 3;
        Dispatcher dispatcher = CallbackExecutors.io;
        this.first = completer;
        this.second = dispatcher;
    }

    /**
     * Type 21 builds the two Frame sets used by the availability methods. Any other value builds
     * the lock map and LockPool that release works on.
     */
    public TaggedHolder(int i) {
        this.type = i;
        switch (i) {
            case 21:
                this.first = new Frame(14, (byte) 0);
                this.second = new Frame(14, (byte) 0);
                return;
            default:
                this.first = new HashMap();
                this.second = new LockPool(0);
                return;
        }
    }

    /**
     * Wraps the map in a synchronized view so second can be read and written from several threads.
     */
    public TaggedHolder(AnalyticsHolder analyticsHolder) {
        this.type = 6;
        this.second = DesugarCollections.synchronizedMap(new HashMap());
        this.first = analyticsHolder;
    }

    /**
     * Passes this holder into the MemoryCache, so the cache and the holder refer to each other.
     * first keeps the listener that put notifies when a bitmap is over the size limit.
     */
    public TaggedHolder(int i, CacheListener listener) {
        this.type = 13;
        this.first = listener;
        this.second = new MemoryCache(i, this);
    }

    /**
     * The InputMethodManager is built through the initializer and read by getInputMethodManager.
     * On API level 30 and above, a ViewTracker is also created for the view.
     */
    public TaggedHolder(View view) {
        this.type = 0;
        this.first = view;
        this.second = LazyValues.lazy(LazyMode.NONE, new Initializer(this, 9));
        if (Build.VERSION.SDK_INT >= 30) {
            new ViewTracker(view, 8).view = view;
        }
    }

    public TaggedHolder(TextLayoutInfo argNegative, int pow2, CaptureRequestInfo subdivide) {
        this.type = 10;
        this.first = argNegative;
        this.second = subdivide;
    }

    /**
     * Looks up the platform camera service from the context. The camera methods below call that
     * manager and take the background handler from the holder in second.
     */
    public TaggedHolder(Context context, CameraManagerHolder cameraManagerHolder) {
        this.type = 20;
        this.first = (CameraManager) context.getSystemService("camera");
        this.second = cameraManagerHolder;
    }

    /**
     * first may be null, and in that case filterOutputSizes adds no extra sizes.
     */
    public TaggedHolder(String str) {
        this.type = 22;
        this.first = (ExtraSupportedOutputSizeQuirk) QuirkRegistry.INSTANCE.get(ExtraSupportedOutputSizeQuirk.class);
        this.second = new CameraInfo(10, str, false);
    }

    /**
     * Only second is set, so first stays null until it is assigned. toString handles a null first
     * by skipping the slot loop.
     */
    public TaggedHolder(EventSource eventSource) {
        this.type = 9;
        this.second = eventSource;
    }

    /**
     * The logger goes through requireNonNull before it is stored. The initial item is pushed to
     * the head of the deque, which is where peekTask reads it.
     */
    public TaggedHolder(ILogger iLogger, B1_2 stackItem) {
        this.type = 15;
        LinkedBlockingDeque linkedBlockingDeque = new LinkedBlockingDeque();
        this.first = linkedBlockingDeque;
        UpdateDetectionStatus.requireNonNull(iLogger, "logger is required");
        this.second = iLogger;
        linkedBlockingDeque.push(stackItem);
    }

    /**
     * first starts null, and releaseRequest treats null as nothing to cancel.
     */
    public TaggedHolder(CameraSource cameraSource) {
        this.type = 19;
        this.second = cameraSource;
        this.first = null;
    }

    /**
     * Joins the two strings with a single newline between them; for example, "a" and "b" give
     * "a\nb".
     */
    public static String joinLines(String s1, String s2) {
        return Strings.concat(s1, "\n", s2);
    }

    /**
     * Blocks the calling thread until the settings loader finishes on the executor service, and
     * failures from get propagate as the declared exceptions. A null result skips all caching.
     * Either way, the method returns TaskResults.forResult(null).
     */
    @Override
    public Task cacheSettings(Object obj) throws InterruptedException, ExecutionException, JSONException {
        JSONObject data = (JSONObject) ((ExecutorHolder) this.first).executors.service.submit(new SettingsLoader(this, 4)).get();
        if (data != null) {
            SettingsContext settingsContext = (SettingsContext) this.second;
            CaptureMetrics settings = ((SettingsProvider) settingsContext.provider).parse(data);
            // The parsed timestamp is put into the same JSON as expires_at before writing, so the
            // cache file carries its own expiry.
            long j = settings.timestamp;
            SettingsFile settingsFile = (SettingsFile) settingsContext.settingsFile;
            settingsFile.getClass();
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null);
            }
            FileWriter fileWriter = null;
            // Write failures are only logged, not thrown. closeOrLog runs in every case, including
            // when fileWriter is still null because its constructor threw.
            try {
                data.put("expires_at", j);
                fileWriter = new FileWriter((File) settingsFile.file);
                fileWriter.write(data.toString());
                fileWriter.flush();
            } catch (Exception e) {
                Log.e("FirebaseCrashlytics", "Failed to cache settings", e);
            } finally {
                CommonUtils.closeOrLog(fileWriter, "Failed to close settings writer.");
            }
            // Logging, storing to preferences, publishing to cachedSettings and completing the
            // pending result all happen after the file write attempt, whether or not that write
            // succeeded.
            SettingsContext.logSettings("Loaded settings: ", data);
            ScanConfig scanConfig = (ScanConfig) settingsContext.config;
            String str = scanConfig.title;
            // Stores the config title in the named preferences with apply, which commits
            // asynchronously.
            SharedPreferences.Editor editor = ((Context) settingsContext.appContext).getSharedPreferences("com.google.firebase.crashlytics", 0).edit();
            editor.putString("existing_instance_identifier", str);
            editor.apply();
            ((AtomicReference) settingsContext.cachedSettings).set(settings);
            ((PendingResult) ((AtomicReference) settingsContext.taskSource).get()).trySetResult(settings);
        }
        return TaskResults.forResult(null);
    }

    /**
     * Delegates to the SaveTarget in second unchanged.
     */
    @Override
    public int priority(SaveOptions saveOptions) {
        return ((SaveTarget) this.second).priority(saveOptions);
    }

    /**
     * With z true, the navigation is added to both Frames. With z false, it goes only into second,
     * and only if first does not already hold it. Example: adding X with true and then Y with
     * false leaves first {X} and second {X, Y}.
     */
    public void updateAvailability(ScannerNavigation scannerNavigation, boolean z) {
        if (z) {
            ((Frame) this.first).add(scannerNavigation);
            ((Frame) this.second).add(scannerNavigation);
            return;
        }
        if (!((Frame) this.first).contains(scannerNavigation)) {
            ((Frame) this.second).add(scannerNavigation);
        }
    }

    /**
     * Copies the input into a mutable list and appends extra sizes only on one matched device for
     * format code 34 when the extra-size quirk is present. It then removes a device-specific
     * exclusion list keyed by camera id and format code. An empty result is logged but still
     * returned.
     */
    public Size[] filterOutputSizes(Size[] sizeArr, int i) {
        ArrayList arrayList = new ArrayList(Arrays.asList(sizeArr));
        if (((ExtraSupportedOutputSizeQuirk) this.first) != null) {
            // For any other device or format, the extra array is empty and nothing is appended.
            Size[] sizeArr2 = (i == 34 && "motorola".equalsIgnoreCase(Build.BRAND) && "moto e5 play".equalsIgnoreCase(Build.MODEL)) ? new Size[]{new Size(1440, 1080), new Size(960, 720)} : new Size[0];
            if (sizeArr2.length > 0) {
                arrayList.addAll(Arrays.asList(sizeArr2));
            }
        }
        CameraInfo cameraInfo = (CameraInfo) this.second;
        cameraInfo.getClass();
        List list;
        // Without the exclusion quirk, the list stays empty and no size is removed.
        if (((ExcludedSupportedSizesQuirk) QuirkRegistry.INSTANCE.get(ExcludedSupportedSizesQuirk.class)) == null) {
            list = new ArrayList();
        } else {
            // The device checks run in order, and the first match picks the list. Inside a branch,
            // a camera id or format code that matches nothing leaves the list empty. Example: on
            // the first matched device, camera "0" with format 256 excludes 4160x3120 and
            // 4000x3000, so an input of {4160x3120, 1920x1080} returns {1920x1080}.
            String str = cameraInfo.cameraId;
            if ("OnePlus".equalsIgnoreCase(Build.BRAND) && "OnePlus6".equalsIgnoreCase(Build.DEVICE)) {
                list = new ArrayList();
                if (str.equals("0") && i == 256) {
                    list.add(new Size(4160, 3120));
                    list.add(new Size(4000, 3000));
                }
            } else if ("OnePlus".equalsIgnoreCase(Build.BRAND) && "OnePlus6T".equalsIgnoreCase(Build.DEVICE)) {
                list = new ArrayList();
                if (str.equals("0") && i == 256) {
                    list.add(new Size(4160, 3120));
                    list.add(new Size(4000, 3000));
                }
            } else if ("HUAWEI".equalsIgnoreCase(Build.BRAND) && "HWANE".equalsIgnoreCase(Build.DEVICE)) {
                list = new ArrayList();
                if (str.equals("0") && (i == 34 || i == 35)) {
                    list.add(new Size(720, 720));
                    list.add(new Size(400, 400));
                }
            } else if (ExcludedSupportedSizesQuirk.c()) {
                list = new ArrayList();
                // Camera "0" gets a separate list for format code 34 and for 35, while camera "1"
                // uses one list for both codes. Any other id adds nothing.
                if (str.equals("0")) {
                    if (i == 34) {
                        list.add(new Size(4128, 3096));
                        list.add(new Size(4128, 2322));
                        list.add(new Size(3088, 3088));
                        list.add(new Size(3264, 2448));
                        list.add(new Size(3264, 1836));
                        list.add(new Size(2048, 1536));
                        list.add(new Size(2048, 1152));
                        list.add(new Size(1920, 1080));
                    } else if (i == 35) {
                        list.add(new Size(4128, 2322));
                        list.add(new Size(3088, 3088));
                        list.add(new Size(3264, 2448));
                        list.add(new Size(3264, 1836));
                        list.add(new Size(2048, 1536));
                        list.add(new Size(2048, 1152));
                        list.add(new Size(1920, 1080));
                    }
                } else if (str.equals("1") && (i == 34 || i == 35)) {
                    list.add(new Size(3264, 2448));
                    list.add(new Size(3264, 1836));
                    list.add(new Size(2448, 2448));
                    list.add(new Size(1920, 1920));
                    list.add(new Size(2048, 1536));
                    list.add(new Size(2048, 1152));
                    list.add(new Size(1920, 1080));
                }
            } else if (ExcludedSupportedSizesQuirk.b()) {
                list = new ArrayList();
                if (str.equals("0")) {
                    if (i == 34) {
                        list.add(new Size(4128, 3096));
                        list.add(new Size(4128, 2322));
                        list.add(new Size(3088, 3088));
                        list.add(new Size(3264, 2448));
                        list.add(new Size(3264, 1836));
                        list.add(new Size(2048, 1536));
                        list.add(new Size(2048, 1152));
                        list.add(new Size(1920, 1080));
                    } else if (i == 35) {
                        list.add(new Size(2048, 1536));
                        list.add(new Size(2048, 1152));
                        list.add(new Size(1920, 1080));
                    }
                } else if (str.equals("1") && (i == 34 || i == 35)) {
                    list.add(new Size(2576, 1932));
                    list.add(new Size(2560, 1440));
                    list.add(new Size(1920, 1920));
                    list.add(new Size(2048, 1536));
                    list.add(new Size(2048, 1152));
                    list.add(new Size(1920, 1080));
                }
            } else if ("REDMI".equalsIgnoreCase(Build.BRAND) && "joyeuse".equalsIgnoreCase(Build.DEVICE)) {
                list = new ArrayList();
                if (str.equals("0") && i == 256) {
                    list.add(new Size(9280, 6944));
                }
            } else {
                NetLog.warn("ExcludedSupportedSizesQuirk", "Cannot retrieve list of supported sizes to exclude on this device.");
                list = Collections.emptyList();
            }
        }
        // removeAll drops every size equal to a listed one, including duplicates in the input.
        if (!list.isEmpty()) {
            arrayList.removeAll(list);
        }
        if (arrayList.isEmpty()) {
            NetLog.warn("OutputSizesCorrector", "Sizes array becomes empty after excluding problematic output sizes.");
        }
        // toArray with a zero-length array returns a new Size[] sized to the list.
        return (Size[]) arrayList.toArray(new Size[0]);
    }

    /**
     * Levels of 40 and above take the first branch. Levels 10 to 19 read c under the adapter lock
     * and pass half of it to p; for example, a c of 100 gives p(50). Levels below 10, and from 20
     * to 39, do nothing.
     */
    @Override
    public void onTrimMemory(int pow2) {
        if (pow2 >= 40) {
            ((MemoryCache) this.second).p(-1);
        } else if (10 <= pow2 && pow2 < 20) {
            B0_2 memoryCacheBase = (MemoryCache) this.second;
            int roundedX;
            synchronized ((MultiModeAdapter) memoryCacheBase.g) {
                roundedX = memoryCacheBase.c;
            }
            memoryCacheBase.p(roundedX / 2);
        }
    }

    /**
     * Type 1 ignores the value and reports a SurfaceEvent with code 0 and the surface in second.
     * Every other type runs the Transform in second on the value and settles the Completer in
     * first. Any Throwable from apply or setResult is routed to setException.
     */
    @Override
    public void complete(Object obj) {
        switch (this.type) {
            case 1:
                ((Supplier) this.first).accept(new SurfaceEvent(0, (Surface) this.second));
                return;
            default:
                Completer completer = (Completer) this.first;
                try {
                    completer.setResult(((Transform) this.second).apply(obj));
                    return;
                } catch (Throwable th) {
                    completer.setException(th);
                    return;
                }
        }
    }

    /**
     * Delegates to the Function2 in first with the context and the value.
     */
    @Override
    public Object save(SaveContext saveContext, Object obj) {
        return ((Function2) this.first).invoke(saveContext, obj);
    }

    /**
     * Looks the key up through h on the cache in second. A hit is rewrapped as a CacheValue
     * holding the same bitmap and extras, and a miss returns null.
     */
    @Override
    public CacheValue get(CacheKey cacheKey) {
        CacheEntry cacheEntry = (CacheEntry) ((MemoryCache) this.second).h(cacheKey);
        if (cacheEntry != null) {
            return new CacheValue(cacheEntry.bitmap, cacheEntry.extras);
        }
        return null;
    }

    /**
     * Measures the bitmap and compares its size with field b, which is read under the adapter
     * lock. Example: a 6 MB bitmap against a 4 MB limit is not stored; instead, the key is passed
     * to m and the listener in first gets onEvicted with the bitmap and its size.
     */
    @Override
    public void put(CacheKey cacheKey, Bitmap bitmap, Map map) {
        int sizeOf = BitmapSizes.sizeOf(bitmap);
        B0_2 memoryCacheBase = (MemoryCache) this.second;
        int i;
        synchronized ((MultiModeAdapter) memoryCacheBase.g) {
            i = memoryCacheBase.b;
        }
        // A size equal to the limit still counts as fitting.
        if (sizeOf <= i) {
            ((MemoryCache) this.second).l(cacheKey, new CacheEntry(bitmap, map, sizeOf));
            return;
        }
        ((MemoryCache) this.second).m(cacheKey);
        ((CacheListener) this.first).onEvicted(cacheKey, bitmap, map, sizeOf);
    }

    /**
     * Marks the request cancelled and cancels its future with interruption allowed. first is
     * cleared in both cases, so a second call finds null and does nothing.
     */
    public void releaseRequest() {
        SdkConfig sdkConfig = (SdkConfig) this.first;
        if (sdkConfig != null) {
            ((AtomicBoolean) sdkConfig.cancelled).set(true);
            ((ScheduledFuture) sdkConfig.future).cancel(true);
        }
        this.first = null;
    }

    /**
     * Drops both references without cancelling or releasing anything they held.
     */
    public void clear() {
        this.first = null;
        this.second = null;
    }

    /**
     * Delegates to the Function1 in second.
     */
    @Override
    public Object transform(Object obj) {
        return ((Function1) this.second).invoke(obj);
    }

    /**
     * With z true, only first counts. With z false, membership in either Frame is enough.
     * Following the updateAvailability example, Y is allowed with false but not with true.
     */
    public boolean isAllowed(ScannerNavigation scannerNavigation, boolean z) {
        boolean contains = ((Frame) this.first).contains(scannerNavigation);
        return z ? contains : contains || ((Frame) this.second).contains(scannerNavigation);
    }

    /**
     * The request's monitor is acquired and released before posting. Nothing is posted when first
     * holds no Handler.
     */
    public void postUpdate(UpdateRequest updateRequest) {
        synchronized (updateRequest) {
        }
        Handler handler = (Handler) this.first;
        if (handler != null) {
            handler.post(new UpdateRunnable(this, updateRequest, 1));
        }
    }

    /**
     * Returns the builder produced by copy() on first, with the payload set under the name held in
     * second.
     */
    @Override
    public HolderBuilder m(o_2 eventPayload) {
        HolderBuilder builder = ((HolderBuilder) this.first).copy();
        builder.set((String) this.second, eventPayload);
        return builder;
    }

    /**
     * Converts CameraAccessException through CameraException.from. Other runtime exceptions pass
     * through unchanged.
     */
    public CameraCharacteristics getCameraCharacteristics2(String str) throws CameraException {
        try {
            return ((CameraManager) this.first).getCameraCharacteristics(str);
        } catch (CameraAccessException e) {
            throw CameraException.from(e);
        }
    }

    /**
     * Always returns an empty immutable set and never throws, despite the declared exception.
     */
    public Set<String> emptyCameraIds() throws CameraException {
        return Collections.emptySet();
    }

    /**
     * Buffer loss, progress, start and sequence events do nothing. Only completion and failure
     * reach the listener in first.
     */
    @Override
    public void onCaptureBufferLost(CaptureSession captureSession, long j, int i) {
    }

    /**
     * Pairs the request info stored in second with the wrapper's c cast to CaptureResult. It
     * delivers that pair through onResult and only then calls finish.
     */
    @Override
    public void onCaptureCompleted(CaptureSession captureSession, CameraCaptureResult cameraCaptureResult) {
        W1_2 captureResult = (W1_2) cameraCaptureResult;
        captureResult.getTimestamp();
        CaptureResultHolder captureResultHolder = new CaptureResultHolder((CaptureRequestInfo) this.second, (CaptureResult) captureResult.c);
        CaptureSessionListener captureSessionListener = (CaptureSessionListener) this.first;
        captureSessionListener.onResult(captureResultHolder);
        captureSessionListener.finish();
    }

    /**
     * A failure calls only fail, and no result is delivered.
     */
    @Override
    public void onCaptureFailed(CaptureSession captureSession, CaptureFailure captureFailure) {
        ((CaptureSessionListener) this.first).fail();
    }

    @Override
    public void onCaptureProgressed(CaptureSession captureSession, CameraCaptureResult cameraCaptureResult) {
    }

    @Override
    public void onCaptureSequenceAborted(int i) {
    }

    @Override
    public void onCaptureSequenceCompleted(int i, long j) {
    }

    @Override
    public void onCaptureStarted(CaptureSession captureSession, long j, long j2) {
    }

    /**
     * For type 1, the check passed to Assertions.checkArgument is whether the cause is a
     * RequestCancelledException, with a message embedding the throwable; that check runs before
     * the SurfaceEvent with code 1 is sent. Other types pass the throwable to the Completer in
     * first.
     */
    @Override
    public void onFailure(Throwable th) {
        switch (this.type) {
            case 1:
                boolean z = th instanceof RequestCancelledException;
                StringBuilder sb = new StringBuilder();
                sb.append("Camera surface session should only fail with request cancellation. Instead failed due to:\n");
                sb.append(th);
                Assertions.checkArgument(sb.toString(), z);
                ((Supplier) this.first).accept(new SurfaceEvent(1, (Surface) this.second));
                return;
            default:
                ((Completer) this.first).setException(th);
                return;
        }
    }

    /**
     * Reads the lazy value set up in the View constructor.
     */
    public InputMethodManager getInputMethodManager() {
        return (InputMethodManager) ((LazyValue) this.second).getValue();
    }

    /**
     * Returns false only when the observer lists of both Frames are empty.
     */
    public boolean hasPendingWork() {
        if (((ObserverList) ((Frame) this.second).observers).isEmpty() && ((ObserverList) ((Frame) this.first).observers).isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Copies five fields from the provider in first into the store of the provider in second,
     * within the given database. The two ids go to the store table. The opt-out flag (as 1 or 0),
     * the previous session id and the last event time go to long_store.
     */
    public void writeToDatabase(SQLiteDatabase sQLiteDatabase) {
        RemoteConfigProvider target = (RemoteConfigProvider) this.second;
        RemoteConfigProvider source = (RemoteConfigProvider) this.first;
        target.store.write(sQLiteDatabase, "store", "device_id", source.deviceId);
        target.store.write(sQLiteDatabase, "store", "user_id", source.userId);
        target.store.write(sQLiteDatabase, "long_store", "opt_out", source.optOut ? 1L : 0L);
        target.store.write(sQLiteDatabase, "long_store", "previous_session_id", source.previousSessionId);
        target.store.write(sQLiteDatabase, "long_store", "last_event_time", source.lastEventTime);
    }

    /**
     * The getClass calls throw NullPointerException for a null executor or callback before
     * anything is opened. The callback is wrapped with the executor, and the camera opens on the
     * holder's background handler.
     */
    public void openCamera2(String str, Executor executor, CameraDevice.StateCallback stateCallback) throws CameraException {
        executor.getClass();
        stateCallback.getClass();
        ExecutorStateCallback executorStateCallback = new ExecutorStateCallback(executor, stateCallback);
        CameraManagerHolder cameraManagerHolder = (CameraManagerHolder) this.second;
        try {
            ((CameraManager) this.first).openCamera(str, executorStateCallback, cameraManagerHolder.backgroundHandler);
        } catch (CameraAccessException e) {
            throw CameraException.from(e);
        }
    }

    /**
     * obj must be a DrawableSource whose get returns a BitmapDrawable. Its bitmap is paired with
     * the BitmapPool from first, so the SaveTarget in second receives a BitmapRequest rather than
     * the source.
     */
    @Override
    public boolean writeBitmap(Object obj, File file, SaveOptions saveOptions) {
        Bitmap bitmap = ((BitmapDrawable) ((DrawableSource) obj).get()).getBitmap();
        BitmapPool bitmapPool = (BitmapPool) this.first;
        return ((SaveTarget) this.second).writeBitmap(new BitmapRequest(bitmapPool, bitmap), file, saveOptions);
    }

    /**
     * Type 9 prints the nine ring slots, each followed by a space, and then the ring itself. When
     * first is null, the loop is skipped. Other types use the default Object form.
     */
    @Override
    public String toString() {
        switch (this.type) {
            case 9:
                EventRing eventRing = (EventRing) this.first;
                String str = "[ ";
                if (eventRing != null) {
                    // slots must have at least nine entries, or the loop throws
                    // ArrayIndexOutOfBoundsException.
                    for (int i = 0; i < 9; i++) {
                        str = StringBuilderHelper.startBuilder(str).append(((EventRing) this.first).slots[i]).append(" ").toString();
                    }
                }
                return StringBuilderHelper.joinToBuilder(str, "] ").append((EventRing) this.first).toString();
            default:
                return super.toString();
        }
    }

    /**
     * Reads the head without removing it, and returns null when the deque is empty.
     */
    public B1_2 peekTask() {
        return (B1_2) ((LinkedBlockingDeque) this.first).peek();
    }

    /**
     * Under the map's lock, reuses the listener already stored for the key, creating one only on
     * the first call for that key. Registration with the manager happens outside the lock and
     * repeats on every call.
     */
    public void registerAvailability(CameraHandler cameraHandler, CameraIdKey cameraIdKey) {
        CameraManagerHolder cameraManagerHolder = (CameraManagerHolder) this.second;
        AvailabilityListener availabilityListener;
        synchronized (cameraManagerHolder.listeners) {
            availabilityListener = (AvailabilityListener) cameraManagerHolder.listeners.get(cameraIdKey);
            if (availabilityListener == null) {
                availabilityListener = new AvailabilityListener(cameraHandler, cameraIdKey);
                cameraManagerHolder.listeners.put(cameraIdKey, availabilityListener);
            }
        }
        ((CameraManager) this.first).registerAvailabilityCallback(availabilityListener, cameraManagerHolder.backgroundHandler);
    }

    /**
     * Requires the key to be in the map with a holdCount of at least 1; otherwise it throws. The
     * bookkeeping runs under this holder's monitor, and the reentrant lock is unlocked after
     * leaving it. Example: a holdCount of 2 becomes 1 and the entry stays; a holdCount of 1
     * becomes 0, the entry is removed, compared by equals with the one read, and recycled into the
     * LockPool.
     */
    public void release(String str) {
        LockedResource lockedResource;
        synchronized (this) {
            Object obj = ((HashMap) this.first).get(str);
            NullChecks.checkNotNull(obj, "Argument must not be null");
            lockedResource = (LockedResource) obj;
            int i = lockedResource.holdCount;
            if (i < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + str + ", interestedThreads: " + lockedResource.holdCount);
            }
            lockedResource.holdCount = i - 1;
            if (lockedResource.holdCount == 0) {
                LockedResource lockedResource2 = (LockedResource) ((HashMap) this.first).remove(str);
                if (!lockedResource2.equals(lockedResource)) {
                    throw new IllegalStateException("Removed the wrong lock, expected to remove: " + lockedResource + ", but actually removed: " + lockedResource2 + ", safeKey: " + str);
                }
                ((LockPool) this.second).recycle(lockedResource2);
            }
        }
        lockedResource.reentrantLock.unlock();
    }

    /**
     * For a non-null callback, the map entry is removed under the map's lock. A listener found
     * there is closed before the manager is asked to unregister.
     */
    public void unregisterAvailability(CameraManager.AvailabilityCallback availabilityCallback) {
        AvailabilityListener availabilityListener;
        if (availabilityCallback != null) {
            CameraManagerHolder cameraManagerHolder = (CameraManagerHolder) this.second;
            synchronized (cameraManagerHolder.listeners) {
                availabilityListener = (AvailabilityListener) cameraManagerHolder.listeners.remove(availabilityCallback);
            }
        } else {
            availabilityListener = null;
        }
        if (availabilityListener != null) {
            availabilityListener.close();
        }
        ((CameraManager) this.first).unregisterAvailabilityCallback(availabilityListener);
    }
}
