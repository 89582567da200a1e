/*
 * Defines typed settings read from Firebase Remote Config, each a singleton object carrying a
 * remote key, a Java class for the value type and a fallback value. Reading value fetches the
 * string for the key and converts it according to the declared class. Primitive int and long are
 * parsed directly and strings pass through unchanged. Anything else, including the Double
 * settings, is decoded by Gson, and any conversion failure returns the default instead of
 * propagating.
 */
package app.util

import app.falcon.App
import fma.app.billing.InAppSKUConstants
import fma.app.models.ActivityExplanations
import fma.app.models.AppOpenRefreshChecksContainer
import fma.app.models.FirstTimePromotionParams
import fma.app.models.GeneralPromotionParams
import fma.app.models.GraphApiFollowerHashData
import fma.app.models.RemotePksToLog
import fma.app.models.WebApiUsageRules
import java.util.concurrent.TimeUnit

/**
 * Because the class is sealed, every setting must be declared in this file; valueType is compared
 * with the primitive class objects, so Int and Long settings must pass javaPrimitiveType rather
 * than the boxed class or they would fall through to the Gson branch.
 */
sealed class RemoteConfigParam<T>(
		private val key: String,
		private val valueType: Class<T>,
		private val defaultValue: T) {

	// Blank or unparsable remote values fall back to the default value
	val value: T get() {
		// Nothing is cached: each read of value calls getString again.
		val rcValueString = App
				.getInstance()
				.mFirebaseRemoteConfig
				.getString(key)
		// The blank check also covers whitespace-only strings, so "  " for trackPostCount yields
		// 180 without any parse attempt.
		if (rcValueString.isBlank())
			return defaultValue

		// The casts to T are unchecked but hold, because the branch is chosen from valueType and
		// every object below pairs valueType with its matching T.
		@Suppress("UNCHECKED_CAST")
		return try {
			when (valueType) {
				// Example: a remote value of "250" gives 250, while "250.0" or "abc" throws
				// NumberFormatException and the catch returns the default.
				Int::class.javaPrimitiveType -> rcValueString.toInt() as T
				Long::class.javaPrimitiveType -> rcValueString.toLong() as T
				String::class.java -> rcValueString as T
				else -> GeneralUtil.gson.fromJson(rcValueString, valueType)
			}
		} catch (ex: Throwable) { defaultValue }
	}

	object TrackPostCountParam : RemoteConfigParam<Int>(
			"trackPostCount",
			Int::class.javaPrimitiveType!!,
			180)

	object AppUserPostCountParam : RemoteConfigParam<Int>(
			"appUserPostCount",
			Int::class.javaPrimitiveType!!,
			200)

	object StatsRefreshPostCountParam : RemoteConfigParam<Int>(
			"statsRefreshPostCount",
			Int::class.javaPrimitiveType!!,
			100)

	object StatsRefreshPostLikersCountParam : RemoteConfigParam<Int>(
			"statsRefreshPostLikersCount",
			Int::class.javaPrimitiveType!!,
			30)

	object FreeTrackActivityCountParam : RemoteConfigParam<Int>(
			"freeTrackActivityCount",
			Int::class.javaPrimitiveType!!,
			1)

	object FreeTrackUserCountLimitParam : RemoteConfigParam<Int>(
			"freeTrackUserCountLimit",
			Int::class.javaPrimitiveType!!,
			1)

	object FreeProfilePostSortLimitParam : RemoteConfigParam<Int>(
			"freeProfilePostSortLimit",
			Int::class.javaPrimitiveType!!,
			50)

	object TrackMaxUserCountParam : RemoteConfigParam<Int>(
			"trackMaxUserCount",
			Int::class.javaPrimitiveType!!,
			5
	)

	/**
	 * The default is two minutes expressed in milliseconds, 120000.
	 */
	object TrackNewWaitTimeParam : RemoteConfigParam<Long>(
			"trackNewWaitTime",
			Long::class.javaPrimitiveType!!,
			TimeUnit.MINUTES.toMillis(2)
	)

	object FPagingTrialParam : RemoteConfigParam<Int>(
			"fPagingTrial",
			Int::class.javaPrimitiveType!!,
			3
	)

	object FbLogItemIdParam : RemoteConfigParam<Int>(
			"fbLogItemId",
			Int::class.javaPrimitiveType!!,
			1
	)

	// InAppSKUConstants'a bakınız
	object InAppPurchaseSkusParam : RemoteConfigParam<InAppSKUConstants.InAppPurchaseSkus>(
			"inAppPurchaseSkus",
			InAppSKUConstants.InAppPurchaseSkus::class.java,
			InAppSKUConstants.InAppPurchaseSkus())

	object FixViewerCountsParam : RemoteConfigParam<Int>(
			"fixViewerCounts",
			Int::class.javaPrimitiveType!!,
			1
	)

	object ProDialogButtonTypeParam : RemoteConfigParam<String>(
			"proDialogButtonType",
			String::class.java,
			"home_page_float_bt"
	)

	// ilk gün alınacak takip sonuçlarının süresi
	object FirstDayNotificationMinutesParam : RemoteConfigParam<Int>(
			"firstDayNotificationMinutes",
			Int::class.javaPrimitiveType!!,
			60
	)

	object PksToLogParam : RemoteConfigParam<RemotePksToLog>(
			"pksToLog",
			RemotePksToLog::class.java,
			RemotePksToLog()
	)

	object FUserFollowerRefreshTrialsParam : RemoteConfigParam<Int>(
			"fUserFollowerRefreshTrials",
			Int::class.javaPrimitiveType!!,
			5
	)

	object UserFollowerRefreshTrialsParam : RemoteConfigParam<Int>(
			"userFollowerRefreshTrials",
			Int::class.javaPrimitiveType!!,
			0
	)

	object FirstOpenPromotionParamsParam : RemoteConfigParam<FirstTimePromotionParams>(
			"firstOpenPromotionParams",
			FirstTimePromotionParams::class.java,
			FirstTimePromotionParams()
	)

	object GeneralPromotionParamsParam : RemoteConfigParam<GeneralPromotionParams>(
			"generalPromotionParams",
			GeneralPromotionParams::class.java,
			GeneralPromotionParams()
	)

	// pro dialog görünüm şekli
	object ProDialogLayoutTypeParam : RemoteConfigParam<String>(
			"proDialogLayoutType",
			String::class.java,
			"horizontal"
	)

	object FirstNotifyTypeParam : RemoteConfigParam<String>(
			"firstNotifyType",
			String::class.java,
			"P"
	)

	object SubscriptionPageCloseButtonDelayParam : RemoteConfigParam<Long>(
			"subscriptionPageCloseButtonDelayMS",
			Long::class.javaPrimitiveType!!,
			0
	)

	/**
	 * Double settings have no dedicated branch and are decoded by Gson from the raw string, so
	 * "0.25" yields 0.25.
	 */
	object ProbabilityOfSubscriptionPageOnUserListParam : RemoteConfigParam<Double>(
			"probabilityOfSubscriptionPageOnUserList",
			Double::class.javaPrimitiveType!!,
			0.0
	)

	object ShowSubscriptionPageOnAppOpenParam : RemoteConfigParam<Double>(
			"showSubscriptionPageOnAppOpen",
			Double::class.javaPrimitiveType!!,
			0.0
	)

	object ProfileBlockerBoldParam : RemoteConfigParam<Int>(
			"profileBlockerBold",
			Int::class.javaPrimitiveType!!,
			1
	)

	// aktivite açıklamaları
	object ActivityExplanationsParam : RemoteConfigParam<ActivityExplanations>(
			"activityExplanations",
			ActivityExplanations::class.java,
			ActivityExplanations()
	)

	object UserListRefreshAllowedMinimumRatioParam : RemoteConfigParam<Double>(
			"userListRefreshAllowedMinimumRatio",
			Double::class.javaPrimitiveType!!,
			0.95
	)

	/**
	 * The remote key differs from the object name here, so tracing this setting on the remote side
	 * needs the key string, not the object name.
	 */
	object GraphApiFollowerHashDataParam : RemoteConfigParam<GraphApiFollowerHashData>(
			"graphQueryFollowerHash",
			GraphApiFollowerHashData::class.java,
			GraphApiFollowerHashData()
	)

	object WebApiUsageRulesParam : RemoteConfigParam<WebApiUsageRules>(
			"webApiUsageRules",
			WebApiUsageRules::class.java,
			WebApiUsageRules()
	)

	object LogFirebasePurchasesParam : RemoteConfigParam<Int>(
			"logFirebasePurchases",
			Int::class.javaPrimitiveType!!,
			15
	)

	object AppOpenRefreshCheckParam : RemoteConfigParam<AppOpenRefreshChecksContainer>(
			"appOpenRefreshCheck",
			AppOpenRefreshChecksContainer::class.java,
			AppOpenRefreshChecksContainer()
	)

}
