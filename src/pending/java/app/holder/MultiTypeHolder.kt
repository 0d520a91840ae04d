/*
 * A holder with two untyped slots, primary and secondary, which each constructor fills with a
 * different pair of objects; every method casts the slots to the types it needs, so a method works
 * only on an instance built by the matching constructor or factory. The pairings cover several
 * jobs: a cross-process file lock (acquire, then release), per-class serializer and value caches,
 * a listener registry posted to the main thread, closed-caption track setup and parsing, a
 * decoder-entry registry, and searches for child views inside parent bounds. Some methods need a
 * fixed order: createTracks must fill the output array before consume hands it to CaptionReader,
 * and snapshot copies the map only on its first call.
 */
package app.holder

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.util.SparseIntArray
import android.view.View
import androidx.lifecycle.L_2
import androidx.recyclerview.widget.b0_2
import app.analytics.EventLogger
import app.audio.ListenerTask
import app.billing.BillingResponse
import app.bytes.Checks
import app.bytes.ParsableBuffer
import serialization.internal.ByteWriter
import app.concurrency.DefaultTaskDispatcher
import app.concurrency.TaskDispatcher
import app.crash.StackTraceTrimmer
import app.decoder.DecoderStats
import app.extractor.CaptionReader
import app.extractor.ExtractorSink
import app.extractor.TrackOutput
import app.futures.FutureCallback
import app.gms.ApiAvailability
import app.http.Call
import app.http.CallAdapter
import app.http.OkHttpRequest
import app.layout.ViewBoundsChecker
import app.media.MediaFormat
import app.media.MediaFormatBuilder
import app.media.MimeTypeNames
import app.media.VideoDimensions
import app.messaging.InlineExecutor
import app.messaging.MessengerRpc
import app.messaging.NullContinuation
import app.node.NodeHolder
import app.observable.HttpListener
import app.observable.LifecycleObserver
import app.observable.Observable
import app.processing.OutputEdge
import app.processing.SurfaceProcessor
import app.processing.SurfaceRequest
import app.reflect.TypeKey
import app.reflect.TypeRef
import app.registry.DecoderEntry
import app.room.Database
import app.serial.ParametrizedCache
import serialization.core.SerializerCache
import app.serial.TypeWrapper
import app.storage.FileStore
import app.support.NetLog
import app.support.PageWithRegionsRenderer
import app.tasks.ObserverSwapTask
import app.tasks.ObserverTask
import app.tasks.TaskContinuation
import app.track.TrackIds
import app.trim.MiddleOutTrimmer
import app.util2.BillingCodes
import app.util2.ClassMapping
import app.util2.CursorQueries
import app.util2.LogUtils
import app.util2.RoomQueryFactory
import app.util2.SurfaceTargets
import app.util2.trackEvent
import app.work.WorkToken
import app.work.WorkerScheduler
import app.workutil.StopWorkTask
import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.Task
import com.quarinix.feature.billing.api.exception.PurchaseAcknowledgementException
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.android.core.q_2
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.lang.reflect.Type
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.Collections
import java.util.Properties
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import kotlin.coroutines.Continuation

/**
 * Suppresses the warnings from casting primary and secondary, which every method does.
 */
@Suppress("UNCHECKED_CAST")
class MultiTypeHolder : Observable, FutureCallback, ParametrizedCache, CallAdapter, StackTraceTrimmer, TaskContinuation {
	/**
	 * Its runtime type depends on the constructor used; a method called on a holder built another
	 * way fails its cast with ClassCastException.
	 */
	var primary: Any? = null
	/**
	 * Stays null after the no-argument constructor and after the bufferSize constructor with 15;
	 * snapshot and the handler-based methods depend on that null case.
	 */
	var secondary: Any? = null

	/**
	 * The factory acquire uses this form, with the channel as primary and the lock as secondary.
	 */
	constructor(primary: Any?, secondary: Any?) {
		this.primary = primary
		this.secondary = secondary
	}

	// Same pair as above, but given in the opposite order.
	constructor(secondary: Any?, primary: Any?, swapped: Boolean) {
		// The swapped flag is never read; only the parameter order differs from the two-argument
		// constructor.
		this.secondary = secondary
		this.primary = primary
	}

	/**
	 * Each slot of the secondary array stays null until createTracks stores the TrackOutput for
	 * the format at the same index.
	 */
	constructor(samplers: List<*>) {
		this.primary = samplers
		this.secondary = arrayOfNulls<TrackOutput>(samplers.size)
	}

