// Stand-in for Firebase Remote Config: Google's servers can't be had or pointed at this machine, so
// the values served are the app's own defaults (the XML resource given to setDefaultsAsync, i.e.
// res/xml/remote_config_defaults.xml, in Remote Config's defaults format:
// <defaultsMap><entry><key>K</key><value>V</value></entry>...</defaultsMap>).
// Defaults set from a map (as tests do) override them. fetch and activate succeed with nothing new.
// Only the members the app and its tests call.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.StandInContext;

import org.xmlpull.v1.XmlPullParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> values = new ConcurrentHashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Reads the defaults XML resource now; the returned task is already complete. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        try (XmlResourceParser parser = StandInContext.get().getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText();
                    else if ("value".equals(tag)) value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) values.put(key, value == null ? "" : value);
                    tag = null;
                }
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            Log.w("FirebaseRemoteConfig", "cannot read defaults", e);
            return Tasks.forException(e);
        }
    }

    /** Sets defaults from a map (values as their strings); the returned task is already complete. */
    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        for (Map.Entry<String, Object> e : defaults.entrySet()) values.put(e.getKey(), String.valueOf(e.getValue()));
        return Tasks.forResult(null);
    }

    /** There is no server here: the fetch succeeds and brings nothing new. */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return Tasks.forResult(null);
    }

    /** Succeeds; false because no fetched values differ from the active ones. */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    /** The value for key, or "" when the defaults don't name it (as Remote Config answers). */
    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
