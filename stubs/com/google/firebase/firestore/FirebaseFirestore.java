// Stand-in for Cloud Firestore: Google's servers can't be had or pointed at this machine and the
// client isn't served, so documents are kept locally, as field maps (read from the objects' public getters) in memory, and also in
// SharedPreferences when the settings enable persistence. Only the members the app calls.
package com.google.firebase.firestore;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.StandInContext;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private final Gson gson = new Gson();
    private final Map<String, Map<String, Object>> documents = new HashMap<>();
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    public FirebaseFirestoreSettings getFirestoreSettings() {
        return settings;
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        // Settings can change at any time here; Firestore throws once the instance is in use.
        this.settings = settings;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** Object to field map, as Firestore maps an object: its public getters, Exclude left out. */
    @SuppressWarnings("unchecked")
    Map<String, Object> toFields(Object data) {
        Object value = toValue(data);
        if (!(value instanceof Map)) throw new IllegalArgumentException("Not a document: " + data);
        return (Map<String, Object>) value;
    }

    Object toValue(Object o) {
        if (o == null || o instanceof String || o instanceof Number || o instanceof Boolean) return o;
        if (o instanceof Enum) return ((Enum<?>) o).name();
        if (o instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) map.put(String.valueOf(e.getKey()), toValue(e.getValue()));
            return map;
        }
        if (o instanceof Iterable) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Iterable<?>) o) list.add(toValue(item));
            return list;
        }
        if (o.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(o); i++) list.add(toValue(Array.get(o, i)));
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        for (Method m : o.getClass().getMethods()) {
            String name = m.getName();
            int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
            if (prefix == 0 || name.length() == prefix || m.getParameterCount() != 0 || Modifier.isStatic(m.getModifiers())
                    || m.getDeclaringClass() == Object.class || m.isAnnotationPresent(Exclude.class)) continue;
            try {
                map.put(Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1), toValue(m.invoke(o)));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot read " + name + " of " + o.getClass().getName(), e);
            }
        }
        return map;
    }

    synchronized void write(String path, Map<String, Object> fields, boolean merge) {
        Map<String, Object> doc = merge ? read(path) : new HashMap<>();
        // Merging replaces each top-level field whole, unlike Firestore, which merges into nested
        // maps; a dotted update key stays one flat key here, where Firestore reads it as a nested
        // path.
        doc.putAll(fields);
        documents.put(path, doc);
        if (settings.persistenceEnabled) prefs().edit().putString(path, gson.toJson(doc)).apply();
    }

    synchronized boolean exists(String path) {
        return documents.containsKey(path) || (settings.persistenceEnabled && prefs().contains(path));
    }

    private Map<String, Object> read(String path) {
        Map<String, Object> doc = documents.get(path);
        if (doc == null && settings.persistenceEnabled && prefs().contains(path)) {
            // Gson reads every JSON number as a Double, so integers restored from preferences come
            // back as Double, unlike Firestore, which keeps them as Long.
            doc = gson.fromJson(prefs().getString(path, "{}"), new TypeToken<Map<String, Object>>() {
            }.getType());
        }
        return doc == null ? new HashMap<>() : new HashMap<>(doc);
    }

    private SharedPreferences prefs() {
        return StandInContext.get().getSharedPreferences("firebase_firestore_standin", Context.MODE_PRIVATE);
    }
}
