/*
 * Implements many interfaces in one class, and most methods either return fixed neutral values or
 * do nothing. Only getFlagValue depends on the variant field, which selects the flag accessor to
 * read. save and restore turn a ParamsStorage into a list of KeyedParcelable and back, and must
 * stay inverse to each other. The two create overloads build either a cleaner state backed by a
 * daemon thread or an empty deque. The companion adds a navigation-entry factory and int-to-enum
 * converters.
 */
package compat

import actions.CleanupAction
import analytics.PlayerId
import android.content.Context
import android.hardware.camera2.CaptureResult
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import android.util.Log
import androidx.lifecycle.Lifecycle
import camera.AeState
import camera.AfState
import camera.AwbState
import camera.CameraCaptureResult
import camera.ExecutionResult
import capture.ActivityHelper
import cleaner.CleanerRef
import cleaner.CleanerState
import cleanup.CleanerRunnable
import com.google.android.gms.internal.measurement.K3_2
import com.google.android.gms.internal.measurement.L3_2
import com.google.android.gms.internal.measurement.M3_2
import com.google.android.gms.internal.measurement.N3_2
import com.google.android.gms.internal.measurement.Q3_2
import com.google.android.gms.internal.measurement.S3
import com.google.android.gms.internal.measurement.d4_2
import com.google.android.gms.internal.measurement.f4_2
import com.google.android.gms.internal.measurement.m3_2
import com.google.android.gms.internal.measurement.o3_2
import com.google.android.gms.internal.measurement.t3_2
import com.google.android.gms.internal.measurement.v3_2
import com.quarinix.domain.document.DocumentStorageItemType
import com.quarinix.domain.document.page.PageFormat
import components.ComponentFactory
import container.ComponentContainer
import drm.DrmSession
import drm.DrmSessionException
import drm.DrmSessionManager
import drm.ErrorStateDrmSession
import drm.EventDispatcher
import drm.SessionReference
import drm.UnsupportedDrmException
import exif.ExifDataBuilder
import extractor.ExtractorInput
import extractor.FixedTimestamp
import extractor.SeekMap
import factories.ObjectFactory
import flags.FlagValueSupplier
import formats.Format
import java.io.IOException
import java.io.Serializable
import java.lang.ref.ReferenceQueue
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.UUID
import media.ByteBufferDataSource
import media.MediaSourceBinder
import navigation.Destination
import navigation.MessageEntry
import navigation.ViewModelStoreProvider
import app.events.KeyedParcelable
import app.events.ParamsStorage
import paging.HintReceiver
import paging.ViewportHint
import profiles.DiagnosticsCallback
import resetters.ObjectResetter
import saveable.Saver
import saveable.SaverScope
import seeking.StreamSeeker
import versions.VersionProvider

/**
 * variant is read only by getFlagValue; every other member behaves the same for any variant.
 */
