/*
 * Set difference: the elements of set that are not in elements, kept in set's iteration order;
 * both non-empty branches build a new LinkedHashSet.
 */
package collections;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import lang.Intrinsics;

import helpers.FlowKt2;

public final class SetsKt extends FlowKt2 {
    public static final Set subtract(Set set, Set elements) {
        Intrinsics.checkNotNullParameter("<this>", set);
        Collection other = FlowKt2.convertToSetForSetOperationWith(elements, set);
        if (other.isEmpty()) {
            return CollectionPlusKt.toSet(set);
        }
        // Both branches give the same result and order: {1,2,3} minus {2} yields {1,3}.
        if (other instanceof Set) {
            LinkedHashSet linkedHashSet = new LinkedHashSet();
            for (Object obj : set) {
                if (!other.contains(obj)) {
                    linkedHashSet.add(obj);
                }
            }
            return linkedHashSet;
        }
        LinkedHashSet result = new LinkedHashSet(set);
        result.removeAll(other);
        return result;
    }
}
