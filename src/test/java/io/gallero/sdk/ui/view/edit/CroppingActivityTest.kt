package io.gallero.sdk.ui.view.edit

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import android.view.View
import app.zenlavel.DetectionRequest
import app.zenlavel.PageDetectionProcessor
import app.zenlavel.PageStorage
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import component.CroppingComponent
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingJsonConfiguration
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingNativeConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The SDK's cropping screen as a caller opens it, with the licence stand-in refusing. */
@RunWith(RobolectricTestRunner::class)
class CroppingActivityTest {
    @After
    fun tearDown() {
        GlobalContext.get().get<DocumentDatabase>().close()
        stopKoin()
    }

    @Test
    fun refusedLicenceClosesTheScreenWith501AndDoneSavesNothing() {
        val owner = Robolectric.buildActivity(Activity::class.java).get()
        val storage = CroppingComponent.create(owner).parent.pageStorageProvider.get() as PageStorage
        val page = GlobalContext.get().get<PageDetectionProcessor>()
            .processBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), DetectionRequest(detectDocument = false), storage)
        val bundle = Bundle().apply {
            putParcelable("CUSTOM_CONFIGURATION", CroppingJsonConfiguration(hintTitle = "Drag the corners", detectResetButtonHidden = true))
            putParcelable("NATIVE_CUSTOM_CONFIGURATION", CroppingNativeConfiguration(page))
        }
        val intent = Intent(owner, CroppingActivity::class.java).putExtra("CUSTOM_CONFIGURATION", bundle)

        val activity = Robolectric.buildActivity(CroppingActivity::class.java, intent).setup().get()

        assertTrue(activity.isFinishing)
        assertEquals(501, shadowOf(activity).resultCode)
        // The screen is still built from the configuration behind the refusal.
        val controls = activity.binding.editPolygonView.binding
        assertEquals("Drag the corners", controls.hintTextView.text.toString())
        assertEquals(View.GONE, controls.detectBn.visibility)

        // Cancel needs no licence; Done checks it, and the refusal closes the screen with 501
        // again, with no page stored.
        controls.cancelBn.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        controls.acceptBn.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(501, shadowOf(activity).resultCode)
        assertFalse(storage.documentImage(page.pageId).exists())
    }
}
