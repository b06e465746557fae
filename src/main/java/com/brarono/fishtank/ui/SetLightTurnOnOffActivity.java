/*
 * Edits the tank's light-on and light-off times. onCreate fills four pickers with hours and
 * minutes and selects the times from the cached status. Save compares the picked times with the
 * stored ones, queues a Bluetooth set command for each time that changed, and sends the first.
 * sendBleMessage handles each reply: on success it updates the stored time and the cache and sends
 * the next queued command; on failure it clears the queue. lightOnTime and lightOffTime hold the
 * last confirmed times and are what save compares against.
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
import com.brarono.fishtank.entity.ble.BleCovertData.ReadCovertEnum;
import com.brarono.fishtank.entity.ble.BleCovertData.SendCovertEnum;
import com.brarono.fishtank.entity.ble.BleQueueMessage;
import com.brarono.fishtank.entity.ble.read.TankSysStatusInfo;
import com.brarono.fishtank.entity.ble.send.SetTimeEntity;
import com.brarono.fishtank.util.Utils;
import com.brarono.fishtank.view.HelpDialog;
import com.brarono.fishtank.view.NumberPickerView;
import com.vise.baseble.model.BluetoothLeDevice;

/**
 * 设置开灯、关灯时间
 */
public class SetLightTurnOnOffActivity extends BaseActivity {
    @BindView(R.id.np1)
    NumberPickerView np1;
    @BindView(R.id.np2)
    NumberPickerView np2;
    @BindView(R.id.np3)
    NumberPickerView np3;
    @BindView(R.id.np4)
    NumberPickerView np4;

    /**
     * Both start empty, so when no status was cached the pickers show hour 0 and minute 0, yet the
     * picked texts differ from "", and a save sends both times.
     */
    private String lightOnTime = "";
    private String lightOffTime = "";

    @Override
    protected void initView() {
        toolbar.setTitle(getString(R.string.nav_lights));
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
                new HelpDialog(context, getString(R.string.help3), getString(R.string.help4)).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hours 00-23 and minutes 00-59, so each index equals its value.
        np1.setDisplayedValues(Utils.buildNumberRange(0, 23, true));
        np2.setDisplayedValues(Utils.buildNumberRange(0, 59, true));
        np3.setDisplayedValues(Utils.buildNumberRange(0, 23, true));
        np4.setDisplayedValues(Utils.buildNumberRange(0, 59, true));

        // sysStatusInfo can be null here; then both times stay empty and pickTime selects hour 0
        // and minute 0.
        TankSysStatusInfo sysStatus = bluetoothUtils.sysStatusInfo;
        if (sysStatus != null) {
            lightOnTime = sysStatus.getLightOnTime();
            lightOffTime = sysStatus.getLightOffTime();
        }
        pickTime(lightOnTime, np1, np2);
        pickTime(lightOffTime, np3, np4);
    }

