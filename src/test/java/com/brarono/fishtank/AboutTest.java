package com.brarono.fishtank;

import android.graphics.Color;
import android.widget.TextView;

import com.brarono.fishtank.ui.AboutAppActivity;
import com.brarono.fishtank.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** About shows the app's and the tank's data and checks with the server that the tank is genuine. */
public class AboutTest extends AppTestBase {

    private static String text(AboutAppActivity about, int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }

    /** Opens About from Home's drawer and asks the server about the tank. */
    private TextView check() throws Exception {
        HomeActivity home = connectedHome();
        home.findViewById(R.id.about_fish_tank_btn).performClick();
        AboutAppActivity about = next(home, AboutAppActivity.class);
        about.findViewById(R.id.query_device).performClick();
        TextView result = (TextView) about.findViewById(R.id.query_result_tv);
        // The reply comes back asynchronously, so the clock is advanced until the result text is
        // no longer empty.
        waitFor(() -> result.getText().length() > 0);
        return result;
    }

    @Test
    public void aboutShowsTheDataAndAGenuineTank() throws Exception {
        TextView result = check();
        AboutAppActivity about = (AboutAppActivity) result.getContext();
        assertEquals("1.0", text(about, R.id.app_version));
        assertEquals(tank.values.model, text(about, R.id.fish_device_code));
        assertEquals(SERIAL, text(about, R.id.fish_searil));
        assertEquals("18/04/23", text(about, R.id.product_date));
        assertEquals(about.getString(R.string.right_app), result.getText().toString());
        assertEquals(Color.BLACK, result.getCurrentTextColor());
    }

    @Test
    public void anotherSerialIsShownNotGenuineInRed() throws Exception {
        tank.values.serial = "20 18 04 23 00 00 00 00 00 00 56 78";
        TextView result = check();
        assertEquals(result.getContext().getString(R.string.wrong_app), result.getText().toString());
        assertEquals(Color.RED, result.getCurrentTextColor());
    }

    @Test
    public void withoutATankTheCheckSaysNotConnected() throws Exception {
        AboutAppActivity about = open(AboutAppActivity.class, null);
        about.findViewById(R.id.query_device).performClick();
        // Running the main looper once is enough here for the not-connected toast to appear.
        idle();
        assertEquals(about.getString(R.string.un_connect), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(about, R.id.fish_searil));
        assertEquals("", text(about, R.id.query_result_tv));
    }
}
