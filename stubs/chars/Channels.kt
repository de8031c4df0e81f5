// Replacement for the key event character combiner (outside code).
package chars

import android.view.KeyCharacterMap

// A dead (accent) key is held and applied to the next character; two dead keys in a row are combined.
class CharacterCombiner {
    private var accent = 0

    fun combine(codePoint: Int): Char {
        if (codePoint and KeyCharacterMap.COMBINING_ACCENT != 0) {
            val plain = codePoint and KeyCharacterMap.COMBINING_ACCENT_MASK
            accent = if (accent != 0) KeyCharacterMap.getDeadChar(accent, plain) else plain
            return plain.toChar()
        }
        if (accent != 0) {
            val combined = KeyCharacterMap.getDeadChar(accent, codePoint)
            accent = 0
            if (combined > 0) return combined.toChar()
        }
        return codePoint.toChar()
    }
}
