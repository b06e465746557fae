/*
 * Drives the device list through real touch events. drag sends a down, ten moves and an up to the
 * activity; tap is a zero-length drag on a view's centre; swipeLeft drags across a row from its
 * right edge. row finds a list row by the MAC in its texts, and the tests use it to check each
 * tank's status label, that a saved tank opens its swipe menu and can be deleted while the
 * connected one does not scroll, and that pulling the list down starts a new scan. MAC, app, tank
 * and helpers such as waitFor and texts are inherited from AppTestBase.
 */
package com.brarono.fishtank;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.brarono.fishtank.host.TankStandIn;
import com.brarono.fishtank.ui.DeviceListActivity;
import com.brarono.fishtank.ui.HomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The device list shows saved and found tanks, deletes a saved one by its swipe menu, and rescans on a pull. */
public class DeviceListTest extends AppTestBase {
    /**
     * This address is saved but given no TankStandIn here, so its row shows the saved status.
     */
    private static final String GONE_MAC = "00:11:22:33:44:66";
    /**
     * The address of a second TankStandIn that is created after the list is open, so it can only
     * appear through a scan.
     */
    private static final String OTHER_MAC = "00:11:22:33:44:77";


    /** A finger moving from (x0, y0) to (x1, y1) in window coordinates, in ten steps. */
    static void drag(Activity activity, float x0, float y0, float x1, float y1) {
        // All events share the down time t and step 10 ms apart, so the up lands 110 ms after the
        // down.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Move i lands at fraction i/10 of the way; for example, from y 0 to 300 the moves
            // fall at 30, 60, …, 300.
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre is computed in window coordinates, the same space the events are dispatched
        // in.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        drag(activity, x, y, x, y);
    }

    private static void swipeLeft(Activity activity, View row) {
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The swipe starts 10 px inside the right edge and ends 10 px inside the left, 10 px below
        // the top, so the whole move stays within the row.
        drag(activity, at[0] + row.getWidth() - 10, at[1] + 10, at[0] + 10, at[1] + 10);
    }

    /** The list row that shows this MAC, or null. */
    private static View row(DeviceListActivity list, String mac) {
        // Only rows currently laid out as children are searched, so a row scrolled out of view
        // counts as absent.
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyleView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.findViewById(R.id.swipe_layout) != null && texts(row).contains(mac)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void showsSavedFoundAndConnectedTanks() throws Exception {
        HomeActivity home = connectedHome();
        app.saveBleDevice(GONE_MAC, "Old tank", "654321");
        new TankStandIn("Other tank", OTHER_MAC, "111111", new TankStandIn.Values());
        home.findViewById(R.id.action_settings).performClick();
        DeviceListActivity list = next(home, DeviceListActivity.class);
        // This waits for the tank created after the list opened, which shows the scan has found
        // it.
        waitFor(() -> row(list, OTHER_MAC) != null);

        assertTrue(texts(row(list, MAC)).contains(list.getString(R.string.item_device_status_connected)));
        assertTrue(texts(row(list, GONE_MAC)).contains(list.getString(R.string.item_device_status_saved)));
        assertTrue(texts(row(list, OTHER_MAC)).contains(list.getString(R.string.item_device_status_found)));
    }

    @Test
    public void swipeMenuDeletesSavedTank() throws Exception {
        app.saveBleDevice(GONE_MAC, "Old tank", "654321");
        DeviceListActivity list = open(DeviceListActivity.class, null);
        waitFor(() -> row(list, MAC) != null);

        View found = row(list, MAC);
        swipeLeft(list, found);
        // The connected tank's row does not scroll on a swipe, so it offers no delete menu.
        assertEquals(0, found.getScrollX());

        View saved = row(list, GONE_MAC);
        swipeLeft(list, saved);
        assertTrue(saved.getScrollX() > 0);
        // The swipe scrolls the right menu into view; tapping it removes the saved record.
        tap(list, saved.findViewById(R.id.right_menu));

        assertNull(row(list, GONE_MAC));
        // The found tank's row stays after the saved one is deleted.
        assertTrue(texts(list).contains(MAC));
        // Deleting removes the record from the app's store, not only from the list.
        assertTrue(app.getAllBleDevices().isEmpty());
    }

    @Test
    public void pullRescans() throws Exception {
        DeviceListActivity list = open(DeviceListActivity.class, null);
        View progress = list.findViewById(R.id.progressbar);
        // This waits for the first scan to end, so the tank created next cannot be picked up by
        // that scan.
        waitFor(() -> row(list, MAC) != null && progress.getVisibility() != View.VISIBLE);
        new TankStandIn("Other tank", OTHER_MAC, "111111", new TankStandIn.Values());
        // A second of idle time without a pull does not show the new tank, so no new scan starts
        // on its own.
        idleFor(1000);
        assertNull(row(list, OTHER_MAC));

        View rows = list.findViewById(R.id.recyleView);
        int[] at = new int[2];
        rows.getLocationInWindow(at);
        // The drag runs from 5 px below the list's top to 300 px below it, far enough to count as
        // a pull.
        drag(list, at[0] + rows.getWidth() / 2f, at[1] + 5, at[0] + rows.getWidth() / 2f, at[1] + 300);
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> row(list, OTHER_MAC) != null);
    }
}
