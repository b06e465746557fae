/*
 * Checks the pure conversions behind the screens: the error byte to names and codes, feeding and
 * pump codes to texts, signed temperature encoding, the number ranges used by pickers, UTF-8 byte
 * truncation, and date and duration parsing. Expected texts are built through the Robolectric
 * application's resources, so only the numbers and the order are fixed in the assertions.
 */
package com.brarono.fishtank;

import com.brarono.fishtank.entity.ble.read.TankBaseInfo;
import com.brarono.fishtank.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static com.brarono.fishtank.entity.ble.ReadInfoConstanst.decodeErrorCodes;
import static com.brarono.fishtank.entity.ble.ReadInfoConstanst.decodeErrorFlags;
import static com.brarono.fishtank.entity.ble.ReadInfoConstanst.describeFeeding;
import static com.brarono.fishtank.entity.ble.ReadInfoConstanst.describeLevel;
import static com.brarono.fishtank.entity.ble.ReadInfoConstanst.encodeTemperature;
import static com.brarono.fishtank.entity.ble.ReadInfoConstanst.parseFeedLevel;
import static com.brarono.fishtank.entity.ble.ReadInfoConstanst.parseSignedHex;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** How the tank's codes become what the user sees, and the number, text and date helpers. */
@RunWith(RobolectricTestRunner.class)
public class DisplayRulesTest {
    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    private String s(int id) {
        return app.getString(id);
    }

    @Test
    public void errorFlagsNameEachBit() {
        // With every bit of FF set, the names come out in the order 4, 3, 2, 1, 8, 7, 6, 5, joined
        // by commas.
        assertEquals(String.join(",", s(R.string.error4), s(R.string.error3), s(R.string.error2), s(R.string.error1),
                s(R.string.error8), s(R.string.error7), s(R.string.error6), s(R.string.error5)), decodeErrorFlags("FF"));
        // Codes are joined by | in the order 8, 7, 6, 1, 5, 4, 3, 2. With no bit set, the codes
        // give "0" while the names give an empty string.
        assertEquals("8|7|6|1|5|4|3|2", decodeErrorCodes("FF"));
        assertEquals("", decodeErrorFlags("00"));
        assertEquals("0", decodeErrorCodes("00"));
    }

    @Test
    public void feedingCodesGiveHoursDaysOrOff() {
        // D1 gives 1 per 12 hours, 13 gives 3 per day, and 02 gives the not-open text.
        assertEquals("1" + s(R.string.quilat) + "/12" + s(R.string.hour), describeFeeding("D1"));
        assertEquals("3" + s(R.string.quilat) + "/1" + s(R.string.day), describeFeeding("13"));
        assertEquals(s(R.string.no_open), describeFeeding("02"));
        // parseFeedLevel reads E4 as 1 and E8 as 2.
        assertEquals(1, parseFeedLevel("E4"));
        assertEquals(2, parseFeedLevel("E8"));
    }

    @Test
    public void pumpFlowMapsToFiveLevels() {
        // Pairs of flow code and expected level. 00 is closed and 13 is level 1; the ranges 14–18,
        // 19–21, 22–36 and 37–64 give levels 2 to 5; 65 lies past every range and gives an empty
        // text.
        String[][] flowToLevel = {{"00", null}, {"13", "1"}, {"14", "2"}, {"18", "2"}, {"19", "3"}, {"21", "3"},
                {"22", "4"}, {"36", "4"}, {"37", "5"}, {"64", "5"}, {"65", ""}};
        for (String[] each : flowToLevel) {
            String expected = each[1] == null ? s(R.string.closed) : each[1].isEmpty() ? "" : each[1] + s(R.string.level);
            // The input code is the assertion message, so a failure names it.
            assertEquals(each[0], expected, describeLevel(each[0]));
        }
    }

    @Test
    public void negativeTemperaturesTravelAboveEighty() {
        // -5 becomes "55" and 5 becomes "05", and the loop checks that parseSignedHex undoes
        // encodeTemperature for every value from -9 to 9.
        assertEquals("55", encodeTemperature(-5));
        assertEquals("05", encodeTemperature(5));
        for (int t = -9; t <= 9; t++) {
            assertEquals(t, parseSignedHex(encodeTemperature(t)));
        }
    }

    @Test
    public void numberRangesCountFromTheirFirstValue() {
        // Both calls give one more value than their second argument: 18 gives 19 values from -9 to
        // 9, and 23 gives 24 values from 00 to 23, padded to two digits when the last argument is
        // true.
        String[] calibration = Utils.buildNumberRange(-9, 18, false);
        assertEquals(19, calibration.length);
        assertEquals("-9", calibration[0]);
        assertEquals("9", calibration[18]);
        String[] hours = Utils.buildNumberRange(0, 23, true);
        assertEquals(24, hours.length);
        assertArrayEquals(new String[]{"09", "10", "23"}, new String[]{hours[9], hours[10], hours[23]});
    }

    @Test
    public void utf8TruncationKeepsWholeCharacters() {
        // Each Chinese character here is three UTF-8 bytes, so a limit of 7 fits two characters
        // plus A, and a limit of 5 fits only one character.
        assertEquals("鱼缸A", Utils.truncateToUtf8Bytes("鱼缸ABC", 7));
        assertEquals("鱼", Utils.truncateToUtf8Bytes("鱼缸ABC", 5));
        assertEquals("ABC", Utils.truncateToUtf8Bytes("ABC", 3));
        // An emoji is a surrogate pair of four UTF-8 bytes, kept or dropped whole.
        assertEquals("ABCDEFGHIJKL", Utils.truncateToUtf8Bytes("ABCDEFGHIJKL\uD83D\uDC1F", 15));
        // With fourteen letters only one byte is left under 15, so the four-byte emoji is dropped
        // rather than split.
        assertEquals("ABCDEFGHIJKLMN", Utils.truncateToUtf8Bytes("ABCDEFGHIJKLMN\uD83D\uDC1F", 15));
    }

    @Test
    public void datesAndDurationsReadAsTheAppWritesThem() {
        // Both parsers are expected to return seconds since the epoch at local midnight, matching
        // GregorianCalendar in the default zone.
        long madeOn = new GregorianCalendar(2018, Calendar.APRIL, 23).getTimeInMillis() / 1000;
        assertEquals(madeOn, Utils.parseDateToSeconds("2018年04月23日"));
        byte[] frame = new byte[32];
        // Bytes 24 to 26 of a 32-byte base info frame give the manufacture date 18, 04, 23;
        // prefixing "20" lets the same parser read it as the same day.
        frame[24] = 0x18;
        frame[25] = 0x04;
        frame[26] = 0x23;
        assertEquals(madeOn, Utils.parseDateToSeconds("20" + TankBaseInfo.parse(frame).getManufactureDate()));
        // 08:30 is 8 × 3600 + 30 × 60 = 30600 seconds.
        assertEquals(8 * 3600 + 30 * 60, Utils.parseDurationSeconds("08:30"));
        // 7:59 is labelled 07:00, so formatHourLabel drops the minutes rather than rounding up.
        assertEquals("07:00", Utils.formatHourLabel(new GregorianCalendar(2018, Calendar.APRIL, 23, 7, 59).getTimeInMillis()));
    }
}
