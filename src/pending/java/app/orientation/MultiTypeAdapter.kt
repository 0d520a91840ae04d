/*
 * Implements many unrelated callback and adapter interfaces in one class, whose behaviour depends
 * on the untyped target object and, for a few members, on the integer kind set by the constructor.
 * Each constructor picks a kind code and stores or builds the target. Each method casts target to
 * the type it needs, so calling a method on an adapter built for another purpose fails with
 * ClassCastException. Images enter through processImage, which hands YUV frames to buildJpegResult
 * and JPEG frames to copyJpegResult, then closes the source proxy. Other members read big-endian
 * values from a stream, copy streams to files, set content-info fields, drive camera and keyboard
 * views and send a one-way binder call.
 */
package app.orientation

import B5.r_2

import C.W_2
import C.X
import C.a0_2

import E.O_2
import E.k0_2
import E.v0_2
import E.w0_2

import F.p_2

import F5.D_2
import F5.G_2
import F5.H_2
import F5.t_2
import F5.u_2
import F5.z_2

import H.q_2

import I5.l_2
import I5.m_2

import R6.n_2

import S6.c5_2
import S6.j7_2

import android.content.ClipData
import android.content.ClipDescription
import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.media.Image
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.util.Log
import android.util.Size
import android.view.ContentInfo
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk

import camera.CameraStateListener
import camera.PictureListener

import com.bumptech.glide.load.data.DataFetcher

import io.gallero.sdk.ui.PolygonView
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView
import io.gallero.sdk.ui.view.check.CheckRecognizerActivity

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Objects

import app.camera4.CaptureInfo

import polygon.PolygonController

/**
 * Shared implementation of many small callbacks, adapters and readers; [kind] selects the
 * behaviour where one member serves more than one of them.
 */

