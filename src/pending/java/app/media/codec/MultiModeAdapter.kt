/*
 * Implements many unrelated loader, encoder, camera and factory interfaces in one class, and only
 * resolveFlag's branching depends on kind. The camera callbacks do nothing, build and
 * createDecoder wire their inputs into a StreamLoader or SerialDecoder, encode copies an animated
 * drawable's raw bytes to a file, and createMap hands out concurrent maps. The companion holds a
 * settable instance, runs datastore migrations followed by their clean-ups, and parses FilePath
 * values from strings or files.
 */
package app.media.codec

import android.util.Log
import androidx.fragment.app.f0_2
import app.serial.SerialDecoder
import app.support.Preconditions
import bounds.BoundValue
import camera.AutofocusCallback
import camera.CameraSessionCallback
import camera.CameraStreamHolder
import camera.CaptureResultHolder
import com.google.android.gms.internal.measurement.L3_2
import com.google.android.gms.internal.measurement.N3_2
import com.google.android.gms.internal.measurement.O3_2
import com.google.android.gms.internal.measurement.b4_2
import com.google.android.gms.internal.measurement.c4_2
import com.google.android.gms.internal.measurement.d4_2
import com.google.android.gms.internal.measurement.e4
import com.google.android.gms.internal.measurement.f4_2
import com.google.android.gms.internal.measurement.g4_2
import com.google.android.gms.internal.measurement.h4_2
import com.google.android.gms.internal.measurement.i4_2
import com.google.android.gms.internal.measurement.k4_2
import com.google.android.gms.internal.measurement.l3_2
import com.google.android.gms.internal.measurement.m3_2
import com.google.android.gms.internal.measurement.o3_2
import com.google.android.gms.internal.measurement.t3_2
import com.google.android.gms.internal.measurement.v3_2
import com.google.android.gms.internal.measurement.w3_2
import datastore.DataInitializer
import datastore.Migration
import di.ComponentContainer
import encoder.EncodeOptions
import encoder.ResourceEncoder
import events.CameraEvent
import focus.CameraOpenCallback
import focus.FocusResult
import gif.AnimatedDrawable
import gif.FrameLoader
import io.gallero.sap.SDKLicenseErrorHandler
import io.sentry.W0_2
import oi.ByteSegment
import iobuffer.FilePath
import loader.EncodeSource
import loader.ModelLoader
import loader.ModelLoaderFactory
import loader.RemoteUrl
import loader.StreamLoader
import modules.CameraModule
import pathutil.PathParser
import resource.ResourceHandle
import scanmode.ScanModeHandle
import supply.InstanceFactory
import util.ByteBufferUtil
import views.BaseCameraView
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.g_2

