package app.brariren

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import app.camera4.CaptureInfo
import app.camera4.Frame
import app.camera4.SuccessResult
import detection.DetectionResult2
import io.gallero.mcscanner.model.McFormType
import io.gallero.mcscanner.model.PatientInfoBox
import app.detection.MedicalCertRecognitionProcessor
import app.detection.MedicalCertRecognizerImpl
import app.brariren.ui.MedicalCertificateScanned
import app.brariren.ui.ScanProcessor
import app.brariren.ui.ScannerViewModel
import app.flow6.Constants
import io.gallero.sdk.SdkComponentHolder
import kotlinx.coroutines.runBlocking
import features.DetectionFeature
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui.view.mc.MedicalCertificateRecognizerActivity
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateRecognizerJsonConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import result.ResultWrapper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MedicalCertificateScreenTest {

    private val reported = mutableListOf<Int>()

    /**
     * The medical certificate screen starts with its configuration and shows its camera; a preview
     * frame behind the refused licence is not recognized and the screen goes on, and a taken
     * picture the refused recognizer can't read shows the configured error dialog.
     */
    @Test
    fun screenShowsItsCameraAndTheErrorDialogForAPictureBehindTheRefusedLicence() {
        val activity = startScreen()

        val cameraView = activity.cameraView
        assertTrue(cameraView.isAttachedToWindow)
        assertEquals("Back", cameraView.binding.cancelButton.text.toString())
        assertFalse(cameraView.permissionBinding.root.isShown)

        // The camera view hands each preview frame to the processor it registered with its camera.
        val processor = cameraView.binding.galleroCameraView.findModule(MedicalCertRecognitionProcessor::class.java)!!
        assertFalse(processor.handleFrame(Frame(ByteArray(64 * 48 * 3 / 2), 64, 48, 0, null, null, 0, 0)))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(DetectionFeature.MedicalCertRecognition.code), reported)
        assertFalse(activity.isFinishing)

        // A taken picture is recognized in the background; nothing is read behind the licence.
        val camera = cameraView.binding.galleroCameraView.galleroCameraView as GalleroCameraXView
        camera.pictureCallbacks.forEach { it.onPictureTaken(ByteArray(64), 0) }
        var dialog: DialogFragment? = null
        for (attempt in 0 until 100) {
            ShadowLooper.idleMainLooper()
            dialog = activity.supportFragmentManager.findFragmentByTag("ErrorDialog") as DialogFragment?
            if (dialog?.dialog?.isShowing == true) break
            Thread.sleep(20)
        }
        assertNotNull(dialog)
        val title = dialog!!.requireDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)
        assertEquals("Certificate not read", title!!.text.toString())
        // The refused recognizer reports its feature for the picture too.
        assertEquals(List(2) { DetectionFeature.MedicalCertRecognition.code }, reported)
        assertFalse(activity.isFinishing)
    }

    /**
     * Once the camera has held still for 2 s, a recognized certificate is snapped: the auto-snap
     * controller asks the camera container for a focused picture, which the camera refuses behind
     * the licence.
     */
    @Test
    fun aRecognizedCertificateIsSnappedThroughTheCameraContainer() {
        val container = startScreen().cameraView.binding.galleroCameraView
        var refused = 0
        container.addFocusListener { refused++ }

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        val certificate = DetectionResult2(true, PatientInfoBox(emptyList(), false), emptyList(), emptyList(), McFormType.Unknown, null)
        (container.findModule(MedicalCertRecognitionProcessor::class.java) as MedicalCertRecognitionProcessor).handlers.forEach { it.onResult(SuccessResult(certificate)) }
        ShadowLooper.idleMainLooper()

        assertEquals(1, refused)
    }

    /** While a taken picture is processed the preview fades out, and it fades back in after. */
    @Test
    fun thePreviewFadesOutWhileAPictureIsProcessed() {
        val activity = startScreen()
        val fade = activity.cameraView.binding.fadeAnimationView

        activity.recognizerViewModel.hasError.value = true
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(100, fade.fadeLevel)

        activity.recognizerViewModel.hasError.value = false
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(0, fade.fadeLevel)
    }

    /**
     * With a licence the view model holds the SDK's recognizer over its OCR blobs: a taken picture
     * it reads without success is not returned as a result, the scan ends for the error dialog.
     */
    @Test
    fun aPictureTheLicensedRecognizerDoesNotReadIsNotReturned() {
        val stored = startScreen().recognizerViewModel.resultRepository
        val recognizer = MedicalCertRecognizerImpl(SdkComponentHolder.component.createBlobStorage())
        val viewModel = ScannerViewModel(recognizer, object : Constants {}, stored)

        runBlocking { ScanProcessor(viewModel, ByteArray(64), CaptureInfo(0, false)).process() }

        assertTrue(viewModel.isFinished.value)
    }

    /** A recognized certificate, stored with the screen's result storage, ends the screen with it. */
    @Test
    fun aRecognizedCertificateEndsTheScreenWithIt() {
        val activity = startScreen()
        val viewModel = activity.recognizerViewModel
        val certificate = DetectionResult2(true, PatientInfoBox(emptyList(), false), emptyList(), emptyList(), McFormType.Unknown, null)
        val stored = viewModel.resultRepository.toReference(certificate)

        runBlocking { viewModel.lock.send(MedicalCertificateScanned(stored)) }
        ShadowLooper.idleMainLooper()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(stored, shadowOf(activity).resultIntent.getParcelableExtra<ResultWrapper>("rtuResult"))
    }

    private fun startScreen(): MedicalCertificateRecognizerActivity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        GalleroSDKInitializer()
            .license(app, "YOUR_GALLERO_SDK_LICENSE_KEY")
            .licenseErrorHandler { _, feature, _ -> reported += feature }
            .initialize(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val configuration = MedicalCertificateRecognizerJsonConfiguration(
            cancelButtonTitle = "Back",
            errorDialogTitle = "Certificate not read",
        )
        val intent = Intent(app, MedicalCertificateRecognizerActivity::class.java)
            .putExtra("CUSTOM_CONFIGURATION", Bundle().apply { putParcelable("CUSTOM_CONFIGURATION", configuration) })
        val activity = Robolectric.buildActivity(MedicalCertificateRecognizerActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()

        return activity
    }
}
