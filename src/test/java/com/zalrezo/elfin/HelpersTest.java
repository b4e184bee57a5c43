/*
 * Robolectric tests for shared helpers: the dialog manager, the error log task and the network
 * error log written by failed requests, the click listener that branches on connectivity, and the
 * mapping from ad record codes to types. Tests wait on background work by polling file contents
 * and preferences.
 */
package com.zalrezo.elfin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;

import com.zalrezo.ad.mode.AdRecardType;
import com.zalrezo.elfin.activity.SettingActivity;
import com.zalrezo.elfin.async.NetworkReqMessageTask;
import com.zalrezo.elfin.clicker.OnClickerNetworkListener;
import com.zalrezo.elfin.dialog.DialogManager;
import com.zalrezo.elfin.net.volley.VolleyManager;
import com.zalrezo.elfin.net.volley.VolleyRequestManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HelpersTest extends AppTestBase {

    /**
     * Returns an empty string for a missing file, so waits can start before the file exists.
     */
    private static String read(File file) throws Exception {
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void dialogManagerReusesOneProgressDialogAndDimsMessageDialogs() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        DialogManager manager = DialogManager.getInstance();
        manager.showProgressDialog(activity, R.string.btn_refresh);
        Dialog progress = ShadowDialog.getLatestDialog();
        manager.showProgressDialog(activity, R.string.btn_ok);
        assertSame(progress, ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.btn_ok), shadowOf((ProgressDialog) progress).getMessage().toString());
        assertTrue(progress.isShowing());
        manager.hideProgressDialog();
        assertFalse(progress.isShowing());

        // Cancelled with back, then shown from another screen: a new dialog for that screen.
        manager.showProgressDialog(activity, R.string.btn_ok);
        Dialog cancelled = ShadowDialog.getLatestDialog();
        cancelled.cancel();
        activity.finish();
        manager.showProgressDialog(Robolectric.setupActivity(SettingActivity.class), R.string.btn_ok);
        assertNotSame(cancelled, ShadowDialog.getLatestDialog());
        manager.hideProgressDialog();

        // The message dialog uses the given layout and theme and dims what is behind it to 0.6.
        AlertDialog dialog = manager.showMessageDialog(activity, R.layout.dialog_no_root, R.style.Theme_Dialog);
        dialog.show();
        assertNotNull(dialog.findViewById(R.id.btn_ok));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        assertEquals(0.6f, params.dimAmount, 0.001f);
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);
    }

    @Test
    public void theErrorLogAppendsEachMessageAndSetsItsDueTimeOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("small_red_dot", Context.MODE_PRIVATE);
        File log = new File(app.getFilesDir(), "errors.log");
        long before = System.currentTimeMillis();
        new NetworkReqMessageTask("a\n", app).execute(log);
        waitFor(() -> read(log).equals("a\n"));
        assertTrue(prefs.getBoolean("network_file_is_exist", false));
        // Subtracting a week from the stored value recovers the write time, which must fall
        // between before and now.
        long due = prefs.getLong("save_network_message", 0) - DateUtils.WEEK_IN_MILLIS;
        assertTrue(due >= before && due <= System.currentTimeMillis());

        // With a due time already stored, a later write appends without changing it, so 1
        // survives.
        prefs.edit().putLong("save_network_message", 1).apply();
        new NetworkReqMessageTask("b\n", app).execute(log);
        waitFor(() -> read(log).equals("a\nb\n"));
        assertEquals(1, prefs.getLong("save_network_message", 0));

        // A failed request leaves its message in the network error log.
        List<String> errors = new ArrayList<>();
        // An unknown path makes the server answer with an error, which reaches onRequestErrorRes
        // and is appended as one line to the network log.
        VolleyManager.requestStringGet(System.getProperty("elfin.server") + "/Missing", "test", new VolleyRequestManager(app) {
            @Override
            public void onRequestSuccessRes(String res) {
            }

            @Override
            public void onRequestErrorRes(String msg) {
                errors.add(msg);
            }
        });
        File networkLog = new File(app.getFilesDir(), VolleyRequestManager.NETWORK_LOG_FILE);
        waitFor(() -> errors.size() == 1 && read(networkLog).equals(errors.get(0) + "\n"));
        assertTrue(errors.get(0).contains("ServerError"));
    }

    @Test
    public void aClickGoesToTheNetworkOrTheNoNetworkCallback() {
        List<String> calls = new ArrayList<>();
        OnClickerNetworkListener listener = new OnClickerNetworkListener() {
            @Override
            public void onNetworkListener(View view) {
                calls.add("network");
            }

            @Override
            public void onNoNetworkListener(View noNetworkView) {
                calls.add("none");
            }
        };
        Context app = RuntimeEnvironment.getApplication();
        View view = new View(app);
        listener.onClick(view);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        listener.onClick(view);
        assertEquals(Arrays.asList("network", "none"), calls);
    }

    @Test
    public void matchValueGivesEachKnownCodeItsTypeAndNoneOtherwise() {
        for (AdRecardType type : AdRecardType.values()) {
            assertSame(type, AdRecardType.matchValue(type.getValue()));
        }
        assertSame(AdRecardType.None, AdRecardType.matchValue(4));
    }
}
