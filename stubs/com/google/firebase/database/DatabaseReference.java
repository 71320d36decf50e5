// Stand-in for Firebase's DatabaseReference: a path in the stand-in tree, read and written through Store (not the real library).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path, null, null, 0);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) {
                childPath.add(part);
            }
        }
        return new DatabaseReference(Collections.unmodifiableList(childPath));
    }

    /** There is no connection to resume. */
    public static void goOnline() {
    }

    /** Primitives, Strings, Maps and plain objects (by their public fields); null removes. */
    public void setValue(Object value) {
        Store.write(path, value);
    }

    public void removeValue() {
        Store.write(path, null);
    }

    public void runTransaction(Transaction.Handler handler) {
        Store.runTransaction(this, handler);
    }
}
