/*
 * Callback that receives either an operation's result object or the exception that ended it.
 */
package app.channel;

public interface ReplyCallback {
    void onSuccess(Object result);
    void onError(Exception error);
}
