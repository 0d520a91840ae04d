package io.gallero.sdk

import android.app.Application
import app.di.storage.ScannerSettingsHolder
import io.gallero.sap.SDKLicenseErrorHandler
import io.gallero.sap.SapManager
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractorSettings
import sdk.EffectFactory

/**
 * Sets the SDK up once per app: the licence key and its error handler, the PDF image extractor,
 * then initialize() runs the licence check and publishes the SapManager.
 */
class GalleroSDKInitializer {
    private var licenseKey: String? = null
    private var licenseErrorHandler: SDKLicenseErrorHandler? = null
    private var pdfImagesExtractorType: PdfImagesExtractor.Type = PdfImagesExtractor.Type.DEFAULT

    fun license(application: Application, licenseKey: String): GalleroSDKInitializer = apply {
        this.licenseKey = licenseKey
    }

    fun licenseErrorHandler(handler: SDKLicenseErrorHandler): GalleroSDKInitializer = apply {
        licenseErrorHandler = handler
    }

    fun pdfImagesExtractorType(type: PdfImagesExtractor.Type): GalleroSDKInitializer = apply {
        pdfImagesExtractorType = type
    }

    fun initialize(application: Application): SapManager {
        ScannerSettingsHolder.pdfImagesExtractorSettings = PdfImagesExtractorSettings(pdfImagesExtractorType)
        val sapManager = SapManager(application, licenseKey, licenseErrorHandler)
        EffectFactory.install(sapManager)
        return sapManager
    }
}
