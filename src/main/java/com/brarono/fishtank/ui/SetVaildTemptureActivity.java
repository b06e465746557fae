/*
 * Screen that sends a whole-degree water temperature correction to the connected tank. onCreate
 * fills the picker and centres it on zero. The save button's onClick reads the picked text and
 * queues one command on bluetoothService. sendBleMessage receives the outcome, dismisses the
 * loading dialog and shows a success or failure toast. initView sets up the toolbar and the help
 * button, and the empty overrides leave scan and connection events unhandled here.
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
import com.brarono.fishtank.entity.ble.send.SetVaildTempTureEntity;
import com.brarono.fishtank.util.Utils;
import com.brarono.fishtank.view.HelpDialog;
import com.brarono.fishtank.view.NumberPickerView;
import com.vise.baseble.model.BluetoothLeDevice;

/**
 * 校准水温：以整度数修正水温，可为负
 */
public class SetVaildTemptureActivity extends BaseActivity {
    @BindView(R.id.np1)
    NumberPickerView np1;

    private int selectCorrection;

    @Override
    protected void initView() {
        toolbar.setTitle(getString(R.string.nav_calibrate));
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
                new HelpDialog(context, getString(R.string.help7), getString(R.string.help8)).show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.set_vaild_tempture_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -9 to 9 degrees, so index = correction + 9.
        np1.setDisplayedValues(Utils.buildNumberRange(-9, 18, false));
        // Index 9 is a correction of 0, so the screen opens with no change picked.
        np1.setPickedIndexRelativeToRaw(9);
    }

    @OnClick(R.id.save_btn)
    public void onClick() {
        // The picked text is parsed back to a number, e.g. index 6 shows -3 and sends -3; a text
        // that is not a plain integer would make parseInt throw.
        selectCorrection = Integer.parseInt(np1.getContentByCurrValue());
        // The entity sends a negative correction as its magnitude plus 80, e.g. -3 as 0x53.
        bluetoothService.enqueue(new BleQueueMessage(10, BleCovertData.buildCommand(
                SendCovertEnum.SEND_SET_VERIFICATION_TEMPERATURE, new SetVaildTempTureEntity(selectCorrection)),
                SendCovertEnum.SEND_SET_VERIFICATION_TEMPERATURE, ReadCovertEnum.READ_SET));
        // Only the first send shows the saving dialog; sendBleMessage keeps it up until sendNext
        // reports -1 or a send fails.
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
            // Results of the system status command are ignored here, so they neither toast nor
            // advance the queue.
            if (SendCovertEnum.SEND_SYS_STATUS_AT == queueMessage.getSendCommand()) {
                return;
            }
            if (success) {
                Toast.makeText(context, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                if (bluetoothService.sendNext() == -1) {
                    dismissLoadingDialog();
                }
            } else {
                dismissLoadingDialog();
                // Dropping the rest of the queue stops later messages from being sent after a
                // failure.
                bluetoothService.messageQueue.clear();
                Toast.makeText(context, getString(R.string.set_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The toolbar arrow only finishes, but the back key also reports RESULT_OK to the caller,
        // with no data.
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
        return 12;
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