	/**
	 * The checker starts with flags 0, and both bounds methods overwrite its bounds and flags
	 * before every matches call.
	 */
	constructor(outputs: b0_2) {
		this.primary = outputs
		val checker = ViewBoundsChecker()
		checker.flags = 0
		this.secondary = checker
	}

	/**
	 * This pair is what stopWork reads.
	 */
	constructor(processor: WorkerScheduler, workTaskExecutor: TaskDispatcher) {
		this.primary = processor
		this.secondary = workTaskExecutor
	}

	/**
	 * The function in primary fills the cache in create; the map in secondary keys one
	 * SerializerCache per class.
	 */
	constructor(compute: (TypeKey, ArrayList<TypeRef>) -> ByteWriter?) {
		this.primary = compute
		this.secondary = ConcurrentHashMap<Class<*>, SerializerCache>()
	}

	/**
	 * The code picks a layout: 0 and any unlisted value give the same SparseIntArray and
	 * ApiAvailability pair, 7 gives the bucket list and map used by the decoder-entry methods, and
	 * 15 sets only primary so snapshot builds its copy on first use.
	 */
	constructor(bufferSize: Int) {
		when {
			bufferSize == 0 -> {
				this.primary = SparseIntArray()
				this.secondary = ApiAvailability.instance
			}
			bufferSize == 3 -> {
				this.primary = L_2()
				this.secondary = HashMap<Any?, Any?>()
			}
			bufferSize == 7 -> {
				this.primary = ArrayList<Any?>()
				this.secondary = HashMap<Any?, Any?>()
			}
			bufferSize == 15 -> {
				this.primary = HashMap<Any?, Any?>()
			}
			else -> {
				this.primary = SparseIntArray()
				this.secondary = ApiAvailability.instance
			}
		}
	}

	/**
	 * Leaves both slots null.
	 */
	constructor()

