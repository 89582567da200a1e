/*
 * Holds refresh limits and a message. checkIfUnderLimits compares the caller's counts against the
 * limits. getMessage returns the stored message, or a string resource chosen by forProfile, then
 * forTracker, then a generic caution.
 */
package fma.app.models;

import androidx.annotation.Keep;

import app.falcon.App;
import fma.app.R;
import app.util.AppUtil;

@Keep
public class RefreshCautionInfo {

    private int followerCount = 0;
    private int followingCount = 0;
    private int totalCount = 0;
    private boolean inactive = false;
    private String message = "";

    public boolean forProfile = false;
    public boolean forTracker = false;

    /**
     * A limit of zero or less is switched off, and inactive returns true before any limit is
     * checked. For example, with a follower limit of 500 and a total limit of 800, counts of 400
     * and 450 pass the follower check but fail the total, since 850 > 800.
     */
    public boolean checkIfUnderLimits(int followerCount, int followingCount) {
        if (this.inactive) return true;
        if (this.followerCount > 0) {
            if (followerCount > this.followerCount) return false;
        }
        if (this.followingCount > 0) {
            if (followingCount > this.followingCount) return false;
        }
        if (this.totalCount > 0) {
            if ((followerCount + followingCount) > this.totalCount) return false;
        }
        return true;
    }

    public String getMessage() {
        // A null or whitespace-only message falls back to a resource. forProfile wins over
        // forTracker when both are set, and the generic caution text has the app name formatted
        // into it.
        if (this.message == null || "".equals(this.message.trim())){
            if(forProfile){
                return App.Companion.getInstance().getString(R.string.refresh_not_available);
            }
            if(forTracker){
                return App.Companion.getInstance().getString(R.string.refresh_tracker_not_available);
            }
            return App.Companion.getInstance().getString(R.string.refresh_caution, AppUtil.getAppName());
        }else{
            return this.message;
        }
    }

    @Override
    public String toString() {
        // Joins all five limit fields with underscores; the defaults give "0_0_0_false_".
        return followerCount + "_" + followingCount + "_" + totalCount + "_" + inactive + "_" + message;
    }


}
