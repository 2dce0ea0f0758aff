/*
 * A BaseView subtype that declares no members of its own.
 */
package unnamed;

public interface ReleasableHandle extends BaseView {
}
