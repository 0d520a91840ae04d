package app.di.storage

import io.gallero.sdk.exceptions.barcode.BarcodeGradleDependencyException
import io.gallero.sdk.exceptions.check.CheckRecognizerGradleDependencyException
import io.gallero.sdk.exceptions.document.DocumentDetectorGradleDependencyException
import io.gallero.sdk.exceptions.ehic.EhicGradleDependencyException
import io.gallero.sdk.exceptions.mrz.MrzGradleDependencyException
import io.gallero.sdk.exceptions.docprocessing.PdfiumPdfExtractorGradleDependencyException
import org.junit.Assert.assertTrue
import org.junit.Test

class ScanFilterTest {

    /**
     * Before the DI builds an engine it checks the engine's module filter: met when the module's
     * marker class is on the classpath (SdkAssetsAvailability), else it throws that module's
     * dependency exception. Each filter must pair its own module's exception and flag.
     */
    @Test
    fun eachModuleFilterIsMetAndNamesItsOwnModule() {
        val filters = mapOf(
            BarcodeScanFilter.INSTANCE to BarcodeGradleDependencyException::class.java,
            CheckRecognizerScanFilter.INSTANCE to CheckRecognizerGradleDependencyException::class.java,
            DocumentDetectorScanFilter.INSTANCE to DocumentDetectorGradleDependencyException::class.java,
            EhicScanFilter.INSTANCE to EhicGradleDependencyException::class.java,
            MrzScanFilter.INSTANCE to MrzGradleDependencyException::class.java,
            PdfiumScanFilter.INSTANCE to PdfiumPdfExtractorGradleDependencyException::class.java,
        )
        filters.forEach { (filter, exception) ->
            assertTrue(filter.javaClass.simpleName, filter.condition())
            assertTrue(filter.javaClass.simpleName, exception.isInstance(filter.message()))
        }
    }
}
