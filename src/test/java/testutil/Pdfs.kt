package testutil

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import io.gallero.pdf.PdfRenderer
import io.gallero.pdf.model.PdfConfig
import java.io.File
import java.io.FileOutputStream

/** A PDF of [pages] red pages in the cache, written by the SDK's PDF renderer. */
fun pdf(name: String, pages: Int): File = File(ApplicationProvider.getApplicationContext<Context>().cacheDir, name).apply {
    FileOutputStream(this).use { out ->
        val renderer = PdfRenderer()
        renderer.beginRender(out, PdfConfig.defaultConfig())
        repeat(pages) { renderer.addPageBitmap(Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }, 0) }
        renderer.endRender()
    }
}
