/*
 * Lets the user choose English or Chinese. onCreate checks the button that matches the current
 * language. On save, nothing happens if the choice is unchanged; otherwise the screen stores the
 * new language, starts a fresh HomeActivity with Home's launch extras, and finishes the old Home
 * and then itself. The Bluetooth callbacks are empty, and the connect dialog changes only while
 * the screen is active.
 */
package com.brarono.fishtank.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.brarono.fishtank.BaseActivity;
import com.brarono.fishtank.R;
import com.brarono.fishtank.entity.ble.BleQueueMessage;
import com.brarono.fishtank.util.AppManager;
import com.brarono.fishtank.util.LanguageUtil;
import com.vise.baseble.model.BluetoothLeDevice;

/**
 * 设置语言：英文或中文，不发送蓝牙命令
 */
public class SetLanguageActivity extends BaseActivity {
    @BindView(R.id.rb_english)
    RadioButton rbEnglish;
    @BindView(R.id.rb_chinese)
    RadioButton rbChinese;

    @Override
    protected void initView() {
        toolbar.setTitle(getString(R.string.nav_language));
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
        return R.layout.set_language_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onClick reads only rbEnglish, so its checked state alone decides the saved language.
        if (LanguageUtil.isEnglish(context)) {
            rbEnglish.setChecked(true);
        } else {
            rbChinese.setChecked(true);
        }
    }

    @OnClick(R.id.save_btn)
    public void onClick() {
        boolean english = rbEnglish.isChecked();
        // Saving the language already in use, for example English while English is set, leaves
        // every screen open and unchanged.
        if (english == LanguageUtil.isEnglish(context)) {
            return;
        }
        // The app's resources carry the locale, so the status texts built through MyApp change
        // too; Home is opened again to draw its texts in the new language.
        LanguageUtil.setLanguage(getApplicationContext(), english);
        // This may be null; in that case only the new Home is opened and no old one is finished.
        HomeActivity oldHome = AppManager.getHomeActivity();
        Intent intent = new Intent(this, HomeActivity.class);
        // The extras Home gave are handed back, so a started session only redraws.
        intent.putExtra("isStart", getIntent().getBooleanExtra("isStart", false));
        // If this screen was opened without these extras, the new Home gets isStart false and
        // isFirstUpdate true.
        intent.putExtra("isFirstUpdate", getIntent().getBooleanExtra("isFirstUpdate", true));
        startActivity(intent);
        if (oldHome != null) {
            oldHome.finish();
        }
        finish();
    }

    @Override
    public void sendBleMessage(BleQueueMessage queueMessage, boolean success) {
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_OK with no data, whether or not a language was saved.
        setResult(Activity.RESULT_OK, null);
        finish();
    }

    @Override
    public void showConnectDialog(boolean show, String msg) {
        // active gates the dialog, so nothing is shown or dismissed while the screen is not
        // active.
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
        return 14;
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
