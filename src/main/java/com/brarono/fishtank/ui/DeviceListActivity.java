/*
 * Lists Bluetooth tanks in two sections, saved devices and newly found ones, and returns the
 * device the user picks to the calling activity. Once the Bluetooth service is ready, it loads
 * saved devices from MyApp and then scans, or first asks the user to turn Bluetooth on. Each scan
 * result either updates a saved entry or adds a new entry to the second section. An entry's status
 * decides what a click does: 1 means found and selectable, 2 means the current connection, and 0
 * is set after a connection error.
 */
package com.brarono.fishtank.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindString;
import butterknife.BindView;

import com.brarono.fishtank.BaseActivity;
import com.brarono.fishtank.MyApp;
import com.brarono.fishtank.R;
import com.brarono.fishtank.entity.ble.BleFindEntity;
import com.brarono.fishtank.entity.ble.BleQueueMessage;
import com.brarono.fishtank.entity.ble.DeviceDataEntity;
import com.brarono.fishtank.entity.db.BleConnectEntity;
import com.brarono.fishtank.util.MyBluetoothUtils;
import com.brarono.fishtank.util.ToastUtil;
import com.brarono.fishtank.view.ItemDeviceView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vise.baseble.ViseBluetooth;
import com.vise.baseble.common.State;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备连接列表
 */
public class DeviceListActivity extends BaseActivity {
    /**
     * Shown as the centred toolbar title.
     */
    @BindString(R.string.blue_device_list)
    String title;
    /**
     * Holds exactly two sections, saved devices first, as the adapter's data. That order is why
     * section 0 in onRightMenuClick means myDevices.
     */
    private ArrayList<DeviceDataEntity> deviceList = new ArrayList<>();
    private DeviceDataEntity myDevices;
    private DeviceDataEntity otherDevices;
    /**
     * Empty until onBleServiceReady copies the service's device address, so no entry is marked
     * connected before then.
     */
    private String selectedAddress = "";//已连接设备的地址
    private DeviceListAdapter adapter;
    @BindView(R.id.recyleView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_list;
    }

    @Override
    public int getPageId() {
        return 2;
    }

