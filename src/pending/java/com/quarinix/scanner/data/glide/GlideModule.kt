package com.quarinix.scanner.data.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.module.AppGlideModule
import com.quarinix.domain.document.objects.SettledSignature
import com.quarinix.domain.document.objects.Signature
import com.quarinix.domain.document.objects.SignatureGateway
import com.quarinix.domain.document.page.PageGateway
import glide.LayeredPageGlideModel
import loaders.PdfiumFileFactory
import org.koin.core.context.GlobalContext
import pdf.PdfiumFile
import settled.SettledSignatureLoader
import signature.SignatureLoaderFactory
import support.LayeredPageFactory

/**
 * Dependencies come from the global Koin context, so Koin must be started before Glide initialises
 * this module.
 */
class GlideModule : AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Each model class is registered with its own factory. The signature gateway is fetched
        // from Koin separately for each registration that needs it.
        registry.i(
            PdfiumFile::class.java,
            PdfiumFileFactory(17)
        )
        registry.i(
            Signature::class.java,
            SignatureLoaderFactory(GlobalContext.get().get<SignatureGateway>())
        )
        registry.i(
            LayeredPageGlideModel::class.java,
            LayeredPageFactory(
                context = GlobalContext.get().get<Context>(),
                pageGateway = GlobalContext.get().get<PageGateway>(),
                signatureGateway = GlobalContext.get().get<SignatureGateway>()
            )
        )
        registry.i(
            SettledSignature::class.java,
            SettledSignatureLoader(
                signatureGateway = GlobalContext.get().get<SignatureGateway>()
            )
        )
    }
}
