// Replacement for the font request's result: a typeface, or a non-zero status.
package q1

class f_2(@JvmField val a: android.graphics.Typeface?, @JvmField val b: Int)
