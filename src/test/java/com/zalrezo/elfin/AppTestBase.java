package com.zalrezo.elfin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zalrezo.elfin.server.ElfinServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * Runs the app against one server stand-in for the whole JVM; each test writes the answers it needs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Folder the server answers from; it is emptied before every test.
     */
    protected File dataDir;

    @Before
    public void pointAppAtServer() throws IOException {
        // Robolectric may load this class in several sandboxes: the server and its folder live in system properties.
        if (System.getProperty("elfin.test.data") == null) {
            File dir = Files.createTempDirectory("elfin-data").toFile();
            // Port 0 picks a free port; the address is kept so later sandboxes reuse the same
            // server.
            System.setProperty("elfin.test.server", new ElfinServer(dir, 0).getAddress());
            System.setProperty("elfin.test.data", dir.getPath());
        }
        dataDir = new File(System.getProperty("elfin.test.data"));
        // Removes answers and the request log left by an earlier test, so each test starts with
        // none.
        for (File file : dataDir.listFiles()) {
            file.delete();
        }
        // Tests may point the app elsewhere; this restores the shared server address for every
        // test.
        System.setProperty("elfin.server", System.getProperty("elfin.test.server"));
    }

    protected void answer(String method, String json) throws IOException {
        // The server answers a method from <method>.json in the data folder; writing again
        // replaces the earlier answer.
        Files.write(new File(dataDir, method + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    protected String requests() throws IOException {
        File log = new File(dataDir, ElfinServer.REQUESTS_LOG);
        // Empty when nothing has been requested since the folder was last emptied.
        return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** Runs the main looper, letting the server and background threads answer, until done or 10 s. */
    protected void waitFor(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            // Idling the main looper delivers callbacks posted from background threads; the short
            // sleep gives those threads time to run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The next activity that the app started, or null. */
    protected Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Does the host's part for a started activity of the app: creates and shows it. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
