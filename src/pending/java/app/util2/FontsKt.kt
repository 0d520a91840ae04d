package app.util2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle as ComposeTextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import app.callback.Consumer
import app.flow5.FontProvider
import app.font.AndroidFontLoader
import app.segment.SeekPosition
import app.segment.SegmentChunk
import app.segment.SegmentIndex
import editor.model.Font
import editor.model.IxriDex
import editor.model.TextStyle

/**
 * Emits chunks from the segment at maxIncluding through the last one. When inclusive, it then
 * emits the segments before that point, so the output order is not time order.
 */
fun SegmentIndex.forEachSegmentInRange(
    maxIncluding: SeekPosition,
    action: Consumer<SegmentChunk>
) {
    var i = 0

    // -9223372036854775807L marks an unset time
    val maxIncl =
        if (maxIncluding.timeUs == -9223372036854775807L) 0 else indexAt(maxIncluding.timeUs)
            .let { if (it == -1) size() else it }
            .let { if (it > 0 && timeAt(it - 1) == maxIncluding.timeUs) it - 1 else it }

    // maxIncl maps a -1 from indexAt to size(). It steps back one when the segment before it
    // starts exactly at the target time.
    var copiedMax = false
    // A target inside a segment splits it. The part from the target to the next start is emitted
    // first, e.g. target 1500 and next start 2000 give a 500-long chunk.
    if (maxIncluding.timeUs != -9223372036854775807L && maxIncl < size()) {
        val newItems = itemsAt(maxIncluding.timeUs)
        val nextStart = timeAt(maxIncl)
        if (newItems.isNotEmpty() && maxIncluding.timeUs < nextStart) {
            copiedMax = true
            action.accept(SegmentChunk(newItems, maxIncluding.timeUs, nextStart - maxIncluding.timeUs))
        }
    }

    for (j in maxIncl..<size()) {
        emitSegment(j, action)
    }

    if (maxIncluding.inclusive) {
        // After a split, the loop stops one segment early. The segment before maxIncl is then
        // covered only up to the target, e.g. start 1000 and target 1500 give a 500-long chunk.
        var end = if (copiedMax) maxIncl - 1 else maxIncl
        for (j in i..<end) {
            emitSegment(j, action)
        }

        if (copiedMax) {
            action.accept(
                SegmentChunk(
                    itemsAt(maxIncluding.timeUs),
                    timeAt(end),
                    maxIncluding.timeUs - timeAt(end)
                )
            )
        }
    }
}

/**
 * A segment lasts until the next segment's start. Empty segments return before the last-index
 * check, so only a non-empty last segment throws.
 */
fun SegmentIndex.emitSegment(at: Int, action: Consumer<SegmentChunk>) {
    val itemsStart = timeAt(at)
    val items = itemsAt(itemsStart)
    if (items.isEmpty()) return

    // the last event has no following time to end it
    if (at == size() - 1) throw IllegalStateException()

    val max = timeAt(at + 1) - timeAt(at)
    // Equal consecutive start times give a zero length, and that chunk is dropped.
    if (max > 0) {
        action.accept(SegmentChunk(items, itemsStart, max))
    }
}

fun IxriDex.getComposeTextStyle(
    fontSize: TextUnit,
    fontProvider: FontProvider
): ComposeTextStyle {
    // Fonts missing from fontProvider fall back to FontFamily.Default. FontStyle(1) is Compose's
    // italic and 0 is normal.
    return ComposeTextStyle(
        color = Color(color.value),
        fontSize = fontSize,
        fontWeight = if (styles.contains(TextStyle.Bold))
            FontWeight.Bold
        else
            FontWeight.Normal,
        fontFamily = fontProvider.fonts[fontFamily] ?: FontFamily.Default,
        fontStyle = FontStyle(if (styles.contains(TextStyle.Italic)) 1 else 0),
        textDecoration = when {
            // The combined case must stay first, or a single-decoration branch would match and
            // drop the other decoration.
            TextStyle.Strikethrough in styles && TextStyle.Underline in styles -> {
                TextDecoration.LineThrough + TextDecoration.Underline
            }

            TextStyle.Strikethrough in styles -> {
                TextDecoration.LineThrough
            }

            TextStyle.Underline in styles -> {
                TextDecoration.Underline
            }

            else -> null
        }
    )
}

