/*
 * Builds Compose text styles from editor text attributes and loads the bundled font families.
 * getComposeTextStyle reads an IxriDex's colour, style set and font family, and looks the family
 * up in FontProvider.fonts. loadAllFamilies loads each Font entry into a family of four faces:
 * regular, bold, italic and bold italic. Each load*Family helper gets the upright faces through
 * resolveInstance and the italic ones through loadFont with style 1. combine then wraps the four
 * faces into one FontFamily.
 */
package app.util2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle as ComposeTextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import app.flow5.FontProvider
import app.font.AndroidFontLoader
import editor.model.Font
import editor.model.IxriDex
import editor.model.TextStyle

// The text styles and font families of FontsKt (its segment helpers wait in src/pending/java).

fun IxriDex.getComposeTextStyle(
    fontSize: TextUnit,
    fontProvider: FontProvider
): ComposeTextStyle {
    // Fonts missing from fontProvider fall back to FontFamily.Default. FontStyle(1) is Compose's
    // italic and 0 is normal.
    return ComposeTextStyle(
        color = Color(color.argb),
        fontSize = fontSize,
        fontWeight = if (styles.contains(TextStyle.Bold))
            FontWeight.Bold
        else
            FontWeight.Normal,
        fontFamily = fontProvider.fonts[fontFamily] as? FontFamily ?: FontFamily.Default,
        fontStyle = FontStyle(if (styles.contains(TextStyle.Italic)) 1 else 0),
        textDecoration = when {
            // The combined case must stay first, or a single-decoration branch would match and
            // drop the other decoration.
            TextStyle.Strikethrough in styles && TextStyle.Underline in styles -> {
                // Example: a set holding Strikethrough and Underline gives one decoration that
                // draws both lines.
                TextDecoration.LineThrough + TextDecoration.Underline
            }

            TextStyle.Strikethrough in styles -> {
                TextDecoration.LineThrough
            }

            // With styles {Bold, Underline}, the two branches above miss and this one gives
            // Underline alone. A set with neither decoration reaches else, and null means no
            // decoration is drawn.
            TextStyle.Underline in styles -> {
                TextDecoration.Underline
            }

            else -> null
        }
    )
}

/**
 * Arial's file names end in upper-case .TTF, unlike the other families, and are passed on exactly
 * as written.
 */
internal suspend fun loadArialFamily(loader: AndroidFontLoader): FontFamily {
    // The argument order does not pick a face, because Compose matches a face to a requested
    // weight and style.
    return combine(
        loader.resolveInstance("font/arial.TTF", FontWeight.Normal),
        loader.resolveInstance("font/arial_bold.TTF", FontWeight.Bold),
        loader.loadFont("font/arial_italic.TTF", FontWeight.Normal, 1),
        loader.loadFont("font/arial_bold_italic.TTF", FontWeight.Bold, 1)
    )
}

/**
 * Avenir is the only family here loaded from .otf files.
 */
internal suspend fun loadAvenirFamily(loader: AndroidFontLoader): FontFamily {
    return combine(
        loader.resolveInstance("font/avenir.otf", FontWeight.Normal),
        loader.resolveInstance("font/avenir_bold.otf", FontWeight.Bold),
        loader.loadFont("font/avenir_italic.otf", FontWeight.Normal, 1),
        loader.loadFont("font/avenir_bold_italic.otf", FontWeight.Bold, 1)
    )
}

/**
 * Each Font entry is distinct, so the map has exactly one family per entry.
 */
internal suspend fun AndroidFontLoader.loadAllFamilies(): Map<Font, FontFamily> {
    // The suspend loads run one after another, in Font.entries order.
    return Font.entries.associate {
        // The when is exhaustive over Font, so a new entry will not compile until it gets a loader
        // here.
        it to when (it) {
            Font.Helvetica -> loadHelveticaFamily(this)
            Font.Arial -> loadArialFamily(this)
            // Here the entry name and the helper name differ: TimesNewRoman loads the times files
            // through loadTimesFamily.
            Font.TimesNewRoman -> loadTimesFamily(this)
            Font.Georgia -> loadGeorgiaFamily(this)
            Font.OpenSans -> loadOpenSansFamily(this)
            Font.Avenir -> loadAvenirFamily(this)
            Font.Verdana -> loadVerdanaFamily(this)
        }
    }
}

internal suspend fun loadGeorgiaFamily(loader: AndroidFontLoader): FontFamily {
    return combine(
        loader.resolveInstance("font/georgia.ttf", FontWeight.Normal),
        loader.resolveInstance("font/georgia_bold.ttf", FontWeight.Bold),
        loader.loadFont("font/georgia_italic.ttf", FontWeight.Normal, 1),
        loader.loadFont("font/georgia_bold_italic.ttf", FontWeight.Bold, 1)
    )
}

internal suspend fun loadHelveticaFamily(loader: AndroidFontLoader): FontFamily {
    return combine(
        loader.resolveInstance("font/helvetica.ttf", FontWeight.Normal),
        loader.resolveInstance("font/helvetica_bold.ttf", FontWeight.Bold),
        loader.loadFont("font/helvetica_italic.ttf", FontWeight.Normal, 1),
        loader.loadFont("font/helvetica_bold_italic.ttf", FontWeight.Bold, 1)
    )
}

internal suspend fun loadOpenSansFamily(loader: AndroidFontLoader): FontFamily {
    return combine(
        loader.resolveInstance("font/open_sans.ttf", FontWeight.Normal),
        loader.resolveInstance("font/open_sans_bold.ttf", FontWeight.Bold),
        loader.loadFont("font/open_sans_italic.ttf", FontWeight.Normal, 1),
        loader.loadFont("font/open_sans_bold_italic.ttf", FontWeight.Bold, 1)
    )
}

internal suspend fun loadTimesFamily(loader: AndroidFontLoader): FontFamily {
    return combine(
        loader.resolveInstance("font/times.ttf", FontWeight.Normal),
        loader.resolveInstance("font/times_bold.ttf", FontWeight.Bold),
        loader.loadFont("font/times_italic.ttf", FontWeight.Normal, 1),
        loader.loadFont("font/times_bold_italic.ttf", FontWeight.Bold, 1)
    )
}

/**
 * A new Font entry needs a four-face helper of this shape and a branch in loadAllFamilies.
 */
internal suspend fun loadVerdanaFamily(loader: AndroidFontLoader): FontFamily {
    return combine(
        loader.resolveInstance("font/verdana.ttf", FontWeight.Normal),
        loader.resolveInstance("font/verdana_bold.ttf", FontWeight.Bold),
        loader.loadFont("font/verdana_italic.ttf", FontWeight.Normal, 1),
        loader.loadFont("font/verdana_bold_italic.ttf", FontWeight.Bold, 1)
    )
}

// The regular and bold faces of a family: upright (style 0).
internal fun AndroidFontLoader.resolveInstance(fileName: String, weight: FontWeight) = loadFont(fileName, weight, 0)

// One family of the given faces.
fun combine(vararg fonts: androidx.compose.ui.text.font.Font) = FontFamily(*fonts)
