// Stand-in for the Firebase Realtime Database server: one tree of values with its value listeners (not the real library).
// The tree is nested maps of String -> Long, Double, String, Boolean or map. When the system property
// firebase.stub.file names a file, the tree lives in that file (Java-serialized, read under a file lock before
// each access, rewritten after each change), so app processes on one machine share it; while listeners exist,
// the file is re-read every 500 ms on the main looper so changes made by another process reach them.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

final class Store {
    private static final String FILE_PROPERTY = "firebase.stub.file";
    private static final long POLL_MILLIS = 500;
    private static final Object UNSET = new Object();
    private static final Object LOCK = new Object();

    /** Firebase's child order: integer keys first, by value, then the other keys as text. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long x = asLong(a);
        Long y = asLong(b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        if (x != null || y != null) {
            return x != null ? -1 : 1;
        }
        return a.compareTo(b);
    };

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        Object last = UNSET;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    private static Object root;
    private static final List<Registration> registrations = new ArrayList<>();
    private static boolean polling;

    private Store() {
    }

    static void write(List<String> path, Object value) {
        synchronized (LOCK) {
            access(() -> root = put(root, path, 0, normalize(value)), true);
        }
    }

    static void runTransaction(DatabaseReference ref, Transaction.Handler handler) {
        DatabaseError[] error = {null};
        Object[] after = {null};
        synchronized (LOCK) {
            access(() -> {
                MutableData data = new MutableData(copy(get(root, ref.path)));
                try {
                    root = put(root, ref.path, 0, normalize(handler.doTransaction(data).data.getValue()));
                } catch (RuntimeException e) {
                    error[0] = new DatabaseError("Transaction failed: " + e);
                }
                after[0] = copy(get(root, ref.path));
            }, true);
        }
        post(() -> handler.onComplete(error[0], error[0] == null, new DataSnapshot(ref.key(), after[0])));
    }

    static void addListener(Query query, ValueEventListener listener) {
        synchronized (LOCK) {
            registrations.add(new Registration(query, listener));
            access(Store::dispatch, false);
            if (System.getProperty(FILE_PROPERTY) != null && !polling) {
                polling = true;
                new Handler(Looper.getMainLooper()).postDelayed(Store::poll, POLL_MILLIS);
            }
        }
    }

    static void removeListener(List<String> path, ValueEventListener listener) {
        synchronized (LOCK) {
            registrations.removeIf(r -> r.listener == listener && r.query.path.equals(path));
        }
    }

    private static void poll() {
        synchronized (LOCK) {
            if (registrations.isEmpty()) {
                polling = false;
                return;
            }
            access(Store::dispatch, false);
        }
        new Handler(Looper.getMainLooper()).postDelayed(Store::poll, POLL_MILLIS);
    }

    /** Posts the value to every listener whose value differs from the one it was last given. */
    private static void dispatch() {
        for (Registration r : registrations) {
            Object value = r.query.select(copy(get(root, r.query.path)));
            if (!Objects.equals(value, r.last)) {
                r.last = value;
                post(() -> {
                    synchronized (LOCK) {
                        if (!registrations.contains(r)) {
                            return;
                        }
                    }
                    r.listener.onDataChange(new DataSnapshot(r.query.key(), value));
                });
            }
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Runs op on the current tree (first loaded from the file, if any), then saves and notifies if changed. */
    private static void access(Runnable op, boolean change) {
        String file = System.getProperty(FILE_PROPERTY);
        if (file == null) {
            op.run();
        } else {
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw");
                 FileLock ignored = raf.getChannel().lock()) {
                byte[] bytes = new byte[(int) raf.length()];
                raf.readFully(bytes);
                root = bytes.length == 0 ? null
                        : new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
                op.run();
                if (change) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (ObjectOutputStream objects = new ObjectOutputStream(out)) {
                        objects.writeObject(root);
                    }
                    raf.setLength(0);
                    raf.write(out.toByteArray());
                }
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Cannot use database file " + file, e);
            }
        }
        if (change) {
            dispatch();
        }
    }

    static Object get(Object node, List<String> path) {
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /** Returns node with value placed at path[i..]; empty maps are dropped, as the real database does. */
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new HashMap<>();
        Object child = put(map.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            map.remove(path.get(i));
        } else {
            map.put(path.get(i), child);
        }
        return map.isEmpty() ? null : map;
    }

    /** A copy for readers: maps become TreeMaps in child order. */
    static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            map.put((String) e.getKey(), copy(e.getValue()));
        }
        return map;
    }

    /** Converts a value to stored form: integral numbers as Long, other numbers as Double, objects as maps. */
    private static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (value instanceof Double || value instanceof Float) {
                return d == Math.rint(d) && Math.abs(d) < 9.0e18 ? (Object) (long) d : (Object) d;
            }
            return ((Number) value).longValue();
        }
        Map<String, Object> map = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(e.getKey()), normalize(e.getValue()));
            }
        } else {
            try {
                for (Field f : value.getClass().getFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        map.put(f.getName(), normalize(f.get(value)));
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException("Cannot store " + value.getClass(), e);
            }
        }
        map.values().removeIf(Objects::isNull);
        return map.isEmpty() ? null : map;
    }

    private static Long asLong(String key) {
        try {
            return Long.parseLong(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
