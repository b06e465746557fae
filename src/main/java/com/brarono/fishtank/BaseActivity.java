/*
 * Base for the app's screens that talk to one Bluetooth fish-tank device. For every screen except
 * HomeActivity, onCreate inflates the layout, binds views, binds MyBluetoothService and registers
 * a receiver for the service's broadcast actions. The receiver forwards each action to an abstract
 * hook that subclasses implement. The check and connect helpers choose between scanning for saved
 * devices, opening DeviceListActivity (request code 1001) and asking the user to enable Bluetooth
 * (request code 3033). uploadUpdate sends the latest device status to the server and schedules its
 * own next run from the server's reply.
 */
package com.brarono.fishtank;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brarono.fishtank.entity.ble.BleQueueMessage;
import com.brarono.fishtank.entity.ble.ReadInfoConstanst;
import com.brarono.fishtank.entity.db.BleConnectEntity;
import com.brarono.fishtank.entity.http.BaseBean;
import com.brarono.fishtank.entity.http.UpdateDataBean;
import com.brarono.fishtank.entity.http.send.SendUpdateBean;
import com.brarono.fishtank.http.BaseCallBack;
import com.brarono.fishtank.http.ClientNetworkUtils;
import com.brarono.fishtank.ui.DeviceListActivity;
import com.brarono.fishtank.ui.HomeActivity;
import com.brarono.fishtank.ui.MyBluetoothService;
import com.brarono.fishtank.util.AppManager;
import com.brarono.fishtank.util.MyBluetoothUtils;
import com.brarono.fishtank.util.Utils;
import com.brarono.fishtank.view.DialogLoading;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    public boolean active = false;
    protected Toolbar toolbar;
    protected ProgressBar progressBar;
    protected TextView centerTitle;
    protected ImageButton helpButton;
    protected Context context;
    protected MyApp app;
    protected DialogLoading loadingDialog;
    public MyBluetoothUtils bluetoothUtils;
    /**
     * Null until onServiceConnected runs and set back to null on disconnect; connectDevice,
     * dismissLoadingDialog and checkBleAndConnect dereference it without a check, so call them
     * only after onBleServiceReady.
     */
    public MyBluetoothService bluetoothService;


    protected ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            MyBluetoothService.MyBinder binder = (MyBluetoothService.MyBinder) iBinder;
            bluetoothService = binder.getService();

            // Runs after bluetoothService is assigned, so subclasses can use the service inside
            // this hook.
            onBleServiceReady();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bluetoothService = null;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // HomeActivity skips all of this setup, so its context, app, views, service binding and
        // receiver stay unset unless it sets them itself.
        if (!(this instanceof HomeActivity)) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            // The layout must be set before ButterKnife.bind and the findViewById calls below, or
            // they find nothing.
            setContentView(getLayoutId());
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            View view = content.getChildAt(0);
            if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                view.setFitsSystemWindows(true);
            }
            getWindow().setBackgroundDrawableResource(R.drawable.side_nav_bar2);
            ButterKnife.bind(this);
            context = this;
            app = (MyApp) this.getApplication();
            // Toolbar, progress bar, centre title and help button are optional; each field stays
            // null when the layout lacks that id.
            View vToolbar = this.findViewById(R.id.toolbar);
            if (vToolbar != null) {
                toolbar = (Toolbar) vToolbar;
            }
            View vProgressbar = this.findViewById(R.id.progressbar);
            if (vProgressbar != null) {
                progressBar = (ProgressBar) vProgressbar;
            }
            View vCenterTitle = this.findViewById(R.id.center_title);
            if (vCenterTitle != null) {
                centerTitle = (TextView) vCenterTitle;
            }
            View vHelpButton = this.findViewById(R.id.help_btn);
            if (vHelpButton != null) {
                helpButton = (ImageButton) vHelpButton;
            }
            // Called after the views are bound, so subclasses can use them in initView.
            initView();
            AppManager.push(this);
            bluetoothUtils = MyBluetoothUtils.getInstance();
            Intent serviceIntent = new Intent(this, MyBluetoothService.class);
            // BIND_AUTO_CREATE starts the service if needed; the binding completes asynchronously
            // through serviceConnection.
            this.bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);

            // These action strings must match the ones the service broadcasts; any other action
            // never reaches the receiver.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ft_connect_error_action");
            intentFilter.addAction("update_ble_data_action");
            intentFilter.addAction("find_ble_action");
            intentFilter.addAction("ft_show_dialog_action");
            intentFilter.addAction("ft_dismiss_dialog_action");
            intentFilter.addAction("ft_time_out_scan_action");
            intentFilter.addAction("ft_get_pwd_action");
            intentFilter.addAction("ft_reset_connect_action");
            registerReceiver(receiver, intentFilter);
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    protected abstract void initView();

    protected abstract int getLayoutId();

    @Override
    protected void onResume() {
        // Records this screen's page id before the superclass resume runs.
        AppManager.setActiveType(getPageId());
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        active = false;
        AppManager.remove(BaseActivity.this);
        // Undoes the binding and receiver registration made in onCreate.
        unbindService(serviceConnection);
        unregisterReceiver(receiver);
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created when the activity is constructed, so posted runnables run on that thread's looper,
     * the main thread for an activity.
     */
    public Handler handler = new Handler();
    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equalsIgnoreCase("update_ble_data_action")) {


                BleQueueMessage msg = (BleQueueMessage) intent.getSerializableExtra("send_msg_key");
                boolean success = intent.getBooleanExtra("send_msg_bool_key", false);
                // Messages are dropped while the service is unbound, suspended or waiting on a
                // reset, so sendBleMessage never sees them.
                if (bluetoothService != null && !bluetoothService.suspended && !bluetoothService.resetPending) {
                    sendBleMessage(msg, success);
                }


            } else if (intent.getAction().equals("find_ble_action")) {
                BluetoothLeDevice device = intent.getParcelableExtra("device_key");

                onDeviceFound(device);


            } else if (intent.getAction().equals("ft_show_dialog_action")) {
                String title = intent.getStringExtra("msg_title_key");
                showConnectDialog(true, title);

            } else if (intent.getAction().equals("ft_dismiss_dialog_action")) {

                showConnectDialog(false, "");

            } else if (intent.getAction().equals("ft_time_out_scan_action")) {

                onScanTimeout();

            } else if (intent.getAction().equals("ft_get_pwd_action")) {

                // Uses this activity's context field rather than the receiver's context parameter.
                showLoadingDialog(BaseActivity.this.context.getResources().getString(R.string.touch_get_pwd));

            } else if (intent.getAction().equals("ft_connect_error_action")) {
                onConnectError();
            } else if (intent.getAction().equals("ft_reset_connect_action")) {

                onResetConnect();

            }


        }
    };


    /**
     * Called with a queued BLE message and whether sending it succeeded.
     */
    public abstract void sendBleMessage(BleQueueMessage msg, boolean success);


    public abstract void onDeviceFound(BluetoothLeDevice device);


    public abstract void onConnectError();

    public abstract void onResetConnect();

    public abstract void onScanTimeout();


    /**
     * show is false with an empty title when the dialog should close.
     */
    public abstract void showConnectDialog(boolean show, String title);

    /**
     * Hook for work that needs bluetoothService, which is non-null only from this point on.
     */
    public abstract void onBleServiceReady();


    public abstract int getPageId();

    //蓝牙处理
    public void checkBleAndConnect(final List<BleConnectEntity> entities,boolean fromWelcome) {
        // With Bluetooth off, the path depends on app.bleAvailable. With Bluetooth on but no
        // device connected, saved entities trigger a 3-second scan and an empty or null list leads
        // to the device list. When a device is already connected, nothing happens.
        if (!MyBluetoothUtils. isBluetoothEnabled()) {
            // When bleAvailable is false the user is asked first, and confirming sends an enable
            // request with code 3033. Otherwise Bluetooth is enabled directly.
            if (!app.bleAvailable) {
                new AlertDialog.Builder(this).setTitle(context.getResources().getString(R.string.tips))
                        .setMessage(context.getResources().getString(R.string.open_ble_tip))
                        .setPositiveButton(context.getResources().getString(R.string.go_set), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MyBluetoothUtils.requestEnableBluetooth(3033, BaseActivity.this);
                            }
                        }).setNegativeButton(context.getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
            } else {
                MyBluetoothUtils.enableBluetooth();
                // The scan or device-list step runs 500 ms after enableBluetooth instead of right
                // after it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (entities != null && !entities.isEmpty()) {
                            showLoadingDialog(context.getResources().getString(R.string.peidui));
                            bluetoothService.startScan(3000);
                        } else {
                            Intent i = new Intent(BaseActivity.this, DeviceListActivity.class);
                            startActivityForResult(i, 1001);
                        }
                    }
                }, 500);

            }
        } else {//蓝牙已打开
            if (!MyBluetoothUtils.isConnected()) {//未连接
                if (entities != null && !entities.isEmpty()) {
                    showLoadingDialog(context.getString(R.string.peidui));
                    bluetoothService.startScan(3000);
                } else {
                    // Callers coming from the welcome flow skip the confirmation dialog and go
                    // straight to the device list.
                    if(!fromWelcome) {
                        new AlertDialog.Builder(this).setTitle(context.getResources().getString(R.string.tips))
                                .setMessage(context.getResources().getString(R.string.scan_ble))
                                .setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent i = new Intent(BaseActivity.this, DeviceListActivity.class);
                                        startActivityForResult(i, 1001);
                                    }
                                }).setNegativeButton(context.getString(R.string.cancle), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();
                    }
                    else{
                        startActivityForResult(new Intent(this, DeviceListActivity.class), 1001);
                    }
                }

            }
        }
    }

    /**
     * A connected device gets its reset flag cleared and its init commands queued. Otherwise a
     * 5-second scan starts behind a loading dialog.
     */
    public void connectDevice() {
        if (MyBluetoothUtils.isConnected()) {
            bluetoothService.resetPending = false;
            bluetoothService.queueInitCommands(true);

        } else {
            showLoadingDialog(context.getString(R.string.peidui1));
            bluetoothService.startScan(5000);
        }
    }

    //校验蓝牙和连接
    public boolean checkBleReady() {
        // Returns true only when Bluetooth is on and a device is connected. In every other case it
        // shows a dialog or opens the device list, then returns false.
        if (!MyBluetoothUtils.isBluetoothEnabled()) {
            if (!app.bleAvailable) {
                new AlertDialog.Builder(context).setTitle(context.getString(R.string.tips))
                        .setMessage(context.getString(R.string.error_tip1))
                        .setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MyBluetoothUtils.requestEnableBluetooth(3033, BaseActivity.this);
                            }
                        }).create().show();
            } else {
                startActivityForResult(new Intent(this, DeviceListActivity.class), 1001);
            }

        } else {//蓝牙已打开
            if (!MyBluetoothUtils.isConnected()) {//未连接
                startActivityForResult(new Intent(this, DeviceListActivity.class), 1001);
            } else {
                return true;
            }
        }
        return false;

    }


    public void showLoadingDialog(String title) {
        // A single dialog is created lazily and reused; later calls only change its message and
        // reshow it if hidden.
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(this, title);
            loadingDialog.show();
        } else {
            loadingDialog.setMessage(title);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    public void dismissLoadingDialog() {
        // While the service has a reset pending the dialog stays up, so the reset flow keeps its
        // progress visible.
        if (!bluetoothService.resetPending) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    //定时刷新数据
    public void scheduleUpdate() {
        // Posting defers the first upload to the next pass of the main looper. Later uploads are
        // scheduled by the upload's own success callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                uploadUpdate();
            }
        });
    }

    //上传
    public void uploadUpdate() {
        // If the device is disconnected or either info object is missing, nothing is sent and no
        // next upload is scheduled, so the cycle stops until scheduleUpdate is called again.
        if (MyBluetoothUtils.isConnected() && bluetoothUtils.sysStatusInfo != null && bluetoothUtils.baseInfo != null) {
            SendUpdateBean bean = new SendUpdateBean();
            bean.setSn(bluetoothUtils.baseInfo.getBleSerial());
            bean.setTemperature(bluetoothUtils.sysStatusInfo.currentTemperature); //温度
            String light_on = String.valueOf(Utils.parseDurationSeconds(bluetoothUtils.sysStatusInfo.getLightOnTime()));
            bean.setLight_on(light_on);
            String light_off = String.valueOf(Utils.parseDurationSeconds(bluetoothUtils.sysStatusInfo.getLightOffTime()));
            bean.setLight_off(light_off);
            // Joins the two digits parsed from lightStatus with a pipe, giving a value of the form
            // "first|second".
            String light_state = ReadInfoConstanst.parseFirstDigit(bluetoothUtils.sysStatusInfo.lightStatus) + "|" + ReadInfoConstanst.parseSecondDigit(bluetoothUtils.sysStatusInfo.lightStatus);
            bean.setLight_state(light_state);
            bean.setLight(bluetoothUtils.sysStatusInfo.lightBrightness);
            bean.setHeat(ReadInfoConstanst.parseOrDefault(bluetoothUtils.sysStatusInfo.getHotCoolStatus()));
            try {
                // pumpStatus is read as hexadecimal, for example "1A" gives 26. A value that does
                // not parse leaves flow unset and the upload continues.
                int flow = Integer.parseInt(bluetoothUtils.sysStatusInfo.pumpStatus, 16);
                bean.setFlow(flow);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String state = ReadInfoConstanst.decodeErrorCodes(bluetoothUtils.sysStatusInfo.errorStatus);
            bean.setState(state);
            bean.setPump(bluetoothUtils.sysStatusInfo.isPumpOffOnStatus() ?  1: 0);

            String feed_time = String.valueOf(Utils.parseDurationSeconds(bluetoothUtils.sysStatusInfo.feedTime));
            bean.setFeed_time(feed_time);
            String feed_times;
            // The first character of the feed interval selects the count. "0" maps straight to
            // "0"; any other code is looked up in feedingCodes and its index picks from
            // intervalValues.
            if ("0".equals(bluetoothUtils.sysStatusInfo.getFeedInterval().substring(0, 1))) {
                feed_times = "0";
            } else {
                feed_times = ReadInfoConstanst.intervalValues[indexOfFeedTime(bluetoothUtils.sysStatusInfo.getFeedInterval().substring(0, 1))];
            }
            bean.setFeed_times(feed_times);

            try {
                // The second character of the feed interval is the share, for example "32" gives
                // 2. A parse failure here also skips setLamp, because both calls share one try.
                bean.setFeed_share(Integer.parseInt(bluetoothUtils.sysStatusInfo.getFeedInterval().substring(1, 2)));
                bean.setLamp(Integer.parseInt(bluetoothUtils.sysStatusInfo.feedStatus));
            } catch (Exception e) {
                // malformed values leave feed share and lamp unset
            }

            bean.setInfo(bluetoothUtils.sysStatusInfo.rawHexData);
            ClientNetworkUtils.sendRequest(context, Utils.toPropertyMap(bean), ClientNetworkUtils.RequestEnum.UPDATE, new BaseCallBack<BaseBean>(context) {

                @Override
                protected void onSuccess(BaseBean baseBean) {
                    if (baseBean != null) {
                        UpdateDataBean bean = baseBean.fromJsonObject(UpdateDataBean.class);
                        if (bean != null) {
                            // update_time is in seconds and is compared with now in milliseconds.
                            // For example, update_time 1,700,000,060 with now at 1,700,000,000,000
                            // ms gives a delay of 60,000 ms. abs turns a time in the past into a
                            // positive delay of the same distance.
                            long delay = Math.abs(bean.getUpdate_time() * 1000L - System.currentTimeMillis());
                            // Each successful reply with a parseable bean schedules exactly one
                            // next upload. A null body or bean ends the cycle.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    uploadUpdate();
                                }
                            }, delay);
                        }
                    }
                }

                @Override
                protected void onFinish() {

                }
            });
        }
    }

    /**
     * Case-insensitive linear search of feedingCodes. A code that is not found returns 4, which
     * must stay a valid index into intervalValues.
     */
    private int indexOfFeedTime(String value) {
        for (int i = 0; i < ReadInfoConstanst.feedingCodes.length; i++) {
            if (ReadInfoConstanst.feedingCodes[i].equalsIgnoreCase(value)) {
                return i;
            }
        }
        return 4;
    }
}
