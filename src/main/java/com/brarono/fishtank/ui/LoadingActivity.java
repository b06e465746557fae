/*
 * Runs the start-up screen. It records the screen size and whether Bluetooth was on, turns
 * Bluetooth on, and about 500 ms later asks for the needed permissions. Once permissions are held,
 * a first run shows the next button and waits for a tap, while later runs go straight to a version
 * check against the server. The check ends on the home screen, either directly or after an update
 * dialog is dismissed. The permission-result and activity-result callbacks re-enter the same
 * first-run branch when permissions arrive late, and the BLE callbacks from the base activity do
 * nothing here.
 */
package com.brarono.fishtank.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brarono.fishtank.BaseActivity;
import com.brarono.fishtank.R;
import com.brarono.fishtank.entity.ble.BleQueueMessage;
import com.brarono.fishtank.entity.http.BaseBean;
import com.brarono.fishtank.entity.http.VersionDataBean;
import com.brarono.fishtank.entity.http.send.SendVersionBean;
import com.brarono.fishtank.http.BaseCallBack;
import com.brarono.fishtank.http.ClientNetworkUtils;
import com.brarono.fishtank.util.MyBluetoothUtils;
import com.brarono.fishtank.util.PermissionsUtil;
import com.brarono.fishtank.util.SharedPreferencesUtils;
import com.brarono.fishtank.util.SystemUtil;
import com.brarono.fishtank.util.ToastUtil;
import com.brarono.fishtank.util.Utils;
import com.brarono.fishtank.view.DialogBase;
import com.vise.baseble.model.BluetoothLeDevice;

