/*
 * Adapts the layered page drawing to Glide's DataFetcher contract; drawLayeredPage reads the
 * model, context and both gateways straight from this fetcher's properties, so the fetcher holds
 * the whole input of one draw.
 */
package app.signature.render

import android.content.Context
import android.graphics.Bitmap
import app.util2.startNamedTask
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.DataFetcher.DataCallback
import com.quarinix.domain.document.objects.SignatureGateway
import com.quarinix.domain.document.page.PageGateway
import glide.LayeredPageGlideModel
import kotlinx.coroutines.runBlocking

internal class LayeredPageFetcher(
    val model: LayeredPageGlideModel,
    val context: Context,
    val pageGateway: PageGateway,
    val signatureGateway: SignatureGateway,
) : DataFetcher<Bitmap> {

    override fun getDataSource(): DataSource = DataSource.LOCAL

    override fun cleanup() = Unit
    /**
     * No-op, so a draw that has already started is never interrupted.
     */
    override fun cancel() = Unit

    override fun getDataClass(): Class<Bitmap> = Bitmap::class.java

    override fun loadData(priority: Priority, callback: DataCallback<in Bitmap>) = startNamedTask("glide_layered_page").let {
        // runBlocking holds Glide's thread until drawLayeredPage has called the callback, so the
        // trace stops only after that.
        runBlocking { drawLayeredPage(this@LayeredPageFetcher, it, callback) }
        it.stop()
    }
}
