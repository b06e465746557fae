/*
 * Runs the main fish tank screen: it shows device status, a temperature chart and a side drawer of
 * settings, all fed by Bluetooth replies. Replies reach sendBleMessage from the Bluetooth service.
 * It parses each reply, caches the result on the shared bluetoothUtils, redraws through
 * refreshTankInfo or refreshTemperatureChart, then calls sendNext to send the next queued command.
 * Device choice happens in onScanTimeout, which matches saved devices against those gathered by
 * onDeviceFound. Settings screens report back through onActivityResult request codes. Location
 * fixes are copied into MyApp's latitude and longitude, and active and isSuspended together decide
 * which callbacks act.
 */
package com.brarono.fishtank.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.ButtonBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarono.fishtank.BaseActivity;
import com.brarono.fishtank.MyApp;
import com.brarono.fishtank.R;
import com.brarono.fishtank.entity.ble.BleCovertData;
import com.brarono.fishtank.entity.ble.BleCovertData.ReadCovertEnum;
import com.brarono.fishtank.entity.ble.BleCovertData.SendCovertEnum;
import com.brarono.fishtank.entity.ble.BleQueueMessage;
import com.brarono.fishtank.entity.ble.ReadInfoConstanst;
import com.brarono.fishtank.entity.ble.read.TankBaseInfo;
import com.brarono.fishtank.entity.ble.read.TankSysStatusInfo;
import com.brarono.fishtank.entity.ble.read.TankSysTimeInfo;
import com.brarono.fishtank.entity.ble.read.TankTemptureRecordInfo;
import com.brarono.fishtank.entity.ble.send.BaseUploadBleEntity;
import com.brarono.fishtank.entity.db.BleConnectEntity;
import com.brarono.fishtank.util.AppManager;
import com.brarono.fishtank.util.HexDataUtils;
import com.brarono.fishtank.util.MyBluetoothUtils;
import com.brarono.fishtank.util.StatusBarUtil;
import com.brarono.fishtank.util.SystemUtil;
import com.brarono.fishtank.util.ToastUtil;
import com.brarono.fishtank.util.Utils;
import com.brarono.fishtank.view.MyDialog;
import com.brarono.fishtank.view.MyHeadView;
import com.brarono.fishtank.view.MyLineChart;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.HashMap;
import java.util.List;

public class HomeActivity extends BaseActivity {
    @BindView(R.id.default_temperature)
    TextView defaultTemperature;

    @BindView(R.id.home_water_pump)
    TextView homeWaterPump;
    @BindView(R.id.home_light_on_time)
    TextView homeLightOnTime;
    @BindView(R.id.home_light_off_time)
    TextView homeLightOffTime;
    @BindView(R.id.home_feed_interval)
    TextView homeFeedInterval;
    @BindView(R.id.home_feed_time)
    TextView homeFeedTime;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;

    @BindView(R.id.headView)
    MyHeadView headView;

    @BindView(R.id.my_chart)
    MyLineChart myLineChart;
    @BindView(R.id.next_btn)
    ImageButton nextBtn;

    @BindView(R.id.fish_tank_device_version)
    TextView fishTankDeviceVersion;
    @BindView(R.id.fish_tank_pro_seria)
    TextView fishTankProSeria;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * Extra height in dp that setupToolbar moves from lay_1 to headView. Both start from half of
     * the visible frame, so their sum stays at the full visible height whatever this value is. It
     * is static, so every instance shares it.
     */
    public static int headOffset = 0;

    @BindView(R.id.lay_1)
    RelativeLayout lay_1;
    @BindView(R.id.tempture_record_sheet_date)
    TextView trSheetDateTxt;
    @BindView(R.id.down_layout)
    LinearLayout downLayout;

