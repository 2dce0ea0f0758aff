/*
 * Called with the list before and after a change.
 */
package unnamed;

import java.util.List;

public interface ListChangeListener<T extends Object> { void onChanged(List<T> oldList, List<T> newList); }
