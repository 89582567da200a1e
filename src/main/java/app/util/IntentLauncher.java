/*
 * Starts screens outside the current one from an activity. These are the in-app web view for FAQ,
 * privacy and terms pages, store listings, the store subscriptions page and any URL; it also
 * builds an email intent. Web view pages receive a "title" string resolved from a resource id and
 * a "url" extra, and most of the URLs come from remote config.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import fma.app.R;
import fma.app.activities.BaseActivity;
import fma.app.activities.webview.WebViewActivity;

public class IntentLauncher {

    /**
     * Only builds the intent; the caller starts it. The mailto URI carries no address, so the
     * recipient comes from remote config through EXTRA_EMAIL.
     */
    public static Intent createEmailIntent() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{AppRemoteConfig.getContactMail()});
        return intent;
    }


    /**
     * The FAQ URL is shown under whatever title resource the caller passes.
     */
    public static void openDefaultWebPage(BaseActivity activity, int title) {
        String url = AppRemoteConfig.getFaqUrl();
        openWebPage(activity, title, url);
    }

    public static void openWebPage(BaseActivity activity, int title, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", activity.getString(title));
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    public static void openPrivacyPolicy(BaseActivity activity) {
        openPrivacyPage(activity, R.string.privacy);
    }

    public static void openPrivacyPage(BaseActivity activity, int title) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", activity.getString(title));
        intent.putExtra("url", AppRemoteConfig.getPrivacyUrl());
        activity.startActivity(intent);
    }

    public static void openAppStorePage(BaseActivity activity) {
        openAppStore(activity, null);
    }

    /**
     * A null argument, or one without "id=", opens the listing for this app's package name.
     */
    public static void openAppStore(BaseActivity activity, String packageNameParam) {
        String currentPackageName = AppUtil.getAppPackageName();
        // When "id=" appears anywhere, everything up to and including it is dropped. So "id=com.x"
        // gives "com.x", and "ab?id=c" gives "c".
        String packageName = (packageNameParam != null && packageNameParam.contains("id=")) ? packageNameParam.substring(packageNameParam.indexOf("id=") + 3) : currentPackageName;
        openMarketPage(activity, packageName);
    }

    /**
     * Tries the store app's market scheme first. When no activity handles it, the same listing
     * opens as a web page, and that fallback is not guarded.
     */
    public static void openMarketPage(BaseActivity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * If nothing handles this URL, ActivityNotFoundException propagates to the caller.
     */
    public static void openSubscriptionsPage(BaseActivity activity) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
        activity.startActivity(intent);
    }

    public static void openTermsOfService(BaseActivity activity) {
        openTermsPage(activity, R.string.terms);
    }

    public static void openTermsPage(BaseActivity activity, int title) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", activity.getString(title));
        intent.putExtra("url", AppRemoteConfig.getTermsUrl());
        activity.startActivity(intent);
    }

    /**
     * A missing handler for the URL is not caught here either.
     */
    public static void openUrl(BaseActivity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }
}
