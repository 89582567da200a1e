/*
 * Describes a splash-time popup and validates it in isConsistent before display. Every popup needs
 * a message and a positive button. Other checks depend on type: PLAY_STORE and OPEN_URL need a
 * target, a negative action and a negative button. OPTIONAL_UPDATE needs a negative button, and
 * ONE_TIME needs a key.
 */
package fma.app.models;

import androidx.annotation.Keep;

import app.util.AppUtil;

@Keep
public class SplashPopup {

    /**
     * String constants; of these, isConsistent compares type against ONE_TIME, PLAY_STORE,
     * OPEN_URL and OPTIONAL_UPDATE.
     */
    public static final String ONE_TIME = "ONE_TIME";
    public static final String NEGATIVE_CONTINUE = "NEGATIVE_CONTINUE";
    public static final String APP_CLOSED = "APP_CLOSED";
    public static final String PLAY_STORE = "PLAY_STORE";
    public static final String FORCE_UPDATE = "FORCE_UPDATE";
    public static final String NEGATIVE_CLOSE = "NEGATIVE_CLOSE";
    public static final String OPTIONAL_UPDATE = "OPTIONAL_UPDATE";
    public static final String OPEN_URL = "OPEN_URL";
    public static final String INFORMATION = "INFORMATION";


    public String url;
    public String key;
    public String playStorePackage;
    public String appVersion;
    public String type;
    public String message;
    public String negativeAction;
    public String positiveButton;
    public String negativeButton;

    public boolean isConsistent() {
        // A non-null appVersion other than "1.1.5" rejects the popup; a null appVersion matches
        // any.
        if (appVersion != null && (!("1.1.5".equals(appVersion)))) return false;
        if (AppUtil.isBlank(message)) return false;
        if (AppUtil.isBlank(positiveButton)) return false;
        if (ONE_TIME.equals(type) && AppUtil.isBlank(key)) return false;
        if (PLAY_STORE.equals(type) && AppUtil.isBlank(playStorePackage)) return false;
        if (OPEN_URL.equals(type) && AppUtil.isBlank(url)) return false;
        if (PLAY_STORE.equals(type) && AppUtil.isBlank(negativeAction)) return false;
        if (OPEN_URL.equals(type) && AppUtil.isBlank(negativeAction)) return false;
        if (PLAY_STORE.equals(type) && AppUtil.isBlank(negativeButton)) return false;
        if (OPEN_URL.equals(type) && AppUtil.isBlank(negativeButton)) return false;
        if (OPTIONAL_UPDATE.equals(type) && AppUtil.isBlank(negativeButton)) return false;
        // The check has a side effect for ONE_TIME popups. Only after every other check has
        // passed, the key is marked through AppUtil.setAsdvbbShown, so a second call for the same
        // key returns false. An invalid popup therefore never marks its key, and calling
        // isConsistent twice hides a valid one.
        if (ONE_TIME.equals(type)) {
            if (AppUtil.isAsdvbbShown(key)) return false;
            AppUtil.setAsdvbbShown(key);
        }
        return true;
    }
}
