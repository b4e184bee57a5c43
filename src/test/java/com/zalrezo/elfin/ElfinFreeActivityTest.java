package com.zalrezo.elfin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.elfin.activity.ElfinFreeActivity;
import com.zalrezo.elfin.activity.MessagePushActivity;
import com.zalrezo.elfin.activity.RecommendGamesActivity;
import com.zalrezo.elfin.activity.SettingActivity;
import com.zalrezo.elfin.database.MsgDatabaseHelper;
import com.zalrezo.elfin.dialog.UpdateDialog;
import com.zalrezo.elfin.entity.NotifyMsgBean;
import com.zalrezo.elfin.services.PhoneStateService;
import com.zalrezo.elfin.services.SavePicService;
import com.zalrezo.mobileanjian.ipc.IpcService;
import com.kaopu.download.kernel.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

public class ElfinFreeActivityTest extends AppTestBase {

    /**
     * Builds one GetMessage item; the id is also used as the day of NoticeTime and as the suffix
     * of the title and content, and send sets IsSendMessage.
     */
    private static String message(String id, boolean send) {
        return "{\"ID\":\"" + id + "\",\"NoticeTitle\":\"标题" + id + "\",\"NoticeTime\":\"2026-12-" + id
                + "\",\"NoticeContent\":\"内容" + id + "\",\"IsSendMessage\":" + send + "}";
    }

    /**
     * The items go under Data.rdata, which is the array shape the app reads for GetMessage.
     */
    private void answerMessages(String... messages) throws Exception {
        answer("GetMessage", "{\"Data\":{\"rdata\":[" + String.join(",", messages) + "]}}");
    }

    /**
     * Counts the rows of the Message table in MESSAGE.db through the app's own helper, so it sees
     * what the app stored.
     */
    private long storedMessages() {
        return DatabaseUtils.queryNumEntries(new MsgDatabaseHelper(RuntimeEnvironment.getApplication(), "MESSAGE.db", null, 1).getReadableDatabase(), "Message");
    }

