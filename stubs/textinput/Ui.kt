// Replacement for the text-input channel's listener slot.
package textinput

class InputTarget {
    var listener: Any? = null
}