    @Override
    public void onDeviceFound(BluetoothLeDevice device) {
        if (active) {
            // A scan hit for a saved device updates that entry in place. Its status becomes 2 if
            // it is the current connected device and 1 otherwise; it gets the fresh name and
            // device object, and its uuid is cleared.
            if (myDevices.containsDevice(device.getAddress())) {
                BleFindEntity bleFindEntity = myDevices.devices.get(device.getAddress());
                if (bleFindEntity != null) {
                    if (selectedAddress.equals(bleFindEntity.getMac()) && MyBluetoothUtils.isConnected()) {
                        bleFindEntity.setStatus(2);
                    } else {
                        bleFindEntity.setStatus(1);
                    }
                    bleFindEntity.setBleName(device.getName());
                    bleFindEntity.setDevice(device);
                    bleFindEntity.setUuid("");
                    myDevices.devices.put(bleFindEntity.getMac(), bleFindEntity);
                }
                refreshList();
            } else if (!otherDevices.containsDevice(device.getAddress())) {//过滤掉重复的
                BleFindEntity bleFindEntity = new BleFindEntity();
                bleFindEntity.setMac(device.getAddress());
                bleFindEntity.setBleName(device.getName());
                bleFindEntity.setStatus(1);
                bleFindEntity.setPwd("");
                bleFindEntity.setUuid("");
                bleFindEntity.setDevice(device);
                otherDevices.addDevice(bleFindEntity);
                refreshList();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Stops the running scan so results no longer arrive after the page is left.
        bluetoothService.stopScan();
        super.onBackPressed();
    }

    @Override
    public void onScanTimeout() {//搜索结束
        if (active) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBleServiceReady() {
        // The connected address must be known before loadSavedDevices runs, so that the matching
        // saved entry gets status 2.
        if (MyBluetoothUtils.isConnected()) {
            selectedAddress = bluetoothService.deviceAddress;
        }
        loadSavedDevices();
        refreshList();
        // If Bluetooth is off, the answer to the enable request comes back through
        // onActivityResult with request code 3033.
        if (MyBluetoothUtils.isBluetoothEnabled()) {
            progressBar.setVisibility(View.VISIBLE);
            bluetoothService.startScan(20000);
        } else {
            MyBluetoothUtils.requestEnableBluetooth(3033, this);
        }
    }


    @Override
    public void showConnectDialog(boolean isConnect, String showMessage) {
        if (active) {
            try {
                if (isConnect) {
                    showLoadingDialog(showMessage);
                } else {
                    dismissLoadingDialog();
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If Bluetooth is still off, the dialog's confirm button asks again, so the user is
        // prompted until Bluetooth is on or the dialog is dismissed. Once it is on, the scan
        // starts.
        if (requestCode == 3033) {
            if (!MyBluetoothUtils.isBluetoothEnabled()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.tips)).setMessage(getString(R.string.error_tip1)).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        MyBluetoothUtils.requestEnableBluetooth(3033, DeviceListActivity.this);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                progressBar.setVisibility(View.VISIBLE);
                bluetoothService.startScan(20000);
            }
        }
    }

    private void loadSavedDevices() {

        List<BleConnectEntity> bleEntity = MyApp.getInstance().getAllBleDevices();
        if (bleEntity != null) {

            for (BleConnectEntity entity : bleEntity) {
                BleFindEntity findEntity = BleFindEntity.fromConnectEntity(entity);
                // Saved entries keep the status fromConnectEntity gives them, except the one
                // matching the connected address, which becomes 2.
                if (selectedAddress != null && (selectedAddress.equals(findEntity.getMac()) && MyBluetoothUtils.isConnected())) {
                    findEntity.setStatus(2);
                }
                myDevices.addDevice(findEntity);
            }
        }
    }

    //通知更新界面
    private void refreshList() {
        // Redraws the whole list; both sections are rows of the same adapter.
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both sections must exist before the adapter or any Bluetooth callback uses them.
        myDevices = new DeviceDataEntity(getString(R.string.my_fishtank));
        otherDevices = new DeviceDataEntity(getString(R.string.other_fishtank));
        deviceList.add(myDevices);
        deviceList.add(otherDevices);
        adapter = new DeviceListAdapter(context, deviceList, new ItemDeviceView.OnCallbackListener() {
            @Override
            public void onItemClick(BleFindEntity device) {
                onDeviceClick(device);
            }
        }, new DeviceListAdapter.ItemTouchListener() {
            @Override
            public void onRightMenuClick(int section, BleFindEntity entity) {
                if (entity != null) {
                    // Only saved devices can be removed here. The entry is dropped from the
                    // section and from MyApp's stored devices.
                    if (section == 0) {
                        myDevices.devices.remove(entity.getMac());
                        MyApp.getInstance().deleteBleDevice(entity.getMac());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull starts a scan only when none is running. The refresh indicator closes at
                // once either way, and progressBar shows the scan instead.
                if (ViseBluetooth.getInstance().getState() != State.SCAN_PROCESS) {
                    progressBar.setVisibility(View.VISIBLE);
                    bluetoothService.startScan(20000);
                }
                refreshLayout.finishRefresh();
            }
        });
    }


    @Override
    protected void initView() {
        toolbar.setTitle("");
        centerTitle.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        progressBar.setVisibility(View.INVISIBLE);
        centerTitle.setText(title);
        toolbar.setNavigationIcon(R.drawable.menu_back_btn);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so the scan is stopped.
                onBackPressed();
            }
        });
        toolbar.setTitleTextColor(Color.WHITE);
    }

    public void onDeviceClick(BleFindEntity device) {
        if (device != null) {
            switch (device.getStatus()) {
                case 1://已搜索到，未连接
                {
                    // With no live connection, the device is returned at once. Otherwise the user
                    // must confirm; the current connection is then dropped and Bluetooth closed
                    // before the same return happens.
                    if (bluetoothUtils.getConnectedDevice() == null || !MyBluetoothUtils.isConnected()) {
                        Intent intent = new Intent();
                        intent.putExtra("extra_device", device.getDevice());
                        setResult(Activity.RESULT_OK, intent);
                        // active is cleared before finishing, so later scan callbacks no longer
                        // update this page.
                        active = false;
                        bluetoothService.stopScan();
                        finish();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(getString(R.string.tips)).setMessage(getString(R.string.de_tips)).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                bluetoothUtils.disconnect();
                                bluetoothUtils.closeBluetooth();
                                Intent intent = new Intent();
                                intent.putExtra("extra_device", device.getDevice());
                                setResult(Activity.RESULT_OK, intent);
                                active = false;
                                bluetoothService.stopScan();
                                finish();
                            }
                        }).setNegativeButton(getString(R.string.cancle), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                    break;
                }
                // Picking the connected device only shows a toast. Entries with status 0 ignore
                // clicks.
                case 2://已连接
                {
                    ToastUtil.showToast(getString(R.string.de_tips1), context);
                    break;
                }
                case 0:
                default:
                    break;
            }

        }
    }

    @Override
    public void sendBleMessage(BleQueueMessage message, boolean success) {

    }

    @Override
    public void onConnectError() {
        if (active) {
            // A failed connection to a saved device marks its entry 0, so clicks on it are ignored
            // until a later scan hit sets it back to 1 or 2.
            if (myDevices.containsDevice(bluetoothService.device.getAddress())) {
                BleFindEntity bleFindEntity = myDevices.devices.get(bluetoothService.device.getAddress());
                if (bleFindEntity != null) {
                    bleFindEntity.setStatus(0);
                    myDevices.devices.put(bluetoothService.device.getAddress(), bleFindEntity);
                    refreshList();
                }
            }
        }
    }

    @Override
    public void onResetConnect() {

    }
}