class MultiTypeAdapter : CameraStateListener, w0_2, W5.a_2, H.c_2, C2.d_2, z6.i_2, k0_2, u_2,
    F5.a_2, z5.b_2, G_2, ProgressListener, X1.i_2, m_2, PictureListener {

    companion object {
        // Messages are discarded.
        @JvmStatic
        fun log(severity: Ei.a_2, message: String) {}

        /**
         * Encodes a YUV frame to JPEG over the crop rectangle and describes the result as a
         * crop-sized image at the origin. Encoding errors and Exif read errors are both rethrown
         * as X with their cause attached.
         */
        @JvmStatic
        @Throws(X::class)
        fun buildJpegResult(input: D.b_2): N.b_2 {
            val imageProxy = input.a
            val planeProxy =
                    imageProxy.a as a0_2
            val rect = imageProxy.e
            val bytes: ByteArray
            bytes = try {
                c5_2.e(
                        planeProxy, rect, input.b, imageProxy.f)
            } catch (e: M.a_2) {
                throw X("Failed to encode the image to JPEG.", e)
            }

            // Exif is parsed back out of the freshly encoded bytes, so the metadata matches what
            // was written rather than the source frame.
            val exif = try {
                val inputStream = ByteArrayInputStream(bytes)
                F.f_2(R2.g_2(inputStream))
            } catch (e: IOException) {
                throw X("Failed to extract Exif from YUV-generated JPEG", e)
            }

            // The crop rectangle becomes the whole output. For a crop of (100,50)-(740,530), the
            // size is 640x480 and the output rect is (0,0)-(640,480).
            val outputSize = Size(rect.width(), rect.height())
            val outputRect = Rect(0, 0, rect.width(), rect.height())
            val rotatedRect: RectF = p_2.a
            // The frame's transform is copied, then shifted by the negative crop offset,
            // (-100,-50) in the example, so it maps into the cropped image's coordinates instead
            // of the full frame's.
            val rotationMatrix = Matrix(imageProxy.g)
            rotationMatrix.postTranslate(-rect.left.toFloat(), -rect.top.toFloat())

            return N.b_2(
                    bytes,
                    exif,
                    ImageFormat.JPEG,
                    outputSize,
                    outputRect,
                    imageProxy.f,
                    rotationMatrix,
                    imageProxy.h
            )
        }
    }

    /**
     * Here target is the threshold level, compared with compareTo. A message is passed on only
     * when the threshold is not above the given severity.
     */
    fun logIfEnabled(severity: Ei.a_2, message: String) {
        if ((target as Ei.a_2).compareTo(severity) <= 0) {
            log(severity, message)
        }
    }

    fun logDebug(message: String) {
        logIfEnabled(Ei.a_2.DEBUG, message)
    }

    constructor(flag: Boolean) {
        this.kind = 25
        this.target = null
    }

    constructor(obj: Any?, type: Int) {
        this.kind = type
        this.target = obj
    }

    constructor(marker: Char, type: Int) {
        this.kind = type
        this.target = null
    }

    /**
     * Kind 12 stores the object built by R4.b_2 from the context.
     */
    constructor(context: Context) {
        this.kind = 12
        this.target = R4.b_2(context,3)
    }

    /**
     * Type 29 stores the IncorrectJpegMetadataQuirk looked up in the config, which may be null.
     * Any other type wraps a nested kind-29 adapter, which copyJpegResult later reaches through
     * target.target.
     */
    constructor(config: v0_2, type: Int) {
        this.kind = type
        when(type) {
            29 -> { this.target = config.g(IncorrectJpegMetadataQuirk::class.java) as IncorrectJpegMetadataQuirk? }
            else -> { this.target = MultiTypeAdapter(config, 29) }
        }
    }

    /**
     * Type 28 stores an object built from the main looper. Any other type stores a D_2(7), which
     * is the D_2 target that U expects for kind 17.
     */
    constructor(type: Int, marker: Byte) {
        this.kind = type
        when(type) {
            28 -> { this.target = j7_2.a(Looper.getMainLooper()) }
            else -> { this.target = D_2(7) }
        }
    }

    /**
     * API level 25 and above build the target with E2.g_2, while older levels use B5.d_2.
     */
    constructor(contentUri: Uri?, description: ClipDescription?, linkUri: Uri?) {
        this.kind = 14
        this.target = if (Build.VERSION.SDK_INT >= 25) E2.g_2(contentUri,description,linkUri) else B5.d_2(contentUri,description,linkUri,5)
    }
 
    constructor(value: Int) {
        this.kind = 20
        this.target = K1.b_2(value)
    }

    constructor(data: ClipData?, source: Int) {
        this.kind = 7
        this.target = C2.c_2.f(data,source)
    }

    @JvmField
    val kind: Int
    @JvmField
    var target: Any?

    override fun onCameraOpened() {
        // Once the camera opens, the current shutter-sound and flash values from the view model
        // are applied, the loading flag is cleared, and a follow-up task is posted one second
        // later. The cast to DefaultCameraConfiguration fails for any other configuration type.
        val view = target as DocumentScannerCameraView
        val cameraConfiguration = view.binding.cameraView.cameraConfiguration
        val shutterSoundEnabled = view.viewModel.shutterSoundEnabled.value as Boolean
        (cameraConfiguration as DefaultCameraConfiguration).cameraHost.cameraModule.cameraDevice.setShutterSound(shutterSoundEnabled)
        DocumentScannerCameraView.setFlashEnabled(view, view.viewModel.flashEnabled.value as Boolean)
        view.viewModel.cameraLoading.l(null, false)
        view.binding.cameraView.postDelayed(A7.d_2(view, 10), 1000L)
    }

    /**
     * Forwards to the object returned by i(), and throws NullPointerException when target is null.
     */
    override fun m(request: B.e_2?) {
        i()!!.m(request)
    }

    /**
     * Like B, q, e0, f0, T and k, this answers a configuration lookup by passing this adapter to a
     * static helper on A0.f_2.
     */
    override fun r(): Set<*>? {
            return A0.f_2.n(this)
    }

    override fun B(option: E.c_2?): Set<*>? {
            return A0.f_2.g(this, option)
    }

    override fun I(value: Any?) {
        (target as B2.a_2).accept(value)
    }

    /**
     * Kind 22 stores the completer on an H.d_2 chain. Every other kind stores it on a q_2. The
     * condition handed to n_2.f is true only while no completer has been stored yet. The returned
     * string serves only as a label.
     */
    override fun Z(completer: X1.h_2?): Any? {
            when(kind) {
                22 -> {
                    val chain = target as H.d_2
                    n_2.f("The result can only set once!", chain.b == null)
                    chain.b = completer
                    return "FutureChain[$chain]"
                }
                else -> {
                    val future = target as q_2
                    n_2.f("The result can only set once!", future.f == null)
                    future.f = completer
                    return "ListFuture[$this]"
                }
            }
    }

    override fun d(result: Any?) {
        result as Void?
    }

    override fun onFailure(t: Throwable?) {
            (target as a0_2).close()
    }

    override fun onError(t: Throwable?) {
        R6.x_2.c("ObserverToConsumerAdapter", "Unexpected error in Observable", t)
    }

    override fun q(option: E.c_2?, value: Any?): Any? {
        return A0.f_2.q(this,option,value)
    }

    override fun e0(option: E.c_2?, priority: E.N_2?): Any? {
        return A0.f_2.r(this,option,priority)
    }

    /**
     * The same progress value goes to both the polygon view and the overlay so that they stay in
     * step.
     */
    override fun updateProgress(progress: Long) {
        (target as PolygonController).let {
            (it.polygonView as PolygonView).update(progress)
            it.overlay.update(progress)
        }
    }

    override fun i(): O_2? {
            return (target as O_2?)
    }

    fun getBuffer2(): ByteBuffer {
            return (target as Image.Plane).buffer
    }

    fun getPixelStride2(): Int {
        return (target as Image.Plane).pixelStride
    }

    fun getRowStride2(): Int {
        return (target as Image.Plane).rowStride
    }

    override fun f0(option: E.c_2?): E.N_2? {
        return A0.f_2.e(this,option)
    }

    override fun J(flags: Int) {
        C2.c_2.w(target as ContentInfo.Builder?, flags)
    }

    override fun T(option: E.c_2?): Any? {
        return A0.f_2.p(this,option)
    }

    /**
     * Reads two unsigned bytes in big-endian order. For bytes 0x12 and 0x34 the result is 0x1234.
     * End of stream from W propagates as l_2.
     */
    @Throws(IOException::class)
    override fun f(): Int {
        return (W().toInt() shl 8) or (W().toInt())
    }

    /**
     * A negative request skips nothing. When InputStream.skip makes no progress, one byte is read
     * to tell a stall from the end of the stream. A read byte counts as one skipped, while -1
     * stops the loop. The return value is the count actually skipped, for example 7 when 10 are
     * requested but the stream ends after 7.
     */
    @Throws(IOException::class)
    override fun skip(total: Long): Long {
        if (total < 0) return 0

            var toSkip = total
            while (toSkip > 0) {
            val stream = target as InputStream
            val skipped = stream.skip(toSkip)
            if (skipped > 0) {
                toSkip -= skipped
            }
            else if(stream.read()==-1) {
                break
            }
            else {
                toSkip--
            }
        }

        return total - toSkip
    }

    override fun k(option: E.c_2?): Boolean {
        return A0.f_2.a(this, option)
    }

    /**
     * Repeats reads until length bytes arrive or the stream ends. With length 8 and a stream
     * holding 5 bytes, the result is 5. The exception is thrown only when the stream was already
     * at its end and nothing was read, and a length of 0 returns 0 without reading.
     */
    @Throws(IOException::class)
    override fun S(buffer: ByteArray?, length: Int): Int {
            var bytesRead = 0

            var lastReadResult = 0

            while (bytesRead < length) {
            lastReadResult = (target as InputStream).read(buffer, bytesRead, length - bytesRead)
            if (lastReadResult == -1) {
                break
            }
            bytesRead += lastReadResult
        }
        if (bytesRead == 0 && lastReadResult == -1) {
            throw l_2()
        }
        return bytesRead
    }

    @Throws(IOException::class)
    override fun W(): Short {
        val byteRead = (target as InputStream).read()
        if (byteRead == -1) {
            throw l_2()
        }
        return byteRead.toShort()
    }

    override fun build(): C2.g_2 {
        return C2.g_2(P8.c_2((target as ContentInfo.Builder).build()))
    }

    /**
     * Copies the stream to the file in chunks from a 64 KiB array borrowed from the pool. The
     * result is true on success and false after any IOException, which is logged only when debug
     * logging is enabled for the tag. The finally block closes the file again, ignoring any
     * errors, and returns the array to the pool on every path.
     */
    override fun t(data: Any?, file: File?, options: z5.i_2?): Boolean {
        val inputStream = data as InputStream
        val arrayPool = target as C5.f_2
        val buffer = arrayPool.d(65536, ByteArray::class.java) as ByteArray
        var fos: OutputStream? = null
        return try {
            fos = FileOutputStream(file)
            var read: Int
            while ((inputStream.read(buffer).also { read = it }) != -1) {
                fos.write(buffer, 0, read)
            }
            fos.close()
            true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
            false
        } finally {
            if (fos != null) {
                try {
                    fos.close()
                } catch (e: IOException) {
                }
            }
            arrayPool.h(buffer)
        }
    }

    override fun setExtras(extras: Bundle?) {
        C2.c_2.y(target as ContentInfo.Builder?,extras)
    }

    override fun D(linkUri: Uri?) {
        C2.c_2.x(target as ContentInfo.Builder?,linkUri)
    }

    /**
     * Kind 16 expects an AssetManager target and kind 17 a D_2 target. Every other kind ignores
     * target and wraps this adapter.
     */
    override fun U(factory: z_2?): t_2 {
            when(kind) {
                16 -> return F5.b_2((target as AssetManager?),0,this)
                17 -> return F5.c_2((target as D_2?),1)
                else -> return H_2(this)
            }
    }

    /**
     * Both dispose and release reset the polygon view and the overlay in the same way.
     */
    override fun dispose() {
        (target as PolygonController).let {
            (it.polygonView as PolygonView).reset()
            it.overlay.reset()
        }
    }

    override fun release() {
        (target as PolygonController).let {
            (it.polygonView as PolygonView).reset()
            it.overlay.reset()
        }
    }

    override fun b0(manager: AssetManager?, path: String?): DataFetcher<*>? {
        return com.bumptech.glide.load.data.j_2(manager,path,0)
    }

    override fun O(uri: Uri?): DataFetcher<*>? {
        return com.bumptech.glide.load.data.a_2((target as ContentResolver?),uri,1)
    }

    /**
     * The four E5.e_2 fields a to d are passed first, in that order, followed by the listener, the
     * resource listener and the pool, which differs from the order in which the fields are read.
     */
    override fun l(): Any? {
            val scannerData = target as g8.c_2
            val first = scannerData.a as E5.e_2?
            val listener = scannerData.e as r_2?
            val resourceListener = scannerData.f as B5.t_2?
            val second = scannerData.b as E5.e_2?
            val third = scannerData.c as E5.e_2?
            val fourth = scannerData.d as E5.e_2?
            val pool = scannerData.g as R6.h_2?
            return B5.q_2(first, second, third, fourth, listener, resourceListener, pool)
    }

    override fun onImageCaptured(image: ByteArray, captureInfo: CaptureInfo) {
        (target as DocumentScannerCameraView).viewModel.onPictureTaken(image, captureInfo)
    }

    /**
     * A null raw result is shown as an empty string.
     */
    override fun refreshText() {
        val viewModel = (target as CheckRecognizerActivity).viewModel
        val textState = viewModel.textState
        val text = viewModel.result.rawText
        textState.l(null, text ?: "")
    }

    /**
     * Dispatches on the frame format, and any other format fails with IllegalArgumentException.
     * The finally block closes the underlying proxy after success and after failure alike, so both
     * builders read their bytes before the close.
     */
    @Throws(Exception::class)
    fun processImage(input: Any?): Any? {

            val bundle = (input as D.b_2)
            val imageProxy = bundle.a
            try {
            val format = imageProxy.c
                return when (format) {
                ImageFormat.YUV_420_888 -> buildJpegResult(bundle)
                // 4101 is the JPEG/R format
                ImageFormat.JPEG, 4101 -> copyJpegResult(bundle, format)
                else -> throw IllegalArgumentException("Unexpected format: $format")
            }
            } finally {
                (imageProxy.a as a0_2).close()
        }
    }

    /**
     * Requires target to be a nested adapter built with type 29. When that adapter holds no quirk,
     * the first plane's whole buffer is copied unchanged. With the quirk, the bytes may be trimmed
     * so that the copy starts at a start-of-image marker. Exif and the other fields come unchanged
     * from the input packet, and a null Exif throws.
     */
    fun copyJpegResult(input: D.b_2, format: Int): N.b_2 {
        val packet = input.a
        val imageProxy = packet.a as a0_2
        val quirk = (target as MultiTypeAdapter).target as IncorrectJpegMetadataQuirk?
        var start = 0
        var bytes: ByteArray
        if (quirk != null) {
            val buffer = imageProxy.q()[0].getBuffer2()
            val capacity = buffer.capacity()
            bytes = ByteArray(capacity)
            (buffer as Buffer).rewind()
            buffer.get(bytes)
            // Scanning starts at index 2, just past the leading two-byte marker. In every 0xFF
            // marker, (-1).toByte(), the two following bytes hold the segment length in big-endian
            // order.
            var searchIndex = 2
            var markerIndex = 2
            // Follow the segment markers up to start-of-scan; where they break off, drop
            // everything before the next start-of-image marker.
            while (true) {
                if (markerIndex + 4 <= capacity && bytes[markerIndex] == (-1).toByte()) {
                    if (bytes[markerIndex + 1] != (-38).toByte()) {
                        // The jump skips the segment's declared length plus the two marker bytes.
                        // Given FF E1 00 10 at index 2, the next marker is expected at 2 + 16 + 2
                        // = 20.
                        markerIndex += (((bytes[markerIndex + 2].toInt() and 0xff) shl 8) or (bytes[markerIndex + 3].toInt() and 0xff)) + 2
                        continue
                    }
                } else {
                    while (true) {
                        val next = searchIndex + 1
                        if (next > capacity) {
                            start = -1
                            break
                        }
                        if (bytes[searchIndex] == (-1).toByte() && bytes[next] == (-40).toByte()) {
                            start = searchIndex
                            break
                        }
                        searchIndex = next
                    }
                    if (start == -1) {
                        break
                    }
                }
                // Reaching start-of-scan leaves start at 0, so the copy keeps everything up to the
                // buffer's limit. When no start-of-image marker is found, start is -1 and the loop
                // ends earlier, keeping the full-capacity copy untouched.
                bytes = Arrays.copyOfRange(bytes, start, buffer.limit())
                break
            }
        } else {
            val buffer = imageProxy.q()[0].getBuffer2()
            bytes = ByteArray(buffer.capacity())
            (buffer as Buffer).rewind()
            buffer.get(bytes)
        }
        val exif = packet.b
        Objects.requireNonNull(exif)
        return N.b_2(bytes, exif, format, packet.d, packet.e, packet.f, packet.g, packet.h)
    }

    /**
     * Writes the interface token, a presence flag of 0 or 1 and, when present, the parcelled
     * options, then sends transaction code 1. The flag value 1 is IBinder.FLAG_ONEWAY, which is
     * why no reply parcel is passed. The parcel is recycled even if the transaction throws, and
     * the callback is invoked only after a transaction that did not throw.
     */
    override fun accept(client: Any?, result: Any?) {
            val request: A6.e_2 = client as C6.d_2
            val callback = result as b7.h_2
            val manager: M6.a_2 = request.t() as C6.a_2
            val data = Parcel.obtain()
            data.writeInterfaceToken(manager.g)
            M6.b_2.a
            val captureOptions = target as A6.n_2?
            if (captureOptions == null) data.writeInt(0)
            else {
                data.writeInt(1)
                captureOptions.writeToParcel(data, 0)
            }
            try {
                manager.f.transact(1, data, null, 1)
            } finally {
                data.recycle()
            }

            callback.b(null)
    }

    /**
     * Does nothing when target is null. Otherwise the keyboard is hidden using the target view's
     * window token.
     */
    fun hideSoftInput() {
        val view = target as View?
        if (view != null) {
            (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * A target that is a text editor, or one in edit mode, takes focus itself. Any other target
     * hands over whatever view currently has focus in its root. When there is none, the root's
     * content view is used instead, and the post happens only if the chosen view has window focus.
     */
    fun showSoftInput() {
        val view = target as View? ?: return
        var focusView: View?
        if (!view.isInEditMode && !view.onCheckIsTextEditor()) {
            focusView = view.rootView.findFocus()
        } else {
            view.requestFocus()
            focusView = view
        }
        if (focusView == null) {
            focusView = view.rootView.findViewById(android.R.id.content)
        }
        if (focusView != null && focusView.hasWindowFocus()) {
            focusView.post(A7.d_2(focusView, 5))
        }
    }

    /**
     * Clears the stored flash mode atomically under the lock on p. K is called only when a stored
     * mode existed and it differs from the value G returns.
     */
    fun unlockFlashMode() {
        val imageCapture = target as W_2
        synchronized(imageCapture.p) {
            val lockedFlashMode = imageCapture.p.getAndSet(null) as Int?
            if (lockedFlashMode != null && lockedFlashMode != imageCapture.G()) {
                imageCapture.K()
            }
        }
    }
}
