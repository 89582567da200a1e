/*
 * Splash screen that waits for the logged-in flag, then checks Play services, fetches and
 * activates remote config with retries, and routes the user. The main path runs
 * onLoginStateChanged, startConfigFetch, onRemoteConfigFetched, onBothConfigsChecked and
 * checkVersionAndProceed. From there the app either blocks with a version dialog, opens the
 * walkthrough and resumes on request code 1106, or shows a configured popup. fetchConfigs then
 * obtains NTP time, checks users, and on the UI thread opens home for a stored user or the public
 * page otherwise. retryCount and handler are shared across attempts, and pending retries are
 * cleared in onDestroy.
 */
package fma.app.activities.publicpage;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;

import app.falcon2.ApiConfig;
import app.falcon.App;
import fma.app.R;
import fma.app.activities.BaseActivity;
import fma.app.activities.homepagev2.HomePageV2Activity;
import fma.app.activities.walkthrough.WalkthroughActivity;
import fma.app.enums.PageDeepLinks;
import app.firestore.documents.LogType;
import app.firestore.sync.AppContextSync;
import fma.app.models.SplashPopup;
import fma.app.models.WalkthroughInfoContainer;
import app.util.AppRemoteConfig;
import app.util.AppUtil;
import app.util.GeneralUtil;
import app.util.IntentLauncher;
import app.util.LogWriter;
import app.util.MapUtil;
import app.util.NetworkUtils;
import app.util.UserUtils;
import fma.appdata.room.tables.appuser.AppUsers;

import java.util.Objects;

import kotlin.Unit;

import retro.falconapi.errors.FalconError;

import retrofit2.Response;

public class SplashActivity extends BaseActivity
{
    /**
     * Incremented once per connected fetch attempt and reset to 0 after the fifth failed attempt.
     */
    private int     retryCount = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity, so
     * delayed retries run on that thread.
     */
    private Handler handler    = new Handler();

    /**
     * Minimum age in seconds of cached remote values before a fetch goes to the network. The
     * default of 3600 allows an hour-old cache, and 0 forces a network fetch.
     */
    private long fetchIntervalSeconds = 3600;

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 1106 returns from the walkthrough and continues with the popup whatever the result code.
        // 2404 returns from the Play services error dialog and re-checks before fetching.
        if (requestCode == 1106)
        {
            showPopupOrContinue();
        } else if (requestCode == 2404)
        {
            if (checkPlayServices()) startConfigFetch();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Observed with this activity as lifecycle owner, so onLoginStateChanged runs on each
        // change of the flag while the activity is active.
        App.Companion.getInstance().getDataRepository().getLoggedInLiveData().observe(this, loggedIn -> onLoginStateChanged(loggedIn));
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        // Drops any queued retry so startConfigFetch cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * When isUserResolvableError(resultCode) is true, a dialog with request code 2404 is shown, and cancelling it
     * finishes the activity. In every failing case false is returned and no fetch starts.
     */
    public boolean checkPlayServices()
    {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int                   resultCode      = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS)
        {
            if (apiAvailability.isUserResolvableError(resultCode))
            {
                apiAvailability
                        .getErrorDialog(this, resultCode, 2404, new DialogInterface.OnCancelListener()
                        {
                            @Override
                            public void onCancel(DialogInterface dialogInterface)
                            {
                                finish();
                            }
                        })
                        .show();
            }
            return false;
        }
        return true;
    }

    private void onLoginStateChanged(Boolean loggedIn)
    {
        // A null value is treated the same as logged out.
        if (loggedIn != null && loggedIn)
        {
            attachViewModelToLayout();
            AppContextSync.updateAppContext();
            GeneralUtil.INSTANCE.updateDeviceFirstOpenTimeIfRequired();
            // The fetch starts only when Play services is available. Otherwise checkPlayServices
            // may show a dialog whose result comes back through onActivityResult with 2404.
            if (checkPlayServices())
            {
                attachViewModelToLayout();
                startConfigFetch();
            }
        } else
        {
            attachViewModelToLayout();
        }
    }

    private void verifyUserSession(AppUsers currentUser) {
        attachViewModelToLayout();
        // Both the success and the error callback open home with the deep link, so routing does
        // not depend on the call's outcome. They return Unit because the callbacks are Kotlin
        // functions.
        App.Companion.getInstance().getFalconApiController().forUser(currentUser.getPk())
                .getFollowers(currentUser.getSignatureData().getGuid(), null,null, session -> navigateHomeWithDeepLink(session), error -> navigateHomeOnError(error));
    }

