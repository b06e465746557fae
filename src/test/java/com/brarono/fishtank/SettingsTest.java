/*
 * Drives each settings screen opened from a connected Home: it sets pickers, switches or text
 * fields, presses save, then checks the exact hex commands the tank received, the toast shown and
 * what Home displays once the screen returns. openFromHome stores Home in home, which back and
 * homeText need later, so each test opens its first screen through it. save counts only commands
 * written after its click and waits until service.sending turns false, so every result belongs to
 * one save. It also drops status polls, so the checks see only the setting's own commands.
 */
package com.brarono.fishtank;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.brarono.fishtank.ui.HomeActivity;
import com.brarono.fishtank.ui.SetAutoFeedFoodActivity;
import com.brarono.fishtank.ui.SetBreatheActivity;
import com.brarono.fishtank.ui.SetFishTankNameActivity;
import com.brarono.fishtank.ui.SetFishTankPwdActivity;
import com.brarono.fishtank.ui.SetFishTankTemptureActivity;
import com.brarono.fishtank.ui.SetLightTurnOnOffActivity;
import com.brarono.fishtank.ui.SetVaildTemptureActivity;
import com.brarono.fishtank.ui.SetWaterPumpActivity;
import com.brarono.fishtank.view.AppleSwitch;
import com.brarono.fishtank.view.NumberPickerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each settings screen sends the tank what was picked and shows the result. */
public class SettingsTest extends AppTestBase {

    /**
     * Set by openFromHome; back and homeText read it, and tests open later screens from it after
     * returning.
     */
    private HomeActivity home;

    /** Opens a settings screen from a connected Home. */
    private <T extends Activity> T openFromHome(int button, Class<T> type) throws Exception {
        home = connectedHome();
        home.findViewById(button).performClick();
        return next(home, type);
    }

    /** Presses save and returns the commands the tank received for it (status polls left out). */
    private List<String> save(Activity screen) throws Exception {
        // Index where this save's commands begin, so commands from the connection or earlier saves
        // are not counted.
        int from = tank.received.size();
        screen.findViewById(R.id.save_btn).performClick();
        // Reading the list before sending ends could miss commands that are still going out.
        waitFor(() -> !service.sending);
        List<String> sent = new ArrayList<>();
        for (String command : tank.received.subList(from, tank.received.size())) {
            // Any command with this prefix counts as a status poll and is left out.
            if (!command.startsWith("4A BB 88")) {
                sent.add(command);
            }
        }
        return sent;
    }

    private NumberPickerView picker(Activity screen, int id) {
        return (NumberPickerView) screen.findViewById(id);
    }

    private void back(Activity screen) {
        // After the screen handles back, returnResult hands its result to home, so homeText then
        // reads Home as it stands after the change.
        screen.onBackPressed();
        returnResult(screen, home);
    }

