package com.brarono.fishtank;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.brarono.fishtank.ui.HomeActivity;
import com.brarono.fishtank.ui.LoadingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start screen checks Bluetooth and permissions and asks the server for the version. */
public class StartTest extends AppTestBase {

    private LoadingActivity start() throws Exception {
        LoadingActivity loading = open(LoadingActivity.class, null);
        // The next button must be visible after this idle, before it is pressed.
        idleFor(600);
        View next = loading.findViewById(R.id.next_btn);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        return loading;
    }

    @Test
    public void currentVersionOpensHome() throws Exception {
        LoadingActivity loading = start();
        waitFor(() -> loading.isFinishing());
        next(loading, HomeActivity.class);
    }

    @Test
    public void oldVersionShowsForcedUpdate() throws Exception {
        // The server offers an update only when the posted version is below latestVersion, so this
        // test relies on the app posting a version below 2.
        server.latestVersion = 2;
        server.force = true;
        LoadingActivity loading = start();
        waitFor(() -> dialogTexts().contains(loading.getString(R.string.update_version_tip)));
        // A forced update offers no cancel and keeps the start screen open.
        assertFalse(dialogTexts().contains(loading.getString(R.string.cancle)));
        assertFalse(loading.isFinishing());
        // The first option opens the download link, which begins with the server's url().
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_base_option1).performClick();
        Intent view = shadowOf(loading).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().startsWith(server.url()));
    }

    @Test
    public void oldVersionNotForcedCanBeCancelledToHome() throws Exception {
        server.latestVersion = 2;
        LoadingActivity loading = start();
        waitFor(() -> dialogTexts().contains(loading.getString(R.string.update_version1)));
        assertTrue(dialogTexts().contains(loading.getString(R.string.cancle)));
        // The second option, cancel, continues to Home.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_base_option2).performClick();
        next(loading, HomeActivity.class);
    }

    @Test
    public void withoutNetworkTellsAndOpensHome() throws Exception {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and Wi-Fi are reported disconnected, so no network is available.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(network).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        LoadingActivity loading = start();
        // Without a network a toast says so, and the app still moves on to Home.
        assertEquals(loading.getString(R.string.toast_connciton_error), ShadowToast.getTextOfLatestToast());
        next(loading, HomeActivity.class);
    }
}
