package com.quarinix.scanner.data.glide

import android.content.Context
import android.graphics.Bitmap
import app.signature.render.LayeredPageLoaderFactory as LayeredPageFactory
import app.signature.render.SignatureLoaderFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.module.AppGlideModule
import com.quarinix.domain.document.objects.SettledSignature
import com.quarinix.domain.document.objects.Signature
import com.quarinix.domain.document.objects.SignatureGateway
import com.quarinix.domain.document.page.PageGateway
import glide.LayeredPageGlideModel
import org.koin.core.context.GlobalContext

/**
 * Dependencies come from the global Koin context, so Koin must be started before Glide initialises
 * this module.
 */
class GlideModule : AppGlideModule() {

    @Suppress("UNCHECKED_CAST")
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Each model class is registered with its own factory. The signature gateway is fetched
        // from Koin separately for each registration that needs it.
        // WAITS: pdf.PdfiumFile and loaders.PdfiumFileFactory (no file holds them, and no code loads
        // a PdfiumFile); until they are back, PDF files get no model loader.
        registry.append(
            Signature::class.java as Class<Any>,
            Bitmap::class.java,
            SignatureLoaderFactory(GlobalContext.get().get<SignatureGateway>(), 1)
        )
        registry.append(
            LayeredPageGlideModel::class.java,
            Bitmap::class.java,
            LayeredPageFactory(
                context = GlobalContext.get().get<Context>(),
                pageGateway = GlobalContext.get().get<PageGateway>(),
                signatureGateway = GlobalContext.get().get<SignatureGateway>()
            )
        )
        registry.append(
            SettledSignature::class.java as Class<Any>,
            Bitmap::class.java,
            SignatureLoaderFactory(
                signatureGateway = GlobalContext.get().get<SignatureGateway>(),
                kind = 0
            )
        )
    }
}
