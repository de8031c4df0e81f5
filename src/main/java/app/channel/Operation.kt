/*
 * A single-method interface for work started with call options and a receiver for its outcome.
 */
package app.channel

import androidx.lifecycle.a1_2

fun interface Operation {
    fun start(call: CallOptions, receiver: a1_2)
}