public class LoadingActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Built on the first showUpdateDialog call and reused afterwards, so its texts and buttons
     * follow the first bean passed in.
     */
    private DialogBase updateDialog;

    @Override
    public int getPageId() {
        return 4;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loading;
    }

    @BindView(R.id.next_btn)
    TextView nextBtn;

    @BindView(R.id.loading_iv)
    ImageView loading_iv;

    /**
     * Created with the activity on the main thread, so it uses that thread's looper and
     * handleMessage runs there.
     */
    private MyHandler startHandler = new MyHandler();

    @Override
    protected void initView() {

    }

    /**
     * The next-button path refuses devices without BLE or without a Bluetooth adapter, showing a
     * toast, and otherwise repeats the permission gate before the version check. If
     * requestPermissionsIfNeeded returns false, the outcome goes to the result callbacks, which on
     * a first run show the button again instead of checking.
     */
    @OnClick(R.id.next_btn)
    public void onClick() {
        //判断当前手机是否可以使用ble
        if (!MyBluetoothUtils.isBluetoothLeSupported(this)) {
            ToastUtil.showToast(getString(R.string.ble_error1), this);
        } else if (!MyBluetoothUtils.isAdapterPresent()) {
            ToastUtil.showToast(getString(R.string.ble_error2), this);
        } else if (Utils.isAtLeastLollipop()) {
            if (PermissionsUtil.requestPermissionsIfNeeded(this)) {
                checkVersion();
            }
        } else {
            checkVersion();
        }
    }

    private void checkVersion() {
        if (MyBluetoothUtils.isBluetoothEnabled()) {
            // Only ever set to true here; if Bluetooth is still off, the flag keeps its earlier
            // value.
            app.bleAvailable = true;
        }
        showConnectDialog(true, getString(R.string.tips99));
        // The request carries only the app's version code, turned into a property map.
        SendVersionBean sendVersionBean = new SendVersionBean(SystemUtil.getVersionCode(context));
        ClientNetworkUtils.sendRequest(context, Utils.toPropertyMap(sendVersionBean), ClientNetworkUtils.RequestEnum.VERSION, new BaseCallBack<BaseBean>(context) {
            // onFinish, like every no-update branch of onSuccess, dismisses the loading dialog and
            // moves on to the home screen.
            @Override
            protected void onFinish() {
                dismissLoadingDialog();
                goToHome();
            }

            @Override
            protected void onSuccess(BaseBean data) {
                dismissLoadingDialog();
                if (data != null) {
                    VersionDataBean bean = data.fromJsonObject(VersionDataBean.class);
                    if (bean == null) {
                        goToHome();
                    } else if (TextUtils.isEmpty(bean.getUrl()) || "null".equalsIgnoreCase(bean.getUrl())) {
                        goToHome();
                    } else {
                        showUpdateDialog(bean);
                    }
                } else {
                    goToHome();
                }
            }

        });
    }

    private void goToHome() {
        Intent intent = createHomeIntent();
        startActivity(intent);
        // Finishing removes the loading screen, so pressing back from home does not return here.
        finish();
    }

    public void showUpdateDialog(final VersionDataBean versionBean) {
        if (updateDialog == null) {
            updateDialog = new DialogBase(this);
            // A force value of 1 makes the update mandatory: it shows a different tip, hides the
            // second option and calls setCancelable(false).
            if (versionBean.getForce() == 1) {
                updateDialog.setTipText(getString(R.string.update_version_tip));
            } else {
                updateDialog.setTipText(getString(R.string.update_version1));
            }
            updateDialog.setOption1Text(getString(R.string.confirm));
            updateDialog.setOption2Text(getString(R.string.cancle));

            if (1 == versionBean.getForce()) {
                updateDialog.hideDividerAndOption2();
                updateDialog.setCancelable(false);
            }
            updateDialog.setClickOptionsListener(new DialogBase.ClickOptionsListener() {
                @Override
                public void onOption1Click() {
                    // Opens the URL with whatever app handles VIEW for it. This option does not
                    // dismiss the dialog, so the dialog is still up when the user returns.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(versionBean.getUrl());
                    intent.setData(content_url);
                    startActivity(intent);
                }

                @Override
                public void onOption2Click() {
                    updateDialog.dismiss();
                }
            });
            // Every dismissal, including one from the second option, continues to the home screen.
            updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    goToHome();
                }
            });

        }
        updateDialog.show();
    }

    /**
     * Creates the intent that opens the home screen.
     */
    private Intent createHomeIntent() {
        return new Intent(this, HomeActivity.class);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only request code 1 is handled here; any other result goes to the base class.
        if (requestCode == 1) {
            // If any permission is denied, the request is made again, so the screen keeps asking
            // until all are granted.
            if (PermissionsUtil.allGranted(grantResults)) {
                // On the first run the user must tap next; otherwise the check runs at once.
                if (!firstRun) {
                    checkVersion();
                } else {
                    nextBtn.setVisibility(View.VISIBLE);
                }
            } else {
                // We do not have the permission..
                PermissionsUtil.requestPermissionsIfNeeded(this);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For code 2 the result code is ignored and the permissions are checked directly. Unlike
        // onRequestPermissionsResult, super is called for every code, including 2.
        if (requestCode == 2) {
            if ((PermissionsUtil.hasAllPermissions(this))) {
                if (!firstRun) {
                    checkVersion();
                } else {
                    nextBtn.setVisibility(View.VISIBLE);
                }
            } else {
                // We do not have the permission..
                PermissionsUtil.requestPermissionsIfNeeded(this);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Read in onCreate before the delayed start message is sent, so the handler and both result
     * callbacks see the stored value.
     */
    private boolean firstRun = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The full display size in pixels is kept on the app object.
        app.screenWidth = dm.widthPixels;
        app.screenHeight = dm.heightPixels;
        // Records whether Bluetooth was already on before enableBluetooth below is called.
        if (MyBluetoothUtils.isBluetoothEnabled()) {
            SharedPreferencesUtils.getInstance().setBluetoothOnAtStart(true);
        } else {
            SharedPreferencesUtils.getInstance().setBluetoothOnAtStart(false);
        }
        // Controls whether the next button is shown or the check runs on its own.
        firstRun = SharedPreferencesUtils.getInstance().isFirstRun();
        MyBluetoothUtils.enableBluetooth();
        // MyHandler handles message 0 about 500 ms later, after onCreate has returned and
        // enableBluetooth has been called.
        startHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * This screen does nothing with found devices, service readiness, queued messages, scan
     * timeouts or connect errors.
     */
    @Override
    public void onDeviceFound(BluetoothLeDevice data) {

    }

    @Override
    public void onBleServiceReady() {

    }

    @Override
    public void sendBleMessage(BleQueueMessage queueMessage, boolean success) {

    }

    @Override
    public void showConnectDialog(boolean show, String msg) {
        // active comes from the base class; when it is false the call does nothing, so no dialog
        // is shown or dismissed.
        if (active) {
            if (show) {
                showLoadingDialog(msg);
            } else {
                dismissLoadingDialog();
            }
        }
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

    private class MyHandler extends Handler {

        public MyHandler() {

        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Uses the same gate as onClick but without the BLE checks. If permissions are
                    // already held on Lollipop and later, or the OS is older, the first-run flag
                    // decides between showing next and starting the check.
                    if (Utils.isAtLeastLollipop()) {
                        if (PermissionsUtil.requestPermissionsIfNeeded(LoadingActivity.this)) {
                            if (!firstRun) {
                                checkVersion();
                            } else {
                                nextBtn.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (!firstRun) {
                            checkVersion();
                        } else {
                            nextBtn.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Other message codes are ignored.
                default:

            }
        }
    }
}
