/*
 * Converts ReplyCallback outcomes into replies through the RestorationResponder of the ReplyTask
 * held by owner. Kind selects how the success value is cast: 0 as Void, 1 as String, and any other
 * kind as Map. Errors are handled the same way for every kind.
 */
package app.channel;

import androidx.lifecycle.a1_2;

import java.util.Map;

public final class TypedReplyCallback implements ReplyCallback {
    public final int kind;
    public final a1_2 owner;

    public TypedReplyCallback(a1_2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object value) {
        // Kind 0 always replies null, and the other kinds forward the cast value unchanged.
        switch (kind) {
            case 0: {
                Void result = (Void) value;
                ((RestorationResponder) ((ReplyTask) owner.Z).reply).replySuccess(null);
                return;
            }
            case 1: {
                String message = (String) value;
                ((RestorationResponder) ((ReplyTask) owner.Z).reply).replySuccess(message);
                return;
            }
            default: {
                Map result = (Map) value;
                ((RestorationResponder) ((ReplyTask) owner.Z).reply).replySuccess(result);
                return;
            }
        }
    }

    @Override
    public final void onError(Exception error) {
        // All three branches call replyError, so each error reaches the framework with its message
        // and stack trace.
        switch (kind) {
            case 0: {
                ((ReplyTask) owner.Z).replyError(error);
                return;
            }
            case 1: {
                ((ReplyTask) owner.Z).replyError(error);
                return;
            }
            default: {
                ((ReplyTask) owner.Z).replyError(error);
                return;
            }
        }
    }
}
