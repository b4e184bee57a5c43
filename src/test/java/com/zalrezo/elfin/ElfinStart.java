package com.zalrezo.elfin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.elfin.activity.SplashActivity;
import com.zalrezo.elfin.server.ElfinServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * Starts the app as its users do, under Robolectric as the host: the server stand-in over a data
 * folder (-Delfin.data, default stubs/sample), the launcher started -Delfin.starts times (default 1),
 * each run for -Delfin.seconds (default 15) of app time. Prints each screen, dialog and toast, and
 * saves each screen as a PNG under target/screens. Not a test: README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ElfinStart {

    /**
     * Relative to the working directory, as is target/elfin-data below.
     */
    private final File screens = new File("target/screens");
    /**
     * Numbers the captures across all starts, so file names stay in order and never collide.
     */
    private int screenCount;

    @Test
    public void run() throws Exception {
        // The server works on a copy, which is emptied first so files from an earlier run cannot
        // answer requests.
        File data = new File("target/elfin-data");
        data.mkdirs();
        for (File file : data.listFiles()) {
            file.delete();
        }
        for (File file : new File(System.getProperty("elfin.data", "stubs/sample")).listFiles()) {
            Files.copy(file.toPath(), new File(data, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        screens.mkdirs();
        ElfinServer server = new ElfinServer(data, 0);
        // The app finds the server through the elfin.server property, in the same way the tests
        // point it there.
        System.setProperty("elfin.server", server.getAddress());
        System.out.println("server " + server.getAddress() + " over " + data);

        ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
        for (int start = 1; start <= Integer.getInteger("elfin.starts", 1); start++) {
            System.out.println("== start " + start);
            // Each start begins from the launcher's SplashActivity, while data files and app state
            // carry over from earlier starts.
            Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
            boolean shown = false;
            // A new screen is captured 10 steps after it starts, which is about 1 s of app time.
            int showAt = 10;
            Dialog dialog = null;
            int toasts = 0;
            // Each step is 100 ms of app time, so the default 15 seconds gives 150 steps.
            for (int step = 0; step < Integer.getInteger("elfin.seconds", 15) * 10; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // A short real sleep lets the server and background threads answer while the
                // looper is paused.
                Thread.sleep(30);
                Intent intent;
                // Robolectric only records started services; each one is built and given a start
                // command here, with flags 0 and start id 1, as the host would.
                while ((intent = host.getNextStartedService()) != null) {
                    Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                    Robolectric.buildService(type, intent).create().startCommand(0, 1);
                }
                while ((intent = host.getNextStartedActivity()) != null) {
                    // An intent with no component, such as a link to view, is only printed,
                    // because nothing in the app handles it.
                    if (intent.getComponent() == null) {
                        System.out.println("opens " + intent.getAction() + " " + intent.getData());
                    } else {
                        // The screen being left is captured now if its delayed capture has not
                        // happened yet.
                        if (!shown) {
                            show(current.getClass().getSimpleName(), current.getWindow().getDecorView());
                        }
                        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                        current = Robolectric.buildActivity(type, intent).setup().get();
                        shown = false;
                        // For example, an activity started at step 37 is captured at step 47
                        // unless another one replaces it first.
                        showAt = step + 10;
                    }
                }
                if (step == showAt) {
                    shown = true;
                    show(current.getClass().getSimpleName(), current.getWindow().getDecorView());
                }
                Dialog latest = ShadowDialog.getLatestDialog();
                // Prints each showing dialog once, when it first becomes the latest.
                if (latest != dialog && latest != null && latest.isShowing()) {
                    dialog = latest;
                    show("dialog", dialog.getWindow().getDecorView());
                }
                // Compares counts, because the latest toast text alone could repeat.
                if (ShadowToast.shownToastCount() > toasts) {
                    toasts = ShadowToast.shownToastCount();
                    System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                }
            }
            // The last screen of each start is always captured, and marked when it is finishing.
            show(current.getClass().getSimpleName() + (current.isFinishing() ? " (finished)" : ""), current.getWindow().getDecorView());
        }
        server.stop();
    }

    private void show(String name, View root) throws IOException {
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        // The counter is padded to two digits, and non-word characters are removed from the name:
        // the third capture of "SplashActivity (finished)" becomes 03-SplashActivityfinished.png.
        File png = new File(screens, String.format("%02d-%s.png", ++screenCount, name.replaceAll("\\W", "")));
        System.out.println(name + ":" + texts + "  -> " + png);
        // createBitmap rejects zero sizes, so an unlaid-out view still gets a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the tree depth first, appending " [text]" for each non-empty TextView; a view that is
     * not VISIBLE is skipped together with all its children.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
