/*
 * Two helpers for maps: one exposes the entry set as a sequence, and the other copies the entries
 * into a list of key-value Pairs in the map's iteration order.
 */
package collections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.ui.common.AppUtils;

import kotlin.Pair;
import kotlin.collections.EmptyList;

import lang.Intrinsics;

public final class MapsKt extends kotlin.collections.c_2 {
    public static final IterableSequence asSequence(Map map) {
        Intrinsics.checkNotNullParameter("<this>", map);
        return CollectionPlusKt.asSequence(map.entrySet());
    }

    public static final List toList(Map map) {
        // An empty map returns the shared EmptyList, one entry gives a single-element list, and
        // two or more entries fill an ArrayList sized to map.size().
        if (map.size() == 0) {
            return EmptyList.INSTANCE;
        }
        Iterator it = map.entrySet().iterator();
        if (!it.hasNext()) {
            return EmptyList.INSTANCE;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return AppUtils.singletonList2(new Pair(((Map.Entry) next).getKey(), ((Map.Entry) next).getValue()));
        }
        ArrayList arrayList = new ArrayList(map.size());
        arrayList.add(new Pair(((Map.Entry) next).getKey(), ((Map.Entry) next).getValue()));
        // A do-while is safe here because hasNext was true at the check above; for a map iterating
        // a=1 then b=2 the result is [(a,1), (b,2)].
        do {
            Map.Entry entry = (Map.Entry) it.next();
            arrayList.add(new Pair(entry.getKey(), entry.getValue()));
        } while (it.hasNext());
        return arrayList;
    }
}
