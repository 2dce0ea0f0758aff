/*
 * Trace helpers whose bodies are all empty. Calling them has no effect, whatever the arguments.
 */
package unnamed;

public final class LogUtil {
    public LogUtil() {
    }

    public static void trace() {

    }

    public static void traceMessage(String message) {

    }

    public static void traceValue(String message, Object value) {

    }

    public static void traceValues(String message, Object first, Object second, Object third) {

    }
}
