// Replacement for the reply envelope codec type (outside code).
package codec

import java.nio.ByteBuffer

interface EnvelopeCodec {
    fun encodeSuccess(result: Any?): ByteBuffer

    fun encodeError(code: String, message: String?, details: Any?): ByteBuffer
}
