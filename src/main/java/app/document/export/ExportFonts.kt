package app.document.export

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import app.font.AndroidFontLoader
import editor.model.Font

/**
 * The font families the exporter draws texts in, one per [Font], each from its regular, bold,
 * italic and bold italic file. Stands in here for app.util2's loadAllFamilies (core's FontsKt,
 * still pending); join the two when that file is back.
 */
internal fun AndroidFontLoader.loadAllFamilies(): Map<Font, FontFamily> =
    Font.entries.associateWith { font ->
        val (name, ext) = when (font) {
            Font.Helvetica -> "helvetica" to "ttf"
            Font.Arial -> "arial" to "TTF"
            Font.TimesNewRoman -> "times" to "ttf"
            Font.Georgia -> "georgia" to "ttf"
            Font.OpenSans -> "open_sans" to "ttf"
            Font.Avenir -> "avenir" to "otf"
            Font.Verdana -> "verdana" to "ttf"
        }
        FontFamily(
            loadFont("font/$name.$ext", FontWeight.Normal, 0),
            loadFont("font/${name}_bold.$ext", FontWeight.Bold, 0),
            loadFont("font/${name}_italic.$ext", FontWeight.Normal, 1),
            loadFont("font/${name}_bold_italic.$ext", FontWeight.Bold, 1),
        )
    }
