/*
 * Holds the nested Callback2 interface, which declares no methods.
 */
package unnamed;

public class CallbackHolder {

    public interface Callback2 {
    }

}
