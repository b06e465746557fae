/*
 * Switches Home's language twice through the language screen and checks that texts change while
 * the tank link and shown values survive Home being replaced. switchLanguage expects the other
 * language's button to be checked first, saves the choice, and returns the new Home that the
 * language screen starts after both old screens finish.
 */
package com.brarono.fishtank;

import android.os.Handler;
import android.widget.RadioButton;

import com.brarono.fishtank.ui.HomeActivity;
import com.brarono.fishtank.ui.SetLanguageActivity;
import com.brarono.fishtank.util.MyBluetoothUtils;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The language screen switches Home's texts between English and Chinese; Home stays connected. */
public class LanguageTest extends AppTestBase {

    /** Picks a language from Home's drawer; returns the Home that opens. */
    private HomeActivity switchLanguage(HomeActivity home, int choice) throws Exception {
        home.findViewById(R.id.language_btn).performClick();
        SetLanguageActivity language = next(home, SetLanguageActivity.class);
        // The button checked before the change must be the other language's, so each switch starts
        // from the opposite language.
        int current = choice == R.id.rb_chinese ? R.id.rb_english : R.id.rb_chinese;
        assertTrue(((RadioButton) language.findViewById(current)).isChecked());
        ((RadioButton) language.findViewById(choice)).setChecked(true);
        language.findViewById(R.id.save_btn).performClick();
        assertTrue(home.isFinishing() && language.isFinishing());
        HomeActivity newHome = next(language, HomeActivity.class);
        idle();
        return newHome;
    }

    @Test
    public void switchesHomeTextsAndStaysConnected() throws Exception {
        HomeActivity home = connectedHome();
        assertTrue(texts(home).contains("Water pump"));
        // timeHandler is private, so it is read by reflection to check that the old Home's clock
        // stops once that Home is replaced.
        Field ticker = HomeActivity.class.getDeclaredField("timeHandler");
        ticker.setAccessible(true);
        Handler oldClock = (Handler) ticker.get(home);

        home = switchLanguage(home, R.id.rb_chinese);
        // No pending message 0 means the replaced Home no longer ticks.
        assertFalse(oldClock.hasMessages(0));
        assertTrue(texts(home).contains("水泵"));
        assertTrue(texts(home).contains("25.5"));
        int sent = tank.received.size();
        // New traffic to the tank after the switch shows that the new Home talks over the existing
        // link.
        waitFor(() -> tank.received.size() > sent);
        assertTrue(MyBluetoothUtils.isConnected());

        home = switchLanguage(home, R.id.rb_english);
        assertTrue(texts(home).contains("Water pump"));
        assertTrue(texts(home).contains("25.5"));
    }
}
