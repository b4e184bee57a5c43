package com.zalrezo.elfin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.zalrezo.elfin.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void withNoServerTheSplashShowsItsDotsAndTheFailure() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("elfin.server", "http://127.0.0.1:" + closedPort);
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(6, ((LinearLayout) activity.findViewById(R.id.id_ll_dot)).getChildCount());

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("NoConnectionError"));
        assertFalse(activity.isFinishing());
    }
}
