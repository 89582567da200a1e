/*
 * Opens a user profile in one of two ways. The app's own profile screen receives the user as a
 * JSON "data" extra; otherwise an external app or web page is opened by user name.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import fma.app.activities.BaseActivity;
import fma.app.activities.userprofile.UserProfileActivity;

import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput;

public class ProfileNavigator {

    public static void openUserProfile(FalconUserShortOutput userData, BaseActivity activity) {
        Intent intent = new Intent(activity, UserProfileActivity.class);
        intent.putExtra("data", AppUtil.toJson(userData));
        activity.startActivity(intent);
    }

    /**
     * Sends the same JSON data plus a boolean "fromTracking" extra.
     */
    public static void openUserProfileFromTracking(FalconUserShortOutput userData, BaseActivity activity, boolean openTrackingFeed) {
        Intent intent = new Intent(activity, UserProfileActivity.class);
        intent.putExtra("data", AppUtil.toJson(userData));
        intent.putExtra("fromTracking", openTrackingFeed);
        activity.startActivity(intent);
    }


    /**
     * The host and package name are built from getAppName(): the lowercased name without its first
     * letter, prefixed with "i". The first intent targets that package with the "_u/" path. If no
     * matching activity exists, the plain profile URL opens with any handler.
     */
    public static void openInstagramProfile(String userName, BaseActivity activity) {
        Uri uri = Uri.parse("http://i" + AppUtil.getAppName().toLowerCase().substring(1) + ".com/_u/" + userName);
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
        likeIng.setPackage("com.i" + AppUtil.getAppName().toLowerCase().substring(1) + ".android");
        try {
            activity.startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://i" + AppUtil.getAppName().toLowerCase().substring(1) + ".com/" + userName)));
        }
    }
}
