/*
 * Covers Home's automatic connection to a saved tank. Once connected, each status field shows the
 * tank's values and the chart holds one point per hourly value. With a password the tank rejects,
 * Home shows the re-set prompt and error13, sends the password command, and then sends no command
 * starting with 4A BB for seven seconds.
 */
package com.brarono.fishtank;

import android.widget.TextView;

import com.brarono.fishtank.ui.HomeActivity;
import com.brarono.fishtank.view.MyLineChart;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** With a saved tank Home connects by itself; a wrong stored password stops it. */
public class ReconnectTest extends AppTestBase {

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void savedTankConnectsAndShowsItsStatus() throws Exception {
        HomeActivity home = connectedHome();

        // Expected values come from the shared tank fixture, while the level, quilat and hour
        // words come from resources.
        assertEquals("26.0℃", text(home, R.id.curent_temperature));
        assertEquals("25.5", text(home, R.id.default_temperature));
        assertEquals("3" + home.getString(R.string.level), text(home, R.id.home_water_pump));
        assertEquals("08:00", text(home, R.id.home_light_on_time));
        assertEquals("20:00", text(home, R.id.home_light_off_time));
        assertEquals("2" + home.getString(R.string.quilat) + "/8" + home.getString(R.string.hour), text(home, R.id.home_feed_interval));
        assertEquals("09:00", text(home, R.id.home_feed_time));
        assertEquals(tank.name, text(home, R.id.yg_title));
        assertEquals(home.getString(R.string.fish_tank_device_version, tank.values.model), text(home, R.id.fish_tank_device_version));
        assertEquals(home.getString(R.string.fish_tank_pro_seria, "1.0"), text(home, R.id.fish_tank_pro_seria));

        // dataPoints is private, so reflection reads it to compare its size with the tank's hourly
        // values.
        Field points = MyLineChart.class.getDeclaredField("dataPoints");
        points.setAccessible(true);
        assertEquals(tank.values.hourly.length, ((List<?>) points.get(home.findViewById(R.id.my_chart))).size());
    }

    @Test
    public void wrongStoredPasswordShowsTheErrorAndStopsPolling() throws Exception {
        // Stores a password the tank rejects.
        app.saveBleDevice(MAC, tank.name, "36 35 34 33 32 31");
        HomeActivity home = open(HomeActivity.class, null);
        waitFor(() -> dialogTexts().contains(home.getString(R.string.re_set_pwd)));
        assertEquals(home.getString(R.string.error13), ShadowToast.getTextOfLatestToast());
        assertTrue(tank.received.contains("4A 66 36 35 34 33 32 31"));

        // Seven seconds of idle time gives polling room to run; finding no 4A BB command in the
        // whole log shows that reads never started.
        idleFor(7000);
        for (String command : tank.received) {
            assertFalse(command, command.startsWith("4A BB"));
        }
    }
}
