// Stand-in for a Firestore document (Firestore isn't served and Google's servers can't be had here,
// see FirebaseFirestore in this folder): writes go to the local store. Only the members the app
// calls.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public final class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public Task<Void> set(Object data, SetOptions options) {
        firestore.write(path, firestore.toFields(data), options.merge);
        return Tasks.forResult(null);
    }

    /** Fails, as Firestore does, when the document doesn't exist yet. */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        if (!firestore.exists(path)) return Tasks.forException(new IllegalStateException("NOT_FOUND: No document to update: " + path));
        Map<String, Object> fields = new HashMap<>();
        fields.put(field, firestore.toValue(value));
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            fields.put((String) moreFieldsAndValues[i], firestore.toValue(moreFieldsAndValues[i + 1]));
        }
        firestore.write(path, fields, true);
        return Tasks.forResult(null);
    }
}
