/*
 * Provides helpers for background work and local notifications: it checks whether WorkManager jobs
 * under a tag are done, raises stored story view counts to the counted values, turns a JSON
 * payload into refresh-worker enqueues, and builds first-day, promotion and interaction
 * notifications. The notification methods follow one path. They wait briefly if the app has just
 * started, skip subscribers, derive text from remote config or string resources, and wrap a
 * SplashActivity intent with a deep-link extra in a PendingIntent for NotificationHelper. Flags
 * and times kept by GeneralUtil stop repeats, and the first-day and promotion paths record
 * failures to Crashlytics instead of throwing.
 */
package fma.app.works.launcher

import android.app.PendingIntent
import android.content.Intent
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.falcon.App
import app.util.AppRemoteConfig
import app.util.GeneralKTUtil
import app.util.GeneralUtil
import app.util.RemoteConfigParam
import fma.app.util.extensions.getOrPut
import com.google.firebase.crashlytics.FirebaseCrashlytics
import fma.app.R
import fma.app.activities.publicpage.SplashActivity
import fma.app.billing.InAppSKUConstants
import fma.app.billing.SubscriptionStore
import fma.app.enums.ActivityTypes
import fma.app.enums.PageDeepLinks
import fma.app.enums.UserNotificationMainTypes
import fma.app.enums.UserNotifications
import fma.app.fragments.dialogs.buypro.BuyProDialogFragment
import fma.app.models.FirstTimePromotionParams
import fma.app.models.GeneralPromotionParams
import fma.app.notification.NotificationHelper
import fma.app.works.refreshers.worker.StoryViewerWorkerDataContainer
import fma.appdata.room.dao.getLastSeenLogs
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object WorkerUtil {

    /**
     * A null or empty list counts as finished, so an unknown tag reads as idle. Otherwise the loop
     * returns false at the first job whose state is not terminal (succeeded, failed or cancelled).
     */
    private fun allWorkFinished(workInfos: List<WorkInfo>?): Boolean {
        if (workInfos == null || workInfos.isEmpty()) {
            return true
        }
        for (workInfo in workInfos) {
            if (!workInfo.state.isFinished) {
                return false
            }
        }
        return true
    }

    /**
     * Only raises counts. A stored 5 with a real 8 becomes 8, while a stored 10 with a real 8
     * stays 10.
     */
    suspend fun fixStoryViewerCounts() {
        val storiesWithCounts = App.getInstance().mDb.userStoriesAUDao().fixedStoryViewerCounts()

        storiesWithCounts.forEach {
            if (it.realViewCount > it.storyAU.viewCount)
                it.storyAU.viewCount = it.realViewCount
        }

        // Writes back every row the query returned, including those whose count did not change.
        App.getInstance().mDb.userStoriesAUDao().insertStoriesList(storiesWithCounts.map { it.storyAU })
    }

    /**
     * get() blocks the calling thread until WorkManager answers.
     */
    fun isWorkFinished(workName: String): Boolean {
        val statuses = WorkManager.getInstance(App.getInstance()).getWorkInfosByTag(workName)
        return try {
            val workInfoList = statuses.get()
            allWorkFinished(workInfoList)
        } catch (e: Exception) {
            // Any failure while waiting, such as an interrupt or execution error, is reported as
            // finished, so callers treat the tag as idle.
            true
        }
    }

    suspend fun prepareFirstDayNotification() {
        try {
            // If the app started under 1000 ms ago, waits a full second. A start 300 ms ago means
            // the checks below run about 1300 ms after launch.
            if (System.currentTimeMillis() - App.getInstance().startTime < TimeUnit.SECONDS.toMillis(1))
                delay(1000)

            // Fires only for non-subscribers whose stored first-day time is set (above zero) and
            // already past.
            if (!SubscriptionStore.hasSubscriptionSkus() && GeneralUtil.getFirstDayNotificationTime() > 0
                && GeneralUtil.getFirstDayNotificationTime() < System.currentTimeMillis()
            ) {
                val appUser = App.getInstance().dataRepository.currentUserLiveData.value
                // With no current user, nothing is posted and the time is not reset, so a later
                // call can still fire.
                appUser?.let { appUserf ->
                    GeneralUtil.resetFirstDayNotificationTime()
                    val title: String
                    val desc: String
                    val notificationDetailIntent =
                        Intent(App.getInstance(), SplashActivity::class.java)

                    // The remote value "P" selects the fixed first-notify strings. Any other value
                    // builds the most-liker text and adds a deep link.
                    if (RemoteConfigParam.FirstNotifyTypeParam.value == "P") {
                        title = App.getInstance().getString(R.string.first_notify_title)
                        desc = App.getInstance().getString(R.string.first_notify_desc)
                    } else {
                        title = App.getInstance().getString(R.string.who_liked_most)
                        // Falls back to the no-user string when there is no most-liker row for the
                        // current user.
                        desc = App.getInstance().mDb.postLikersAUDao().mostLiker(appUserf.pk)?.let {
                            val user = App.getInstance().mDb.baseFalconUserDao().getUser(it.fUserPk)
                            App.getInstance().getString(
                                R.string.most_liker_notify_with_user, "@${user?.username}", it.count
                            )
                        } ?: App.getInstance().getString(R.string.most_liker_notify_no_user)

                        notificationDetailIntent.putExtra(
                            PageDeepLinks.getIntentExtraName(),
                            PageDeepLinks.MOST_LIKER_WITH_PRO_OPEN.value
                        )
                    }

                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing SplashActivity by clearing the
                    // activities above it.
                    notificationDetailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                    // All three notification paths use request code 0 with the same SplashActivity
                    // intent. FLAG_UPDATE_CURRENT therefore replaces the extras of any existing
                    // PendingIntent, so the latest deep link wins.
                    val pendingIntent = PendingIntent.getActivity(
                        App.getInstance(),
                        0,
                        notificationDetailIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )

                    NotificationHelper.postNotification(
                        NotificationHelper.messageNotificationId,
                        R.drawable.ic_notification,
                        title,
                        desc,
                        App.getInstance().getString(R.string.not_channel_interaction_id),
                        pendingIntent
                    )
                }
            } else if (SubscriptionStore.hasSubscriptionSkus()) {
                // Subscribers get the pending time cleared, so the first-day notification never
                // fires for them later.
                GeneralUtil.resetFirstDayNotificationTime()
            }
        } catch (e: Throwable) {
            // Wrapped so the Crashlytics entry names this flow while keeping the original cause.
            val e1 = Exception("Cannot process first day notification.", e)
            FirebaseCrashlytics.getInstance().recordException(e1)
        }
    }

    suspend fun preparePromotionNotification() {
        try {
            if (System.currentTimeMillis() - App.getInstance().startTime < TimeUnit.SECONDS.toMillis(1))
                delay(1000)

            val hasSubscriptionSkus = SubscriptionStore.hasSubscriptionSkus()

            // Start and end each have their own persisted shown flag and are off when their remote
            // minute window is zero or less.
            var displayPromoStart = !GeneralUtil.isPromoNotifyShown() && !hasSubscriptionSkus
                    && RemoteConfigParam.FirstOpenPromotionParamsParam.value.yearlyPromoteNotificationMinutes > 0

            var displayPromoEnd = !GeneralUtil.isPromoNotifyEnd() && !hasSubscriptionSkus
                    && RemoteConfigParam.FirstOpenPromotionParamsParam.value.yearlyPromoteNotificationEndMinutes > 0

            // Returning here skips the synchronous promo lookup when neither notification can
            // show.
            if (!displayPromoStart && !displayPromoEnd)
                return

            val params = RemoteConfigParam.FirstOpenPromotionParamsParam.value

            val promoValuePack = InAppSKUConstants.checkIfYearlyPromoAvailableSync()
            // Remaining time counts only for a first-time promotion. Any other promo yields -1,
            // which fails both checks below.
            val remainingTime =
                if (promoValuePack.promoValue is FirstTimePromotionParams) promoValuePack.remainingTime
                else -1L


            // Start fires once the remaining time falls inside its window. With 120 minutes
            // configured and 90 minutes left, start is chosen.
            displayPromoStart = remainingTime > 0 && remainingTime <
                    TimeUnit.MINUTES.toMillis(params.yearlyPromoteNotificationMinutes) &&
                    displayPromoStart

            // End is considered only when start was not chosen. With start already shown, an end
            // window of 60 and 45 minutes left, end fires. If start is still unshown at that
            // point, start wins and end waits for a later call.
            displayPromoEnd = !displayPromoStart && remainingTime > 0 && remainingTime <
                    TimeUnit.MINUTES.toMillis(params.yearlyPromoteNotificationEndMinutes) &&
                    displayPromoEnd

            if (!displayPromoStart && !displayPromoEnd)
                return

            // The flag is set before posting, so a failure below still counts the notification as
            // shown.
            if (displayPromoStart)
                GeneralUtil.setPromoNotifyShown()
            else
                GeneralUtil.setPromoNotifyEndShown()

            // toHours truncates: 90 minutes becomes 1 and 30 minutes becomes 0, which is raised to
            // 1 so the text never says zero hours.
            val timeInHours = TimeUnit.MILLISECONDS.toHours(remainingTime)
                .let { if (it <= 0) 1L else it }

            // Uses the rate computed from the two yearly SKU details when both are loaded.
            // Otherwise, or on any exception, it uses the configured default.
            val discount = try {
                val skuDetailsMap = App.getInstance().dataRepository.subscriptionSkuDetailsLiveData.value ?: mutableMapOf()
                val regularSku = skuDetailsMap[InAppSKUConstants.yearlySku]
                val pSku = skuDetailsMap[InAppSKUConstants.yearlySkuOriginal]
                if (regularSku != null && pSku != null)
                    BuyProDialogFragment.findDiscountRate(regularSku, pSku)
                else
                    params.discountDefault
            } catch (e: Throwable) {
                params.discountDefault
            }

            // A non-blank remote template has _DISCOUNT_ and _TIMEINHOURS_ substituted. A null or
            // blank one falls back to resources, with "%" passed as a format argument.
            val title =
                if (displayPromoStart) {
                    params.titleNotificationStart?.takeIf { it.isNotBlank() }
                        ?.replace("_DISCOUNT_", discount.toString())
                        ?.replace("_TIMEINHOURS_", timeInHours.toString())
                        ?: App.getInstance().getString(R.string.promo_notify_title, discount, "%")
                } else {
                    params.titleNotificationEnd?.takeIf { it.isNotBlank() }
                        ?.replace("_DISCOUNT_", discount.toString())
                        ?.replace("_TIMEINHOURS_", timeInHours.toString())
                        ?: if (timeInHours == 1L) {
                            App.getInstance().getString(
                                R.string.promo_notify_title_end_singular, timeInHours, discount, "%"
                            )
                        } else {
                            App.getInstance().getString(
                                R.string.promo_notify_end_title, timeInHours, discount, "%"
                            )
                        }
                }

            val desc =
                if (displayPromoStart) {
                    params.descNotificationStart?.takeIf { it.isNotBlank() }
                        ?.replace("_DISCOUNT_", discount.toString())
                        ?.replace("_TIMEINHOURS_", timeInHours.toString())
                        ?: if (timeInHours == 1L) {
                            App.getInstance().getString(R.string.promo_notify_desc_singular, timeInHours)
                        } else {
                            App.getInstance().getString(R.string.promo_notify_desc, timeInHours)
                        }
                } else {
                    params.descNotificationEnd?.takeIf { it.isNotBlank() }
                        ?.replace("_DISCOUNT_", discount.toString())
                        ?.replace("_TIMEINHOURS_", timeInHours.toString())
                        ?: App.getInstance().getString(R.string.promo_notify_end_desc)
                }


            val notificationDetailIntent = Intent(App.getInstance(), SplashActivity::class.java)
            notificationDetailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            notificationDetailIntent.putExtra(
                PageDeepLinks.getIntentExtraName(), PageDeepLinks.PROMO_WITH_PRO_OPEN.value
            )

            val pendingIntent = PendingIntent.getActivity(
                App.getInstance(),
                0,
                notificationDetailIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )

            // Shares its id with processPromoNotification, so a later promotion notification
            // replaces an earlier one.
            NotificationHelper.postNotification(
                NotificationHelper.interactionNotificationId,
                R.drawable.ic_notification,
                title,
                desc,
                App.getInstance().getString(R.string.not_channel_interaction_id),
                pendingIntent
            )
        } catch (e: Throwable) {
            val e1 = Exception("Cannot process promo notification.", e)
            FirebaseCrashlytics.getInstance().recordException(e1)
        }
    }

    /**
     * Returns at once and does its work in a GlobalScope coroutine. Failures inside go to the
     * handler, and the outer catch only covers errors while launching.
     */
    fun processPromoNotification(promoNotificationString: String) {
        try {
            GlobalScope.launch(CoroutineExceptionHandler { _, e ->
                FirebaseCrashlytics.getInstance().recordException(Exception("Cannot process promo notification.", e))
            }) {

                if (System.currentTimeMillis() - App.getInstance().startTime < TimeUnit.SECONDS.toMillis(1))
                    delay(1000)

                val hasSubscriptionSkus = SubscriptionStore.hasSubscriptionSkus()
                // Subscribers never get promotion notifications, whatever the payload says.
                if (hasSubscriptionSkus) {
                    return@launch
                }

                val promoNotificationData =
                    GeneralKTUtil.gson.fromJson(
                        promoNotificationString,
                        PromoNotificationData::class.java
                    )
                // "first_open" hands off to the configured first-time flow. Only "general"
                // continues, and any other type is ignored.
                if (promoNotificationData.type == "first_open") {
                    this@WorkerUtil.preparePromotionNotification()
                    return@launch
                } else if (promoNotificationData.type != "general") {
                    return@launch
                }

                val promoValuePack = InAppSKUConstants.checkIfYearlyPromoAvailableSync()
                val remainingTime =
                    if (promoValuePack.promoValue is GeneralPromotionParams) promoValuePack.remainingTime
                    else -1L

                // Zero remaining time still posts, and the hour count is then shown as 1.
                if (remainingTime > -1L) {
                    // Truncates to whole hours: 3 h 30 min becomes 3, and anything under an hour
                    // becomes 1.
                    val timeInHours = TimeUnit.MILLISECONDS.toHours(remainingTime)
                        .let { if (it > 0) it else 1L }

                    val discount = try {
                        val skuDetailsMap = App.getInstance().dataRepository.subscriptionSkuDetailsLiveData.value ?: mutableMapOf()
                        val regularSku = skuDetailsMap[InAppSKUConstants.yearlySku]
                        val pSku = skuDetailsMap[InAppSKUConstants.yearlySkuOriginal]
                        if (regularSku != null && pSku != null)
                            BuyProDialogFragment.findDiscountRate(regularSku, pSku)
                        else
                            promoValuePack.promoValue.discountDefault
                    } catch (e: Throwable) {
                        promoValuePack.promoValue.discountDefault
                    }

                    // Payload text is used as-is apart from the placeholders, with no resource
                    // fallback as in the first-time flow.
                    val title = promoNotificationData.title
                        .replace("_DISCOUNT_", discount.toString())
                        .replace("_TIMEINHOURS_", timeInHours.toString())

                    val desc = promoNotificationData.desc
                        .replace("_DISCOUNT_", discount.toString())
                        .replace("_TIMEINHOURS_", timeInHours.toString())

                    val notificationDetailIntent = Intent(App.getInstance(), SplashActivity::class.java)
                    notificationDetailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    notificationDetailIntent.putExtra(
                        PageDeepLinks.getIntentExtraName(), PageDeepLinks.PROMO_GENERAL_WITH_PRO_OPEN.value
                    )

                    val pendingIntent = PendingIntent.getActivity(
                        App.getInstance(),
                        0,
                        notificationDetailIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )

                    NotificationHelper.postNotification(
                        NotificationHelper.interactionNotificationId,
                        R.drawable.ic_notification,
                        title,
                        desc,
                        App.getInstance().getString(R.string.not_channel_interaction_id),
                        pendingIntent
                    )
                }

            }
        } catch (e: Throwable) {
            val e1 = Exception("Cannot process promo notification.", e)
            FirebaseCrashlytics.getInstance().recordException(e1)
        }
    }


    /**
     * Each item's type picks a RefreshWorkerLauncher call, and unknown types are skipped. A
     * failure such as a non-numeric data field stops all remaining items, and the outer catch
     * swallows it.
     */
    fun processRemoteData(remoteData: String) {
        try {
            val workerListContainer =
                GeneralKTUtil.gson.fromJson(remoteData, WorkerRefreshNotificationContainer::class.java)
            for (workerItem in workerListContainer.workList) {
                when (workerItem.type) {
                    "post" -> RefreshWorkerLauncher.enqueuePostList(
                        workerItem.pk,
                        false,
                        false,
                        workerItem.data1.toInt(),
                        workerItem.data2.toInt(),
                        workerItem.data3.toInt()
                    )
                    "list" -> RefreshWorkerLauncher.enqueueFollowList(
                        workerItem.pk, false, false
                    )
                    "liker" -> RefreshWorkerLauncher.enqueueLiker(
                        workerItem.pk, false, false, workerItem.data1.toInt()
                    )
                    "commenter" -> RefreshWorkerLauncher.enqueueCommenter(
                        workerItem.pk, false, false, workerItem.data1.toInt()
                    )
                    "archivedStory" -> RefreshWorkerLauncher.enqueueArchivedStory(
                        workerItem.pk, false, false, workerItem.data1 != "all"
                    )
                    "storyView" -> {
                        // A malformed data1 stays within this item, so later items are still
                        // processed.
                        try {
                            // data1 carries the story viewer container as json
                            val storyViewerWorkerDataContainer =
                                GeneralKTUtil.gson.fromJson(
                                    workerItem.data1, StoryViewerWorkerDataContainer::class.java
                                )
                            RefreshWorkerLauncher.enqueueStoryViewer(
                                storyViewerWorkerDataContainer, false, false
                            )
                        } catch (e: Throwable) {
                            // add story viewer for pk
                            RefreshWorkerLauncher.enqueueStoryViewerForPk(workerItem.pk, false, false)
                        }

                    }
                }
            }
        } catch (e: Throwable) {
            //Nothing to do
        }
    }


    /**
     * Not wrapped in a try, so database or config failures reach the caller.
     */
    suspend fun setupActivityNotification() {
        if (SubscriptionStore.hasSubscriptionSkus()) return

        // Returns until the stored next-allowed time has passed, and also returns for subscribers.
        val nt = GeneralUtil.getInterNotifNext()
        val now = System.currentTimeMillis()
        if (now <= nt)
            return

        val users = App.getInstance().mDb.appUserDao().getAppUsersData().toList()

        if (users.isEmpty())
            return

        val params = AppRemoteConfig.getInteractionNotificationParams()
        // Includes every interaction type except the base one, which is kept as the random
        // fallback below.
        val notifList = UserNotifications.values().filter {
            it.mainType == UserNotificationMainTypes.INTERACTION
                    && it != UserNotifications.BASE_INTERACTION
        }

        // Maps user pk to activity type to the time of that type's last-seen log, which marks what
        // the user has already seen.
        val l = LinkedHashMap<Long, LinkedHashMap<ActivityTypes, Long>>()

        // Assumes every interaction type has a non-null activityType, as the !! throws otherwise.
        val activityTypes = notifList.map { it.activityType!! }
        for (user in users) {
            val lastSeenLogs = App.getInstance().mDb.logsRMDao().getLastSeenLogs(
                user.pk, activityTypes
            )
            for (lastSeenLog in lastSeenLogs) {
                // Logs whose activity type cannot be resolved are skipped.
                val activityType = lastSeenLog.getActivityType() ?: continue
                l.getOrPut(user.pk, LinkedHashMap())[activityType] = lastSeenLog.creationTime
            }

        }

        // Types are the outer loop, so the first type in declared order with new activity for any
        // user wins. At most one notification is posted per call.
        for (notifType in notifList) {
            for (user in users) {
                val notifShowTime = GeneralUtil.getInterNotifLastShown(notifType, user.pk)
                // The baseline is the later of the last-seen time and the last-shown time, and
                // defaults to 0. With seen 1000 and shown 1500, only activity after 1500 counts.
                var nextMaxTime = l.getOrPut(user.pk, LinkedHashMap())
                    .getOrPut(notifType.activityType!!, 0L)

                if (notifShowTime > nextMaxTime) {
                    nextMaxTime = notifShowTime
                }
                val newLikes = App.getInstance().mDb.activitiesAUDao().getNewActivityListForNotification(
                    user.pk, notifType.activityType!!, nextMaxTime
                )
                if (!newLikes.isNullOrEmpty()) {
                    // Uses the first actor's name, plus a plural phrase for the rest when there
                    // are several. Three activities give the first name plus the quantity string
                    // for 2.
                    val username = "${newLikes[0].fUsername}${
                        if (newLikes.size > 1) " ${
                            App.getInstance().resources.getQuantityString(
                                R.plurals.some_others,
                                newLikes.size - 1, newLikes.size - 1
                            )
                        }"
                        else ""
                    }"
                    val title = App.getInstance().getString(notifType.header)
                    val desc = App.getInstance().getString(notifType.desc, username)
                    notifType.createNotification(desc, title)
                    // Scheduling with the type and user lets GeneralUtil record this type as shown
                    // for that user before the method returns.
                    GeneralUtil.scheduleInteractionNotification(notifType, user.pk, params)
                    return
                }
            }
        }

        //Not a single interaction was found for possible notification
        if (Math.random() < params.baseRandom) {
            val notifType = UserNotifications.BASE_INTERACTION
            val title = App.getInstance().getString(notifType.header)
            val desc = App.getInstance().getString(notifType.desc, GeneralUtil.getAppName())
            notifType.createNotification(desc, title)
        }

        // Reached whenever no interaction notification was posted, whether or not the base one
        // was, so the next check is still scheduled.
        GeneralUtil.scheduleInteractionNotification(null, null, params)
    }

}
