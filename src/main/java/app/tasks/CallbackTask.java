/*
 * Adapts a Kotlin no-argument callback into a Task: each execute call invokes it and returns -1.
 */
package app.tasks;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackTask extends Task {

    public final Function0<Unit> callback;

    public CallbackTask(
            String name,
            boolean priority,
            Function0<Unit> callback
    ) {
        super(name, priority);
        this.callback = callback;
    }

    @Override
    public long execute() {

        // Any exception from the callback propagates and skips the return.
        callback.invoke();

        return -1L;
    }
}
