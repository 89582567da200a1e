/*
 * Static accessors turn values from the app's Firebase Remote Config into typed settings. Every
 * call fetches the config object afresh through App.Companion.getInstance() and reads one key, so
 * results follow whatever values are active at that moment and nothing is cached here. Flags are
 * true only for the exact string "Y", numeric keys are parsed with a hard-coded fallback,
 * comma-separated keys become trimmed lists, and JSON keys are decoded with the shared Gson
 * instance from GeneralUtil into model objects. Parse failures are caught and turned into null, a
 * default value or an empty model, depending on the method.
 */
package app.util;

import app.falcon.App;
import fma.app.models.ActivityParameters;
import fma.app.models.AppInfosContainer;
import fma.app.models.HomePageInfoOverLay;
import fma.app.models.InteractionNotificationParameters;
import fma.app.models.ProDialogInfoContainer;
import fma.app.models.RateUsRemoteData;
import fma.app.models.RefreshCautionInfo;
import fma.app.models.SplashPopup;
import fma.app.models.WalkthroughInfoContainer;

import java.util.ArrayList;
import java.util.List;

public class AppRemoteConfig {
    /**
     * The check is case-sensitive: only "Y" enables the flag, while "y", "yes" or an empty value
     * all count as false.
     */
    public static boolean isRefreshWorkerLoggerEnabled() {
        return "Y".equals(App.Companion.getInstance().getMFirebaseRemoteConfig().getString("refresh_worker_logger_enabled"));
    }

    public static boolean isSaveFalconData() {
        return App.Companion.getInstance().getMFirebaseRemoteConfig().getString("save_falcon_data").equals("Y");
    }

    public static String getSigKey() {
        return App.Companion.getInstance().getMFirebaseRemoteConfig().getString("sigKey_v2");
    }

    public static String getSigVersion() {
        return App.Companion.getInstance().getMFirebaseRemoteConfig().getString("sigVersion_v2");
    }

    public static int getSpamOperationWaitTimer() {
        try {
            // A blank or non-numeric value makes Integer.valueOf throw NumberFormatException,
            // which the catch below turns into the fallback.
            return Integer.valueOf(App.Companion.getInstance().getMFirebaseRemoteConfig().getString("spam_operation_wait_timer"));
        } catch (Throwable e) {
            // Fallback used for any failure, including a missing key.
            return 180;
        }
    }

    public static SplashPopup getSplashPopup() {
        String data = App.Companion.getInstance().getMFirebaseRemoteConfig().getString("splashPopup_v2");
        // A blank or whitespace-only value means there is no popup, and null is returned before
        // Gson ever sees it.
        if (data == null || "".equals(data.trim())) return null;

        try {
            return GeneralUtil.INSTANCE.getGson().fromJson(data, SplashPopup.class);
        } catch (Throwable e) {
            // A parse error such as malformed JSON also yields null, so callers must handle null
            // from both paths.
            return null;
        }
    }

    public static long getStatsSamplingTime() {
        try {
            return Long.valueOf(App.Companion.getInstance().getMFirebaseRemoteConfig().getString("stats_sampling_time"));
        } catch (Throwable e) {
            // Fallback is 8 * 60 * 60 * 1000 = 28,800,000 ms, which is eight hours; the product
            // fits in an int before it is widened to long.
            return (8 * 60 * 60 * 1000);
        }
    }

    public static String getTermsUrl() {
        return App.Companion.getInstance().getMFirebaseRemoteConfig().getString("terms_url");
    }

    /**
     * Splits the comma-separated value, trims each entry and drops empty ones. For example, " a,
     * ,b " splits into " a", " " and "b ", which trim to "a", "" and "b", giving ["a", "b"]. A
     * blank value returns an empty list, and each call builds a new list.
     */
    public static List<String> getTopicsToSub() {
        String topicsToSubsAll = App.Companion.getInstance().getMFirebaseRemoteConfig().getString("topics_to_sub");
        if(!"".equals(topicsToSubsAll.trim())) {
            String[] topicsToSub = topicsToSubsAll.split(",");
            List<String> topicsToSubList = new ArrayList<>();
            for (String topicToSub : topicsToSub) {
                if(!topicToSub.trim().equals("")) topicsToSubList.add(topicToSub.trim());
            }
            return topicsToSubList;
        } else {
            return new ArrayList<>();
        }
    }

