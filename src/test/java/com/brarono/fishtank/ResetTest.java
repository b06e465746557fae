/*
 * Checks that reset is confirmed through a dialog. The second option closes it without sending
 * anything. The first option sends the reset command, clears the set temperature to "-- --", shows
 * error14, then reconnects and rereads until the value is 25.5 again.
 */
package com.brarono.fishtank;

import android.widget.TextView;

import com.brarono.fishtank.ui.HomeActivity;
import com.brarono.fishtank.util.MyBluetoothUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Home's reset asks first; confirmed, it resets the tank and reconnects. */
public class ResetTest extends AppTestBase {
    /**
     * The reset command in the spaced hex form the tank logs.
     */
    private static final String RESET = "4A 42 42 AA AA";


    private void askReset(HomeActivity home) {
        home.findViewById(R.id.reset_btn).performClick();
        assertTrue(dialogTexts().contains(home.getString(R.string.my_dialog_reset_tip)));
    }

    @Test
    public void resetAsksFirstThenResetsAndReconnects() throws Exception {
        HomeActivity home = connectedHome();
        TextView setTemperature = (TextView) home.findViewById(R.id.default_temperature);

        askReset(home);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_base_option2).performClick();
        idleFor(1000);
        // After the second option, no dialog text is left and no other dialog has opened.
        assertEquals("", dialogTexts());
        assertFalse(tank.received.contains(RESET));

        askReset(home);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_base_option1).performClick();
        waitFor(() -> tank.received.contains(RESET));
        // Records the reset's position so the final check looks only at commands sent after it.
        int reset = tank.received.indexOf(RESET);
        // The set temperature is cleared while the tank resets and comes back as 25.5 only after
        // the reconnect's reads.
        waitFor(() -> "-- --".equals(setTemperature.getText().toString()));
        waitFor(() -> dialogTexts().contains(home.getString(R.string.error14)));

        waitFor(() -> "25.5".equals(setTemperature.getText().toString()));
        assertTrue(tank.received.subList(reset, tank.received.size()).containsAll(Arrays.asList("4A BB 11", "4A BB 88")));
        assertTrue(MyBluetoothUtils.isConnected());
    }
}
