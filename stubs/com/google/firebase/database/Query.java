// Stand-in for Firebase's Query: a path with an optional child-value filter and a last-N limit (not the real library).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    final List<String> path;
    private final String orderBy;
    private final Object equalTo;
    private final int limit;

    Query(List<String> path, String orderBy, Object equalTo, int limit) {
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
        this.limit = limit;
    }

    public Query orderByChild(String key) {
        return new Query(path, key, equalTo, limit);
    }

    public Query equalTo(String value) {
        return new Query(path, orderBy, value, limit);
    }

    public Query limitToLast(int count) {
        return new Query(path, orderBy, equalTo, count);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Store.addListener(this, listener);
        return listener;
    }

    /** Removes every registration of this listener at this path, filtered or not. */
    public void removeEventListener(ValueEventListener listener) {
        Store.removeListener(path, listener);
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** The part of node (a copy in key order) that this query shows; null when nothing matches. */
    Object select(Object node) {
        if (orderBy == null) {
            return node;
        }
        if (!(node instanceof Map)) {
            return null;
        }
        List<Map.Entry<String, Object>> kept = new ArrayList<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
            Object v = e.getValue() instanceof Map ? ((Map<?, ?>) e.getValue()).get(orderBy) : null;
            if (equalTo == null || Objects.equals(equalTo, v)) {
                kept.add(e);
            }
        }
        int from = limit > 0 ? Math.max(0, kept.size() - limit) : 0;
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : kept.subList(from, kept.size())) {
            result.put(e.getKey(), e.getValue());
        }
        return result.isEmpty() ? null : result;
    }
}