    /**
     * Keeps the looper running for 300 ms with no exit condition, so late background work gets a
     * chance to run before a test asserts that nothing changed.
     */
    private void settle() throws Exception {
        long until = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    /**
     * The red dot on the message icon.
     */
    private static View dot(ElfinFreeActivity activity) {
        return activity.findViewById(R.id.id_img_dot);
    }

    @Test
    public void tabsShowTheOptionsWhichAreSavedWhenBackTwiceEndsTheApp() throws Exception {
        ElfinFreeActivity activity = Robolectric.setupActivity(ElfinFreeActivity.class);
        // The tab labels sit in the first child of the indicator view.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
        assertEquals("选项", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("说明", ((TextView) tabs.getChildAt(1)).getText().toString());
        ViewGroup options = (ViewGroup) activity.findViewById(R.id.ll_options);
        // Three option checkboxes; the second is checked here and must still be checked on the
        // next launch.
        assertEquals(3, options.getChildCount());
        ((CheckBox) options.getChildAt(1)).setChecked(true);

        // The first back press only shows the exit toast and opens a time window for a second
        // press.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.main_toast_exit), ShadowToast.getTextOfLatestToast());
        // Idling 2.1 s lets the window expire, so the next press again only toasts and stops
        // nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertNull(shadowOf(activity).getNextStoppedService());
        // A press inside the new window ends the app, stopping these four services in this order.
        activity.onBackPressed();
        for (Class<?> service : new Class<?>[]{SavePicService.class, PhoneStateService.class, IpcService.class, DownloadService.class}) {
            assertEquals(service.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        }

        // A fresh activity reads the saved options: the first box is unchecked and the second is
        // checked.
        ElfinFreeActivity next = Robolectric.setupActivity(ElfinFreeActivity.class);
        options = (ViewGroup) next.findViewById(R.id.ll_options);
        assertFalse(((CheckBox) options.getChildAt(0)).isChecked());
        assertTrue(((CheckBox) options.getChildAt(1)).isChecked());
    }

    @Test
    public void theResolutionNoticeShowsOnlyForAnUnlistedScreen() {
        View notice = Robolectric.setupActivity(ElfinFreeActivity.class).findViewById(R.id.tv_resolution_unsupport);
        assertEquals(View.VISIBLE, notice.getVisibility());
        for (String screen : new String[]{"w360dp-h640dp-xhdpi", "w640dp-h360dp-xhdpi"}) {
            RuntimeEnvironment.setQualifiers(screen);
            notice = Robolectric.setupActivity(ElfinFreeActivity.class).findViewById(R.id.tv_resolution_unsupport);
            assertEquals(screen, View.GONE, notice.getVisibility());
        }
    }

    @Test
    public void aNewBatchIsStoredAndNotifiedAndAKnownBatchChangesNothing() throws Exception {
        answerMessages(message("12", true), message("11", false));
        ElfinFreeActivity activity = Robolectric.setupActivity(ElfinFreeActivity.class);
        waitFor(() -> dot(activity).getVisibility() == View.VISIBLE);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        assertEquals(2, storedMessages());

        ElfinFreeActivity again = Robolectric.setupActivity(ElfinFreeActivity.class);
        // The dot is visible before any new request finishes, so its state outlives the previous
        // activity.
        assertEquals(View.VISIBLE, dot(again).getVisibility());
        // Two GetMessage requests in the log split into three pieces; after the second one is
        // answered with the same batch, the row and notification counts must stay unchanged.
        waitFor(() -> requests().split("/GetMessage").length == 3);
        settle();
        assertEquals(2, storedMessages());
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void theMessageScreenListsNewestFirstMarksThemReadAndDeletesAll() throws Exception {
        answerMessages(message("11", false));
        Robolectric.setupActivity(ElfinFreeActivity.class);
        waitFor(() -> storedMessages() == 1);
        answerMessages(message("13", false), message("12", false));
        ElfinFreeActivity activity = Robolectric.setupActivity(ElfinFreeActivity.class);
        waitFor(() -> storedMessages() == 3);

        activity.findViewById(R.id.id_img_msg).performClick();
        // Opening the message screen hides the dot and passes the stored messages newest first
        // under msg_data.
        assertEquals(View.INVISIBLE, dot(activity).getVisibility());
        Intent intent = nextStarted();
        ArrayList<NotifyMsgBean> messages = intent.getParcelableArrayListExtra("msg_data");
        assertEquals("13 12 11", messages.get(0).ID + " " + messages.get(1).ID + " " + messages.get(2).ID);

        // The dot is forced visible again to show that starting the message screen itself hides it
        // and stores red_dot_flag as false.
        dot(activity).setVisibility(View.VISIBLE);
        MessagePushActivity push = launch(MessagePushActivity.class, intent);
        assertEquals(View.INVISIBLE, dot(activity).getVisibility());
        assertFalse(push.getSharedPreferences("small_red_dot", Context.MODE_PRIVATE).getBoolean("red_dot_flag", true));
        ListView list = (ListView) push.findViewById(R.id.lv_msg);
        assertEquals(3, list.getAdapter().getCount());

        // The right title button deletes every message from both the list and the database.
        push.findViewById(R.id.id_tv_right).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, storedMessages());
    }

    @Test
    public void anUpdateShowsTheDialogAndAnEmptyAnswerShowsNothing() throws Exception {
        answer("GetUpdateInfo", "[{\"Version\":\"2.0\",\"Content\":\"修复问题\",\"Url\":\"https://dl.example/elfin.apk\"}]");
        Robolectric.setupActivity(ElfinFreeActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_update_version)).getText().toString().contains("2.0"));
        dialog.findViewById(R.id.btn_update).performClick();
        assertEquals("https://dl.example/elfin.apk", nextStarted().getDataString());

        // An empty body and a literal null both must leave the earlier dialog as the latest,
        // meaning no new dialog is shown.
        for (String none : new String[]{"", "null"}) {
            answer("GetUpdateInfo", none);
            // Clearing the request log makes the wait below see this launch's own update request.
            new java.io.File(dataDir, "requests.log").delete();
            Robolectric.setupActivity(ElfinFreeActivity.class);
            waitFor(() -> requests().contains("/GetUpdateInfo?AppId=1001&PackageName=com.zalrezo.elfin&Version=1.0"));
            settle();
            assertSame(dialog, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void theRecommendedGameTabShowsOnlyWhileThereIsAGame() throws Exception {
        answer("GetFreeElfGameRecommended", "{\"Data\":{\"Name\":\"精灵\",\"Path\":\"{server}/game\"}}");
        ActivityController<ElfinFreeActivity> controller = Robolectric.buildActivity(ElfinFreeActivity.class).setup();
        TextView tab = (TextView) controller.get().findViewById(R.id.tab_recommend_games);
        waitFor(() -> tab.getVisibility() == View.VISIBLE);
        assertTrue(tab.getText().toString().startsWith("精灵"));
        assertEquals(1, ((Spanned) tab.getText()).getSpans(0, tab.length(), ImageSpan.class).length);
        tab.performClick();
        Intent intent = nextStarted();
        assertEquals(RecommendGamesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("精灵", intent.getStringExtra(RecommendGamesActivity.class.getCanonicalName()));

        // A null Data answer, fetched again on resume, hides the tab.
        answer("GetFreeElfGameRecommended", "{\"Data\":null}");
        controller.pause().resume();
        waitFor(() -> tab.getVisibility() == View.GONE);
    }

    @Test
    public void theGamePageLoadsRefreshesAndGoesBackToTheMainScreenOnceAsEntry() throws Exception {
        String path = System.getProperty("elfin.server") + "/game";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendGamesActivity.class)
                .putExtra(RecommendGamesActivity.class.getCanonicalName(), "精灵")
                .putExtra(RecommendGamesActivity.class.getSimpleName(), path);
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // With default_entry_games set, the page acts as the app's entry point.
        app.mSharePre.edit().putBoolean("default_entry_games", true).apply();
        RecommendGamesActivity games = launch(RecommendGamesActivity.class, intent);
        assertEquals("精灵", ((TextView) games.findViewById(R.id.id_tv_title)).getText().toString());
        // The WebView is the first child of ll_root and must have loaded the given path.
        WebView webView = (WebView) ((ViewGroup) games.findViewById(R.id.ll_root)).getChildAt(0);
        assertEquals(path, shadowOf(webView).getLastLoadedUrl());

        // The right title button refreshes by requesting the recommended game again.
        games.findViewById(R.id.id_tv_right).performClick();
        waitFor(() -> requests().contains("/GetFreeElfGameRecommended"));

        // As entry point, back finishes the page, opens the main screen and clears
        // default_entry_games.
        games.findViewById(R.id.id_img_left).performClick();
        assertTrue(games.isFinishing());
        assertEquals(ElfinFreeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(app.mSharePre.getBoolean("default_entry_games", true));

        // With the flag cleared, back only finishes, and nothing is started.
        games = launch(RecommendGamesActivity.class, intent);
        games.findViewById(R.id.id_img_left).performClick();
        assertTrue(games.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void theSettingsIconOpensTheSettingsWhoseBackClosesThem() {
        ElfinFreeActivity activity = Robolectric.setupActivity(ElfinFreeActivity.class);
        activity.findViewById(R.id.id_img_setting).performClick();
        SettingActivity setting = launch(SettingActivity.class, nextStarted());
        assertEquals("Elfin 版本：1.0", ((TextView) setting.findViewById(R.id.tv_version)).getText().toString());
        setting.findViewById(R.id.id_img_left).performClick();
        assertTrue(setting.isFinishing());
    }
}
