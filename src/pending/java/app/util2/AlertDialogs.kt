package app.util2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import java.io.ByteArrayOutputStream

/**
 * Only a receiver that is an Lh.b_2 is supported; any other receiver throws IllegalStateException.
 */
fun Lh.x_2.appendAlternativeFormats(
    vararg alternativeFormats: Function1<Lh.x_2, Unit>,
    primaryFormat: Function1<Lh.x_2, Unit>,
) {
    (this as? Lh.b_2)?.i(*alternativeFormats, primaryFormat = primaryFormat) ?: error("impossible")
}


/**
 * Appended as a one-character string through c.
 */
fun Lh.x_2.appendChar(char: Char) {
    c(char.toString())
}


fun Lh.x_2.appendIfZero(ifZero: String, format: Function1<Lh.x_2, Unit>) {
    (this as? Lh.b_2)?.k(
        format,
        ifZero
    ) ?: error("impossible")
}


@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlertBottomSheet(visible: Boolean, title: String, message: String?, onDismissRequest: () -> Unit) {
    // Nothing is composed while hidden, so the sheet state is dropped and starts fresh on each
    // show.
    if (!visible) return

    // The back press does not dismiss this sheet; the OK button calls the same onDismissRequest.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        dragHandle = null,
        properties = ModalBottomSheetProperties(shouldDismissOnBackPress = false),
    ) {
        Text(text = title)
        if (message != null) {
            Text(text = message)
        }
        TextButton(onClick = onDismissRequest) {
            Text(text = stringResource(android.R.string.ok))
        }
    }
}


/**
 * NV21 is turned into JPEG at quality 100 and decoded back; width and height must match the frame
 * size.
 */
fun nv21ToBitmap(width: Int, nv21Image: ByteArray, height: Int, rotationDegrees: Int): Bitmap {
    ByteArrayOutputStream().use { stream ->
        YuvImage(nv21Image, ImageFormat.NV21, width, height, null)
            .compressToJpeg(Rect(0, 0, width, height), 100, stream)
        val bytes = stream.toByteArray()
        var bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        if (rotationDegrees != 0) {
            val matrix = Matrix()
            matrix.postRotate(rotationDegrees.toFloat())
            // A 90 or 270 degree rotation swaps the output size; for example, 640x480 becomes
            // 480x640.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false)
        }
        // Throws NullPointerException if the JPEG could not be decoded.
        return bitmap!!
    }
}
