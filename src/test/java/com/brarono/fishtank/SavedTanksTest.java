/*
 * Checks MyApp's saved-tank store. Saving an existing MAC replaces its entry, the list puts the
 * most recently saved entry first, and getBlePwd returns the stored password, or an empty string
 * once the entry is deleted. nextMillisecond keeps each save's timestamp distinct so the order is
 * decided.
 */
package com.brarono.fishtank;

import com.brarono.fishtank.entity.db.BleConnectEntity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The saved tanks in greenDAO, as MyApp keeps them. */
public class SavedTanksTest extends AppTestBase {
    private static final String OTHER = "66:77:88:99:AA:BB";

    @Test
    public void savedTanksAreReplacedByMacListedNewestFirstAndDeleted() throws Exception {
        app.saveBleDevice(MAC, "Tank", "111111");
        assertEquals("111111", app.getBlePwd(MAC));
        nextMillisecond();
        app.saveBleDevice(OTHER, "Other", "222222");
        nextMillisecond();
        // Saving MAC again replaces its record, and the newer time moves it ahead of OTHER.
        app.saveBleDevice(MAC, "Renamed", "333333");

        List<BleConnectEntity> all = app.getAllBleDevices();
        assertEquals(2, all.size());
        assertEquals(MAC, all.get(0).getAddrMac());
        assertEquals("Renamed", all.get(0).getBleName());
        assertEquals(OTHER, all.get(1).getAddrMac());
        assertEquals("333333", app.getBlePwd(MAC));

        app.deleteBleDevice(MAC);
        // A deleted MAC's password reads as an empty string, not null.
        assertEquals("", app.getBlePwd(MAC));
        assertEquals(1, app.getAllBleDevices().size());
    }

    /** Saves stamp the time in milliseconds; the next one must come later. */
    private static void nextMillisecond() throws Exception {
        long now = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() > now);
    }
}
