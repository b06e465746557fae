/*
 * Opens the temperature history from a connected Home, reads the temperature text of each laid-out
 * row in child order, and checks the records' order and ℃ formatting and that a gap separates
 * adjacent rows.
 */
package com.brarono.fishtank;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brarono.fishtank.ui.HomeActivity;
import com.brarono.fishtank.ui.TempTureHistoryActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Home's temperature detail opens the history, which lists the tank's records between dividers. */
public class HistoryTest extends AppTestBase {

    @Test
    public void historyListsTheTanksRecords() throws Exception {
        HomeActivity home = connectedHome();
        home.findViewById(R.id.btn_tempture_detail).performClick();
        TempTureHistoryActivity history = next(home, TempTureHistoryActivity.class);

        RecyclerView list = (RecyclerView) history.findViewById(R.id.list_view);
        List<String> shown = new ArrayList<>();
        // Rows are read in child order, which is their order from top to bottom on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.history_tempture)).getText().toString());
        }
        assertEquals(Arrays.asList("25.9℃", "26.1℃", "26.0℃", "25.8℃", "25.6℃", "25.5℃"), shown);
        // The divider takes space, so the second row starts below where the first one ends.
        assertTrue("a divider below each row", list.getChildAt(1).getTop() > list.getChildAt(0).getBottom());
    }
}
