// Replacement for the emoji support library's EditText text watcher and editable factory.
package emojiedit

import android.icu.lang.UCharacter
import android.icu.lang.UProperty
import android.text.Editable
import android.text.Spannable
import android.text.Spanned
import android.text.TextWatcher
import android.widget.EditText
import emoji.EmojiReplacementSpan

// Spans cut by an edit are dropped; each emoji the edit inserts gets its own span.
class SpanWatcher(private val editText: EditText) : TextWatcher {
    private var start = 0
    private var end = 0

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        if (count > 0 && s is Spannable) {
            for (span in s.getSpans(start, start + count, EmojiReplacementSpan::class.java)) s.removeSpan(span)
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        this.start = start
        end = if (editText.isInEditMode) start else start + count
    }

    override fun afterTextChanged(s: Editable) {
        var i = start
        while (i < minOf(end, s.length)) {
            val cp = Character.codePointAt(s, i)
            val next = i + Character.charCount(cp)
            if (UCharacter.hasBinaryProperty(cp, UProperty.EMOJI_PRESENTATION)) {
                s.setSpan(EmojiReplacementSpan(), i, next, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            i = next
        }
        end = start
    }
}

/**
 * newEditable isn't overridden, so this gives plain Editable.Factory output, unlike emoji2's
 * EmojiEditableFactory, which builds a SpannableBuilder aware of the watcher class.
 */
class WatcherEditableFactory : Editable.Factory() {
    companion object {
        var instance: WatcherEditableFactory? = null
        val lock = Any()
        var watcherClass: Class<*>? = null
    }
}
