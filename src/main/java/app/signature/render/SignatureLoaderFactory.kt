/*
 * Feeds signature models of one chosen kind into Glide, acting as the loader and as its own
 * factory, and pairs each model with a SignatureDataFetcher under a cache key that depends on the
 * kind.
 */
package app.signature.render

import android.graphics.Bitmap
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoader.LoadData
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.quarinix.domain.document.objects.SettledSignature
import com.quarinix.domain.document.objects.Signature
import com.quarinix.domain.document.objects.SignatureGateway

/**
 * [[SignatureLoaderFactory]] maps Glide model requests to [[SignatureDataFetcher]].
 * A [[kind]] of 0 serves [[SettledSignature]] models; any other kind serves
 * [[Signature]] models.
 */
internal class SignatureLoaderFactory(
    val signatureGateway: SignatureGateway,
    val kind: Int,
) : ModelLoader<Any, Bitmap>, ModelLoaderFactory<Any, Bitmap> {

    /** Glide's registry takes the loader as its own factory. */
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Any, Bitmap> = this
    override fun teardown() = Unit

    /**
     * handles never returns false: a model of the other type makes the cast throw
     * ClassCastException instead.
     */
    override fun handles(model: Any): Boolean = when (kind) {
        0 -> {
            model as SettledSignature
            true
        }
        else -> {
            model as Signature
            true
        }
    }

    override fun buildLoadData(model: Any, width: Int, height: Int, options: Options): LoadData<Bitmap> = when (kind) {
        0 -> model.let {
            it as SettledSignature
            // Settled models are keyed by signature, color and stroke width through the data class
            // equality of SignatureRenderKey, so models that differ only in other fields share one
            // cached bitmap.
            LoadData(ObjectKey(SignatureRenderKey(it.signature, it.color, it.strokeWidth)), SignatureDataFetcher(it, signatureGateway))
        }

        else -> model.let {
            it as Signature
            // A bare Signature serves as its own key.
            LoadData(ObjectKey(it), SignatureDataFetcher(it, signatureGateway))
        }
    }
}
