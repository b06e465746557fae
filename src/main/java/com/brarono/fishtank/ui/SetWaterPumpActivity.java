/*
 * Screen that turns the tank's water pump on or off and sets its flow level. onCreate reads the
 * cached system status to set the switch and the picker, and remembers both as pumpOn and
 * pumpLevel. onClick compares the user's choice with these and queues only the commands that
 * differ. sendBleMessage then copies each acknowledged value into both the fields and the cached
 * status. A failed send clears the queue and keeps the remembered state, so the next save sends
 * the same commands again.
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
import com.brarono.fishtank.entity.ble.send.SetPumpBleEntity;
import com.brarono.fishtank.util.Utils;
import com.brarono.fishtank.view.AppleSwitch;
import com.brarono.fishtank.view.HelpDialog;
import com.brarono.fishtank.view.NumberPickerView;
import com.vise.baseble.model.BluetoothLeDevice;

/**
 * 设置水泵开关和流量
 */
public class SetWaterPumpActivity extends BaseActivity {
    @BindView(R.id.appleswitch1)
    AppleSwitch appleswitch1;
    @BindView(R.id.np1)
    NumberPickerView np1;

    /**
     * The highest flow of each level 1 to 5 in ReadInfoConstanst.describeLevel; the picked level
     * sends its flow.
     */
    private static final int[] levelFlows = {19, 24, 33, 54, 100};

    /**
     * The state the tank last confirmed, or reported at start; onClick sends only what differs
     * from it.
     */
    private boolean pumpOn;
    private int pumpLevel;
    /**
     * The user's choice at the last save, kept until the tank acknowledges it.
     */
    private boolean selectOn;
    private int selectLevel;

    @Override
    protected void initView() {
        toolbar.setTitle(getString(R.string.nav_pump));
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
                new HelpDialog(context, getString(R.string.help5), getString(R.string.help6)).show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.set_water_pump_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Levels 1 to 5, so index = level - 1.
        np1.setDisplayedValues(Utils.buildNumberRange(1, 4, false));

        // Without a cached status the switch starts off and the picker at level 1.
        TankSysStatusInfo sysStatus = bluetoothUtils.sysStatusInfo;
        if (sysStatus != null) {
            pumpOn = sysStatus.pumpOffOnStatus;
            try {
                // The status holds the flow as hex; the first level whose highest flow it does not
                // pass is picked, and a flow past 100 picks level 5.
                int flow = Integer.parseInt(sysStatus.pumpStatus, 16);
                // E.g. status "21" is 33: it passes 19 and 24 but not 33, so pumpLevel stops at
                // index 2, which is level 3. A status that fails to parse leaves index 0.
                while (pumpLevel < levelFlows.length - 1 && flow > levelFlows[pumpLevel]) {
                    pumpLevel++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        appleswitch1.setOpen(pumpOn);
        np1.setPickedIndexRelativeToRaw(pumpLevel);
    }

    @OnClick(R.id.save_btn)
    public void onClick() {
        selectOn = appleswitch1.getSwitchState();
        // The picker's range starts at 0, so its value is the index into levelFlows.
        selectLevel = np1.getValue();
        // The switch goes first, as one byte (01 on, 00 off); the level is only sent while the pump
        // stays on.
        if (selectOn != pumpOn) {
            bluetoothService.enqueue(new BleQueueMessage(10, BleCovertData.buildCommand(
                    SendCovertEnum.SEND_SET_PUMP_TURN_ON_OFF, new SetPumpBleEntity(selectOn ? 1 : 0).toHexPadded()),
                    SendCovertEnum.SEND_SET_PUMP_TURN_ON_OFF, ReadCovertEnum.READ_SET));
        }
        // Turning the pump off sends only the switch command; turning it on at a new level sends
        // both.
        if (selectOn && selectLevel != pumpLevel) {
            bluetoothService.enqueue(new BleQueueMessage(9, BleCovertData.buildCommand(
                    SendCovertEnum.SEND_SET_PUMP_FLOW, new SetPumpBleEntity(levelFlows[selectLevel])),
                    SendCovertEnum.SEND_SET_PUMP_FLOW, ReadCovertEnum.READ_SET));
        }
        // With nothing changed, nothing is sent and no dialog or toast appears.
        if (bluetoothService.isQueueEmpty()) {
            return;
        }
        // sendBleMessage sends each following command after the previous one succeeds, and it
        // dismisses this dialog when sendNext reports -1.
        if (bluetoothService.sendNext() == 1) {
            showLoadingDialog(getString(R.string.saving));
        }
    }

    @Override
    public void sendBleMessage(BleQueueMessage queueMessage, boolean success) {
        if (active) {
            // A null message, or one that expects no reply, ends the wait at once.
            if (queueMessage == null || queueMessage.getReadCommand() == ReadCovertEnum.READ_NONE) {
                dismissLoadingDialog();
                return;
            }
            // Results of the system status command are ignored here.
            if (SendCovertEnum.SEND_SYS_STATUS_AT == queueMessage.getSendCommand()) {
                return;
            }
            if (success) {
                if (queueMessage.getSendCommand() == SendCovertEnum.SEND_SET_PUMP_TURN_ON_OFF) {
                    // Keeping the confirmed state means the next save compares against the tank,
                    // and the cached status lets the screen reopen with it.
                    pumpOn = selectOn;
                    if (bluetoothUtils.sysStatusInfo != null) {
                        bluetoothUtils.sysStatusInfo.setPumpOffOnStatus(pumpOn);
                    }
                } else if (queueMessage.getSendCommand() == SendCovertEnum.SEND_SET_PUMP_FLOW) {
                    pumpLevel = selectLevel;
                    // Cached as the status holds it: two hex digits.
                    if (bluetoothUtils.sysStatusInfo != null) {
                        // onCreate parses this back with radix 16, so e.g. index 2 caches flow 33
                        // and the screen reopens at index 2.
                        bluetoothUtils.sysStatusInfo.setPumpStatus(new SetPumpBleEntity(levelFlows[pumpLevel]).toHexPadded());
                    }
                }
                // Each acknowledged command shows a toast, so a save that sends both commands
                // shows two.
                Toast.makeText(context, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                if (bluetoothService.sendNext() == -1) {
                    dismissLoadingDialog();
                }
            } else {
                dismissLoadingDialog();
                // Clearing the queue stops the flow command from following a failed switch
                // command; pumpOn and pumpLevel stay unchanged.
                bluetoothService.messageQueue.clear();
                Toast.makeText(context, getString(R.string.set_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key reports RESULT_OK with no data, while the toolbar arrow only finishes.
        setResult(Activity.RESULT_OK, null);
        finish();
    }

    @Override
    public void showConnectDialog(boolean show, String msg) {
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
        return 11;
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