    public static int getProfilePostRefreshCount() {
        try {
            return Integer.valueOf(App.Companion.getInstance().getMFirebaseRemoteConfig().getString("profile_post_refresh_count"));
        } catch (Throwable e) {
            // Fallback of 20 when the key is missing or not an integer.
            return 20;
        }
    }

    public static long getVerificationCache() {
        try {
            return Long.valueOf(App.Companion.getInstance().getMFirebaseRemoteConfig().getString("verification_cache"));
        } catch (Throwable e) {
            // Fallback is 1000 * 60 * 60 * 10 = 36,000,000 ms, which is ten hours.
            return 1000 * 60 * 60 * 10;
        }
    }

    public static long getVerificationCallCache() {
        try {
            return Long.valueOf(App.Companion.getInstance().getMFirebaseRemoteConfig().getString("verification_call_cache"));
        } catch (Throwable e) {
            // Fallback is 1000 * 60 = 60,000 ms, which is one minute.
            return 1000 * 60;
        }
    }

    public static WalkthroughInfoContainer getWalkthrough() {
        String data = App.Companion.getInstance().getMFirebaseRemoteConfig().getString("walkthrough");
        if(data == null || "".equals(data.trim())) return null;

        try {
            WalkthroughInfoContainer walkthrough = GeneralUtil.INSTANCE.getGson().fromJson(data, WalkthroughInfoContainer.class);
            // A container that fails its own isConsistent check is rejected as a whole. If Gson
            // returns null, the call here throws NullPointerException, which the catch below also
            // maps to null.
            if(!walkthrough.isConsistent()) return null;
            return walkthrough;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Uses the same parsing as getTopicsToSub: the value is split on commas, each entry is
     * trimmed, blanks are dropped, and a blank value gives an empty list.
     */
    public static List<String> getWebSignHide() {
        String webSignHideAll = App.Companion.getInstance().getMFirebaseRemoteConfig().getString("websignhide");
        if(!"".equals(webSignHideAll.trim())) {
            String[] webSignHide = webSignHideAll.split(",");
            List<String> webSignHideList = new ArrayList<>();
            for (String signEndPoint : webSignHide) {
                if(!signEndPoint.trim().equals("")) webSignHideList.add(signEndPoint.trim());
            }
            return webSignHideList;
        } else {
            return new ArrayList<>();
        }
    }

    public static boolean isWebViewLoginOverrideEnabled() {
        return App.Companion.getInstance().getMFirebaseRemoteConfig().getString("webViewLoginOverrideEnabled").equals("Y");
    }

    /**
     * Unlike getWalkthrough, this method does not return null. A blank value, a parse error or an
     * inconsistent object all fall through to a default-constructed ActivityParameters.
     */
    public static ActivityParameters getActivityParams() {
        String data = App.Companion.getInstance().getMFirebaseRemoteConfig().getString("activity_params");
        if(data != null && !"".equals(data.trim())) {
            try {
                ActivityParameters activityParameters = GeneralUtil.INSTANCE.getGson().fromJson(data, ActivityParameters.class);
                if (activityParameters.isConsistent()) return activityParameters;
            } catch (Throwable e) { }
        }
        return new ActivityParameters();
    }

    public static String getApiVersion() {
        return App.Companion.getInstance().getMFirebaseRemoteConfig().getString("apiVersion_v2");
    }

    public static AppInfosContainer getAppInfos() {
        String data = App.Companion.getInstance().getMFirebaseRemoteConfig().getString("appInfos");
        // Returns null for a blank value, and also for any parse error in the block below.
        if(data == null || "".equals(data.trim())) return null;

        try {
            return GeneralUtil.INSTANCE.getGson().fromJson(data, AppInfosContainer.class);
        } catch (Throwable e) {
            return null;
        }
    }
    public static String getAppVersionCode() {
        return App.Companion.getInstance().getMFirebaseRemoteConfig().getString("app_version_code_v2");
    }
    public static String getAppWorking() {
        return App.Companion.getInstance().getMFirebaseRemoteConfig().getString("appWorking_v2");
    }
    public static String getAppWorkingMessage() {
        return App.Companion.getInstance().getMFirebaseRemoteConfig().getString("appWorkingMessage_v2");
    }
    /**
     * Every failure path returns emptyInstance(): a blank value, a parse error, and a decoded
     * container that fails isConsistent. Callers therefore always get an object rather than null.
     */
    public static ProDialogInfoContainer getProDialogContent() {
        String data = App.Companion.getInstance().getMFirebaseRemoteConfig().getString("pro_dialog_content");
        if(data != null && !"".equals(data.trim())) {
            try {
                ProDialogInfoContainer container = GeneralUtil.INSTANCE.getGson().fromJson(data, ProDialogInfoContainer.class);
                if(!container.isConsistent()) return ProDialogInfoContainer.Companion.emptyInstance();
                return container;
            } catch (Throwable e) {}
        }
        return ProDialogInfoContainer.Companion.emptyInstance();
    }

    public static String getContactMail() {
        return App.Companion.getInstance().getMFirebaseRemoteConfig().getString("contact_mail");
    }

    public static boolean isDeletionWorkEnabled() {
        return "Y".equals(App.Companion.getInstance().getMFirebaseRemoteConfig().getString("deletion_work_enabled"));
    }

    public static String getFaqUrl() {
        return App.Companion.getInstance().getMFirebaseRemoteConfig().getString("faq_url");
    }


    public static HomePageInfoOverLay getHomeInfo() {
        String data = App.Companion.getInstance().getMFirebaseRemoteConfig().getString("home_info_v2");
        // Returns null when blank or unparsable, in the same way as getSplashPopup.
        if(data == null || "".equals(data.trim())) return null;

        try {
            return GeneralUtil.INSTANCE.getGson().fromJson(data, HomePageInfoOverLay.class);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Follows the same pattern as getActivityParams: a blank, unreadable or inconsistent value
     * gives a default-constructed instance.
     */
    public static InteractionNotificationParameters getInteractionNotificationParams() {
        String data = App.Companion.getInstance().getMFirebaseRemoteConfig().getString("inter_not_params");
        if(data != null && !"".equals(data.trim())) {
            try {
                InteractionNotificationParameters iNP = GeneralUtil.INSTANCE.getGson().fromJson(data, InteractionNotificationParameters.class);
                if (iNP.isConsistent()) return iNP;
            } catch (Throwable e) { }
        }
        return new InteractionNotificationParameters();
    }

    public static int getLikerMaxCount() {
        try {
            return Integer.valueOf(App.Companion.getInstance().getMFirebaseRemoteConfig().getString("liker_max_count"));
        } catch (Throwable e) {
            // Fallback of 950 when the key is missing or not an integer.
            return 950;
        }
    }

    public static int getMaxUserCount() {
        try {
            return Integer.valueOf(App.Companion.getInstance().getMFirebaseRemoteConfig().getString("max_user_count"));
        } catch (Throwable e) {
            // Fallback of 4 when the key is missing or not an integer.
            return 4;
        }
    }

    public static long getOldPostTime() {
        try {
            return Long.valueOf(App.Companion.getInstance().getMFirebaseRemoteConfig().getString("old_post_time"));
        } catch (Throwable e) {
            // Fallback is 5 * 24 * 3600 * 1000 = 432,000,000 ms, which is five days; the product
            // is computed in int and stays below Integer.MAX_VALUE.
            return 5 * 24 * 3600 * 1000;
        }
    }

    public static long getOldPostUpToDate() {
        try {
            return Long.valueOf(App.Companion.getInstance().getMFirebaseRemoteConfig().getString("old_post_up_to_date"));
        } catch (Throwable e) {
            // Fallback is 2 * 3600 * 1000 * 8 = 57,600,000 ms, which is sixteen hours.
            return 2 * 3600 * 1000 * 8;
        }
    }

    public static boolean isPeriodicDailyWork() {
        return "Y".equals(App.Companion.getInstance().getMFirebaseRemoteConfig().getString("periodic_daily_work"));
    }

    public static String getPopularityInfoUrl() {
        return App.Companion.getInstance().getMFirebaseRemoteConfig().getString("popularity_info_url");
    }

    public static long getPostUpToDate() {
        try {
            return Long.valueOf(App.Companion.getInstance().getMFirebaseRemoteConfig().getString("post_up_to_date"));
        } catch (Throwable e) {
            // Fallback is 60 * 1000 * 80 = 4,800,000 ms, which is eighty minutes.
            return 60 * 1000 * 80;
        }
    }

    public static String getPrivacyUrl() {
        return App.Companion.getInstance().getMFirebaseRemoteConfig().getString("privacy_url");
    }

    public static int getProfileOrBlockMaxRequest() {
        try {
            return Integer.valueOf(App.Companion.getInstance().getMFirebaseRemoteConfig().getString("profile_or_block_max_request"));
        } catch (Throwable e) {
            // Fallback of 8 when the key is missing or not an integer.
            return 8;
        }
    }

    public static RateUsRemoteData getRateUsConfigs() {
        String data = App.Companion.getInstance().getMFirebaseRemoteConfig().getString("rateUsConfigs");
        if(data != null && !"".equals(data.trim())) {
            try {
                // The decoded object is returned as is, with no consistency check. A blank value
                // or a parse error leads to the RateUsRemoteData(1, 3, 2) built below.
                return GeneralUtil.INSTANCE.getGson().fromJson(data, RateUsRemoteData.class);
            } catch (Throwable e) { }
        }
        return new RateUsRemoteData(1, 3, 2);
    }

    public static RefreshCautionInfo getRefreshCautionInfo() {
        String data = App.Companion.getInstance().getMFirebaseRemoteConfig().getString("refresh_caution_info");
        if(data != null && !"".equals(data.trim())) {
            try {
                return GeneralUtil.INSTANCE.getGson().fromJson(data, RefreshCautionInfo.class);
            } catch (Throwable e) { }
        }
        // A blank or unreadable value gives a default-constructed instance.
        return new RefreshCautionInfo();
    }

    public static RefreshCautionInfo getRefreshCautionProfileInfo() {
        String data = App.Companion.getInstance().getMFirebaseRemoteConfig().getString("refresh_caution_profile_info");
        if(data != null && !"".equals(data.trim())) {
            try {
                RefreshCautionInfo info = GeneralUtil.INSTANCE.getGson().fromJson(data, RefreshCautionInfo.class);
                // Marks the decoded object as the profile variant. Only the parsed object gets
                // this flag; the fallback below keeps whatever the constructor sets.
                info.forProfile = true;
                return info;
            } catch (Throwable e) { }
        }
        return new RefreshCautionInfo();
    }

    public static RefreshCautionInfo getRefreshCautionTrackerInfo() {
        String data = App.Companion.getInstance().getMFirebaseRemoteConfig().getString("refresh_caution_tracker_info");
        if(data != null && !"".equals(data.trim())) {
            try {
                RefreshCautionInfo info = GeneralUtil.INSTANCE.getGson().fromJson(data, RefreshCautionInfo.class);
                // Marks the decoded object as the tracker variant. As with the profile method, the
                // fallback instance is returned without the flag being set.
                info.forTracker = true;
                return info;
            } catch (Throwable e) { }
        }
        return new RefreshCautionInfo();
    }

    public static String getRefreshEveryOpen() {
        // The raw string is returned without the "Y" conversion that the boolean flags use, so
        // callers must interpret it themselves.
        return App.Companion.getInstance().getMFirebaseRemoteConfig().getString("refresh_every_open");
    }
}
