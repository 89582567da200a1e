// Stand-in for Cloud Functions for Firebase: Google's servers can't be had or pointed at this
// machine and the client isn't served, so each callable the app names is answered here from state
// kept on the device (SharedPreferences). The purchase callables answer every token as not
// verified: nothing here can confirm a purchase. Only the members the app calls.
package com.google.firebase.functions;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.StandInContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FirebaseFunctions {
    private static FirebaseFunctions instance;

    private FirebaseFunctions() {
    }

    public static synchronized FirebaseFunctions getInstance() {
        if (instance == null) instance = new FirebaseFunctions();
        return instance;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(this, name);
    }

    synchronized Task<HttpsCallableResult> call(String name, Object data) {
        Map<?, ?> input = data instanceof Map ? (Map<?, ?>) data : new HashMap<>();
        Map<String, Object> output = new HashMap<>();
        switch (name) {
            case "analytics-analyticsEventCheckCallV2": {
                // eventSaved: whether this event id was already recorded; it is recorded now.
                Set<String> events = new HashSet<>(prefs().getStringSet("events", new HashSet<>()));
                output.put("eventSaved", !events.add(String.valueOf(input.get("eventId"))));
                prefs().edit().putStringSet("events", events).apply();
                break;
            }
            case "analytics-deviceCheckCall": {
                // creationTime: when this device was first checked.
                long creationTime = prefs().getLong("deviceCreationTime", 0L);
                if (creationTime == 0L) {
                    creationTime = System.currentTimeMillis();
                    prefs().edit().putLong("deviceCreationTime", creationTime).apply();
                }
                output.put("creationTime", creationTime);
                break;
            }
            case "graph-followerHashCall":
                // No query hash is known here; the app falls back to its own.
                output.put("hash", "");
                break;
            case "subsVerify-subsVerificationCall":
            case "subsVerify-subsRestoreCall": {
                // Every purchase token is answered as not verified (-1).
                List<Map<String, Object>> tokens = new ArrayList<>();
                Object purchases = input.get("purchases");
                if (purchases instanceof List) {
                    for (Object p : (List<?>) purchases) {
                        Map<String, Object> token = new HashMap<>();
                        token.put("purchaseToken", p instanceof Map ? ((Map<?, ?>) p).get("purchaseToken") : null);
                        token.put("validation", -1);
                        tokens.add(token);
                    }
                }
                output.put("tokens", tokens);
                break;
            }
            default:
                return Tasks.forException(new Exception("NOT_FOUND: no callable named " + name));
        }
        return Tasks.forResult(new HttpsCallableResult(output));
    }

    private SharedPreferences prefs() {
        return StandInContext.get().getSharedPreferences("firebase_functions_standin", Context.MODE_PRIVATE);
    }
}
