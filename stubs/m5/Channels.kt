// Stand-in for the Flutter engine's binary reply (outside code, not served).
package m5

import java.nio.ByteBuffer

fun interface e_2 : messaging.ReplySink {
    fun a(reply: ByteBuffer?)

    override fun send(reply: ByteBuffer?) = a(reply)
}
