/*
 * Groups the walkthrough steps under an id and decides whether they may be shown after the splash
 * screen.
 */
package fma.app.models;

import androidx.annotation.Keep;

import app.util.AppRemoteConfig;
import app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

@Keep
public class WalkthroughInfoContainer {
    public Boolean notEnabled = false;
    public String id = "";
    public List<WalkthroughModel> models = new ArrayList<>();

    public boolean isConsistent() {
        return models.size() > 0;
    }

    /**
     * Requires at least one model, notEnabled false, AppRemoteConfig.getAppWorking() not equal to
     * "P", and AppUtil.isAsdvaabbShown(id) false.
     */
    public boolean showableAfterSplash() {
        return isConsistent() && !notEnabled && !AppRemoteConfig.getAppWorking().equals("P") && !AppUtil.isAsdvaabbShown(id);
    }
}