    @BindView(R.id.down_head)
    LinearLayout down_head;
    @BindView(R.id.yg_title)
    TextView yTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.buttonBarLayout)
    ButtonBarLayout buttonBar;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindDrawable(R.drawable.side_nav_bar1)
    Drawable nav_bg;
    @BindDrawable(R.drawable.side_nav_bar)
    Drawable toolbar_bg;

    /**
     * False until the first onBleServiceReady starts the initial connect. The "isStart" extra can
     * make it true at creation, so a relaunched screen only refreshes.
     */
    private boolean isStarted = false;
    /**
     * When true, onDeviceFound, onScanTimeout, showConnectDialog, onConnectError and
     * sendBleMessage return without acting.
     */
    public boolean isSuspended = false;
    /**
     * Saved devices from MyApp, loaded in onCreate. onScanTimeout walks them in list order to pick
     * a device to reconnect.
     */
    private List<BleConnectEntity> connectedEntities;
    /**
     * Scroll offset clamped to 0..threshold. The scroll listener sets it, and the toolbar
     * background alpha is computed from it.
     */
    private int scrollPosition = 0;

    /**
     * Scan results keyed by MAC address; a device seen twice replaces its earlier entry. Cleared
     * in onCreate and in onResetConnect before a new scan.
     */
    private HashMap<String, BluetoothLeDevice> scannedDevices = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    /**
     * Uses bound views throughout, so it must run after ButterKnife.bind. It sizes the header,
     * wires the toolbar menu, the drawer, refresh and scroll handlers, and the head view's command
     * callback.
     */
    private void setupToolbar() {
        toolbar.setTitle("");
        toolbar.inflateMenu(R.menu.home);
        StatusBarUtil.applyDefaultStatusBar(HomeActivity.this);
        StatusBarUtil.addStatusBarPadding(HomeActivity.this, toolbar);

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect r = new Rect();
        // r is the part of the window not covered by system decorations; both height adjustments
        // below split its height.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        //布局调整1
        if (Utils.getStatusBarHeight(this) >= 0) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) lay_1.getLayoutParams();
            // For a 1800 px visible frame and headOffset 0, lay_1 becomes 900 px. A headOffset of
            // 20 dp at 3 px per dp gives 900 - 60 = 840 px.
            linearParams.height = r.height() / 2 - Utils.dpToPx(context, headOffset);

            lay_1.setLayoutParams(linearParams);
        }

        StatusBarUtil.getStatusBarHeight(context);

        //布局调整2
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) headView.getLayoutParams();
        // The counterpart of the lay_1 change: with the same numbers the head view gets 900 + 60 =
        // 960 px, so the two still add up to 1800 px.
        layoutParams.height = r.height() / 2 + Utils.dpToPx(context, headOffset);
        headView.setLayoutParams(layoutParams);

        toolbar.setNavigationIcon(R.drawable.menu_icon_btn);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.START);
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean result = true;
                // When isBluetoothEnabled reports false, app.bleAvailable decides between opening
                // the device list and showing a dialog whose confirm requests Bluetooth with code
                // 3033, which onActivityResult then handles. When it reports true, the list opens
                // directly. Every list launch uses 1001 so the picked device comes back through
                // onActivityResult.
                if (item.getItemId() == R.id.action_settings) {
                    if (!MyBluetoothUtils.isBluetoothEnabled()) {
                        if (app.bleAvailable) {
                            Intent startIntent = new Intent(HomeActivity.this, DeviceListActivity.class);
                            startActivityForResult(startIntent, 1001);
                        } else {
                            new AlertDialog.Builder(context)
                                    .setTitle(getString(R.string.tips))
                                    .setMessage(getString(R.string.error_tip1))
                                    .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            MyBluetoothUtils.requestEnableBluetooth(3033, HomeActivity.this);

                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    } else {
                        Intent startIntent = new Intent(HomeActivity.this, DeviceListActivity.class);
                        startActivityForResult(startIntent, 1001);

                    }
                } else {
                    // Returning false leaves items other than action_settings unconsumed.
                    result = false;
                }
                return result;
            }
        });

        myLineChart.setNestedScrollingOld(scrollView);
        RelativeLayout navigationView = (RelativeLayout) findViewById(R.id.nav_view);
        ViewGroup.LayoutParams params = navigationView.getLayoutParams();
        // Sets the drawer panel to 80% of the screen width. The division runs first in integer
        // math, so 1085 px gives 1085/10 = 108, then 108*8 = 864 px.
        params.width = MyApp.getInstance().screenWidth / 10 * 8;
        navigationView.setLayoutParams(params);

        headView.setCallBack(new MyHeadView.OnSetingCallBack() {
            @Override
            public void onQueueMessage(BleQueueMessage message) {
                // Commands from the head view are dropped when checkBleReady fails. Otherwise
                // sendNext starts sending at once instead of waiting behind the queue.
                if (checkBleReady()) {
                    bluetoothService.enqueue(message);
                    bluetoothService.sendNext();
                }
            }
        });

        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                // The toolbar fades as the header is pulled: percent 0.4 gives alpha 0.6. Any
                // percent of 1 or more gives 0, so overpulling never yields negative alpha.
                toolbar.setAlpha(1 - Math.min(percent, 1));
            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                toolbar.setAlpha(1 - Math.min(percent, 1));
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh re-queues the status commands. finishRefresh runs at once either
                // way, so the spinner does not wait for replies; sendBleMessage dismisses the
                // loading dialog once the queue is empty.
                if (checkBleReady()) {
                    showLoadingDialog(getString(R.string.update_data));
                    bluetoothService.queueInitCommands(false);
                }
                refreshlayout.finishRefresh();
            }

        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            private int lastScrollY = 0;
            // threshold is the scroll distance over which the toolbar goes from transparent to
            // opaque, converted once from 170 dp to pixels.
            private int threshold = Utils.dpToPx(context, 170f);

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Updates happen only while the previously seen position was under the threshold,
                // and scrollY is clamped before it is stored. Past 170 dp the background therefore
                // stays at full alpha without repeated setBackground calls.
                if (lastScrollY < threshold) {

                    scrollY = Math.min(threshold, scrollY);
                    scrollPosition = scrollY > threshold ? threshold : scrollY;
                    // With a 510 px threshold, scrollY 255 gives 255*255/510 = 127. Any scrollY of
                    // 510 or more is clamped to 510 and gives 255.
                    nav_bg.setAlpha(scrollPosition * 255 / threshold);
                    toolbar.setBackground(nav_bg);
                }
                lastScrollY = scrollY;
            }
        });
        // The toolbar starts transparent over the header until the first scroll event sets an
        // alpha.
        nav_bg.setAlpha(0);
        toolbar.setBackground(nav_bg);
    }

    /**
     * Copies each fix into MyApp's shared latitude and longitude; a null location leaves the old
     * values. Provider status callbacks are ignored.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                MyApp.getInstance().latitude = location.getLatitude();
                MyApp.getInstance().longitude = location.getLongitude();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

    };
    /**
     * Chosen in setupLocation and changed by enableLocationProvider when providers change; every
     * requestLocationUpdates call reads it.
     */
    private String locationProvider;
    private LocationManager locationManager;

    /**
     * Used both as the IntentFilter action and as the regular expression in Receiver's matches
     * call.
     */
    private String providerChangedAction = "android.location.PROVIDERS_CHANGED";

    /**
     * Also installs the chart's date-range label callback. It sets locationManager and
     * locationProvider, which onResume, Receiver and onDestroy rely on, so it must run in onCreate
     * before onResume.
     */
    private void setupLocation() {
        myLineChart.setUpdateDateCallback(new MyLineChart.MyUpdateDateCallback() {
            @Override
            public void onDateRangeChanged(long start, long end) {
                // A range label start~end is shown only when end is not -1 and its hour of day is
                // past 0. Otherwise only the start day is shown.
                if (Utils.getHourOfDay(end) > 0 && end != -1) {
                    trSheetDateTxt.setText(Utils.formatMonthDay(start) + "~" + Utils.formatMonthDay(end));
                } else {
                    trSheetDateTxt.setText(Utils.formatMonthDay(start));
                }
            }
        });

        // 获取LocationManager服务
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //根据当前设备的条件(网络，方位等)，选择一个最好的位置服务
        List<String> providers = locationManager.getProviders(true);
        // GPS is preferred over network. If neither provider is currently enabled, network is
        // still chosen so locationProvider is never null.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            //如果当前 没有服务点
            locationProvider = LocationManager.NETWORK_PROVIDER;
        }

        // Seeds the app-wide position from the last fix so a value exists before the first update;
        // reading it needs the location permissions from Android 6 on.
        Location location = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            location = locationManager.getLastKnownLocation(locationProvider);
        }
        if (location != null) {
            MyApp.getInstance().latitude = location.getLatitude();
            MyApp.getInstance().longitude = location.getLongitude();
        }

        // Asks for a fix at most every 3000 ms or after 1 m of movement. From Android 6 on this
        // happens only when both location permissions are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 判断当前Android版本是否为6.0及以上
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // 检查是否拥有权限
                locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
            }
        } else {
            locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
        }
    }

    /**
     * Requests updates again on each resume so a permission granted while the screen was away
     * takes effect. The listener is removed only in onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 判断当前Android版本是否为6.0及以上
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // 检查是否拥有权限
                locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
            }
        } else {
            locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
        }
    }

    /**
     * 判断位置服务是否开启
     */
    public boolean enableLocationProvider(Context context) {
        LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (gps) {
            locationProvider = LocationManager.GPS_PROVIDER;
            return true;
        } else if (network) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
            return true;
        } else {
            return false;
        }
    }

    // 首次启动时检查蓝牙并连接，否则刷新界面
    @Override
    public void onBleServiceReady() {
        // The first ready signal starts the saved-device connect. Later signals, such as after
        // returning to this screen, only redraw from the cached data.
        if (!isStarted) {
            checkBleAndConnect(connectedEntities, isStarted);
            isStarted = true;
        } else {
            refreshTankInfo();
            refreshTemperatureChart();
        }
    }

    /**
     * Reacts to location providers being switched on or off. When at least one is enabled, it
     * restarts updates on the provider that enableLocationProvider just chose.
     */
    class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().matches(providerChangedAction)) {
                if (enableLocationProvider(context)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // 判断当前Android版本是否为6.0及以上
                        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                                checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            // 检查是否拥有权限
                            locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
                        }
                    } else {
                        locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
                    }
                }

            }
        }
    }

    /**
     * True until the first system status reply is parsed; that reply triggers scheduleUpdate
     * exactly once. onConnectError sets it back to true, and it is carried through the
     * "isFirstUpdate" extra.
     */
    private boolean isFirstUpdate = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isStarted = getIntent().getBooleanExtra("isStart", false);
        isFirstUpdate = getIntent().getBooleanExtra("isFirstUpdate", true);

        // The layout must be set before ButterKnife.bind, which fails on any bound id missing from
        // it.
        setContentView(R.layout.activity_home);
        app = (MyApp) getApplication();
        context = this;
        AppManager.push(this);
        ButterKnife.bind(this);
        scannedDevices.clear();
        // Read once here; devices saved later through saveBleDevice do not appear in this list
        // until the activity is recreated.
        connectedEntities = MyApp.getInstance().getAllBleDevices();
        bluetoothUtils = MyBluetoothUtils.getInstance();
        Intent it = new Intent(HomeActivity.this, MyBluetoothService.class);
        // onBleServiceReady and the bluetoothService field depend on this binding completing;
        // callbacks that use bluetoothService before then would fail.
        bindService(it, serviceConnection, BIND_AUTO_CREATE);
        // setupToolbar and setupLocation both use bound views, so they follow bind.
        setupToolbar();

        setupLocation();

        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("ft_connect_error_action");
        filter.addAction("update_ble_data_action");
        filter.addAction("find_ble_action");
        filter.addAction("ft_show_dialog_action");
        filter.addAction("ft_dismiss_dialog_action");
        filter.addAction("ft_time_out_scan_action");
        filter.addAction("ft_get_pwd_action");
        filter.addAction("ft_reset_connect_action");
        registerReceiver(receiver, filter);

        // The first clock tick comes after 60000 ms; later ticks follow every 50000 ms from
        // timeHandler itself.
        timeHandler.sendEmptyMessageDelayed(0, 60000);

        IntentFilter providerFilter = new IntentFilter();
        providerFilter.addAction(providerChangedAction);
        providerReceiver = new Receiver();
        // Registered separately from receiver so onDestroy can unregister it by this field.
        context.registerReceiver(providerReceiver, providerFilter);
    }

    private Receiver providerReceiver;

    /**
     * Clock ticker: shows the current time only while connected, and reschedules itself until
     * onDestroy removes its messages.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (MyBluetoothUtils.isConnected()) {
                headView.showTime(Utils.formatHourMinute(System.currentTimeMillis()));
            } else {
                headView.showTime("");
            }
            timeHandler.sendEmptyMessageDelayed(0, 50000);
        }
    };


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes: 1001 returns a device picked from the list; 3030 comes from the name and
        // password screens, 3031 from the other settings screens, and 3033 from the Bluetooth
        // enable request.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                // The current link is dropped and the screen redrawn before connecting to the
                // picked device. refreshTankInfo then shows the default title, since isConnected
                // should no longer hold.
                showLoadingDialog(getString(R.string.connecting));
                bluetoothUtils.disconnect();
                refreshTankInfo();
                refreshTemperatureChart();
                BluetoothLeDevice bleDev = data.getParcelableExtra("extra_device");
                bluetoothService.connectDevice(bleDev);
            } else if (requestCode == 3030) {
                // After a name or password change the service is reset and marked suspended.
                // notifyConnectError then starts the reconnect path, and onScanTimeout clears
                // suspended once it finds the device again.
                bluetoothService.reset();
                refreshTankInfo();
                refreshTemperatureChart();
                bluetoothService.suspended = true;
                bluetoothService.notifyConnectError();
            } else if (requestCode == 3031) {
                refreshTankInfo();
            } else if (requestCode == 3033) {
                checkBleAndConnect(connectedEntities, false);
            }
        } else {
            // 3033 retries the connect whether or not the user enabled Bluetooth. Any other
            // cancelled screen just redraws from the cache.
            if (requestCode == 3033) {
                checkBleAndConnect(connectedEntities, false);
            } else {
                refreshTankInfo();
            }
        }
    }

    /**
     * Redraws the header and settings rows from the values cached on bluetoothUtils. Each cached
     * object that is null shows placeholders, so it is safe to call before any reply or after the
     * cache is cleared.
     */
    public void refreshTankInfo() {
        if (MyBluetoothUtils.isConnected()) {
            try {
                String deviceName = bluetoothService.device.getName();
                // The title is cut to at most 15 UTF-8 bytes. Any exception while reading or
                // cutting the name leaves the previous title in place.
                deviceName = Utils.truncateToUtf8Bytes(deviceName, 15);
                yTitle.setText(deviceName);
            } catch (Exception e) {
            }
        } else {
            yTitle.setText(getString(R.string.nick_name));
        }

        TankSysStatusInfo sysStatusInfo = bluetoothUtils.sysStatusInfo;
        if (sysStatusInfo != null) {
            headView.showTemperature(sysStatusInfo.currentTemperature);
            headView.setTemptureIcon(ReadInfoConstanst.parseFeedLevel(sysStatusInfo.errorStatus));
            headView.showTip(ReadInfoConstanst.decodeErrorFlags(sysStatusInfo.errorStatus));
            headView.setCurrentLightsStatus(ReadInfoConstanst.parseSecondDigit(sysStatusInfo.getLightStatus()));

            // setTemperature is shown as stored, with no unit or formatting added here.
            defaultTemperature.setText(sysStatusInfo.setTemperature);

            // The pump level is shown only while the pump is switched on; otherwise the "not open"
            // text replaces it.
            if (sysStatusInfo.pumpOffOnStatus) {
                homeWaterPump.setText(ReadInfoConstanst.describeLevel(sysStatusInfo.pumpStatus));
            } else {
                homeWaterPump.setText(getString(R.string.no_open));
            }

            int firstValue = ReadInfoConstanst.parseFirstDigit(sysStatusInfo.getLightStatus());
            // A first light-status digit of -1, 0 or 2 hides both light times behind the "not
            // open" text; every other value shows the stored on and off times.
            if (firstValue == -1 || firstValue == 0 || firstValue == 2) {
                homeLightOnTime.setText(getString(R.string.no_open));
                homeLightOffTime.setText(getString(R.string.no_open));
            } else {
                homeLightOnTime.setText(sysStatusInfo.lightOnTime);
                homeLightOffTime.setText(sysStatusInfo.lightOffTime);
            }

            homeFeedInterval.setText(ReadInfoConstanst.describeFeeding(sysStatusInfo.feedInterval));
            // The interval text always comes from describeFeeding, but the feed time is shown only
            // when isEnabled accepts the interval.
            if (!ReadInfoConstanst.isEnabled(sysStatusInfo.feedInterval)) {
                homeFeedTime.setText(getString(R.string.no_open));
            } else {
                homeFeedTime.setText(sysStatusInfo.feedTime);
            }


        } else {
            headView.showTemperature("");
            headView.setTemptureIcon(0);
            headView.showTip("");
            headView.setCurrentLightsStatus(0);

            defaultTemperature.setText("-- --");
            homeWaterPump.setText("-- --");
            homeLightOnTime.setText("-- --");
            homeLightOffTime.setText("-- --");
            homeFeedInterval.setText("-- --");
            homeFeedTime.setText("-- --");

        }
        // The clock is shown only after a system time reply has arrived. It uses the phone's
        // current time, not the tank's stored time.
        if (bluetoothUtils.sysTimeInfo != null) {
            headView.showTime(Utils.formatHourMinute(System.currentTimeMillis()));
        } else {
            headView.showTime("");
        }


        TankBaseInfo baseInfo = bluetoothUtils.baseInfo;
        if (baseInfo != null) {
            fishTankDeviceVersion.setText(context.getResources().getString(R.string.fish_tank_device_version, baseInfo.getBleName()));
            // The second line shows this app's version name, not a value read from the tank.
            fishTankProSeria.setText(context.getResources().getString(R.string.fish_tank_pro_seria, SystemUtil.getVersionName(context)));
        } else {
            fishTankDeviceVersion.setText(context.getResources().getString(R.string.fish_tank_device_version, "-- --"));
            fishTankProSeria.setText(context.getResources().getString(R.string.fish_tank_pro_seria, "-- --"));
        }


    }


    /**
     * Empty or missing records reset the chart with null data and a base time of -1.
     * postInvalidate requests a redraw after either call.
     */
    public void refreshTemperatureChart() {
        TankTemptureRecordInfo tankTemptureRecordInfo = bluetoothUtils.temptureRecordInfo;
        if (tankTemptureRecordInfo != null && tankTemptureRecordInfo.records != null && tankTemptureRecordInfo.records.size() != 0) {
            myLineChart.setData(tankTemptureRecordInfo.records, tankTemptureRecordInfo.baseTime);
            myLineChart.postInvalidate();
        } else {
            myLineChart.setData(null, -1L);
            myLineChart.postInvalidate();
        }
    }

    @Override
    public void onDeviceFound(BluetoothLeDevice bleDevice) {
        // Results are collected only while the screen is active and not suspended; onScanTimeout
        // decides among them when the scan ends.
        if (active && !isSuspended) {
            String mac = bleDevice.getAddress();
            scannedDevices.put(mac, bleDevice);
        }
    }

    @Override
    public void onScanTimeout() {
        if (!active || isSuspended) {
            return;
        }

        BluetoothLeDevice device = null;
        // After a reset the device must be found again at its old MAC. The saved entry comes from
        // the service's deviceAddress, and its stored name must equal the scanned name before the
        // pending flags are cleared.
        if (bluetoothService.resetPending) {
            BleConnectEntity bleBean = MyApp.getInstance().getBleEntity(bluetoothService.deviceAddress);
            if (bleBean != null) {
                if (scannedDevices.containsKey(bleBean.getAddrMac())) {
                    device = scannedDevices.get(bleBean.getAddrMac());
                    if (bleBean.getBleName().equals(device.getName())) {
                        bluetoothService.resetPending = false;
                        dismissLoadingDialog();

                        if (bluetoothService.suspended) {
                            showToast(getString(R.string.error91));
                        }
                        bluetoothService.suspended = false;
                    }
                }
            }


            // During a reset, no device at the saved MAC ends the attempt here. The error9 toast
            // shows only when the reset began from a settings change that set suspended.
            if (device == null) {
                bluetoothService.resetPending = false;
                dismissLoadingDialog();
                if (bluetoothService.suspended) {
                    showToast(getString(R.string.error9));
                }
                bluetoothService.suspended = false;
                return;
            }
        } else {
            // Without a pending reset, the first saved device in connectedEntities that appeared
            // in the scan wins, even if a later one was also seen.
            if (connectedEntities != null) {
                for (int i = 0; i < connectedEntities.size(); i++) {
                    BleConnectEntity bleBean = connectedEntities.get(i);
                    if (scannedDevices.containsKey(bleBean.getAddrMac())) {
                        device = scannedDevices.get(bleBean.getAddrMac());
                        break;
                    }
                }
            }
        }

        // With no match, the user picks a device by hand. Code 1001 returns the choice to
        // onActivityResult, which connects to it.
        if (device == null) {
            dismissLoadingDialog();
            showToast(getString(R.string.error10));
            Intent startIntent = new Intent(HomeActivity.this, DeviceListActivity.class);
            startActivityForResult(startIntent, 1001);
        } else {
            bluetoothService.connectDevice(device);
        }
    }

    @Override
    public void showConnectDialog(boolean show, String message) {
        if (active && !isSuspended) {
            if (show) {
                showLoadingDialog(message);
            } else {
                dismissLoadingDialog();
            }
        }
    }

    @Override
    public void onConnectError() {
        if (active && !isSuspended) {
            // Resetting this makes the next successful status reply call scheduleUpdate again.
            isFirstUpdate = true;
            // A failure during a reset clears both service flags so the next attempt starts clean.
            // Other failures redraw from the cache before the error toast.
            if (bluetoothService.resetPending) {
                bluetoothService.resetPending = false;
                bluetoothService.suspended = false;
                dismissLoadingDialog();
                showToast(getString(R.string.error11));
            } else {
                refreshTankInfo();
                refreshTemperatureChart();

                dismissLoadingDialog();
                showToast(getString(R.string.error12));
            }

        }
    }

    @Override
    public void onResetConnect() {
        // Old results are discarded so the next onScanTimeout only matches devices seen in the new
        // scan.
        scannedDevices.clear();
        connectDevice();
    }

    @Override
    public void sendBleMessage(BleQueueMessage queueMessage, boolean result) {
        // The four status reads and the time-set command are handled even while the screen is
        // inactive, so the cache stays current in the background. Everything is ignored while
        // suspended.
        if ((active || ReadCovertEnum.READ_PRO_INFO_AT == queueMessage.getReadCommand() || ReadCovertEnum.READ_SYS_DATE_AT == queueMessage.getReadCommand() || ReadCovertEnum.READ_SYS_STATUS_AT == queueMessage.getReadCommand() || ReadCovertEnum.READ_TEMPERATURE_RECORD == queueMessage.getReadCommand()
                || SendCovertEnum.SEND_SET_SYS_TIME == queueMessage.getSendCommand()
        )
                && !isSuspended
                ) {
            switch (queueMessage.getReadCommand()) {
                case READ_PRO_INFO_AT:
                    // Each status reply keeps its payload as hex text in the read command's
                    // buffer; it is turned into bytes before parsing. A parse that returns null
                    // leaves the cached value as it was.
                    byte[] bytes = HexDataUtils.hexToBytes(queueMessage.getReadCommand().getBuffer().toString());
                    TankBaseInfo tankBaseInfo = TankBaseInfo.parse(bytes);
                    if (tankBaseInfo != null) {
                        bluetoothUtils.baseInfo = tankBaseInfo;
                        refreshTankInfo();
                    }

                    // The loading dialog closes only after the last queued reply. sendNext is
                    // still called each time to move the chain along.
                    if (bluetoothService.isQueueEmpty()) {
                        dismissLoadingDialog();
                    }

                    bluetoothService.sendNext();
                    break;
                case READ_SYS_DATE_AT:
                    byte[] sysTimeBytes = HexDataUtils.hexToBytes(queueMessage.getReadCommand().getBuffer().toString());

                    TankSysTimeInfo tankSysTimeInfo = TankSysTimeInfo.parse(sysTimeBytes);
                    if (tankSysTimeInfo != null) {
                        bluetoothUtils.sysTimeInfo = tankSysTimeInfo;
                        refreshTankInfo();
                    }


                    if (bluetoothService.isQueueEmpty()) {
                        dismissLoadingDialog();
                    }

                    bluetoothService.sendNext();

                    break;
                case READ_SYS_STATUS_AT:
                    byte[] sysStatusBytes = HexDataUtils.hexToBytes(queueMessage.getReadCommand().getBuffer().toString());
                    TankSysStatusInfo tankSysStatusInfo = TankSysStatusInfo.parse(sysStatusBytes);
                    if (tankSysStatusInfo != null) {
                        bluetoothUtils.sysStatusInfo = tankSysStatusInfo;
                        refreshTankInfo();

                        // Only the first parsed status reply after start or a connect error calls
                        // scheduleUpdate.
                        if (isFirstUpdate) {
                            isFirstUpdate = false;
                            scheduleUpdate();
                        }
                    }

                    if (bluetoothService.isQueueEmpty()) {
                        dismissLoadingDialog();
                    }
                    bluetoothService.sendNext();
                    break;
                // This reply follows the reset command sent from reset_btn. All four cached
                // objects are cleared so the screen shows placeholders, and notifyConnectError
                // starts the reconnect path.
                case READ_SET_BEFORE_RES:
                    dismissLoadingDialog();
                    bluetoothUtils.baseInfo = null;
                    bluetoothUtils.sysTimeInfo = null;
                    bluetoothUtils.sysStatusInfo = null;
                    bluetoothUtils.temptureRecordInfo = null;
                    refreshTankInfo();
                    bluetoothService.notifyConnectError();

                    break;
                case READ_SET:
                case READ_VAILD_PWD:
                    // Both read kinds are resolved by which command was sent. Only the time-set
                    // case advances the queue here.
                    switch (queueMessage.getSendCommand()) {
                        case SEND_SET_SYS_TIME:
                            if (bluetoothService.isQueueEmpty()) {
                                dismissLoadingDialog();
                            }

                            bluetoothService.sendNext();
                            break;
                        // A correct password saves the device with it, queues the initial reads
                        // with true, and starts polling. A wrong one only closes the dialog.
                        case SEND_PRO_VAILDE_PWD:
                            if (result) {
                                MyApp.getInstance().saveBleDevice(bluetoothService.device.getAddress(), bluetoothService.device.getName(), bluetoothService.password);
                                showLoadingDialog(getString(R.string.update_data));
                                bluetoothService.queueInitCommands(true);
                                bluetoothService.startPolling();
                            } else {
                                dismissLoadingDialog();
                            }

                            break;
                        // A successful single feed plays the head view's food animation; failure
                        // shows a toast.
                        case SEND_SET_FEEDING_ONECE:
                            if (result) {
                                headView.startFoodAnimation();
                            } else {
                                showToast(getString(R.string.set_fail));
                            }
                            break;
                        case SEND_SET_LIGHTS_TURN_ON_OFF:
                            if (result) {
                                headView.cycleLightsStatus();

                            } else {
                                showToast(getString(R.string.set_fail));
                            }
                    }
                    break;
                case READ_TEMPERATURE_RECORD:
                    dismissLoadingDialog();
                    if (result) {
                        // Records are parsed against the current phone time, so their timestamps
                        // are computed relative to when the reply arrived.
                        TankTemptureRecordInfo tankTemptureRecordInfo = TankTemptureRecordInfo.parse(queueMessage.getReadCommand().getBuffer().toString(), System.currentTimeMillis());
                        if (tankTemptureRecordInfo != null) {
                            bluetoothUtils.temptureRecordInfo = tankTemptureRecordInfo;
                            refreshTemperatureChart();
                        }
                    } else {
                        // On failure the whole pending queue is cleared along with the toast.
                        bluetoothService.messageQueue.clear();
                        ToastUtil.showToast(getString(R.string.load_tempture_fail), context);
                    }

                    break;
            }
        }
    }

    @Override
    public int getPageId() {
        return 3;
    }

    @OnClick({R.id.btn_tempture_detail, R.id.language_btn, R.id.set_pump_btn, R.id.set_turn_off_on_btn,
            R.id.set_auto_feed_food_btn, R.id.set_fish_tank_name_btn, R.id.set_ble_pwd_btn, R.id.reset_btn,
            R.id.valide_water_temperature_btn, R.id.loginOut, R.id.set_breathe, R.id.about_fish_tank_btn
            , R.id.home_item_feed_interval, R.id.home_item_feed_time, R.id.home_item_light_off, R.id.home_item_light_on
            , R.id.home_item_water_pump, R.id.home_item_temperature,R.id.set_temperature_btn,R.id.next_btn
    })
    public void onClick(View view) {
        // Any handled click first closes an open drawer, so a settings screen never opens behind
        // it.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }
        switch (view.getId()) {
            case R.id.next_btn:
                // Jumps the scroll view 2000 px down to show the lower part of the screen.
                scrollView.setScrollY(2000);
                break;
            case R.id.reset_btn:
                MyDialog.Callback callback = new MyDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        // The reset command expects a READ_SET_BEFORE_RES reply, which
                        // sendBleMessage handles by clearing the cache and reconnecting.
                        BleQueueMessage message = new BleQueueMessage(11,
                                BleCovertData.buildCommand(SendCovertEnum.SEND_RESET_SYS, (BaseUploadBleEntity) null)
                                , SendCovertEnum.SEND_RESET_SYS, ReadCovertEnum.READ_SET_BEFORE_RES);
                        bluetoothService.enqueue(message);
                        // The loading dialog is shown only when sendNext returns 1.
                        if (bluetoothService.sendNext() == 1) {
                            showLoadingDialog(getString(R.string.sending_at));
                        }
                    }
                };
                MyDialog myDialog = new MyDialog(context, callback);
                myDialog.show();
                break;
            case R.id.language_btn:
                Intent intent = new Intent(HomeActivity.this, SetLanguageActivity.class);
                // The current flags pass to the language screen under the names onCreate reads, so
                // a relaunched home screen keeps its state.
                intent.putExtra("isStart", isStarted);
                intent.putExtra("isFirstUpdate", isFirstUpdate);
                startActivity(intent);
                break;
            case R.id.set_auto_feed_food_btn:
            case R.id.home_item_feed_time:
            case R.id.home_item_feed_interval:
                // Every screen launched with 3031 only triggers refreshTankInfo on return. Screens
                // launched with 3030 trigger the reset path in onActivityResult.
                startActivityForResult(new Intent(HomeActivity.this, SetAutoFeedFoodActivity.class), 3031);

                break;
            case R.id.set_turn_off_on_btn:
            case R.id.home_item_light_on:
            case R.id.home_item_light_off:
                startActivityForResult(new Intent(HomeActivity.this, SetLightTurnOnOffActivity.class), 3031);
                break;
            case R.id.valide_water_temperature_btn:
                startActivityForResult(new Intent(HomeActivity.this, SetVaildTemptureActivity.class), 3031);
                break;
            case R.id.set_pump_btn:
            case R.id.home_item_water_pump:
                startActivityForResult(new Intent(HomeActivity.this, SetWaterPumpActivity.class), 3031);
                break;
            case R.id.set_temperature_btn:
            case R.id.home_item_temperature:
                startActivityForResult(new Intent(HomeActivity.this, SetFishTankTemptureActivity.class), 3031);
                break;
            case R.id.set_fish_tank_name_btn:
                startActivityForResult(new Intent(HomeActivity.this, SetFishTankNameActivity.class), 3030);
                break;
            case R.id.set_ble_pwd_btn:
                startActivityForResult(new Intent(HomeActivity.this, SetFishTankPwdActivity.class), 3030);
                break;
            case R.id.about_fish_tank_btn:
                startActivity(new Intent(HomeActivity.this, AboutAppActivity.class));
                break;
            case R.id.btn_tempture_detail:
                startActivity(new Intent(HomeActivity.this, TempTureHistoryActivity.class));
                break;
            case R.id.loginOut:
                // Closes only this screen; the Bluetooth connection is not touched here.
                finish();
                break;
            case R.id.set_breathe:
                startActivityForResult(new Intent(HomeActivity.this, SetBreatheActivity.class), 3031);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private long lastBackPressTime = 0;

    /**
     * Back must be released twice within 2000 ms to finish; the first release only shows a hint.
     * While the drawer is open, a release closes the drawer instead.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // An open drawer is closed by onBackPressed, which super.onKeyUp calls.
                if (drawer.isDrawerOpen(Gravity.START)) {
                    break;
                }
                // With lastBackPressTime 0, a release at 10000 ms is 10000 ms later, so it shows
                // the hint and records 10000. A second release at 11500 is 1500 ms later and
                // finishes the screen.
                long current = System.currentTimeMillis();
                if (current - lastBackPressTime > 2000) {
                    showToast(getString(R.string.exit_tip));
                    lastBackPressTime = current;
                    return true;
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // providerReceiver and the pending clock messages are removed before super.onDestroy, so
        // neither can call into the activity after it is destroyed.
        if (providerReceiver != null) {
            context.unregisterReceiver(providerReceiver);
        }
        timeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

        // Location updates are stopped only when setupLocation assigned locationManager.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }


}
