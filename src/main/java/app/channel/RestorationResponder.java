package app.channel;

import app.adapter.ChannelHolder;
import app.adapter.PostedAction;
import app.camera.bridge.PluginHandler;

import java.util.Objects;

import codec.EnvelopeCodec;
import messaging.ReplySink;
import restore.RestorationState;
import tasks.PostedResult;

/**
 * The kind fixes which types target and payload must have. Kind 0 re-posts each call to the main
 * thread, kind 1 logs or stores locally, and any other kind encodes and sends through a ReplySink.
 */
public final class RestorationResponder {
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * Wraps a parent responder so that its calls run on the main looper. replyEmpty later needs
     * the parent to be non-null.
     */
    public RestorationResponder(RestorationResponder parent) {
        this.kind = 0;
        this.target = new android.os.Handler(android.os.Looper.getMainLooper());
        this.payload = parent;
    }

    private final void noop() {}

    /**
     * Sends an error code and message to
     * the framework as an error result
     *
     * @param code    is the error identifier
     * @param message appended to code as brief error text
     * @param details is meant to be more verbose to describe
     *                the error
     */
    public final void sendRestorationData(String code, String message, Object details) {
        switch (kind) {
            case 0: {
                ((android.os.Handler) target).post(new PostedError(this, code, message, details, 0));
                return;
            }
            case 1: {
                // Kind 1 only logs the error; nothing reaches the framework.
                android.util.Log.e("RestorationChannel", "Error " + code + " while sending restoration data to framework: " + message);
                return;
            }
            default: {
                ((ReplySink) payload).send(((EnvelopeCodec) ((ChannelHolder) ((PluginHandler) target).secondary).codec).encodeError(code, message, details));
                return;
            }
        }
    }

    /**
     * Replies to the framework without a result.
     */
    public final void replyEmpty() {
        switch (kind) {
            case 0: {
                android.os.Handler handler = (android.os.Handler) target;
                RestorationResponder next = (RestorationResponder) payload;
                // A null parent fails here on the calling thread, not later inside the posted
                // action.
                Objects.requireNonNull(next);
                handler.post(new PostedAction(8, next));
                return;
            }
            case 1: {
                return;
            }
            default: {
                ((ReplySink) payload).send(null);
                return;
            }
        }
    }

    /**
     * Notifies the framework that the operation is successful.
     *
     * @param data is the value returned from the operation
     *             execution.
     */
    public final void replySuccess(Object data) {
        switch (kind) {
            case 0: {
                ((android.os.Handler) target).post(new PostedResult(2, this, data));
                return;
            }
            case 1: {
                ((RestorationState) target).data = (byte[]) payload;
                return;
            }
            default: {
                ((ReplySink) payload).send(((EnvelopeCodec) ((ChannelHolder) ((PluginHandler) target).secondary).codec).encodeSuccess(data));
                return;
            }
        }
    }

    /**
     * A wrong type for the kind causes a ClassCastException. Kind 1 needs a RestorationState
     * target and a byte[] payload; other kinds above 1 need a PluginHandler target and a ReplySink
     * payload.
     */
    public RestorationResponder(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
}
