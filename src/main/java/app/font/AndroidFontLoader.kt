/*
 * Loads Compose fonts from files in the app's Android assets, reading them through the given
 * Context's AssetManager.
 */
package app.font

import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight

import android.content.Context

internal class AndroidFontLoader(private val context: Context) {
	@OptIn(ExperimentalTextApi::class)
	fun loadFont(fileName: String, weight: FontWeight, style: Int): Font {
		val path = "composeResources/com.quarinix.multiplatform.common.stylekit/$fileName"
		// The same weight and style also set the variation axes, so variable fonts render at that
		// weight.
		return Font(path, context.assets, weight, FontStyle(style), variationSettings = FontVariation.Settings(weight, FontStyle(style)))
	}
}
