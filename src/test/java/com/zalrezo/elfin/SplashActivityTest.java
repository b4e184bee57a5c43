/*
 * Robolectric tests for the launch flow that starts at the splash screen. They cover a missing
 * server, a missing network, closed and tip status answers, the first run that saves the ad image,
 * later runs that show it, and the blacklist run time. Each test writes the server's JSON answers,
 * and where the app asks the host to start a service or activity, the test runs or launches it
 * itself.
 */
package com.zalrezo.elfin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.elfin.activity.AdActivity;
import com.zalrezo.elfin.activity.ElfinFreeActivity;
import com.zalrezo.elfin.activity.RecommendGamesActivity;
import com.zalrezo.elfin.activity.SplashActivity;
import com.zalrezo.elfin.constant.Constants;
import com.zalrezo.elfin.services.SavePicService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

public class SplashActivityTest extends AppTestBase {

    /**
     * A recommended game answer that gives a name and a path.
     */
    private static final String GAME = "{\"Data\":{\"Name\":\"精灵\",\"Path\":\"{server}/game\"}}";

    private AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    /**
     * The first status and its remark answer GetTemplateManager; the second status answers
     * GetMonomerInstallationPackage with an empty remark.
     */
    private void answerStatus(String first, String second, String remark) throws Exception {
        answer("GetTemplateManager", "{\"status\":\"" + first + "\",\"remark\":\"" + remark + "\"}");
        answer("GetMonomerInstallationPackage", "{\"status\":\"" + second + "\",\"remark\":\"\"}");
    }

    private Dialog startAndWaitForDialog() throws Exception {
        // Remembering the previous dialog lets repeated starts in one test wait for their own
        // dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    /** Starts the splash and waits until it starts the given activity, as the host would. */
    private Intent startAndWaitFor(Class<?> next) throws Exception {
        Robolectric.setupActivity(SplashActivity.class);
        // A one-element array lets the lambda keep the intent it polled.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        assertEquals(next.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** First run: the ad image is saved by SavePicService, which the host runs. */
    private Intent firstRun() throws Exception {
        // Status 3 from both answers lets the splash screen go on to the ad.
        answerStatus("3", "3", "");
        answer("GetAdvertising", "{\"Data\":[{\"Id\":\"7\",\"Url\":\"{server}/ad.png\",\"Link\":\"https://games.example/7\"}]}");
        // The ad image must be in the data folder so the server can serve the ad URL.
        Files.copy(Paths.get("stubs/sample/ad.png"), new File(dataDir, "ad.png").toPath());
        Robolectric.setupActivity(SplashActivity.class);
        Intent[] service = new Intent[1];
        waitFor(() -> (service[0] = shadowOf(app()).getNextStartedService()) != null);
        // The splash screen only asks for SavePicService; running it here downloads the image and
        // clears ad_is_first.
        Robolectric.buildService(SavePicService.class, service[0]).create().startCommand(0, 1);
        waitFor(() -> !app().mSharePre.getBoolean("ad_is_first", true));
        assertTrue(Constants.getCacheImg(app()).length() > 0);
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    @Test
    public void withNoServerTheSplashShowsItsDotsAndTheFailure() throws Exception {
        int closedPort;
        // Opening a socket on port 0 and closing it gives a local port that refuses connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("elfin.server", "http://127.0.0.1:" + closedPort);
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        // The splash screen shows six loading dots before any answer arrives.
        assertEquals(6, ((LinearLayout) activity.findViewById(R.id.id_ll_dot)).getChildCount());

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The connection failure appears as a toast, and the splash screen stays open.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("NoConnectionError"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutNetworkTheDialogRetriesAndOpensTheSettings() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app report no connectivity.
        shadowOf(manager).setActiveNetworkInfo(null);
        answerStatus("3", "3", "");
        Dialog dialog = startAndWaitForDialog();
        dialog.findViewById(R.id.id_tv_setting).performClick();
        // The settings button opens the data roaming settings.
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, nextStarted().getAction());

        // Retrying while still offline closes the old dialog and shows a new one.
        dialog.findViewById(R.id.id_tv_reset).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing() && !dialog.isShowing());

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Once a network exists, retrying sends the status request with app id, package name and
        // version.
        again.findViewById(R.id.id_tv_reset).performClick();
        waitFor(() -> requests().contains("/GetTemplateManager?AppId=1001&PackageName=com.zalrezo.elfin&Version=1.0"));
    }

    @Test
    public void closedStatusShowsTheRemarkOrVersionDisable() throws Exception {
        // Status 1 closes the app; the JSON remark ends in CR LF, and the dialog shows it without
        // that ending.
        answerStatus("1", "3", "暂停使用\\r\\n");
        Dialog dialog = startAndWaitForDialog();
        assertEquals("暂停使用", ((TextView) dialog.findViewById(R.id.id_tv_message)).getText().toString());

        // An empty remark shows version_disable instead, and the second status request is never
        // sent.
        answerStatus("1", "3", "");
        dialog = startAndWaitForDialog();
        assertEquals(app().getString(R.string.version_disable), ((TextView) dialog.findViewById(R.id.id_tv_message)).getText().toString());
        assertFalse(requests().contains("GetMonomerInstallationPackage"));

        // A missing remark field shows version_disable as well.
        answer("GetTemplateManager", "{\"status\":\"1\"}");
        dialog = startAndWaitForDialog();
        assertEquals(app().getString(R.string.version_disable), ((TextView) dialog.findViewById(R.id.id_tv_message)).getText().toString());
    }

    @Test
    public void aSavedTipIsShownBeforeTheAdAndAPassGoesToTheAdAtOnce() throws Exception {
        // Status 2 with a remark shows a tip, and the ad is requested only after the known button
        // is pressed.
        answerStatus("2", "3", "请更新到新版本");
        Dialog dialog = startAndWaitForDialog();
        assertEquals("请更新到新版本", ((TextView) dialog.findViewById(R.id.id_tv_message)).getText().toString());
        assertFalse(requests().contains("GetAdvertising"));
        dialog.findViewById(R.id.id_tv_known).performClick();
        waitFor(() -> requests().contains("/GetAdvertising?site=1&guid=1001"));

        new File(dataDir, "requests.log").delete();
        // With both statuses 3, both requests are sent and the ad is requested without a dialog.
        answerStatus("3", "3", "");
        Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> requests().contains("/GetAdvertising"));
        assertTrue(requests().contains("/GetMonomerInstallationPackage"));

        // A second tip with no remark from either response: the ad at once too.
        new File(dataDir, "requests.log").delete();
        // A tip status on the second answer with both remarks empty also goes to the ad without a
        // dialog.
        answerStatus("3", "2", "");
        Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> requests().contains("/GetAdvertising"));
    }