    private String homeText(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private void assertToast(Activity screen, int text) {
        // Only the latest toast is compared; a toast shown earlier in the same save needs
        // ShadowToast.showedToast instead, as the feed checks use.
        assertEquals(screen.getString(text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void temperature() throws Exception {
        SetFishTankTemptureActivity screen = openFromHome(R.id.set_temperature_btn, SetFishTankTemptureActivity.class);
        NumberPickerView whole = picker(screen, R.id.np1);
        NumberPickerView tenths = picker(screen, R.id.np2);
        // The whole-degree picker lists 15 to 30, 16 entries, so a picker value is its index and
        // the degrees are that index plus 15.
        assertEquals("15", whole.getDisplayedValues()[0]);
        assertEquals("30", whole.getDisplayedValues()[15]);
        assertEquals(16, whole.getDisplayedValues().length);
        assertEquals(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9"), Arrays.asList(tenths.getDisplayedValues()));
        // The start values match the tank's set temperature 02 05 05, read as 25.5.
        assertEquals("25", whole.getContentByCurrValue());
        assertEquals("5", tenths.getContentByCurrValue());

        // Value 13 selects 15 + 13 = 28 and tenths 3, so 28.3 goes out one digit per byte as 02 08
        // 03, followed by 00.
        whole.setValue(13);
        tenths.setValue(3);
        assertEquals(Collections.singletonList("4A B0 02 08 03 00"), save(screen));
        assertToast(screen, R.string.set_success);
        // Saving again with nothing changed sends no command.
        assertEquals(Collections.emptyList(), save(screen));
        back(screen);
        // Home shows the saved value once the screen has returned.
        assertEquals("28.3", homeText(R.id.default_temperature));
    }

    @Test
    public void name() throws Exception {
        SetFishTankNameActivity screen = openFromHome(R.id.set_fish_tank_name_btn, SetFishTankNameActivity.class);
        TextView name = (TextView) screen.findViewById(R.id.name);
        int from = tank.received.size();
        // Empty, two-character and sixteen-character names are each refused with their own toast.
        String[][] rejected = {{"", screen.getString(R.string.error18)}, {"ab", screen.getString(R.string.error19)},
                {"abcdefghijklmnop", screen.getString(R.string.error20)}};
        for (String[] each : rejected) {
            name.setText(each[0]);
            assertEquals(Collections.emptyList(), save(screen));
            assertEquals(each[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused names reached the tank.
        assertEquals(from, tank.received.size());

        name.setText("MyTank");
        // The bytes of MyTank, 4D 79 54 61 6E 6B, are padded with zeros to 15 bytes and followed
        // by 0D 0A.
        assertEquals(Collections.singletonList("4A B6 4D 79 54 61 6E 6B 00 00 00 00 00 00 00 00 00 0D 0A"), save(screen));
        // A successful rename closes the screen with RESULT_OK.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void password() throws Exception {
        SetFishTankPwdActivity screen = openFromHome(R.id.set_ble_pwd_btn, SetFishTankPwdActivity.class);
        TextView pwd = (TextView) screen.findViewById(R.id.name);
        TextView again = (TextView) screen.findViewById(R.id.vail_name);
        pwd.setText("65-43 21");
        // The field keeps only the digits of what is typed, so the dash and the space are dropped.
        assertEquals("654321", pwd.getText().toString());
        again.setText("654320");
        // Entries that differ are refused before anything is sent.
        assertEquals(Collections.emptyList(), save(screen));
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());

        again.setText("654321");
        // While this prefix is listed, the tank answers any command starting with 4A B7 with its
        // error reply.
        tank.refused.add("4A B7");
        // The six digits travel as 36 35 34 33 32 31, followed by 0D 0A 00.
        assertEquals(Collections.singletonList("4A B7 41 54 2B 50 49 4E 36 35 34 33 32 31 0D 0A 00"), save(screen));
        // A refused change keeps the screen open and shows the failure toast, so the same save can
        // be repeated.
        assertFalse(screen.isFinishing());
        assertEquals("指令设置失败", ShadowToast.getTextOfLatestToast());

        tank.refused.clear();
        // Once the tank accepts, the identical command goes out again and the screen closes.
        assertEquals(Collections.singletonList("4A B7 41 54 2B 50 49 4E 36 35 34 33 32 31 0D 0A 00"), save(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void screensSaveWhenTheTankStatusCannotBeRead() throws Exception {
        // A status frame one byte longer than the 26 the app reads: Home keeps no status.
        tank.values.breathe = "01 00";
        SetFishTankTemptureActivity temperature = openFromHome(R.id.set_temperature_btn, SetFishTankTemptureActivity.class);
        // Without a status, both temperature pickers start at their first entries, so 15.0 is sent
        // as the digits 01 05 00 and a closing 00.
        assertEquals(Collections.singletonList("4A B0 01 05 00 00"), save(temperature));
        assertToast(temperature, R.string.set_success);
        back(temperature);

        home.findViewById(R.id.set_breathe).performClick();
        SetBreatheActivity breathe = next(home, SetBreatheActivity.class);
        // Here one click on the second switch sends 01 01; starting from the tank's breathe value
        // 01, the breathe test's click sends 00 00.
        breathe.findViewById(R.id.appleswitch2).performClick();
        assertEquals(Collections.singletonList("4A BA 01 01"), save(breathe));
        assertToast(breathe, R.string.success_tip3);
        back(breathe);

        home.findViewById(R.id.set_auto_feed_food_btn).performClick();
        SetAutoFeedFoodActivity feed = next(home, SetAutoFeedFoodActivity.class);
        // Feeding still sends its two commands; tip1 was shown before tip2, which is the latest
        // toast.
        assertEquals(2, save(feed).size());
        assertTrue(ShadowToast.showedToast(feed.getString(R.string.success_tip1)));
        assertToast(feed, R.string.success_tip2);
        back(feed);

        home.findViewById(R.id.set_turn_off_on_btn).performClick();
        SetLightTurnOnOffActivity lights = next(home, SetLightTurnOnOffActivity.class);
        // Both light times default to 00:00, in the on command and in the off command.
        assertEquals(Arrays.asList("4A 4F B2 00 00 EF", "4A 4F 46 B2 00 00 EF"), save(lights));
        assertToast(lights, R.string.set_success);
        back(lights);

        home.findViewById(R.id.set_pump_btn).performClick();
        SetWaterPumpActivity pump = next(home, SetWaterPumpActivity.class);
        // One click on the pump switch sends the same on command that the pump test sees.
        pump.findViewById(R.id.appleswitch1).performClick();
        assertEquals(Collections.singletonList("4A B4 66 01"), save(pump));
        assertToast(pump, R.string.set_success);
    }

    @Test
    public void autoFeed() throws Exception {
        SetAutoFeedFoodActivity screen = openFromHome(R.id.set_auto_feed_food_btn, SetAutoFeedFoodActivity.class);
        int from = tank.received.size();
        screen.findViewById(R.id.btn_cleanup).performClick();
        // Cleaning up asks for confirmation in a dialog, and 4A B4 55 is the first new command
        // only after its OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> !service.sending);
        assertEquals("4A B4 55", tank.received.get(from));

        picker(screen, R.id.np1).setValue(3);
        picker(screen, R.id.np2).setValue(0);
        picker(screen, R.id.np3).setValue(7);
        picker(screen, R.id.np4).setValue(30);
        // Only np3 and np4, hour and minute, show in the second command, as decimal digits in hex
        // bytes: 07:30 becomes 07 30, while the first command stays 4A B8 F4 F4.
        assertEquals(Arrays.asList("4A B8 F4 F4", "4A 46 45 44 B2 07 30 EF"), save(screen));
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.success_tip1)));
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.success_tip2)));
        // Changing the time to 09:00 sends both commands again.
        picker(screen, R.id.np3).setValue(9);
        picker(screen, R.id.np4).setValue(0);
        assertEquals(Arrays.asList("4A B8 F4 F4", "4A 46 45 44 B2 09 00 EF"), save(screen));

        // The first switch turns feeding off: the settings block is hidden and only 4A B8 02 02 is
        // sent.
        screen.findViewById(R.id.appleswitch1).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.content).getVisibility());
        assertEquals(Collections.singletonList("4A B8 02 02"), save(screen));
        back(screen);
        // Home then shows no_open for both feeding texts.
        assertEquals(home.getString(R.string.no_open), homeText(R.id.home_feed_interval));
        assertEquals(home.getString(R.string.no_open), homeText(R.id.home_feed_time));
    }

    @Test
    public void breathe() throws Exception {
        SetBreatheActivity screen = openFromHome(R.id.set_breathe, SetBreatheActivity.class);
        AppleSwitch second = (AppleSwitch) screen.findViewById(R.id.appleswitch2);
        // The tank's breathe value 01 starts the second switch on, so clicking it sends 00 00.
        assertTrue(second.getSwitchState());
        second.performClick();
        assertEquals(Collections.singletonList("4A BA 00 00"), save(screen));
        assertToast(screen, R.string.success_tip3);
        assertEquals(Collections.emptyList(), save(screen));

        // The first switch hides the switch block and sends 02 02 on its own.
        screen.findViewById(R.id.appleswitch1).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.switch_layout).getVisibility());
        assertEquals(Collections.singletonList("4A BA 02 02"), save(screen));
    }

