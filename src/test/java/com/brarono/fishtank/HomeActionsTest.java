/*
 * Uses the tank's log of received commands, measured before each action, to check what Home sends.
 * Feeding starts the food animation, the lights button swaps the lights image, and a pull rereads
 * the tank only once it is dragged far enough. sentSince copies the log from a start index so
 * later traffic cannot change the list being checked.
 */
package com.brarono.fishtank;

import android.view.View;
import android.widget.ImageView;

import com.brarono.fishtank.ui.HomeActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's quick actions (feed once, lights) and its pull to refresh. */
public class HomeActionsTest extends AppTestBase {

    private List<String> sentSince(int from) {
        // The copy matters because subList is a view over the live log, and removeIf below must
        // not alter the log itself.
        return new ArrayList<>(tank.received.subList(from, tank.received.size()));
    }

    @Test
    public void feedAndLightsSendTheirCommandsAndAnimate() throws Exception {
        HomeActivity home = connectedHome();
        View food = home.findViewById(R.id.fishfood1);
        ImageView lights = (ImageView) home.findViewById(R.id.lights_now);
        assertEquals(R.drawable.lights_1, shadowOf(lights.getDrawable()).getCreatedFromResId());

        int sent = tank.received.size();
        home.findViewById(R.id.feed_food_btn).performClick();
        waitFor(() -> food.getAnimation() != null);
        assertTrue(food.getAnimation().hasStarted());
        assertEquals(View.VISIBLE, food.getVisibility());

        home.findViewById(R.id.lights_btn).performClick();
        waitFor(() -> shadowOf(lights.getDrawable()).getCreatedFromResId() == R.drawable.lights_2);
        List<String> commands = sentSince(sent);
        // 4A BB 88 can also be sent while these actions run, so it is removed before the exact,
        // ordered comparison of the two action commands.
        commands.removeIf("4A BB 88"::equals);
        assertEquals(Arrays.asList("4A B4 44", "4A B4 88"), commands);
    }

    @Test
    public void pullPastTheThresholdRereadsTheTank() throws Exception {
        HomeActivity home = connectedHome();
        View page = home.findViewById(R.id.scrollView);
        int[] at = new int[2];
        page.getLocationInWindow(at);
        float x = at[0] + page.getWidth() / 2f;
        float y = at[1] + page.getHeight() / 4f;

        int sent = tank.received.size();
        DeviceListTest.drag(home, x, y, x, y + 100);
        // A 100 px drag stays under the pull threshold: after half a second of idle time nothing
        // has been sent.
        idleFor(500);
        assertEquals(0, sentSince(sent).size());

        DeviceListTest.drag(home, x, y, x, y + 300);
        // A 300 px drag passes the threshold: the update dialog shows, and both reads are sent.
        assertTrue(dialogTexts().contains(home.getString(R.string.update_data)));
        waitFor(() -> sentSince(sent).contains("4A BB AA"));
        assertTrue(sentSince(sent).contains("4A BB 88"));
    }
}