    @Test
    public void firstRunSavesTheAdThenOpensANewGameElseTheMainScreen() throws Exception {
        answer("GetFreeElfGameRecommended", GAME);
        // On the first run a recommended game opens the game page with its name and makes that
        // page the entry point.
        Intent games = firstRun();
        assertEquals(RecommendGamesActivity.class.getName(), games.getComponent().getClassName());
        assertEquals("精灵", games.getStringExtra(RecommendGamesActivity.class.getCanonicalName()));
        assertTrue(app().mSharePre.getBoolean("default_entry_games", false));

        // A game already shown: the main screen.
        launch(RecommendGamesActivity.class, games);
        // Setting ad_is_first back to true makes the app take the first-run path again, and once
        // the game has been shown it goes to the main screen.
        app().mSharePre.edit().putBoolean("ad_is_first", true).apply();
        startAndWaitFor(ElfinFreeActivity.class);
        // Recommended games failing: the main screen at once.
        new File(dataDir, "GetFreeElfGameRecommended.json").delete();
        // With no game answer and no stored game link, the first run goes straight to the main
        // screen.
        app().mSharePre.edit().putBoolean("ad_is_first", true).putString("recommend_games_link", "").apply();
        startAndWaitFor(ElfinFreeActivity.class);
    }

    @Test
    public void laterRunShowsTheSavedAdCountsDownAndReportsAClick() throws Exception {
        firstRun();
        // Once the image is saved, later starts open the ad screen.
        Intent adIntent = startAndWaitFor(AdActivity.class);

        AdActivity ad = launch(AdActivity.class, adIntent);
        assertNotNull(((ImageView) ad.findViewById(R.id.id_img_splash_ad)).getDrawable());
        // The countdown starts at 5; after 6 s the ad finishes and opens the main screen.
        assertEquals("跳过 5", ((TextView) ad.findViewById(R.id.id_countdown_time)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(ad.isFinishing());
        assertEquals(ElfinFreeActivity.class.getName(), nextStarted().getComponent().getClassName());

        ad = launch(AdActivity.class, adIntent);
        // Tapping the image opens the ad link and reports a click record for ad 7 with action 1.
        ad.findViewById(R.id.id_img_splash_ad).performClick();
        assertEquals("https://games.example/7", nextStarted().getDataString());
        waitFor(() -> requests().contains("/AdRecord?adid=7&actionid=1"));

        ad = launch(AdActivity.class, adIntent);
        // Tapping the countdown skips the ad.
        ad.findViewById(R.id.id_countdown_time).performClick();
        assertTrue(ad.isFinishing());

        // An image with no link: the tap opens nothing and the countdown goes on.
        app().mSharePre.edit().putString("new_jump_link", "").apply();
        ad = launch(AdActivity.class, adIntent);
        ad.findViewById(R.id.id_img_splash_ad).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void aBlackListedDeviceGetsARunTimeOf30To89Minutes() throws Exception {
        // A blacklist answer of 1 sets runTime, which must fall between 30 and 89.
        answer("GetBlackList", "{\"Data\":\"1\"}");
        Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> app().runTime != 0);
        assertTrue(app().runTime >= 30 && app().runTime <= 89);
    }
}
