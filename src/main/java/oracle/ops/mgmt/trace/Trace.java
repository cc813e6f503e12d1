package oracle.ops.mgmt.trace;

/**
 * Writes trace output to standard error.
 */

public class Trace {

    // private Constructor
    private Trace() {}

    /**
     * Writes the message as one line to standard error.
     */
    public static void out(final String message) {
        System.err.println(message);
    }

    /**
     * Writes the throwable with its stack trace to standard error.
     */
    public static void out(final Throwable throwable) {
        throwable.printStackTrace(System.err);
    }

}
