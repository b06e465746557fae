/*
 * Sets a Bluetooth password for the tank. Each input field carries a watcher that strips
 * everything except ASCII letters and digits as the user types. The save handler checks that the
 * two entries match and are at least six characters, then queues a set-password command on the
 * Bluetooth service. The reply arrives in sendBleMessage, which finishes with RESULT_OK only for a
 * successful READ_SET_BEFORE_RES reply and otherwise shows a failure toast. The toolbar back arrow
 * just finishes the screen.
 */
package com.brarono.fishtank.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brarono.fishtank.BaseActivity;
import com.brarono.fishtank.R;
import com.brarono.fishtank.entity.ble.BleCovertData;
import com.brarono.fishtank.entity.ble.BleQueueMessage;
import com.brarono.fishtank.entity.ble.send.SetTankPwdEntity;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetFishTankPwdActivity extends BaseActivity {
    @BindView(R.id.name)
    EditText pwdTxt;
    @BindView(R.id.vail_name)
    EditText pwdConfirmtxt;

    @Override
    protected void initView() {
        toolbar.setTitle("设置蓝牙密码");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.menu_back_btn);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitleTextColor(Color.WHITE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.set_fish_tank_pwd_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each field gets its own watcher holding that field, so filtering edits only the field
        // being typed in.
        pwdTxt.addTextChangedListener(new SearchWather(pwdTxt));
        pwdConfirmtxt.addTextChangedListener(new SearchWather(pwdConfirmtxt));
    }

    @OnClick(R.id.save_btn)
    public void onClick() {

        // The mismatch check comes before the length check, so two different short entries report
        // the mismatch. Once this check passes the entries are equal, so checking the first one's
        // length covers both. For example, "abc12" in both fields has 5 characters and is
        // rejected.
        if (!pwdTxt.getText().toString().equals(pwdConfirmtxt.getText().toString())) {
            Toast.makeText(context,
                    "两次输入密码不一致",
                    Toast.LENGTH_SHORT).show();
        } else if (pwdTxt.getText().toString().length() < 6) {
            Toast.makeText(context,
                    "密码不够6位",
                    Toast.LENGTH_SHORT).show();
        } else {
            BleQueueMessage message = new BleQueueMessage(10,
                    BleCovertData.buildCommand(BleCovertData.SendCovertEnum.SEND_SET_BLE_PWD, new SetTankPwdEntity(pwdTxt.getText().toString())),
                    BleCovertData.SendCovertEnum.SEND_SET_BLE_PWD,
                    BleCovertData.ReadCovertEnum.READ_SET_BEFORE_RES);

            bluetoothService.enqueue(message);
            // The sending dialog appears only when sendNext returns 1, and sendBleMessage
            // dismisses it.
            if (bluetoothService.sendNext() == 1) {
                showLoadingDialog("发送修改密码指令中...");
            }
        }
    }

    @Override
    public void sendBleMessage(BleQueueMessage message, boolean isSuccess) {
        if (active) {
            // Dismissed first, so the dialog closes even when the reply is then ignored.
            dismissLoadingDialog();
            if (message == null || message.getReadCommand() == BleCovertData.ReadCovertEnum.READ_NONE)
                return;
            if (BleCovertData.SendCovertEnum.SEND_SYS_STATUS_AT != message.getSendCommand()) {
                // Only the tank's confirmation of the password command finishes the screen.
                if (message.getReadCommand() == BleCovertData.ReadCovertEnum.READ_SET_BEFORE_RES && isSuccess) {
                    setResult(Activity.RESULT_OK, null);
                    finish();
                } else {
                    Toast.makeText(context,
                            "指令设置失败",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onResetConnect() {

    }

    @Override
    public void onBleServiceReady() {

    }

    @Override
    public void showConnectDialog(boolean show, String message) {

        if (active)
            if (show)
                showLoadingDialog(message);
            else
                dismissLoadingDialog();
    }

    @Override
    public int getPageId() {
        return 8;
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

    /**
     * Returns an empty string for null or empty input. Otherwise it removes every character
     * outside a-z, A-Z and 0-9, so "ab#1 2" becomes "ab12".
     */
    public static String filterAlphanumeric(String string) {

        if (TextUtils.isEmpty(string))
            return "";

        String regEx = "[^a-zA-Z0-9]"; // 正则表达式
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(string);

        return m.replaceAll("").trim(); // 从字符串中去掉特殊字符
    }

    /**
     * Filters its one field on every change. The before and after callbacks do nothing.
     */
    class SearchWather implements TextWatcher {
        private EditText viewInput;

        public SearchWather(EditText viewInput) {
            this.viewInput = viewInput;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The text is read back from the field itself, so the check sees exactly what the
            // field now holds.
            String string = viewInput.getText().toString();
            try {
                String filtered = filterAlphanumeric(string);
                // setText fires this watcher again, but that second pass finds the text already
                // filtered and stops. This equality check is what keeps the calls from repeating
                // without end. Afterwards the cursor is put at the end, since replacing the text
                // does not keep it where the user was typing.
                if (!string.equals(filtered)) {
                    viewInput.setText(filtered);
                    viewInput.setSelection(filtered.length());
                }
            } catch (Exception e) {
                // A failure while filtering is only logged and leaves the field as it was.
                e.printStackTrace();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
