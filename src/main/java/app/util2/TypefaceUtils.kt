/*
 * Applies the system font-weight adjustment to a typeface, and shows a short toast on older
 * Android releases.
 */
@file:JvmName("TypefaceUtils")

package app.util2

import androidx.core.math.MathUtils.clamp
import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Build
import android.widget.Toast

fun adjustTypefaceWeight(configuration: Configuration, typeface: Typeface?): Typeface? {
    // Adjustment needs API 31 or later. An undefined or zero adjustment counts as unsupported, and
    // the function then returns null rather than the original typeface.
    val isWeightAdjustmentSupported =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            configuration.fontWeightAdjustment != Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED &&
            configuration.fontWeightAdjustment != 0

    val result =
        if (!isWeightAdjustmentSupported || typeface == null) {
            null
        } else {
            val currentWeight = typeface.weight
            val newWeight = configuration.fontWeightAdjustment + currentWeight
            // For example, weight 400 plus adjustment 300 gives 700. Weight 900 plus 300 gives
            // 1200, which is clamped to 1000.
            Typeface.create(typeface, clamp(newWeight, 1, 1000), typeface.isItalic)
        }
    return result
}

fun showLegacyToast(context: Context) {
    // The toast is shown only on API 32 and below, and does nothing on newer releases.
    if (Build.VERSION.SDK_INT <= 32) {
        Toast.makeText(
            context,
            context.getString(2131886186),
            Toast.LENGTH_SHORT
        ).show()
    }
}
