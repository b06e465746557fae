/*
 * Lets the user rename the tank. The save handler checks the typed name and queues a set-name
 * command on the Bluetooth service. The service reports the outcome through sendBleMessage, which
 * closes the screen with RESULT_OK on success or shows a failure toast. initView sets up the
 * toolbar back arrow and a help dialog, and onCreate makes the field's right-hand drawable clear
 * the text. While a send is pending the loading dialog is shown, and the callbacks that touch the
 * UI check active first.
 */
package com.brarono.fishtank.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.brarono.fishtank.BaseActivity;
import com.brarono.fishtank.R;
import com.brarono.fishtank.entity.ble.BleCovertData;
import com.brarono.fishtank.entity.ble.BleQueueMessage;
import com.brarono.fishtank.entity.ble.send.SetTankNameEntity;
import com.brarono.fishtank.view.HelpDialog;
import com.brarono.fishtank.view.XEditText;
import com.vise.baseble.model.BluetoothLeDevice;

public class SetFishTankNameActivity extends BaseActivity {
    @BindView(R.id.name)
    XEditText name;
    @BindDrawable(R.drawable.delete_btn)
    Drawable deleteBtn;

    @Override
    protected void initView() {
        toolbar.setTitle(getString(R.string.set_fish_tank_name_btn));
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
                        getString(R.string.help13),
                        getString(R.string.help14)).show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.set_fish_tank_name_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tapping the drawable on the field's right side clears the typed name.
        name.setDrawableRightListener(new XEditText.DrawableRightListener() {
            @Override
            public void onClick(View view) {
                name.setText("");
            }
        });
    }

    @OnClick(R.id.save_btn)
    public void onClick() {
        // Checks run in order: empty, then too short, then too long. Only a name that passes all
        // three is sent, so each invalid name shows exactly one toast.
        if (TextUtils.isEmpty(name.getText().toString())) {
            Toast.makeText(context,
                    getString(R.string.error18),
                    Toast.LENGTH_SHORT).show();
        } else {
            String str = name.getText().toString();

            // the name length is limited in bytes, not characters
            if (str.getBytes().length < 3) {
                Toast.makeText(context,
                        getString(R.string.error19),
                        Toast.LENGTH_SHORT).show();
            } else if (str.getBytes().length > 15) {
                Toast.makeText(context,
                        getString(R.string.error20),
                        Toast.LENGTH_SHORT).show();
            } else {
                // The expected reply is READ_SET_BEFORE_RES, so sendBleMessage does not drop it
                // the way it drops READ_NONE.
                BleQueueMessage message = new BleQueueMessage(10,
                        BleCovertData.buildCommand(BleCovertData.SendCovertEnum.SEND_SET_BLE_NAME, new SetTankNameEntity(name.getText().toString())),
                        BleCovertData.SendCovertEnum.SEND_SET_BLE_NAME,
                        BleCovertData.ReadCovertEnum.READ_SET_BEFORE_RES);

                bluetoothService.enqueue(message);
                // The loading dialog is shown only when sendNext returns 1, and sendBleMessage
                // dismisses it when the reply arrives.
                if (bluetoothService.sendNext() == 1) {
                    showLoadingDialog(getString(R.string.sending_at));
                }
            }
        }
    }

    @Override
    public void sendBleMessage(BleQueueMessage message, boolean isSuccess) {
        if (active) {
            // Dismissed before any filtering, so the dialog closes even for null or READ_NONE
            // messages and for status replies that are otherwise ignored.
            dismissLoadingDialog();
            if (message == null || message.getReadCommand() == BleCovertData.ReadCovertEnum.READ_NONE)
                return;

            // Status-query replies also arrive here and are ignored. Any other reply decides
            // whether the screen finishes or shows the failure toast.
            if (BleCovertData.SendCovertEnum.SEND_SYS_STATUS_AT != message.getSendCommand()) {
                if (isSuccess) {
                    setResult(Activity.RESULT_OK, null);
                    finish();
                } else {
                    Toast.makeText(context,
                            getString(R.string.at_set_fail),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onResetConnect() {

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
        return 7;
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