    private Unit navigateHomeWithDeepLink(Response<?> session) {
        hideProgress();
        Intent navIntent = new Intent(getApplicationContext(), HomePageV2Activity.class);
        // Forwards the deep link extra from the launching intent. If the launching intent has no
        // such extra, the key is put with a null value.
        navIntent.putExtra(PageDeepLinks.Companion.getIntentExtraName(), getIntent().getStringExtra(PageDeepLinks.Companion.getIntentExtraName()));
        startActivity(navIntent);
        // Finishing removes the splash from the back stack.
        finish();
        return Unit.INSTANCE;
    }

    private Unit navigateHomeOnError(FalconError fError) {
        hideProgress();
        Intent navIntent = new Intent(getApplicationContext(), HomePageV2Activity.class);
        navIntent.putExtra(PageDeepLinks.Companion.getIntentExtraName(), getIntent().getStringExtra(PageDeepLinks.Companion.getIntentExtraName()));
        startActivity(navIntent);
        finish();
        return Unit.INSTANCE;
    }

    private void loadCurrentUser() {
        AppUsers currentUser =
                (AppUsers) App.Companion.getInstance().getDataRepository().getCurrentUserLiveData().getValue();
        // Throws NullPointerException when getCurrentUserLiveData().getValue() yields null, even after a
        // non-zero user id was seen.
        verifyUserSession(Objects.requireNonNull(currentUser));
    }

    private void openPublicPage() {
        Intent i = new Intent(getApplicationContext(), PublicPageActivity.class);
        startActivity(i);
        finish();
    }

