/*
 * Describes an overlay message and decides in isConsistent whether it may be shown.
 */
package fma.app.models;

import androidx.annotation.Keep;

import app.util.AppUtil;

@Keep
public class HomePageInfoOverLay {
    public Integer requiredCount = 1;
    public Boolean html = false;
    public String message;
    public String appVersion;
    public String key;
    public String backgroundColor;
    public String url;

    public boolean isConsistent() {
        // A non-null appVersion limits the overlay to the version string "1.1.5"; a null
        // appVersion matches any.
        if (appVersion != null && (!("1.1.5".equals(appVersion)))) return false;
        if(AppUtil.isBlank(message)) return false;
        if(AppUtil.isBlank(key)) return false;
        // requiredCount must lie between 1 and 10. With the default of 1, the overlay passes only
        // while AppUtil.getDbBannCount(key) returns 0.
        if(requiredCount <= 0 || requiredCount > 10) return false;
        return AppUtil.getDbBannCount(key) < requiredCount;
    }
}
