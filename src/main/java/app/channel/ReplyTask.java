/*
 * Runs one of four jobs chosen by kind, reusing the public fields holder, source and reply with
 * different types per kind. Kind 0 validates a plugin method call, builds CallOptions from its
 * "options" map, and either answers checkUpgradeStatus directly or starts an Operation whose
 * outcome is sent through the RestorationResponder in reply. Kind 1 attaches a StoreItem to a
 * Store under Store.LOCK and then replies success. Kind 2 decorates a TransportEvent with its
 * named backend and hands it to the scheduler's executor. Any other kind runs a BackgroundCall and
 * posts its result to a Handler.
 */
package app.channel;

import androidx.lifecycle.a1_2;

import app.camera.bridge.PluginHandler;

import backend.Backend;
import delivery.DeliveryBackend;
import loading.BackgroundCall;
import loading.CallResultListener;
import posting.ListenerRunnable;
import scheduling.EventScheduler;
import store.Store;
import store.StoreItem;
import transport.TransportEvent;
import transport.TransportRequest;
import upgrade.UpgradeStatus;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Runnable whose work is selected by {@code kind}: handling a method
 * call, attaching a store item, scheduling a transport event, or
 * running a background call and posting its result.
 */
public final class ReplyTask implements Runnable {
    public final int kind;
    public Object holder;
    public Object source;
    public Object reply;

    public ReplyTask() {
        // Selects the default branch; holder must be set to an android.os.Handler before run,
        // because the post at the end is outside any try.
        this.kind = 3;
    }

    /**
     * The argument names do not match the fields: source goes into holder, message into source,
     * and the responder into reply, which is where run and replyError read them.
     */
    public ReplyTask(Object source, Object message, RestorationResponder replyMessage, int kind) {
        this.kind = kind;
        this.holder = source;
        this.source = message;
        this.reply = replyMessage;
    }

    /**
     * Kind 2 reads the scheduler back from source, the request from reply and the event from
     * holder, so these three assignments must stay in step with run.
     */
    public ReplyTask(EventScheduler multiplexer, TransportRequest preparedBatch, TransportEvent transportContext) {
        this.kind = 2;
        this.source = multiplexer;
        this.reply = preparedBatch;
        this.holder = transportContext;
    }

    /**
     * Reports the throwable as an error reply, with its message
     * and its stack trace as details.
     *
     * @param exception the exception object
     */
    public void replyError(Throwable exception) {
        // The full stack trace is rendered to a string so it can travel as the details of the
        // error reply.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        exception.printStackTrace(pw);
        String stackTrace = sw.toString();

        // A throwable without a message, such as a bare new NullPointerException(), is reported as
        // "Unknown error".
        String errorCode = exception.getMessage();
        errorCode = errorCode != null ? errorCode : "Unknown error";
        ((RestorationResponder) this.reply).sendRestorationData("Exception encountered", errorCode, stackTrace);
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                CallHandler worker = (CallHandler) this.holder;
                PluginHandler request = (PluginHandler) this.source;
                // Every failure below, including ClassCastException from the casts, becomes an
                // error reply rather than escaping run.
                try {
                    // Check args
                    if (request == null || request.secondary == null) {
                        replyError(new IllegalArgumentException("Method call arguments are null"));
                        return;
                    }

                    Object args = request.secondary;
                    // Arguments that are present but not a Map, for example a List, are rejected
                    // before any option is read.
                    if (!(args instanceof Map)) {
                        replyError(new IllegalArgumentException("Method call arguments must be a Map"));
                        return;
                    }

                    @SuppressWarnings("unchecked")
                    Map<String, Object> argsMap = (Map<String, Object>) args;
                    // A missing or non-Map "options" entry becomes an empty HashMap, so
                    // CallOptions always receives a map.
                    Object rawOptions = argsMap.get("options");
                    Map<String, Object> options = (rawOptions instanceof Map)
                            ? (Map<String, Object>) rawOptions
                            : new HashMap<>();

                    CallOptions call = new CallOptions(options);
                    String primary = (String) request.primary;

                    // This method name is answered synchronously from worker.host, and no
                    // Operation is created for it.
                    if ("checkUpgradeStatus".equals(primary)) {
                        ((RestorationResponder) this.reply).replySuccess(UpgradeStatus.check(worker.host, call));
                        return;
                    }

                    Operation delegate = CallHandler.operationFor(worker, call);

                    // The a1_2 passed to start is built with this task; TypedReplyCallback later
                    // replies through the ReplyTask its a1_2 owner holds.
                    a1_2 value = new a1_2(this, delegate, call, 7);
                    delegate.start(call, value);
                }
                catch (Throwable error) {
                    // VirtualMachineError, such as OutOfMemoryError, is rethrown because replying
                    // would not be meaningful; all other throwables are reported.
                    if (error instanceof VirtualMachineError) throw (VirtualMachineError) error;
                    replyError(error);
                }
                return;
            }
            case 1: {
                // Attachments made while holding Store.LOCK are serialized with each other, and
                // the success reply is sent only after the lock is released.
                synchronized (Store.LOCK) {
                    Store.attach((Store) this.holder, (StoreItem) this.source);
                }
                // And report success
                ((RestorationResponder) this.reply).replySuccess(null);
                return;
            }
            case 2: {
                EventScheduler multiplexer = (EventScheduler) this.source;
                TransportRequest preparedBatch = (TransportRequest) this.reply;
                String backendName = preparedBatch.backendName;
                TransportEvent transportContext = (TransportEvent) this.holder;
                Logger logger = EventScheduler.LOGGER;

                // Failures in lookup, decoration or execute, such as a backend that is not a
                // DeliveryBackend, are only logged with their message.
                try {
                    Backend batchScheduler = multiplexer.backends.get(backendName);
                    // An unregistered backend name logs a warning and leaves the event
                    // unscheduled.
                    if (batchScheduler == null) {
                        String message = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(message);
                        new IllegalArgumentException(message);
                    } else {
                        TransportEvent scheduledContext = ((DeliveryBackend) batchScheduler).decorate(transportContext);

                        // The decorated event, not the original, is sent, and run returns without
                        // waiting for the executor.
                        multiplexer.executor.execute(new a1_2(multiplexer, preparedBatch, scheduledContext, 29, false));
                    }
                }
                catch (Exception exception) {
                    logger.warning("Error scheduling event " + exception.getMessage());
                }
                return;
            }
            default: {
                Object value = null;
                try {
                    // The call runs on the current thread, while the listener is invoked on the
                    // Handler's thread through the posted ListenerRunnable.
                    value = ((BackgroundCall) this.source).call();
                }
                catch (Exception exception) {
                    // the result stays null on failure
                }

                ((android.os.Handler) this.holder).post(new ListenerRunnable(15, (CallResultListener) this.reply, value));
                return;
            }
        }
    }
}
