/*
 * Lets the user pick a target temperature with two number pickers, one for the integer part and
 * one for a single decimal digit, starting from the value cached in bluetoothUtils.sysStatusInfo.
 * Saving sends a set-temperature command only if the picked value differs from savedTemperature.
 * sendBleMessage then reports success or failure and keeps the service queue going with sendNext.
 * Once sendNext returns -1 it closes the loading dialog and, on success, updates both the cache
 * and savedTemperature, so saving the same value again is skipped. Leaving by the back key always
 * returns RESULT_OK.
 */
package com.brarono.fishtank.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brarono.fishtank.BaseActivity;
import com.brarono.fishtank.R;
import com.brarono.fishtank.entity.ble.BleCovertData;
import com.brarono.fishtank.entity.ble.BleQueueMessage;
import com.brarono.fishtank.entity.ble.send.SetDefaultTemptureBleEntity;
import com.brarono.fishtank.util.Utils;
import com.brarono.fishtank.view.HelpDialog;
import com.brarono.fishtank.view.NumberPickerView;
import com.vise.baseble.model.BluetoothLeDevice;

public class SetFishTankTemptureActivity extends BaseActivity {
    @BindView(R.id.np1)
    NumberPickerView np1;
    @BindView(R.id.np2)
    NumberPickerView np2;

    /**
     * Labels shown by np1 and np2, filled in onCreate before the pickers are positioned.
     */
    private String[] integerValues;
    private String[] decimalValues;


    /**
     * Compared with formatTemperature in onClick. That string always contains a dot, so an empty
     * or null value never matches and the first save is always sent.
     */
    private String savedTemperature = "";

    @Override
    protected void initView() {
        toolbar.setTitle(getString(R.string.set_temperature));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.menu_back_btn);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitleTextColor(Color.WHITE);

        helpButton.setVisibility(View.VISIBLE);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HelpDialog(context,
                        getString(R.string.help1),
                        getString(R.string.help2)).show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.set_fishtank_tempture_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        integerValues = Utils.buildNumberRange(15, 15, true);
        decimalValues = Utils.buildNumberRange(0, 9, false);

        np1.setDisplayedValues(integerValues);
        np2.setDisplayedValues(decimalValues);

        // Falls back to an empty string when no status has been received. The cached field itself
        // may still be null, which the check below handles.
        savedTemperature = bluetoothUtils.sysStatusInfo == null ? "" : bluetoothUtils.sysStatusInfo.setTemperature;

        // Both indexes default to 0 and keep whatever was set before any parse failure.
        int position1 = 0;
        int position2 = 0;

        // stored as "<integer>.<decimal>"; the integer part is clamped to 15..30
        if (savedTemperature != null)
            try {
                // For example, "26.5" gives degrees 26, position1 11 and position2 5, while "33.2"
                // is clamped to 30, giving position1 15. With no dot, strs[1] throws after
                // position1 is set, so only the decimal picker stays at 0. A non-numeric or empty
                // integer part leaves both at 0.
                String[] strs = savedTemperature.split("\\.");

                int degrees = Integer.parseInt(strs[0]);
                if (degrees > 30)
                    degrees = 30;
                if (degrees < 15)
                    degrees = 15;
                position1 = degrees - 15;
                position2 = Integer.parseInt(strs[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }


        np1.setPickedIndexRelativeToRaw(position1);
        np2.setPickedIndexRelativeToRaw(position2);
    }


    /**
     * Builds the value from the pickers' current labels in the same "<integer>.<decimal>" form
     * that savedTemperature holds, so "26" and "5" give "26.5".
     */
    private String formatTemperature() {
        return np1.getContentByCurrValue() + "." + np2.getContentByCurrValue();
    }

    @OnClick(R.id.save_btn)
    public void onClick() {
        // An unchanged value sends nothing and shows no dialog.
        if (formatTemperature().equals(savedTemperature))
            return;

        byte[] bs = BleCovertData.buildCommand(BleCovertData.SendCovertEnum.SEND_SET_NEED_TEMPERATURE, new SetDefaultTemptureBleEntity(formatTemperature()));
        // buildCommand can return null; then nothing is queued and only a toast is shown.
        if (bs != null) {
            // The dialog is shown before sending. It stays up until sendBleMessage gets a null or
            // READ_NONE message, or sees sendNext return -1.
            showLoadingDialog(getString(R.string.saving));
            bluetoothService.enqueue(new BleQueueMessage(1,
                    bs,
                    BleCovertData.SendCovertEnum.SEND_SET_NEED_TEMPERATURE,
                    BleCovertData.ReadCovertEnum.READ_SET));

            bluetoothService.sendNext();
        } else {
            Toast.makeText(context,
                    getString(R.string.send_fail),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void sendBleMessage(BleQueueMessage message, boolean isSuccess) {
        if (active) {


            // Here the dialog is dismissed only for messages that are dropped. For real replies it
            // stays up while the queue keeps sending.
            if (message == null || message.getReadCommand() == BleCovertData.ReadCovertEnum.READ_NONE) {
                dismissLoadingDialog();
                return;
            }

            if (BleCovertData.SendCovertEnum.SEND_SYS_STATUS_AT != message.getSendCommand()) {
                if (isSuccess) {
                    Toast.makeText(context,
                            getString(R.string.set_success),
                            Toast.LENGTH_SHORT).show();
                    // The cached status and saved value are updated only once sendNext reports -1.
                    if (bluetoothService.sendNext() == -1) {
                        dismissLoadingDialog();
                        if (bluetoothUtils.sysStatusInfo != null) {
                            bluetoothUtils.sysStatusInfo.setSetTemperature(formatTemperature());
                        }
                        savedTemperature = formatTemperature();
                    }
                } else {
                    // A failure drops every message still queued before sendNext is called, so no
                    // further queued commands go out after one fails.
                    bluetoothService.messageQueue.clear();
                    Toast.makeText(context,
                            getString(R.string.set_fail),
                            Toast.LENGTH_SHORT).show();
                    if (bluetoothService.sendNext() == -1) {
                        dismissLoadingDialog();
                    }
                }
            }
        }
    }

    @Override
    public void onResetConnect() {

    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK, null);
        finish();
    }

    @Override
    public void showConnectDialog(boolean show, String message) {

        // Shows or hides the loading dialog to follow the service's connection progress, but only
        // while the activity is active.
        if (active)
            if (show)
                showLoadingDialog(message);
            else
                dismissLoadingDialog();
    }

    @Override
    public void onBleServiceReady() {
    }

    @Override
    public int getPageId() {
        return 9;
    }

    @Override
    public void onDeviceFound(BluetoothLeDevice device) {

    }

    @Override
    public void onScanTimeout() {

    }

    @Override
    public void onConnectError() {

    }
}
