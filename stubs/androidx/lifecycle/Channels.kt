// Replacement for the lifecycle model store and provider, merged with the channel worker's receivers (outside code).
package androidx.lifecycle

import app.channel.CallOptions
import app.channel.Operation
import app.channel.ReplyCallback
import app.channel.ReplyTask
import app.channel.TypedReplyCallback
import delivery.DeliveryBackend
import scheduling.EventScheduler
import transport.TransportEvent
import transport.TransportRequest

// Kinds: 7 call receiver (Z task, Y operation, X options); 29 delivery (W scheduler, X request, Y event);
// 1 model provider (W store, X factory); 10 keyboard handler (X responders, see u5.r_2).
open class a1_2(@JvmField val kind: Int) : Runnable, ReplyCallback {
    @JvmField var W: Any? = null
    @JvmField var X: Any? = null
    @JvmField var Y: Any? = null
    @JvmField var Z: Any? = null

    constructor(task: ReplyTask, operation: Operation, call: CallOptions, kind: Int) : this(kind) {
        Z = task
        Y = operation
        X = call
    }

    constructor(scheduler: EventScheduler, request: TransportRequest, event: TransportEvent, kind: Int, marker: Boolean) :
        this(kind) {
        W = scheduler
        X = request
        Y = event
    }

    constructor(store: b1_2, factory: (Class<*>) -> Any) : this(1) {
        W = store
        X = factory
    }

    /**
     * Keys are the bare class name here, whereas ViewModelProvider keys by a DefaultKey prefix
     * plus the canonical name and replaces a stored model that isn't an instance of the class.
     */
    @Suppress("UNCHECKED_CAST")
    fun x(modelClass: Class<*>): Any = (W as b1_2).map.getOrPut(modelClass.name) { (X as (Class<*>) -> Any)(modelClass) }

    override fun run() {
        val request = X as TransportRequest
        ((W as EventScheduler).backends[request.backendName] as DeliveryBackend).send(Y as TransportEvent)
    }

    override fun onSuccess(result: Any?) {
        TypedReplyCallback(this, if (result == null) 0 else if (result is String) 1 else 2).onSuccess(result)
    }

    override fun onError(error: Exception) {
        TypedReplyCallback(this, 2).onError(error)
    }
}

class b1_2 {
    @JvmField val map = HashMap<String, Any>()
}

interface u_2
