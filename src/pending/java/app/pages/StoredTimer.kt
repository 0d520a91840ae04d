package app.pages

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import app.sensor.ShakeSensorMonitor
import callbacks.IntCallback
import playback.PlaybackRate
import preconditions.Checks
import prefs.PrefsProvider
import timer.TimerSource
import timing.ClockSource
import timing.RateUtils
import java.io.File

/**
 * [TimerSource] that can also hold a long value stored in [android.content.SharedPreferences].
 * Which of its members apply depends on the constructor that built it.
 */
class StoredTimer : TimerSource {
	private var elapsedMs: Long = 0L
	private var started: Boolean = false
	private var startTime: Long = 0L

	/** The preference key, the sensor monitor, the [ClockSource] or the file, by constructor. */
	private val clockSource: Any?

	/** The preferences, the callback, the [PlaybackRate] or the value map, by constructor. */
	private var extra: Any? = null

	/**
	 * Long value kept in shared preferences.
	 *
	 * @param preferences the source of the shared preferences file
	 * @param key the data key in the shared preferences file
	 * @param initialElapsedMs the value [load] falls back to when nothing is stored
	 */
	constructor(preferences: PrefsProvider, key: String, initialElapsedMs: Long) {
		extra = preferences
		Checks.checkKey(key)
		clockSource = key
		elapsedMs = initialElapsedMs
		startTime = 0L
		// started false here means load has not read the stored value yet.
		started = false
	}

	/**
	 * Timer that starts running at construction time.
	 *
	 * @param context some context to obtain the application context from
	 */
	constructor(context: Context) {
		elapsedMs = 0L
		startTime = SystemClock.elapsedRealtime()
		clockSource = ShakeSensorMonitor(context.applicationContext)
		started = true
		// callback case 13 bound to this timer
		extra = IntCallback(this, 13)
	}

	/**
	 * [TimerSource] that uses [clock] to measure elapsed milliseconds.
	 *
	 * @param clock the source of time
	 */
	constructor(clock: ClockSource) {
		elapsedMs = 0L
		startTime = 0L
		started = false
		clockSource = clock
		// started is false, so this setter only stores the rate in extra.
		rate = PlaybackRate.DEFAULT
	}

	/**
	 * Builds the instance from given values.
	 */
	constructor(
		elapsedMs: Long,
		startTime: Long,
		started: Boolean,
		file: File,
		values: Map<*, *>,
	) {
		this.elapsedMs = elapsedMs
		this.clockSource = file
		this.startTime = startTime
		this.extra = values
		this.started = started
	}

	/**
	 * The elapsed count plus the time run since the last start or [setElapsed].
	 */
	override val elapsed: Long
		get() = if (started) {
			// only a timer built on a ClockSource gets here
			clockSource as ClockSource
			val elapsedMillis = clockSource.elapsedRealtime() - startTime
			// Speed 1 goes through RateUtils.scaleElapsed; other speeds multiply the run time,
			// e.g. 1500 ms at factor 2 adds 3000.
			elapsedMs + when (rate.speed) {
				1f -> RateUtils.scaleElapsed(elapsedMillis)
				else -> elapsedMillis * rate.factor
			}
		} else {
			elapsedMs
		}

	/**
	 * Always false for this timer.
	 */
	override val isPaused: Boolean = false

	/**
	 * The playback speed of the timer. Changing it while running first folds the time run so far into the count.
	 */
	override var rate: PlaybackRate
		get() = extra as PlaybackRate
		set(value) {
			if (started) {
				// Folding the run so far into the count keeps the old rate for past time and the
				// new one from now on.
				elapsedMs = elapsed
				clockSource as ClockSource
				startTime = clockSource.elapsedRealtime()
			}
			extra = value
		}

	/**
	 * True if unpause has never been called since initialization, or if the timer has expired.
	 */
	val isExpired: Boolean
		get() = !started || SystemClock.elapsedRealtime() - startTime > elapsedMs

	/**
	 * Force [elapsed] to an arbitrary value.
	 */
	fun setElapsed(value: Long) {
		elapsedMs = value
		// A running timer restarts its run from now, so time run before the call is not counted
		// twice.
		if (started) {
			clockSource as ClockSource
			startTime = clockSource.elapsedRealtime()
		}
	}

	/**
	 * Starts the clock if it is not running yet.
	 */
	fun unpause() {
		// Repeated calls while running keep the original start time.
		if (!started) {
			clockSource as ClockSource
			startTime = clockSource.elapsedRealtime()
			started = true
		}
	}

	/**
	 * Persist [value] to shared preferences and keep it as the loaded value.
	 */
	fun save(value: Long) {
		val editor: SharedPreferences.Editor = (extra as PrefsProvider).prefs().edit()
		editor.putLong(clockSource as String, value)
		editor.apply()
		// apply updates the in-memory preferences at once, and caching here too means load returns
		// this value whether or not it has run before.
		startTime = value
	}

	/**
	 * Load the stored value into memory from shared preferences once and return it.
	 */
	fun load(): Long {
		if (!started) {
			started = true
			// In this mode startTime caches the loaded value rather than a clock time; later calls
			// return it without reading preferences.
			startTime = (extra as PrefsProvider).prefs().getLong(clockSource as String, elapsedMs)
		}
		return startTime
	}
}
