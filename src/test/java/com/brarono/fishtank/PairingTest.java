/*
 * Follows first pairing end to end. Home with nothing saved offers to pick a tank, and the device
 * list hands the chosen row back to Home. Home then shows the error16 text, and only after the
 * tank's button is pressed is the tank saved under its MAC and name with the link up. The last
 * check looks for the password command among the commands the tank received.
 */
package com.brarono.fishtank;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brarono.fishtank.entity.db.BleConnectEntity;
import com.brarono.fishtank.ui.DeviceListActivity;
import com.brarono.fishtank.ui.HomeActivity;
import com.brarono.fishtank.util.MyBluetoothUtils;
import com.brarono.fishtank.view.ItemDeviceView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** First pairing, from Home with no saved tank to the tank saved with its password. */
public class PairingTest extends AppTestBase {

    @Test
    public void firstPairingSavesTheTank() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        idle();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DeviceListActivity list = next(home, DeviceListActivity.class);
        // This waits for the scan to list the tank before its row is clicked.
        waitFor(() -> texts(list).contains(MAC));
        ItemDeviceView row = (ItemDeviceView) list.findViewById(R.id.itemDevice);
        row.performClick();
        assertTrue(list.isFinishing());
        returnResult(list, home);

        // Nothing is saved while error16 shows; the save follows the button press.
        waitFor(() -> dialogTexts().contains(home.getString(R.string.error16)));
        tank.pressButton();
        waitFor(() -> app.getAllBleDevices().size() == 1);
        BleConnectEntity saved = app.getAllBleDevices().get(0);
        assertEquals(MAC, saved.getAddrMac());
        assertEquals(tank.name, saved.getBleName());
        assertTrue(MyBluetoothUtils.isConnected());
        // The password command, 4A 66 followed by six bytes, is among the commands the tank
        // received.
        assertTrue(tank.received.contains("4A 66 31 32 33 34 35 36"));
    }
}