suspend fun loadArialFamily(loader: AndroidFontLoader): FontFamily {
    return combine(
        loader.resolveInstance("font/arial.TTF", FontWeight.Normal),
        loader.resolveInstance("font/arial_bold.TTF", FontWeight.Bold),
        loader.loadFont("font/arial_italic.TTF", FontWeight.Normal, 1),
        loader.loadFont("font/arial_bold_italic.TTF", FontWeight.Bold, 1)
    )
}

suspend fun loadAvenirFamily(loader: AndroidFontLoader): FontFamily {
    return combine(
        loader.resolveInstance("font/avenir.otf", FontWeight.Normal),
        loader.resolveInstance("font/avenir_bold.otf", FontWeight.Bold),
        loader.loadFont("font/avenir_italic.otf", FontWeight.Normal, 1),
        loader.loadFont("font/avenir_bold_italic.otf", FontWeight.Bold, 1)
    )
}

suspend fun loadAllFamilies(loader: AndroidFontLoader): Map<Font, FontFamily> {
    // The suspend loads run one after another, in Font.entries order.
    return Font.entries.associate {
        // The when is exhaustive over Font, so a new entry will not compile until it gets a loader
        // here.
        it to when (it) {
            Font.Helvetica -> loadHelveticaFamily(loader)
            Font.Arial -> loadArialFamily(loader)
            Font.TimesNewRoman -> loadTimesFamily(loader)
            Font.Georgia -> loadGeorgiaFamily(loader)
            Font.OpenSans -> loadOpenSansFamily(loader)
            Font.Avenir -> loadAvenirFamily(loader)
            Font.Verdana -> loadVerdanaFamily(loader)
        }
    }
}

suspend fun loadGeorgiaFamily(loader: AndroidFontLoader): FontFamily {
    return combine(
        loader.resolveInstance("font/georgia.ttf", FontWeight.Normal),
        loader.resolveInstance("font/georgia_bold.ttf", FontWeight.Bold),
        loader.loadFont("font/georgia_italic.ttf", FontWeight.Normal, 1),
        loader.loadFont("font/georgia_bold_italic.ttf", FontWeight.Bold, 1)
    )
}

suspend fun loadHelveticaFamily(loader: AndroidFontLoader): FontFamily {
    return combine(
        loader.resolveInstance("font/helvetica.ttf", FontWeight.Normal),
        loader.resolveInstance("font/helvetica_bold.ttf", FontWeight.Bold),
        loader.loadFont("font/helvetica_italic.ttf", FontWeight.Normal, 1),
        loader.loadFont("font/helvetica_bold_italic.ttf", FontWeight.Bold, 1)
    )
}

suspend fun loadOpenSansFamily(loader: AndroidFontLoader): FontFamily {
    return combine(
        loader.resolveInstance("font/open_sans.ttf", FontWeight.Normal),
        loader.resolveInstance("font/open_sans_bold.ttf", FontWeight.Bold),
        loader.loadFont("font/open_sans_italic.ttf", FontWeight.Normal, 1),
        loader.loadFont("font/open_sans_bold_italic.ttf", FontWeight.Bold, 1)
    )
}

suspend fun loadTimesFamily(loader: AndroidFontLoader): FontFamily {
    return combine(
        loader.resolveInstance("font/times.ttf", FontWeight.Normal),
        loader.resolveInstance("font/times_bold.ttf", FontWeight.Bold),
        loader.loadFont("font/times_italic.ttf", FontWeight.Normal, 1),
        loader.loadFont("font/times_bold_italic.ttf", FontWeight.Bold, 1)
    )
}

suspend fun loadVerdanaFamily(loader: AndroidFontLoader): FontFamily {
    return combine(
        loader.resolveInstance("font/verdana.ttf", FontWeight.Normal),
        loader.resolveInstance("font/verdana_bold.ttf", FontWeight.Bold),
        loader.loadFont("font/verdana_italic.ttf", FontWeight.Normal, 1),
        loader.loadFont("font/verdana_bold_italic.ttf", FontWeight.Bold, 1)
    )
}