    @Test
    public void lights() throws Exception {
        SetLightTurnOnOffActivity screen = openFromHome(R.id.set_turn_off_on_btn, SetLightTurnOnOffActivity.class);
        // Start times match the tank's light on 08 00 and light off 20 00.
        assertEquals("08", picker(screen, R.id.np1).getContentByCurrValue());
        assertEquals("20", picker(screen, R.id.np3).getContentByCurrValue());
        // Hour pickers take the hour as their value and minute pickers the minute, so 7, 30, 21
        // and 15 give 07:30 on and 21:15 off, each as two decimal-digit bytes between B2 and EF.
        picker(screen, R.id.np1).setValue(7);
        picker(screen, R.id.np2).setValue(30);
        picker(screen, R.id.np3).setValue(21);
        picker(screen, R.id.np4).setValue(15);
        assertEquals(Arrays.asList("4A 4F B2 07 30 EF", "4A 4F 46 B2 21 15 EF"), save(screen));
        assertToast(screen, R.string.set_success);
        assertEquals(Collections.emptyList(), save(screen));
        back(screen);
        assertEquals("07:30", homeText(R.id.home_light_on_time));
        assertEquals("21:15", homeText(R.id.home_light_off_time));
    }

    @Test
    public void pump() throws Exception {
        // With the pump reported off, the switch starts off and one click turns it on.
        tank.values.pumpOn = "00";
        SetWaterPumpActivity screen = openFromHome(R.id.set_pump_btn, SetWaterPumpActivity.class);
        AppleSwitch on = (AppleSwitch) screen.findViewById(R.id.appleswitch1);
        assertFalse(on.getSwitchState());
        assertEquals("3", picker(screen, R.id.np1).getContentByCurrValue());
        on.performClick();
        picker(screen, R.id.np1).setValue(4);
        // The switch-on and the flow level go out as two commands, the switch first.
        assertEquals(Arrays.asList("4A B4 66 01", "4A B3 64 64"), save(screen));
        assertToast(screen, R.string.set_success);
        assertEquals(Collections.emptyList(), save(screen));
        back(screen);
        // Picker value 4 appears on Home as level 5.
        assertEquals("5" + home.getString(R.string.level), homeText(R.id.home_water_pump));
    }