	companion object {
		// Creates the lock file in the app's files directory if needed and blocks until it holds
		// an exclusive lock. IOException, Error and OverlappingFileLockException are logged and
		// give null; any other throwable is rethrown.
		@JvmStatic
		fun acquire(context: Context): MultiTypeHolder? {
			var channel: FileChannel? = null
			var lock: FileLock? = null
			try {
				val file = File(context.filesDir, "generatefid.lock")
				channel = RandomAccessFile(file, "rw").channel
				// FileChannel.lock throws OverlappingFileLockException if this JVM already holds
				// an overlapping lock on the file.
				lock = channel.lock()
				return MultiTypeHolder(channel, lock)
			} catch (e: Throwable) {
				if (e !is IOException && e !is Error && e !is OverlappingFileLockException) {
					throw e
				}
				Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e)
				// Either handle may still be null, depending on where the failure happened; errors
				// from the cleanup are swallowed so that null is still returned.
				try {
					lock?.release()
				} catch (ignored: IOException) {
				}
				try {
					channel?.close()
				} catch (ignored: IOException) {
				}
				return null
			}
		}
	}

	/**
	 * Looks up in two levels, first by the class of the key, then by the list of type arguments
	 * wrapped in TypeWrapper. Failures are cached as Result too, so a compute that throws is not
	 * run again for the same key. Under a race, getOrPut on a concurrent map can run the block
	 * more than once but stores only one result.
	 */
	override fun create(key: TypeKey, types: ArrayList<TypeRef>): Result<ByteWriter?> {
		val caches = secondary as ConcurrentHashMap<Class<*>, SerializerCache>
		val typeKeyCache = caches.getOrPut(ClassMapping.javaClassOf(key)) { SerializerCache() }
		val wrappedTypes = types.map { TypeWrapper(it) }
		val serializers = typeKeyCache.serializers as ConcurrentHashMap<List<TypeWrapper>, Result<ByteWriter?>>

		return serializers.getOrPut(wrappedTypes) {
			runCatching {
				val computeBlock = primary as (TypeKey, ArrayList<TypeRef>) -> ByteWriter?
				computeBlock.invoke(key, types)
			}
		}
	}

	/**
	 * With no executor in secondary the call is returned as it is; otherwise it is wrapped in an
	 * OkHttpRequest bound to that executor.
	 */
	override fun adapt(call: Call): Any {
		val executor = secondary as Executor?
		return if (executor != null) OkHttpRequest(executor, call) else call
	}

	/**
	 * An unknown listener changes nothing. A known one has its status flag cleared inside the
	 * lock, and then an ObserverTask for it is posted to the main-thread executor.
	 */
	override fun removeSharedPreferencesOnSharedPreferenceChangeListener(listener: HttpListener) {
		val observers = secondary as HashMap<HttpListener, LifecycleObserver>
		synchronized(observers) {
			val observer = observers.remove(listener)
			if (observer != null) {
				observer.status.set(false)
				PageWithRegionsRenderer.mainThreadExecutor().execute(ObserverTask(this, 11, observer))
			}
		}
	}

	/**
	 * Registering the same listener again replaces its observer. The old observer's flag is
	 * cleared, and the posted swap task carries both observers, the old one possibly null.
	 */
	override fun addSharedPreferencesOnSharedPreferenceChangeListener(
		executor: Executor,
		listener: HttpListener
	) {
		val observers = secondary as HashMap<HttpListener, LifecycleObserver>
		synchronized(observers) {
			val previousListener = observers[listener]
			if (previousListener != null) {
				previousListener.status.set(false)
			}
			val newListener = LifecycleObserver(executor, listener)
			observers[listener] = newListener
			PageWithRegionsRenderer.mainThreadExecutor().execute(ObserverSwapTask(this, previousListener, newListener, 1))
		}
	}

	/**
	 * Passes the surface request to the processor found through the node holder in secondary.
	 */
	override fun trackConsumingSurface(result: Any?) {
		val surface = result as SurfaceRequest
		((secondary as NodeHolder).node as SurfaceProcessor).onOutputSurface(surface)
	}

	/**
	 * The messenger resend happens only when task.m() is true and task.i() returns a Bundle that
	 * has the "google.messenger" key; in every other case the original task is returned.
	 */
	override fun then(task: Task<*>): Any {
		val rpc = primary as MessengerRpc
		var result: Task<*> = task
		if (task.m()) {
			val bundle = task.i() as Bundle?
			if (bundle != null && bundle.containsKey("google.messenger")) {
				result = rpc.sendViaMessenger(secondary as Bundle).n(InlineExecutor.instance, NullContinuation.instance)
			}
		}
		return result
	}

	fun consume(timeUs: Long, buffer: ParsableBuffer) {
		// The header needs 9 bytes: two 4-byte ints and one unsigned byte. Shorter input is left
		// unread.
		if (buffer.bytesLeft() < 9) {
			return
		}
		// These reads advance the buffer even when the header does not match, and the packet is
		// then dropped.
		val startCode = buffer.readInt()
		val identifier = buffer.readInt()
		val typeCode = buffer.readUnsignedByte()
		// User data start code, "GA94" identifier and closed caption type code.
		if (startCode == 434 && identifier == 1195456820 && typeCode == 3) {
			CaptionReader.consume(timeUs, buffer, secondary as Array<TrackOutput?>)
		}
	}

	/**
	 * Input of at most 1024 elements comes back unchanged. Otherwise the strategies run in order
	 * until one gives at most 1024; for example, with 3000 elements, if the first strategy gives
	 * 1500 and the second gives 900, the loop stops and 900 are returned. If none gets that low,
	 * the MiddleOutTrimmer cuts the result.
	 */
	override fun trim(elements: Array<StackTraceElement>): Array<StackTraceElement> {
		if (elements.size <= 1024) {
			return elements
		}
		val strategies = primary as Array<StackTraceTrimmer>
		var trimmed = elements
		for (strategy in strategies) {
			if (trimmed.size <= 1024) {
				break
			}
			trimmed = strategy.trim(elements)
		}
		return if (trimmed.size > 1024) (secondary as MiddleOutTrimmer).trim(trimmed) else trimmed
	}

	/**
	 * createNewFile returns false without error if the marker already exists, and an IOException
	 * is only logged.
	 */
	fun createMarker() {
		val markerName = primary as String
		try {
			val store = secondary as FileStore
			File(store.rootDir as File, markerName).createNewFile()
		} catch (e: IOException) {
			Log.e("FirebaseCrashlytics", "Error creating marker: $markerName", e)
		}
	}

	/**
	 * For each format in primary, this makes a new id, asks the sink for a track of type 3, and
	 * gives it a format built from selected fields of the source. Only the two CEA caption MIME
	 * types pass the argument check.
	 */
	fun createTracks(output: ExtractorSink, idGenerator: TrackIds) {
		val outputs = secondary as Array<TrackOutput?>
		for (i in outputs.indices) {
			idGenerator.generateNewId()
			idGenerator.checkInitialized()
			val trackOutput = output.track(idGenerator.trackId, 3)
			val format = (primary as List<*>)[i] as MediaFormat
			val mimeType = format.sampleMimeType
			val isClosedCaption = "application/cea-608" == mimeType || "application/cea-708" == mimeType
			Checks.checkArgument("Invalid closed caption MIME type provided: $mimeType", isClosedCaption)
			val builder = MediaFormatBuilder()
			idGenerator.checkInitialized()
			builder.id = idGenerator.formatId
			builder.sampleMimeType = MimeTypeNames.normalize(mimeType)
			builder.selectionFlags = format.selectionFlags
			builder.language = format.language
			builder.accessibilityChannel = format.accessibilityChannel
			builder.initializationData = format.initializationData
			trackOutput.format(MediaFormat(builder))
			// Storing the track here is what later lets consume write captions to it.
			outputs[i] = trackOutput
		}
	}

	fun notifyDisabled(counters: DecoderStats) {
		synchronized(counters) {}
		// With a null handler nothing is posted.
		val handler = primary as Handler?
		if (handler != null) {
			handler.post(ListenerTask(this, counters, 1))
		}
	}

	/**
	 * Walks from fromIndex toward toIndex, leaving out toIndex itself. A preferred match is
	 * returned at once; an acceptable match is remembered, and a later one replaces it. A zero
	 * flag value skips that test. For example, going from 0 to 3 with children 1 and 2 both
	 * acceptable and none preferred, child 2 is returned; equal indexes give null.
	 */
	fun findOneViewWithinBounds(fromIndex: Int, toIndex: Int, preferredFlags: Int, acceptableFlags: Int): View? {
		val callback = primary as b0_2
		val parentStart = callback.e()
		val parentEnd = callback.d()
		val step = if (toIndex > fromIndex) 1 else -1
		var acceptableMatch: View? = null
		var index = fromIndex
		while (index != toIndex) {
			val child = callback.a(index)
			val childStart = callback.c(child)
			val childEnd = callback.b(child)
			val checker = secondary as ViewBoundsChecker
			checker.parentStart = parentStart
			checker.parentEnd = parentEnd
			checker.childStart = childStart
			checker.childEnd = childEnd
			if (preferredFlags != 0) {
				checker.flags = preferredFlags
				if (checker.matches()) {
					return child
				}
			}
			if (acceptableFlags != 0) {
				checker.flags = acceptableFlags
				if (checker.matches()) {
					acceptableMatch = child
				}
			}
			index += step
		}
		return acceptableMatch
	}

	/**
	 * The function in primary runs only when the class has no cached value yet.
	 */
	fun getOrCompute(key: Class<*>): Any? {
		val cache = secondary as ConcurrentHashMap<Class<*>, Any>
		return cache.getOrPut(key) { (primary as (Class<*>) -> Any).invoke(key) }
	}

	/**
	 * A bucket name is added to the ordered list once. The returned list is the stored one, so
	 * entries added to it show up in later getResourceClasses calls.
	 */
	@Synchronized
	fun getOrAddEntries(bucket: String): MutableList<DecoderEntry> {
		val buckets = primary as ArrayList<String>
		if (!buckets.contains(bucket)) {
			buckets.add(bucket)
		}
		val entriesByBucket = secondary as HashMap<String, MutableList<DecoderEntry>>
		var entries = entriesByBucket[bucket]
		if (entries == null) {
			entries = ArrayList()
			entriesByBucket[bucket] = entries
		}
		return entries
	}

	@Synchronized
	fun getResourceClasses(dataClass: Class<*>, resourceClass: Class<*>): ArrayList<Class<*>> {
		val result = ArrayList<Class<*>>()
		for (bucket in primary as ArrayList<String>) {
			val entries = (secondary as HashMap<String, List<DecoderEntry>>)[bucket] ?: continue
			for (entry in entries) {
				if (entry.dataClass.isAssignableFrom(dataClass) &&
					resourceClass.isAssignableFrom(entry.resourceClass) &&
					!result.contains(entry.resourceClass)
				) {
					result.add(entry.resourceClass)
				}
			}
		}
		return result
	}

	override fun onFailure(t: Throwable) {
		val edge = primary as OutputEdge
		// A cancellation on target 2 is logged only at debug level; every other failure is logged
		// as a warning with the target described.
		if (edge.target == 2 && t is CancellationException) {
			NetLog.debug("DualSurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.")
		} else {
			NetLog.warn(
				"DualSurfaceProcessorNode",
				"Downstream node failed to provide Surface. Target: " + SurfaceTargets.describe(edge.target),
				t
			)
		}
	}

	/**
	 * The first call freezes a copy of the primary map, and later calls return that same copy, so
	 * changes made to primary afterwards are not seen. Being synchronized means the copy is built
	 * only once.
	 */
	@Synchronized
	fun snapshot(): Map<Any?, Any?> {
		if (secondary == null) {
			secondary = Collections.unmodifiableMap(HashMap(primary as HashMap<Any?, Any?>))
		}
		return secondary as Map<Any?, Any?>
	}

	/**
	 * Returns an empty list when no row matches. The finally block closes the cursor and releases
	 * the query even if reading throws.
	 */
	fun getTagsForWorkSpecId(id: String): ArrayList<String> {
		val query = RoomQueryFactory.acquire(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?")
		query.bindString(1, id)
		val database = primary as Database
		database.assertNotSuspendingTransaction()
		val cursor = CursorQueries.query(database, query)
		val tags: ArrayList<String>
		try {
			tags = ArrayList(cursor.count)
			while (cursor.moveToNext()) {
				tags.add(cursor.getString(0))
			}
		} finally {
			cursor.close()
			query.release()
		}
		return tags
	}

	/**
	 * Loads the bounds of this one view into the shared checker, the same way the search above
	 * does.
	 */
	fun isViewWithinBounds(view: View): Boolean {
		val callback = primary as b0_2
		val parentStart = callback.e()
		val parentEnd = callback.d()
		val childStart = callback.c(view)
		val childEnd = callback.b(view)
		val checker = secondary as ViewBoundsChecker
		checker.parentStart = parentStart
		checker.parentEnd = parentEnd
		checker.childStart = childStart
		checker.childEnd = childEnd
		// Child start and end must both lie within the parent's bounds.
		checker.flags = 24579
		return checker.matches()
	}

	override fun responseType(): Type {
		return primary as Type
	}

	/**
	 * A path that is missing, is not a file, or cannot be read gives null, as does an IOException
	 * while reading. The use block closes the stream.
	 */
	fun loadProperties(): Properties? {
		val path = primary as String
		try {
			val file = File(path)
			if (file.isFile && file.canRead()) {
				return BufferedInputStream(FileInputStream(file)).use { stream ->
					val properties = Properties()
					properties.load(stream)
					properties
				}
			}
			return null
		} catch (e: IOException) {
			(secondary as ILogger).log(SentryLevel.ERROR, e, "Failed to load Sentry configuration from file: %s", path)
			return null
		}
	}

	/**
	 * Response code 0 resumes the continuation with success; any other code resumes it with a
	 * PurchaseAcknowledgementException. The analytics event is sent after that in both cases.
	 */
	fun onAcknowledgePurchaseResponse(result: BillingResponse) {
		val responseCode = result.responseCode
		val continuation = primary as Continuation<Unit>
		if (responseCode == 0) {
			LogUtils.debug("Purchase acknowledged")
			continuation.resumeWith(Result.success(Unit))
		} else {
			LogUtils.error(
				"PurchaseProcessGatewayImpl::tryAcknowledgePurchase: Purchase couldn't be acknowledged: " +
					result.responseCode + " | " + result.debugMessage
			)
			val exception = PurchaseAcknowledgementException(result.responseCode, result.debugMessage)
			continuation.resumeWith(Result.failure(exception))
		}
		var orderId: String? = (secondary as Purchase).c.optString("orderId")
		// An empty order id is made null and is then sent as an empty string, as are a null
		// response name and a null debug message.
		if (TextUtils.isEmpty(orderId)) {
			orderId = null
		}
		val responseName: String? = BillingCodes.describe(result.responseCode)
		val debugMessage: String? = result.debugMessage
		EventLogger.BILLING.trackEvent(
			"Billing acknowledged",
			emptyMap<String, Any>(),
			Pair("order_id", orderId ?: ""),
			Pair("response_code", responseName ?: ""),
			Pair("response_message", debugMessage ?: "")
		)
	}

	/**
	 * Undoes acquire: it releases the lock and then closes the channel, logging an IOException
	 * without rethrowing it.
	 */
	fun release() {
		try {
			(secondary as FileLock).release()
			(primary as FileChannel).close()
		} catch (e: IOException) {
			Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e)
		}
	}

	fun stopWork(workSpecId: WorkToken, reason: Int) {
		// The work token and reason go to a StopWorkTask with its flag set to false, and the task
		// is run on the dispatcher in secondary.
		val stopTask = StopWorkTask(primary as WorkerScheduler, workSpecId, false, reason)
		(secondary as DefaultTaskDispatcher).execute(stopTask)
	}

	fun notifyVideoSizeChanged(videoSize: VideoDimensions) {
		// With a null handler the size change is not delivered.
		val handler = primary as Handler?
		if (handler != null) {
			handler.post(q_2(this, 27, videoSize))
		}
	}
}
