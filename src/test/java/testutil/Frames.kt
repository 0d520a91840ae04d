package testutil

import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage

/** [lines] printed black on white in a bold monospaced font, 60 px apart. */
fun printed(width: Int, height: Int, vararg lines: String): BufferedImage {
    val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
    val g = image.createGraphics()
    g.color = Color.WHITE
    g.fillRect(0, 0, width, height)
    g.color = Color.BLACK
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
    g.font = Font(Font.MONOSPACED, Font.BOLD, 34)
    lines.forEachIndexed { i, line -> g.drawString(line, 20, 60 + i * 60) }
    g.dispose()
    return image
}

/** [lines] printed (see [printed]) as a camera's NV21 frame of [width] x [height] (grey: U and V at 128). */
fun textFrame(width: Int, height: Int, vararg lines: String): ByteArray {
    val image = printed(width, height, *lines)
    val nv21 = ByteArray(width * height * 3 / 2) { 128.toByte() }
    for (y in 0 until height) for (x in 0 until width) nv21[y * width + x] = (image.getRGB(x, y) and 0xff).toByte()
    return nv21
}
