// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.vdoc.core.domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A query's result: the items, in order.
 */
public class QueryResult<T> implements Iterable<T> {

    private final List<T> items;

    public QueryResult(Collection<T> items) {
        this.items = new ArrayList<T>(items);
    }

    public Iterator<T> iterator() {
        return items.iterator();
    }

    public Collection<T> getItems(int first, int count) {
        int from = Math.min(first, items.size());
        return items.subList(from, Math.min(from + count, items.size()));
    }
}