    private void retryFetch(boolean showInfoDialog)
    {
        // Five attempts in all. Attempt 1 sets retryCount to 1; each failure below 5 posts another
        // attempt after 2500 ms. A failure on attempt 5 reaches the else branch with retryCount
        // equal to 5.
        if (retryCount < 5)
        {
            // Clears earlier posts so only one retry is ever queued.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable()
            {
                public void run()
                {
                    // Skips the retry if the activity is already finishing.
                    if (!isFinishing()) startConfigFetch();
                }
            }, 2500);
        } else if (retryCount >= 5)
        {
            // The reset lets a retry from the error dialog start a fresh series of five.
            retryCount = 0;
            // showInfoDialog is the fetchAndActivate flag, true only when the stored version code
            // differs from 115. That case ends in a blocking error dialog. Otherwise the failure
            // is logged and startup proceeds with the values already activated.
            if (showInfoDialog)
            {
                showFetchErrorDialog();
            } else
            {
                LogWriter.logDocument(LogType.REMOTE_FETCH_ERROR_NONFATAL,
                        null,
                        "fetch_error",
                        MapUtil.pairsToMap("versionCode", 115, "versionName", "1.1.5"));
                checkVersionAndProceed();
            }
        }
    }

    private void showFetchErrorDialog()
    {
        LogWriter.logDocument(LogType.REMOTE_FETCH_ERROR,
                null,
                "fetch_error",
                MapUtil.pairsToMap("versionCode", 115, "versionName", "1.1.5"));
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                    case DialogInterface.BUTTON_POSITIVE:
                        startConfigFetch();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        finish();
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.refetch_configs)
                .setPositiveButton(R.string.retry, dialogClickListener)
                .setNegativeButton(R.string.cancel, dialogClickListener);
        Dialog dialog = builder.create();
        // Not cancelable, so the user must choose retry or cancel.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Showing a dialog for a finishing activity is skipped.
        if (!isFinishing())
        {
            dialog.show();
        }
    }

    private void showPopup(final SplashPopup popup)
    {
        // A negative label that is null, empty or only whitespace gives a single-button dialog;
        // for example "  " trims to "" and yields one button.
        final boolean twoButton = !(popup.negativeButton == null || "".equals(popup.negativeButton.trim()));

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (popup.type.equals("ONE_TIME"))
                        {
                            fetchConfigs();
                        } else if (popup.type.equals("PLAY_STORE"))
                        {
                            // PLAY_STORE, OPEN_URL and OPTIONAL_UPDATE show the popup again after
                            // opening the external page, because clicking a button dismisses the
                            // dialog and the user would otherwise return to a blank splash.
                            IntentLauncher.openMarketPage(SplashActivity.this, popup.playStorePackage);
                            showPopup(popup);
                        } else if (popup.type.equals("OPEN_URL"))
                        {
                            IntentLauncher.openUrl(SplashActivity.this, popup.url);
                            showPopup(popup);
                        } else if (popup.type.equals("APP_CLOSED"))
                        {
                            finish();
                        } else if (popup.type.equals("FORCE_UPDATE"))
                        {
                            // FORCE_UPDATE opens this app's own store page and closes the splash,
                            // so startup never continues.
                            IntentLauncher.openMarketPage(SplashActivity.this, App.Companion.getInstance().getPackageName());
                            finish();
                        } else if (popup.type.equals("OPTIONAL_UPDATE"))
                        {
                            IntentLauncher.openMarketPage(SplashActivity.this, App.Companion.getInstance().getPackageName());
                            showPopup(popup);
                        } else if (popup.type.equals("INFORMATION"))
                        {
                            fetchConfigs();
                        }
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        if (popup.type.equals("ONE_TIME"))
                        {
                            finish();
                        } else if (popup.type.equals("PLAY_STORE"))
                        {
                            // NEGATIVE_CLOSE closes the app. NEGATIVE_CONTINUE, and any other
                            // value including null, continues startup.
                            if ("NEGATIVE_CLOSE".equals(popup.negativeAction))
                            {
                                finish();
                            } else if ("NEGATIVE_CONTINUE".equals(popup.negativeAction))
                            {
                                fetchConfigs();
                            } else
                            {
                                fetchConfigs();
                            }
                        } else if (popup.type.equals("OPEN_URL"))
                        {
                            if ("NEGATIVE_CLOSE".equals(popup.negativeAction))
                            {
                                finish();
                            } else if ("NEGATIVE_CONTINUE".equals(popup.negativeAction))
                            {
                                fetchConfigs();
                            } else
                            {
                                fetchConfigs();
                            }
                        } else if (popup.type.equals("APP_CLOSED"))
                        {
                            finish();
                        } else if (popup.type.equals("FORCE_UPDATE"))
                        {
                            finish();
                        } else if (popup.type.equals("OPTIONAL_UPDATE"))
                        {
                            fetchConfigs();
                        } else if (popup.type.equals("INFORMATION"))
                        {
                            fetchConfigs();
                        }
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        if (!twoButton)
        {
            // The single-button form sets only the positive button, so the negative branch of the
            // listener cannot fire.
            builder.setMessage(popup.message).setPositiveButton(popup.positiveButton, dialogClickListener);
        } else
        {
            builder.setMessage(popup.message).setPositiveButton(popup.positiveButton, dialogClickListener).setNegativeButton(popup.negativeButton, dialogClickListener);
        }

        Dialog dialog = builder.create();
        // Not cancelable, so back or an outside touch cannot skip the popup's decision.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showVersionMismatchDialog(String msg)
    {
        // Falls back to the built-in version mismatch text when the remote message is null or
        // blank.
        if (msg == null || "".equals(msg.trim()))
        {
            msg = getString(R.string.version_mismatch);
        }

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                    // OK is the only button, so closing the dialog always finishes the activity.
                    case DialogInterface.BUTTON_POSITIVE:
                        finish();
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg).setPositiveButton(R.string.ok, dialogClickListener);

        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showConnectionErrorDialog()
    {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Retry calls startConfigFetch, which checks connectivity again and may
                        // show this dialog once more.
                        startConfigFetch();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        finish();
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.connection_check)
                .setPositiveButton(R.string.retry, dialogClickListener)
                .setNegativeButton(R.string.cancel, dialogClickListener);

        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!isFinishing())
        {
            dialog.show();
        }
    }

    private void checkVersionAndProceed()
    {
        // These are set before the working check, so ApiConfig holds the remote values on every
        // path out of this method.
        ApiConfig.setApiVersion(AppRemoteConfig.getApiVersion());
        ApiConfig.setSigKey(AppRemoteConfig.getSigKey());
        ApiConfig.setSigVersion(AppRemoteConfig.getSigVersion());
        ApiConfig.setAppVersionCode(AppRemoteConfig.getAppVersionCode());

        // "N" blocks the app with a dialog whose only action finishes the activity.
        if (AppRemoteConfig.getAppWorking().equals("N"))
        {
            hideProgress();
            showVersionMismatchDialog(AppRemoteConfig.getAppWorkingMessage());
        } else
        {
            WalkthroughInfoContainer walkthroughInfo = AppRemoteConfig.getWalkthrough();
            if (walkthroughInfo != null && walkthroughInfo.showableAfterSplash())
            {
                Intent intent = new Intent(this, WalkthroughActivity.class);
                intent.setAction("SPLASH");
                // The walkthrough's result returns through onActivityResult with 1106, which
                // continues at showPopupOrContinue.
                startActivityForResult(intent, 1106);
            } else
            {
                showPopupOrContinue();
            }
        }
    }

    private void showPopupOrContinue()
    {
        SplashPopup popup = AppRemoteConfig.getSplashPopup();
        // A missing popup, or one that fails its consistency check, skips straight to routing.
        if (popup != null && popup.isConsistent())
        {
            hideProgress();
            showPopup(popup);
        } else
        {
            fetchConfigs();
        }
    }

    private void fetchConfigs()
    {
        // The callback receives the NTP time, and scheduleRouting does not use the value; it only
        // moves startup on.
        AppUtil.getNtpTime(this::scheduleRouting);
    }

    private void startConfigFetch()
    {
        boolean fetchAndActivate = false;
        // Offline attempts do not increment retryCount; they show the connection dialog instead.
        if (NetworkUtils.isConnected())
        {
            fetchIntervalSeconds = 3600;
            retryCount++;
            // A new app version, repeated failures or a requested refresh skip the fetch cache
            if (AppUtil.getRemoteConfigLastAppVersionCode() != 115
                    || retryCount > 2
                    || AppUtil.isRemoteRefresh())
            {
                // fetchAndActivate is true only for a version-code mismatch. For example, a stored
                // 114 gives true with interval 0 on the first attempt. A stored 115 on attempt 3
                // gives false with interval 0.
                fetchAndActivate = AppUtil.getRemoteConfigLastAppVersionCode() != 115;
                fetchIntervalSeconds = 0;
            }

            // Copied into an effectively final local so the lambda below can capture it.
            boolean finalFetchAndActivate = fetchAndActivate;

            // The completion listener is registered with this activity as its scope, tying the
            // callback to the activity's lifecycle.
            App.Companion.getInstance().getMFirebaseRemoteConfig().fetch(this.fetchIntervalSeconds)
                    .addOnCompleteListener(this, task -> onRemoteConfigFetched(finalFetchAndActivate, task));
        } else
        {
            hideProgress();
            showConnectionErrorDialog();
        }
    }

    private void onRemoteConfigFetched(boolean fetchAndActivate, Task task)
    {
        // Only a successful fetch proceeds to activation; a failed fetch goes into the retry
        // cycle.
        if (task.isSuccessful())
        {
            App.Companion.getInstance().getMFirebaseRemoteConfig().activate().addOnCompleteListener(this, task1 ->
                    onBothConfigsChecked(task, fetchAndActivate, task1));
        } else
        {
            retryFetch(fetchAndActivate);
        }
    }

    private void onBothConfigsChecked(Task fetchTask, boolean fetchAndActivate, Task activateTask)
    {
        // Both tasks must succeed. A failed activation after a successful fetch still counts as an
        // attempt and retries.
        if (fetchTask.isSuccessful() && activateTask.isSuccessful())
        {
            // Clearing the refresh flag and storing 115 means the next launch uses the 3600-second
            // cache unless its retries exceed 2.
            AppUtil.setRemoteRefresh(Boolean.FALSE);
            AppUtil.setRemoteConfigLastAppVersionCode(115);
            checkVersionAndProceed();
        } else
        {
            retryFetch(fetchAndActivate);
        }
    }

    private void routeAfterSplash()
    {
        // A current user id of 0 means no stored user, so the public page opens.
        if (App.Companion.getInstance().getDataRepository().getAppContextData().getCurrentUser() != 0L) loadCurrentUser();
        else openPublicPage();
    }

    private void routeOnUiThread() {
        // Routing is posted to the UI thread so the activity starts happen there, whatever thread
        // the user-check callback uses.
        runOnUiThread(() -> routeAfterSplash());
    }

    private void scheduleRouting(Long ntpTime) {
        // The NTP time argument is not used; routing waits only for the asynchronous user check.
        UserUtils.checkAllUsersAsync(() -> routeOnUiThread());
    }

}
