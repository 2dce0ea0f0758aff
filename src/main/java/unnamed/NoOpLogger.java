/*
 * A Logger2 that drops every log call, shared through one lazily created instance guarded by a
 * synchronized getter.
 */
package unnamed;

public class NoOpLogger implements Logger2 {
    private static NoOpLogger instance;

    private NoOpLogger() {
    }

    public synchronized static NoOpLogger getInstance() {
        if (instance == null) {
            instance = new NoOpLogger();
        }

        return instance;
    }

    @Override
    public void log(Logger2.LogLevel level, Class<?> source, String message, Throwable error) {
    }

}
