package app.documentstorage

import androidx.lifecycle.SavedStateHandle
import app.analytics.EventLogger
import app.mainscreen.TextRecognizerViewModel
import com.quarinix.domain.document.objects.SignatureGateway
import com.quarinix.domain.document.objects.SignaturePath
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult
import editor.model.SignatureColor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

/** Drawn signatures in the app's own Koin graph (the real ScannerApplication starts it). */
@RunWith(RobolectricTestRunner::class)
class SignatureRepositoryTest {

    @After
    fun tearDown() {
        GlobalContext.get().get<DocumentDatabase>().close()
        stopKoin()
        EventLogger.delegate = null
    }

    /**
     * The home screen's view model resolves (its document-count path reaches the signature gateway),
     * and a signature saved through the gateway reads back with its points, colour and stroke width.
     */
    @Test
    fun homeResolvesAndASavedSignatureReadsBack() = runBlocking {
        val koin = GlobalContext.get()
        assertNotNull(koin.get<TextRecognizerViewModel> { parametersOf(SavedStateHandle()) })

        val gateway = koin.get<SignatureGateway>()
        val path = SignaturePath(200f, 100f, listOf(SignaturePath.SignaturePoint(1f, 2f, 3f), SignaturePath.SignaturePoint(4f, 5f, 6f)))
        val saved = (gateway.saveSignature(SignatureColor.Blue, 2.5f, path) as GeneralStorageResult.Success).payload

        assertEquals(path, (gateway.getSignaturePath(saved.id) as GeneralStorageResult.Success).payload)
        assertEquals(saved, gateway.getSignatureSummary(saved.id))
        assertEquals(1, gateway.getSignatureCount())
    }
}
