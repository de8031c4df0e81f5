// Replacement for the emoji support library's span, glyph metadata and paint-based glyph check.
package emoji

import android.text.TextPaint
import java.nio.ByteBuffer

class EmojiReplacementSpan

// A metadata table in flatbuffers layout: position is the table's start in buffer.
class GlyphTable(@JvmField val buffer: ByteBuffer, @JvmField val position: Int) {
    // Offset of the field at this vtable slot from the table start, 0 when the field is absent.
    fun offsetOf(slot: Int): Int {
        val vtable = position - buffer.getInt(position)
        return if (slot < buffer.getShort(vtable)) buffer.getShort(vtable + slot).toInt() else 0
    }
}

// glyphState: 0 not checked yet, 1 no glyph, 2 has a glyph.
class EmojiGlyphInfo(private val item: GlyphTable) {
    var glyphState = 0

    fun metadataItem() = item
}

class PaintGlyphChecker {
    val paint = TextPaint()

    companion object {
        val builderCache = ThreadLocal<StringBuilder>()
    }
}
