/*
 * Shows the app version and, when a tank is connected over Bluetooth, its production date, serial
 * and name. It also lets the user ask the server whether the connected tank is genuine. The query
 * builds a SendCheckBean from the tank's base info and the app's stored location, posts it as a
 * CHECK request, and colours the result text by the returned state. Most Bluetooth callbacks are
 * empty; the page only reads the base info that bluetoothUtils already holds.
 */
package com.brarono.fishtank.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brarono.fishtank.BaseActivity;
import com.brarono.fishtank.MyApp;
import com.brarono.fishtank.R;
import com.brarono.fishtank.entity.ble.BleQueueMessage;
import com.brarono.fishtank.entity.ble.read.TankBaseInfo;
import com.brarono.fishtank.entity.http.BaseBean;
import com.brarono.fishtank.entity.http.CheckDataBean;
import com.brarono.fishtank.entity.http.send.SendCheckBean;
import com.brarono.fishtank.http.BaseCallBack;
import com.brarono.fishtank.http.ClientNetworkUtils;
import com.brarono.fishtank.util.MyBluetoothUtils;
import com.brarono.fishtank.util.SystemUtil;
import com.brarono.fishtank.util.Utils;
import com.vise.baseble.model.BluetoothLeDevice;

public class AboutAppActivity extends BaseActivity {
    @BindView(R.id.app_version)
    TextView appVersion;
    @BindView(R.id.fish_device_code)
    TextView fishDeviceCode;
    @BindView(R.id.fish_searil)
    TextView fishSearil;
    @BindView(R.id.product_date)
    TextView productDate;
    @BindView(R.id.query_result_tv)
    TextView queryResultTv;

    @Override
    protected int getLayoutId() {
        return R.layout.about_app_activity;
    }

    @Override
    public int getPageId() {
        // Returns 1, unlike DeviceListActivity, which returns 2.
        return 1;
    }

    @Override
    public void onDeviceFound(BluetoothLeDevice device) {

    }

    @Override
    public void onScanTimeout() {

    }

    @Override
    public void onBleServiceReady() {

    }

    @Override
    public void showConnectDialog(boolean isShow, String text) {
        // Dialog changes happen only while active is set.
        if (active) {
            if (isShow) {
                showLoadingDialog(text);
            } else {
                dismissLoadingDialog();
            }
        }
    }

    @Override
    public void sendBleMessage(BleQueueMessage queueMessage, boolean success) {

    }

    @Override
    public void onConnectError() {

    }

    @Override
    public void onResetConnect() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // updateDeviceInfo writes to the bound text views, so it must run after super.onCreate has
        // set them.
        super.onCreate(savedInstanceState);
        updateDeviceInfo();
    }

    //更新基本信息
    private void updateDeviceInfo() {
        appVersion.setText(SystemUtil.getVersionName(context));
        // With no connection, or no base info, only the version is filled in. The other fields
        // keep their layout text.
        if (MyBluetoothUtils.isConnected()) {
            TankBaseInfo info = bluetoothUtils.getBaseInfo();
            if (info != null) {
                productDate.setText(info.getManufactureDate());
                fishSearil.setText(info.getBleSerial());
                fishDeviceCode.setText(info.getBleName());
            }
        }
    }

    @OnClick(R.id.query_device)
    public void onClick() {
        if (MyBluetoothUtils.isConnected()) {
            TankBaseInfo info = bluetoothUtils.getBaseInfo();
            if (info != null) {
                SendCheckBean checkBean = new SendCheckBean();
                checkBean.setSn(info.getBleSerial());
                checkBean.setModel(info.getBleName());
                // Latitude and longitude are read from MyApp and sent in their string form.
                checkBean.setLatitude(String.valueOf(MyApp.getInstance().latitude));
                checkBean.setLongitude(String.valueOf(MyApp.getInstance().longitude));
                checkBean.setInfo(info.hexData);
                // State 0 is sent only when the extra info is exactly "00". Any other value,
                // including null, gives 1.
                checkBean.setState("00".equals(info.getExtraInfo()) ? 0 : 1);
                // create_time stays unset when the manufacture date is empty or null.
                if (!TextUtils.isEmpty(info.getManufactureDate())) {
                    checkBean.setCreate_time(Utils.parseDateToSeconds("20" + info.getManufactureDate()));
                }
                // This dialog is closed either in onSuccess or in onFinish. onFinish covers every
                // other outcome, including a server error code, an empty body, a network failure
                // and being offline.
                showLoadingDialog(getString(R.string.checking));
                // Utils.toPropertyMap turns the bean into the string map that ClientNetworkUtils
                // sends as the jsonText field.
                ClientNetworkUtils.sendRequest(context, Utils.toPropertyMap(checkBean),
                        ClientNetworkUtils.RequestEnum.CHECK, new BaseCallBack<BaseBean>(context) {
                            @Override
                            protected void onSuccess(BaseBean response) {
                                dismissLoadingDialog();
                                if (response != null) {
                                    // Reached only when the server code was 0. A null parsed
                                    // result leaves the result text as it was.
                                    CheckDataBean result = response.fromJsonObject(CheckDataBean.class);
                                    if (result != null) {
                                        // State 0 shows the genuine message in black. Any other
                                        // state shows the non-genuine message in red.
                                        if (result.getState() == 0) {//正品
                                            queryResultTv.setVisibility(View.VISIBLE);
                                            queryResultTv.setTextColor(Color.BLACK);
                                            queryResultTv.setText(getString(R.string.right_app));
                                        } else {//非正品
                                            queryResultTv.setVisibility(View.VISIBLE);
                                            queryResultTv.setTextColor(Color.RED);
                                            queryResultTv.setText(getString(R.string.wrong_app));
                                        }
                                    }
                                }
                            }

                            @Override
                            protected void onFinish() {
                                dismissLoadingDialog();
                            }
                        });
            }
        } else {
            showToast(getString(R.string.un_connect));
        }
    }

    @Override
    protected void initView() {
        // The back arrow simply finishes this page.
        toolbar.setTitle(getString(R.string.about_title));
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
}