class PlatformCompat(@JvmField val variant: Int) : CameraCaptureResult, MediaSourceBinder, DiagnosticsCallback,
    ComponentFactory, ObjectFactory, ObjectResetter, FlagValueSupplier, HintReceiver, DrmSessionManager, Saver,
    VersionProvider, kotlin.coroutines.g_2, StreamSeeker {

    /**
     * Each branch fetches a holder's b value and casts it, discarding the result, so only a failed
     * cast has any effect; it then returns a static accessor of that type. Result types differ by
     * branch (Boolean, String?, Long, Int), and any variant outside 8..15 falls to the else
     * branch.
     */
    override fun getFlagValue(): Any? {
        return when (variant) {
            8 -> {
                Q3_2.b.get() as S3
                S3.a.a() as Boolean
            }
            9 -> {
                m3_2.b.get() as o3_2
                o3_2.l.a() as String?
            }
            10 -> {
                t3_2.b.get() as v3_2
                v3_2.a.a() as Boolean
            }
            11 -> {
                m3_2.b.get() as o3_2
                o3_2.l0.a() as Long
            }
            12 -> {
                L3_2.b.get() as N3_2
                N3_2.b.a() as Long
            }
            13 -> {
                m3_2.b.get() as o3_2
                (o3_2.n.a() as Long).toInt()
            }
            14 -> {
                m3_2.b.get() as o3_2
                (o3_2.O.a() as Long).toInt()
            }
            15 -> {
                K3_2.b.get() as M3_2
                M3_2.a.a() as Boolean
            }
            else -> {
                d4_2.b.get() as f4_2
                f4_2.f.a() as Boolean
            }
        }
    }

    override fun getTagBundle(): ExecutionResult {
        return ExecutionResult.EMPTY
    }

    override fun populateExifData(builder: ExifDataBuilder) {
        ActivityHelper.populateExifData(this, builder)
    }

    /**
     * Code 9 and any unlisted code map to an empty message.
     */
    override fun onResultReceived(i: Int, serializable: Serializable?) {
        val s = when (i) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged as errors, with the serializable cast to Throwable; a
        // non-null value that is not a Throwable throws ClassCastException here.
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", s, serializable as Throwable?)
        } else {
            Log.d("ProfileInstaller", s)
        }
    }

    /**
     * Copies each map entry into a KeyedParcelable in the map's iteration order. Keys must be
     * String and values Parcelable, or the casts throw. An empty storage yields an empty list.
     */
    override fun save(scope: SaverScope, value: Any?): Any {
        val storage = value as ParamsStorage
        val arrayList = ArrayList<Any>()
        val entries = storage.values
        val storageList = ArrayList<Any>(entries.size)
        for (entry in entries.entries) {
            storageList.add(KeyedParcelable(entry.key as String, entry.value as Parcelable))
        }
        arrayList.addAll(storageList)
        return arrayList
    }

    /**
     * The paging, seeking, player and release hooks are no-ops. The fixed returns here include -1
     * from getTimestamp and read, and UNKNOWN camera states.
     */
    override fun accessHint(viewportHint: ViewportHint) {}

    override fun retry() {}

    override fun getTimestamp(): Long {
        return -1L
    }

    override fun refresh() {}

    override fun preacquireSession(eventDispatcher: EventDispatcher?, format: Format?): SessionReference {
        return SessionReference.EMPTY
    }

    /**
     * Inverse of save: associate keeps list order, and if a key repeats, the last value wins.
     */
    override fun restore(value: Any?): Any {
        val list = value as ArrayList<*>
        val linkedHashMap = list.associate { parcelable ->
            val keyedParcelable = parcelable as KeyedParcelable
            keyedParcelable.entryKey to keyedParcelable.entryValue
        }
        return ParamsStorage(linkedHashMap.toMutableMap())
    }

    override fun getAfState(): AfState {
        return AfState.UNKNOWN
    }

    /**
     * Formats without DRM init data get no session (null); any DRM-protected format gets a session
     * that is already in an error state with code 6001.
     */
    override fun acquireSession(eventDispatcher: EventDispatcher?, format: Format): DrmSession? {
        if (format.drmInitData == null) {
            return null
        }
        return ErrorStateDrmSession(DrmSessionException(6001, UnsupportedDrmException()))
    }

    override fun setPlayer(looper: Looper, playerId: PlayerId) {}

    override fun getVersion(): Int {
        return 1
    }

    override fun onDiagnosticReceived() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Each call creates a new cleaner state and starts a new daemon thread, so the thread does not
     * keep the process alive.
     */
    override fun create(container: ComponentContainer): Any {
        val cleanerState = CleanerState()
        val cleanupAction = CleanupAction(2)
        val queue: ReferenceQueue<Any> = cleanerState.queue
        // The ref goes into the same refs set and queue that the runnable is given, so the thread
        // sees this registration.
        cleanerState.refs.add(CleanerRef(cleanerState, queue, cleanerState.refs, cleanupAction))
        val set = cleanerState.refs
        val runnable = CleanerRunnable(queue, set, false, 16)
        val thread = Thread(runnable, "MlKitCleaner")
        thread.isDaemon = true
        thread.start()
        return cleanerState
    }

    /**
     * o must be a ByteBuffer; the extractor then reads from it through ByteBufferDataSource, and
     * the retriever overload below works the same way.
     */
    @Throws(IOException::class)
    override fun setExtractorSource(extractor: MediaExtractor, o: Any?) {
        val buffer = o as ByteBuffer
        extractor.setDataSource(ByteBufferDataSource(buffer))
    }

    /**
     * Returns 1 for DRM-protected formats and 0 otherwise, matching the null case in
     * acquireSession.
     */
    override fun getCryptoType(format: Format): Int {
        return if (format.drmInitData != null) 1 else 0
    }

    override fun release() {}

    /**
     * Empties the list in place so it can be reused; null or non-list input throws on the cast.
     */
    override fun reset(instance: Any?) {
        (instance as MutableList<*>).clear()
    }

    override fun prepare() {}

    override fun createSeekMap(): SeekMap {
        return FixedTimestamp(-9223372036854775807L)
    }

    override fun getAeState(): AeState {
        return AeState.UNKNOWN
    }

    override fun setRetrieverSource(retriever: MediaMetadataRetriever, o: Any?) {
        val buffer = o as ByteBuffer
        retriever.setDataSource(ByteBufferDataSource(buffer))
    }

    override fun getCaptureResult(): CaptureResult? {
        return null
    }

    override fun getAwbState(): AwbState {
        return AwbState.UNKNOWN
    }

    /**
     * Returns a fresh empty ArrayDeque on every call and ignores the container-based overload's
     * state.
     */
    override fun create(): Any {
        return ArrayDeque<Any>()
    }

    override fun startSeek(timeUs: Long) {}

    override fun read(input: ExtractorInput): Long {
        return -1L
    }

    companion object {
        @JvmField
        var instance: PlatformCompat? = null

        /**
         * Each entry gets a new random UUID string as its id, so entries for the same destination
         * are distinct; the final argument is always null.
         */
        @JvmStatic
        fun createNavigationEntry(context: Context?, destination: Destination, bundle: Bundle?, hostLifecycleState: Lifecycle.State, viewModelStoreOwner: ViewModelStoreProvider?): MessageEntry {
            val id = UUID.randomUUID().toString()
            return MessageEntry(context, destination, bundle, hostLifecycleState, viewModelStoreOwner, id, null)
        }

        /**
         * Looks up the enum by ordinal. Null input or an out-of-range index, for example -1 or
         * entries.size, yields null instead of throwing.
         */
        @JvmStatic
        fun toDocumentStorageItemType(value: Int?): DocumentStorageItemType? {
            return value?.let { DocumentStorageItemType.entries.getOrNull(it) }
        }

        /**
         * Also relies on declaration order, so reordering PageFormat entries changes which value a
         * stored int maps to.
         */
        @JvmStatic
        fun toPageFormat(value: Int?): PageFormat? {
            return value?.let { PageFormat.entries.getOrNull(it) }
        }
    }
}
