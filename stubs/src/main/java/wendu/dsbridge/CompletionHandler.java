/*
 * Stand-in for DSBridge (wendu.dsbridge): hands the result of an asynchronous JS API call back
 * to the JavaScript callback.
 */
package wendu.dsbridge;

public interface CompletionHandler<T> {
    /**
     * Only complete(T); DSBridge also has complete() and setProgressData(T).
     */
    void complete(T retValue);
}