class MultiModeAdapter(@JvmField val kind: Int) : ModelLoaderFactory, ResourceEncoder, CameraEvent, CameraOpenCallback,
    FocusResult, CameraSessionCallback, BaseCameraView, SDKLicenseErrorHandler, CameraModule, InstanceFactory, g_2 {

  /**
   * Both arguments are ignored; kind is fixed at 6, which resolveFlag treats through its else
   * branch.
   */
  constructor(options: W0_2?, host: f0_2?) : this(6)

  /**
   * kind is fixed at 23, which also lands in resolveFlag's else branch.
   */
  constructor(lower: BoundValue, upper: BoundValue) : this(23) {
    Preconditions.checkArgument(0.0f <= 0.0f)
  }

  override fun handle(i: Int, i2: Int, str: String) {}

  /**
   * Always returns null whatever the inputs.
   */
  override fun resolveKey(z: String, z2: String): String? = null

  override fun build(source: EncodeSource): ModelLoader {
    // Asks the source for a loader from RemoteUrl to InputStream and wraps it in a StreamLoader.
    return StreamLoader(source.build(RemoteUrl::class.java, InputStream::class.java), 1)
  }

  /**
   * Returns 1 for every options value.
   */
  override fun encodeFormat(whiteBalance2: EncodeOptions): Int = 1

  /**
   * This and the following capture callbacks ignore their arguments and do nothing.
   */
  override fun onCaptureBufferLost(camera2Session: CameraStreamHolder, j: Long, i: Int) {}

  override fun onCaptureCompleted(camera2Session: CameraStreamHolder, result: CaptureResultHolder) {}

  override fun onCaptureFailed(camera2Session: CameraStreamHolder, failure: AutofocusCallback) {}

  override fun onCaptureProgressed(camera2Session: CameraStreamHolder, result: CaptureResultHolder) {}

  override fun onCaptureSequenceAborted(i: Int) {}

  override fun onCaptureSequenceCompleted(i: Int, j: Long) {}

  override fun onCaptureStarted(camera2Session: CameraStreamHolder, j: Long, j2: Long) {}

  override fun createDecoder(podSerializer: ComponentContainer): Any {
    // The decoder is built from the ScanModeHandle fetched out of the container.
    return SerialDecoder(podSerializer.get(ScanModeHandle::class.java))
  }

  override fun encode(obj: Any, file: File, whiteBalance: EncodeOptions): Boolean {
    // The casts are unchecked, so a handle that holds anything other than an AnimatedDrawable
    // throws ClassCastException, which the IOException handler below does not catch.
    val animatable = (obj as ResourceHandle).get() as AnimatedDrawable
    try {
      // asReadOnlyBuffer shares the decoder's bytes but has its own position, so writing the file
      // leaves the decoder's buffer position untouched.
      ByteBufferUtil.writeToFile((animatable.state.frameLoader as FrameLoader).decoder.data.asReadOnlyBuffer(), file)
      return true
    } catch (e: IOException) {
      // Level 5 is Log.WARN, so the warning appears only when that tag is enabled; false is
      // returned either way.
      if (Log.isLoggable("GifEncoder", 5)) {
        Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
      }
      return false
    }
  }

  override fun createMap(): Any {
    // Each call returns a new, empty map.
    return ConcurrentHashMap<Any, Any>()
  }

  // Each kind reads a different measurement flag; every other kind reads the default one.
  override fun resolveFlag(): Any {
    // Results differ in type (Boolean, Long, Int or String), so callers must cast the Any
    // themselves; kinds 12, 13 and 15 narrow a Long with toInt, which keeps only its low 32 bits.
    return when (kind) {
      9 -> {
        c4_2.b.get() as b4_2 as e4
        e4.a.a() as Boolean
      }
      10 -> {
        t3_2.b.get() as w3_2 as v3_2
        v3_2.b.a() as Boolean
      }
      11 -> {
        m3_2.b.get() as l3_2 as o3_2
        o3_2.n0.a() as Long
      }
      12 -> {
        m3_2.b.get() as l3_2 as o3_2
        (o3_2.k0.a() as Long).toInt()
      }
      13 -> {
        L3_2.b.get() as O3_2 as N3_2
        (N3_2.d.a() as Long).toInt()
      }
      14 -> {
        m3_2.b.get() as l3_2 as o3_2
        o3_2.U.a() as String
      }
      15 -> {
        m3_2.b.get() as l3_2 as o3_2
        (o3_2.P.a() as Long).toInt()
      }
      16 -> {
        i4_2.b.get() as h4_2 as k4_2
        k4_2.a.a() as Boolean
      }
      else -> {
        d4_2.b.get() as g4_2 as f4_2
        f4_2.d.a() as Boolean
      }
    }
  }

  companion object {
    @JvmField
    var instance: MultiModeAdapter? = null

    // Runs the migrations, then every collected clean-up; clean-up failures are combined and rethrown at the end.
    @JvmStatic
    suspend fun runMigrations(migrations: List<Migration>, initializer: DataInitializer) {
        // Clean-ups are only collected inside updateData and run after it returns, so none of them
        // runs before the migrated data is handed back.
        val cleanUps = ArrayList<suspend () -> Unit>()
        initializer.updateData { startingData ->
            var data = startingData
            for (migration in migrations) {
                // shouldMigrate sees the data as left by earlier migrations, so if migration A's
                // output makes B's check false, only A migrates and only A's cleanUp is queued.
                if (migration.shouldMigrate(data)) {
                    cleanUps.add { migration.cleanUp() }
                    data = migration.migrate(data)
                }
            }
            data
        }
        var cleanUpFailure: Throwable? = null
        // Every clean-up runs even after one fails; if the second and third fail, the second's
        // exception is thrown with the third attached as suppressed.
        for (cleanUp in cleanUps) {
            try {
                cleanUp()
            } catch (e: Throwable) {
                if (cleanUpFailure == null) {
                    cleanUpFailure = e
                } else {
                    cleanUpFailure.addSuppressed(e)
                }
            }
        }
        cleanUpFailure?.let { throw it }
    }

    @JvmStatic
    fun sourceFromString(s: String, z: Boolean): FilePath {
        val segment = ByteSegment()
        // The text is written into a fresh segment so that PathParser can read it, with z passed
        // through unchanged.
        segment.writeText(s)
        return PathParser.parse(segment, z)
    }

    @JvmStatic
    fun sourceFromFile(file: File): FilePath {
        // The file's string form is parsed with z set to false.
        return sourceFromString(file.toString(), false)
    }

  }

}
