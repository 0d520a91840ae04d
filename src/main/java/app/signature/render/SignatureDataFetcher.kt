/*
 * Turns one signature model into a bitmap for Glide: either a bare Signature drawn in its own
 * color, or a SettledSignature drawn in its settled color with a rescaled stroke. loadData picks
 * the branch by the model's runtime type and loads the path through the matching suspend job on a
 * blocking coroutine. It then converts the path and reports exactly one of onDataReady or
 * onLoadFailed before stopping its named trace.
 */
package app.signature.render

import android.graphics.Bitmap
import android.os.Parcelable
import app.analytics.EventLogger.Companion.onError as forwardToEventLogger
import app.errors.toException
import app.util2.startNamedTask
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.DataFetcher.DataCallback
import com.quarinix.domain.document.objects.SettledSignature
import com.quarinix.domain.document.objects.Signature
import com.quarinix.domain.document.objects.SignatureGateway
import com.quarinix.feature.documentstorage.api.toBitmap
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking

/**
 * The private constructor takes any Parcelable, but the two public ones admit only Signature or
 * SettledSignature, which is why each else branch below treats the model as SettledSignature.
 */
internal class SignatureDataFetcher private constructor(
    val model: Parcelable,
    val signatureGateway: SignatureGateway,
) : DataFetcher<Bitmap> {

    constructor(model: Signature, signatureGateway: SignatureGateway) : this(model as Parcelable, signatureGateway)
    constructor(model: SettledSignature, signatureGateway: SignatureGateway) : this(model as Parcelable, signatureGateway)

    override fun getDataSource(): DataSource = when (model) {
        is Signature -> DataSource.LOCAL
        else -> DataSource.LOCAL
    }

    override fun getDataClass(): Class<Bitmap> = when (model) {
        is Signature -> Bitmap::class.java
        else -> Bitmap::class.java
    }

    override fun cleanup() = when (model) {
        is Signature -> Unit
        else -> Unit
    }
    override fun cancel() = when (model) {
        is Signature -> Unit
        else -> Unit
    }

    override fun loadData(priority: Priority, callback: DataCallback<in Bitmap>) = when (model) {
        is Signature ->
            startNamedTask("glide_signature").let { trace ->
                val result = runCatching { runBlocking(EmptyCoroutineContext) { loadSignaturePayload(this@SignatureDataFetcher) }.toBitmap((model as Signature).color) }
                result.exceptionOrNull()
                    ?.let {
                        // Any exception thrown while loading or converting, including a failed
                        // cast, is logged wrapped with the model text and then handed to Glide.
                        forwardToEventLogger(Exception("Failed to draw model: $model", it))
                        callback.onLoadFailed(it.toException())
                    }

                result.getOrNull()
                    ?.let(callback::onDataReady)

                trace.stop()
            }

        else -> (model as SettledSignature).let { settledSignature ->
            startNamedTask("glide_settled_signature").let { trace ->
                val result = runCatching { runBlocking(EmptyCoroutineContext) { loadSettledSignaturePayload(this@SignatureDataFetcher) }.toBitmap(settledSignature.color, settledSignature.strokeWidth / settledSignature.signature.strokeWidth) }
                result.exceptionOrNull()
                    ?.let {
                        forwardToEventLogger(Exception("Failed to draw model: $settledSignature", it))
                        callback.onLoadFailed(it.toException())
                    }

                result.getOrNull()
                    ?.let(callback::onDataReady)

                trace.stop()
            }
        }
    }
}
