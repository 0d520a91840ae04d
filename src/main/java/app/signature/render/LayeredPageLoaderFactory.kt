/*
 * Registers layered page rendering with Glide by acting both as the ModelLoader and as its own
 * factory; each request gets a fresh LayeredPageFetcher built from the shared context and
 * gateways.
 */
package app.signature.render

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoader.LoadData
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.quarinix.domain.document.objects.SignatureGateway
import com.quarinix.domain.document.page.PageGateway
import glide.LayeredPageGlideModel

internal class LayeredPageLoaderFactory(
    val context: Context,
    val pageGateway: PageGateway,
    val signatureGateway: SignatureGateway,
) : ModelLoader<LayeredPageGlideModel, Bitmap>, ModelLoaderFactory<LayeredPageGlideModel, Bitmap> {

    /** Glide's registry takes the loader as its own factory. */
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<LayeredPageGlideModel, Bitmap> = this
    override fun teardown() = Unit

    override fun handles(model: LayeredPageGlideModel): Boolean = true

    /**
     * The cache key is the model itself, so cache hits follow the model's equals and hashCode; the
     * requested width, height and options affect neither the key nor the drawing.
     */
    override fun buildLoadData(model: LayeredPageGlideModel, width: Int, height: Int, options: Options): LoadData<Bitmap> =
        LoadData(ObjectKey(model), LayeredPageFetcher(model, context, pageGateway, signatureGateway))
}