    @Test
    public void waterTemperatureCalibration() throws Exception {
        SetVaildTemptureActivity screen = openFromHome(R.id.valide_water_temperature_btn, SetVaildTemptureActivity.class);
        NumberPickerView correction = picker(screen, R.id.np1);
        assertEquals("0", correction.getContentByCurrValue());
        // Value 6 of the correction picker shows -3, which goes out as 4A B5 53 53.
        correction.setValue(6);
        assertEquals("-3", correction.getContentByCurrValue());
        assertEquals(Collections.singletonList("4A B5 53 53"), save(screen));
        assertToast(screen, R.string.set_success);
        back(screen);
        // Going back after a save returns RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        home.findViewById(R.id.valide_water_temperature_btn).performClick();
        screen = next(home, SetVaildTemptureActivity.class);
        // A reopened screen starts at 0 again, not at the saved -3.
        assertEquals("0", picker(screen, R.id.np1).getContentByCurrValue());
        // Clears the earlier set_success toast; otherwise the next assertToast would pass even if
        // no new toast were shown.
        ShadowToast.reset();
        // Unlike the temperature screen, an unchanged 0 is still sent, as 00 00.
        assertEquals(Collections.singletonList("4A B5 00 00"), save(screen));
        assertToast(screen, R.string.set_success);
    }
}
