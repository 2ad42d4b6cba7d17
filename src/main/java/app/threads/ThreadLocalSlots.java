package app.threads;

public abstract class ThreadLocalSlots {

    public static final boolean enabled =
            false;
    public static final ThreadLocal[] slots;

    static {
        // Four slots, built once at class initialization; the array is shared, but each
        // ThreadLocal holds per-thread values.
        ThreadLocal[] locals = new ThreadLocal[4];
        for (int i = 0; i < 4; i++)
            locals[i] = new ThreadLocal<>();
        slots = locals;
    }

    // public functions

    /**
     * @return {@code true} if {@code Thread}-localized objects are to be used if available, {@code false} otherwise
     */
    public static final boolean getEnabled() {
        return enabled;
    }
}