    /**
     * Picks "HH:MM" on the hour and minute pickers; values past the range are clamped and a time
     * that does not parse leaves 00:00.
     */
    private void pickTime(String time, NumberPickerView hour, NumberPickerView minute) {
        // h is set before the minute is parsed, so "7" selects hour 7 and minute 0, while "x:30"
        // or a null time selects 0 and 0; only the upper end is clamped, so "25:70" gives 23 and
        // 59.
        int h = 0;
        int m = 0;
        try {
            String[] parts = time.split(":");
            h = Math.min(Integer.parseInt(parts[0]), 23);
            m = Math.min(Integer.parseInt(parts[1]), 59);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Index and value match because both ranges start at 0, so hour 7 is index 7.
        hour.setPickedIndexRelativeToRaw(h);
        minute.setPickedIndexRelativeToRaw(m);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.set_light_turn_on_off_activity;
    }

    private String getLightOnTime() {
        // Joins the displayed picker texts with ":", the same form that onClick compares against
        // lightOnTime.
        return np1.getContentByCurrValue() + ":" + np2.getContentByCurrValue();
    }

    private String getLightOffTime() {
        return np3.getContentByCurrValue() + ":" + np4.getContentByCurrValue();
    }

    @OnClick(R.id.save_btn)
    public void onClick() {
        // Only a time that differs from the one read from the tank is sent; the on time goes first.
        if (!getLightOnTime().equals(lightOnTime)) {
            bluetoothService.enqueue(new BleQueueMessage(10, BleCovertData.buildCommand(
                    SendCovertEnum.SEND_SET_LIGHTS_TURN_ON_TIME, new SetTimeEntity(getLightOnTime())),
                    SendCovertEnum.SEND_SET_LIGHTS_TURN_ON_TIME, ReadCovertEnum.READ_SET));
        }
        if (!getLightOffTime().equals(lightOffTime)) {
            bluetoothService.enqueue(new BleQueueMessage(9, BleCovertData.buildCommand(
                    SendCovertEnum.SEND_SET_LIGHTS_TURN_OFF_TIME, new SetTimeEntity(getLightOffTime())),
                    SendCovertEnum.SEND_SET_LIGHTS_TURN_OFF_TIME, ReadCovertEnum.READ_SET));
        }
        // When nothing is queued, for example because both times are unchanged, the method ends
        // without a dialog.
        if (bluetoothService.isQueueEmpty()) {
            return;
        }
        // The saving dialog appears only when sendNext returns 1; later commands are sent from
        // sendBleMessage.
        if (bluetoothService.sendNext() == 1) {
            showLoadingDialog(getString(R.string.saving));
        }
    }

    @Override
    public void sendBleMessage(BleQueueMessage queueMessage, boolean success) {
        if (active) {
            // A null message, or one that expects no reply, closes the dialog and ends the
            // handling.
            if (queueMessage == null || queueMessage.getReadCommand() == ReadCovertEnum.READ_NONE) {
                dismissLoadingDialog();
                return;
            }
            // Replies to the status command are skipped without touching the dialog or the queue.
            if (SendCovertEnum.SEND_SYS_STATUS_AT == queueMessage.getSendCommand()) {
                return;
            }
            if (success) {
                // The cache and the compared time change only after the tank's OK.
                if (queueMessage.getSendCommand() == SendCovertEnum.SEND_SET_LIGHTS_TURN_ON_TIME) {
                    // The pickers are read again when the reply arrives and become the new
                    // compared time, so saving the same time again sends nothing.
                    lightOnTime = getLightOnTime();
                    if (bluetoothUtils.sysStatusInfo != null) {
                        bluetoothUtils.sysStatusInfo.setLightOnTime(lightOnTime);
                    }
                } else if (queueMessage.getSendCommand() == SendCovertEnum.SEND_SET_LIGHTS_TURN_OFF_TIME) {
                    lightOffTime = getLightOffTime();
                    if (bluetoothUtils.sysStatusInfo != null) {
                        bluetoothUtils.sysStatusInfo.setLightOffTime(lightOffTime);
                    }
                }
                // There is one toast per confirmed command, so changing both times shows it twice.
                Toast.makeText(context, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                // For example, with both times changed, the on-time success sends the off time; on
                // the off-time success, sendNext returns -1 and the dialog closes.
                if (bluetoothService.sendNext() == -1) {
                    dismissLoadingDialog();
                }
            } else {
                dismissLoadingDialog();
                // Clearing the queue stops the remaining command, such as the off time after a
                // failed on time. The compared times stay as they were, so the next save sends
                // both again.
                bluetoothService.messageQueue.clear();
                Toast.makeText(context, getString(R.string.set_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_OK with no data, whether or not anything was saved.
        setResult(Activity.RESULT_OK, null);
        finish();
    }

    @Override
    public void showConnectDialog(boolean show, String msg) {
        // The connect dialog changes only while the screen is active.
        if (active) {
            if (show) {
                showLoadingDialog(msg);
            } else {
                dismissLoadingDialog();
            }
        }
    }

    @Override
    public int getPageId() {
        return 10;
    }

    @Override
    public void onBleServiceReady() {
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

    @Override
    public void onResetConnect() {
    }
}
