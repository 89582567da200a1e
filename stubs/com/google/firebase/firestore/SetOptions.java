// Stand-in for Firestore's write options (Firestore isn't served and Google's servers can't be had
// here, see FirebaseFirestore in this folder). Only the members the app calls.
package com.google.firebase.firestore;

public final class SetOptions {
    private static final SetOptions MERGE = new SetOptions(true);

    final boolean merge;

    private SetOptions(boolean merge) {
        this.merge = merge;
    }

    /** Writes only the given fields, keeping the document's other fields. */
    public static SetOptions merge() {
        return MERGE;
    }
}
