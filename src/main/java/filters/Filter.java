package filters;

import model.Disposable;

/**
 * Decides whether an item passes a filter.
 */
public interface Filter {

	/**
	 * @param post {@link Disposable} to check
	 * @return whether the item is accepted
	 */
	boolean accepts(Disposable post);
}
