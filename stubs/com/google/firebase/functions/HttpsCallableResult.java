// Stand-in for a Cloud Functions callable's result (Google's servers can't be had here, see
// FirebaseFunctions in this folder). Only the members the app calls.
package com.google.firebase.functions;

public final class HttpsCallableResult {
    private final Object data;

    HttpsCallableResult(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
