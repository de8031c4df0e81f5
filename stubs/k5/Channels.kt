// Replacement for the keyboard responder types (outside code).
package k5

interface i0_2

class g0_2 : i0_2 {
    @JvmField val X = HashMap<Long, Long>()
}

class k0_2
