/*
 * Wraps the ViseBluetooth BLE library behind one shared instance and reports what happens through
 * a single MyBluetoothCallback registered with setCallback. Static helpers check and toggle the
 * system Bluetooth adapter. Instance methods choose a scan callback by platform level and track
 * the link in connectState and connectedDevice. They also remember the characteristic passed to
 * enableNotification so that writeData can send to it later. The expected order is setCallback,
 * startScan, connect on a found device, enableNotification with a characteristic from the
 * discovered services, then writeData. close and reset clear the connection fields and the four
 * public tank info fields, and close also clears the library's own state.
 */
package com.brarono.fishtank.util;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.brarono.fishtank.entity.ble.read.TankBaseInfo;
import com.brarono.fishtank.entity.ble.read.TankSysStatusInfo;
import com.brarono.fishtank.entity.ble.read.TankSysTimeInfo;
import com.brarono.fishtank.entity.ble.read.TankTemptureRecordInfo;
import com.vise.baseble.ViseBluetooth;
import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.callback.data.ICharacteristicCallback;
import com.vise.baseble.callback.scan.PeriodLScanCallback;
import com.vise.baseble.callback.scan.PeriodScanCallback;
import com.vise.baseble.common.BleExceptionCode;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.utils.HexUtil;

import java.util.List;

/**
 * Ble工具类
 */
public class MyBluetoothUtils {
    private static final String tag = MyBluetoothUtils.class.getSimpleName();
    /**
     * Created lazily by getInstance. While it is still null, the static isConnected returns false.
     */
    private static MyBluetoothUtils instance;
    //连接状态
    private ConnectEnum connectState = ConnectEnum.NONE;
    //系统基本信息
    public TankBaseInfo baseInfo;
    /**
     * Within this class these are only ever cleared, by close and reset; both methods set all four
     * back to null.
     */
    public TankTemptureRecordInfo temptureRecordInfo;
    public TankSysTimeInfo sysTimeInfo;
    public TankSysStatusInfo sysStatusInfo;
    /**
     * Set when a connect succeeds. It is cleared on connect failure, on disconnect after the
     * unpair attempt, and by close or reset.
     */
    private BluetoothLeDevice connectedDevice;//已经连接的蓝牙设备
    /**
     * Set only by enableNotification, and cleared by close and reset. While it is null, writeData
     * reports a failure instead of sending.
     */
    private BluetoothGattCharacteristic writeCharacteristic; //存储写数据的Characteristic
    /**
     * The single listener for every event. Each call to it sits inside a try/catch, so a listener
     * that throws, or none at all, is silently ignored.
     */
    private MyBluetoothCallback callback;
    /**
     * Built on the first scan on Lollipop or later and then reused for every later scan. It is
     * cast back to PeriodLScanCallback wherever it is used, and stopLollipopScan does nothing
     * until it exists.
     */
    private Object lollipopScanCallback = null; //5.0以上 蓝牙扫描回调
    /**
     * Created together with the instance and used only below Lollipop. Its handlers behave the
     * same as the Lollipop callback's.
     */
    private PeriodScanCallback legacyScanCallback = new PeriodScanCallback() {//5.0以下 蓝牙扫描回调

        @Override
        public void scanTimeout() {
            Log.e(tag, "蓝牙扫描超时");
            try {
                // A NullPointerException when no listener is set, or any exception the listener
                // throws, is swallowed here.
                callback.onScanTimeout();
            } catch (Exception e) {

            }
        }

        @Override
        public void onDeviceFound(BluetoothLeDevice bluetoothLeDevice) {
            Log.e(tag, "发现蓝牙设备");
            try {
                callback.onDeviceFound(bluetoothLeDevice);
            } catch (Exception e) {

            }
        }
    };

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private MyBluetoothUtils() {


    }


    /**
     * 获取单例
     *
     * @return
     */
    public static MyBluetoothUtils getInstance() {
        // Creates the instance on the first call and hands back that same object on every later
        // call.
        if (instance == null) {
            synchronized (MyBluetoothUtils.class) {
                instance = new MyBluetoothUtils();
            }
        }
        return instance;
    }

    /**
     * 判断设备是否支持蓝牙
     *
     * @param mContext
     * @return
     */
    public static boolean isBluetoothLeSupported(Context mContext) {
        // Asks the package manager whether the hardware has the BLE feature, regardless of whether
        // Bluetooth is currently switched on.
        return mContext.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * 此方法返回一个值,判断本地蓝牙适配器是否可用,(硬件或者软件问题)
     *
     * @return
     */
    public static boolean isAdapterPresent() {
        // isBluetoothEnabled, enableBluetooth and disableBluetooth dereference the adapter without
        // checking it, so callers can use this check before them.
        return ViseBluetooth.getInstance().getBluetoothAdapter() != null;
    }

    /**
     * 蓝牙是否可用
     *
     * @return
     */
    public static boolean isBluetoothEnabled() {
        return ViseBluetooth.getInstance().getBluetoothAdapter().isEnabled();
    }

    /**
     * 无提示打开蓝牙
     */
    public static void enableBluetooth() {
        // Turns the adapter on directly, without asking the user, and skips the call when it is
        // already on.
        if (!ViseBluetooth.getInstance().getBluetoothAdapter().isEnabled()) {
            ViseBluetooth.getInstance().getBluetoothAdapter().enable();
        }
    }

    /**
     * 打开系统蓝牙设置
     */
    public static void requestEnableBluetooth(int requestCode, AppCompatActivity activity) {
        // Opens the system Bluetooth settings screen only when the adapter is missing or off. The
        // user's return arrives in the activity's onActivityResult with requestCode.
        if ((ViseBluetooth.getInstance().getBluetoothAdapter() == null)
                || (!ViseBluetooth.getInstance().getBluetoothAdapter().isEnabled())) {
            Intent enableBtIntent = new Intent();
            enableBtIntent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);

            activity.startActivityForResult(enableBtIntent, requestCode);
        }
    }

    /**
     * 关闭蓝牙
     */
    public static void disableBluetooth() {
        // Turns the adapter off only when it is currently on.
        if (ViseBluetooth.getInstance().getBluetoothAdapter().isEnabled()) {
            ViseBluetooth.getInstance().getBluetoothAdapter().disable();
        }
    }

    /**
     * 判断蓝牙是否已经连接
     *
     * @return
     */
    public static boolean isConnected() {
        // Only CONNECTED counts as connected; CONNECTING, NONE, DISCONNECT and CONNECT_FAIL all
        // give false.
        return instance != null && instance.connectState == ConnectEnum.CONNECTED;
    }

    /**
     * 查找支持通知、并且能写数据的Characteristic
     *
     * @param services
     * @return
     */
    public static BluetoothGattCharacteristic findWriteNotifyCharacteristic(List<BluetoothGattService> services) {
        // Returns the first characteristic that can both write and notify, in service then
        // characteristic order, or null if none matches.
        //遍历Service
        for (BluetoothGattService service : services) {
            //遍历Characteristic
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                //找到支持通知，写数据的Characteristic
                if (((characteristic.getProperties() | BluetoothGattCharacteristic.PROPERTY_READ) > 0) &&
                        ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) &&
                        ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0)) {
                    return characteristic;
                }
            }
        }

        return null;
    }

    /**
     * 5.0以上 开始扫描
     *
     * @param scanTime 扫描时间
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startLollipopScan(int scanTime) {
        // The callback is created once here and reused, so stopLollipopScan can later pass the
        // same object the scan was started with.
        if (lollipopScanCallback == null) {
            lollipopScanCallback = new PeriodLScanCallback() {

                @Override
                public void scanTimeout() {
                    Log.e(tag, "蓝牙扫描超时");
                    try {
                        callback.onScanTimeout();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onDeviceFound(BluetoothLeDevice bluetoothLeDevice) {
                    Log.e(tag, "发现蓝牙设备");
                    try {
                        callback.onDeviceFound(bluetoothLeDevice);
                    } catch (Exception e) {

                    }
                }
            };
        }
        // The timeout is set before the scan starts; when it expires, the library calls
        // scanTimeout above.
        ViseBluetooth.getInstance().setScanTimeout(scanTime).startScan((PeriodLScanCallback) lollipopScanCallback);

    }

    /**
     * 5.0以下 开始扫描
     *
     * @param scanTime 扫描时间
     */
    private void startLegacyScan(int scanTime) {
        ViseBluetooth.getInstance().setScanTimeout(scanTime).startScan(legacyScanCallback);
    }

    /**
     * 5.0以上 停止扫描
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void stopLollipopScan() {
        // If no Lollipop scan was ever started, the callback does not exist yet and there is
        // nothing to stop.
        if (lollipopScanCallback != null) {
            ViseBluetooth.getInstance().stopScan((PeriodLScanCallback) lollipopScanCallback);

        }

    }

    /**
     * 5.0以下 停止扫描
     */
    private void stopLegacyScan() {
        if (legacyScanCallback != null) {
            ViseBluetooth.getInstance().stopScan(legacyScanCallback);
        }
    }

    /**
     * 开始扫描
     *
     * @param scanTime
     */
    public void startScan(int scanTime) {
        // Picks the callback by runtime API level. stopScan makes the same choice so that the
        // callback passed to stop matches the one that started the scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startLollipopScan(scanTime);
        } else {
            startLegacyScan(scanTime);
        }

    }

    /**
     * 停止扫描
     */

    public void stopScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            stopLollipopScan();
        } else {
            stopLegacyScan();
        }

    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // Asks the library to disconnect only while the state is CONNECTED. connectState is
        // updated by the connect callbacks, not here.
        if (isConnected()) {
            ViseBluetooth.getInstance().disconnect();

        }

    }

    /**
     * 清空连接
     */
    public void close() {
        // Clears the same fields as reset and then clears the library state. reset leaves the
        // library untouched, and closeBluetooth performs only the library step.
        connectedDevice = null;
        writeCharacteristic = null;
        connectState = ConnectEnum.NONE;
        baseInfo = null;
        temptureRecordInfo = null;
        sysTimeInfo = null;
        sysStatusInfo = null;

        ViseBluetooth.getInstance().clear();

    }

    /**
     * 重置连接信息
     */
    public void reset() {
        connectedDevice = null;
        writeCharacteristic = null;
        connectState = ConnectEnum.NONE;
        baseInfo = null;
        temptureRecordInfo = null;
        sysTimeInfo = null;
        sysStatusInfo = null;

    }

    /**
     * 关闭蓝牙（与系统断开连接）
     */
    public void closeBluetooth() {
        ViseBluetooth.getInstance().clear();

    }

    /**
     * 连接设备
     *
     * @param device
     */
    public void connect(final BluetoothLeDevice device) {
        // Each callback updates connectState and connectedDevice before notifying the listener, so
        // isConnected already reflects the new state when the listener runs.
        ViseBluetooth.getInstance().connect(device, false, new IConnectCallback() {
            @Override
            public void onConnectSuccess(BluetoothGatt bluetoothGatt, int status) {
                Log.d(tag, "蓝牙连接成功");
                // device is the final parameter captured by this callback; it becomes the device
                // that getConnectedDevice returns.
                connectedDevice = device;
                connectState = ConnectEnum.CONNECTED;
                try {
                    callback.onConnectSuccess(bluetoothGatt, status);
                } catch (Exception e) {

                }
            }

            @Override
            public void onConnectFailure(BleException e) {
                Log.d(tag, "蓝牙连接失败" + e.getDescription() + "--" + e.getCode());
                connectedDevice = null;
                connectState = ConnectEnum.CONNECT_FAIL;
                try {
                    callback.onConnectFailure(e);
                } catch (Exception e1) {

                }
            }

            @Override
            public void onDisconnect() {
                Log.d(tag, "蓝牙断开连接");
                // The state changes to DISCONNECT before the unpair attempt. Any exception from
                // ClsUtil.unpairDevice is ignored, and connectedDevice is cleared in the finally
                // block either way.
                connectState = ConnectEnum.DISCONNECT;
                //解除与已连接设备的配对
                if (connectedDevice != null) {
                    try {
                        ClsUtil.unpairDevice(connectedDevice.getDevice().getClass(), connectedDevice.getDevice());

                    } catch (Exception e) {

                    } finally {
                        connectedDevice = null;

                    }
                }

                try {
                    callback.onDisconnected();
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * 启用通知
     *
     * @param notifyCharacteristic
     */
    public boolean enableNotification(BluetoothGattCharacteristic notifyCharacteristic) {
        // Returns false without calling the library when the characteristic is null or lacks
        // NOTIFY; otherwise it returns the library's result.
        boolean result = false;
        if (notifyCharacteristic != null && (notifyCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
            // The field is assigned before the library call, so it stays set even if enabling the
            // notification fails.
            this.writeCharacteristic = notifyCharacteristic;   //启用默认Notify的特征满足条件默认该特征可写数据
            result = ViseBluetooth.getInstance().enableCharacteristicNotification(notifyCharacteristic, new ICharacteristicCallback() {
                @Override
                public void onSuccess(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
                    Log.e(tag, "获取蓝牙设备返回的消息:" + HexUtil.encodeHexStr(bluetoothGattCharacteristic.getValue()));
                    try {
                        // Each notification's raw bytes go straight to onDataReceived; any parsing
                        // is left to the listener.
                        callback.onDataReceived(bluetoothGattCharacteristic.getValue());
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(BleException e) {
                    Log.d(tag, "获取蓝牙设备返回的消息失败:" + e.toString());

                    try {
                        callback.onNotifyFailure(e);
                    } catch (Exception e1) {

                    }
                }
            }, false);

        }
        return result;
    }

    /**
     * 写数据到具备响应及通知功能的uuid中
     *
     * @param data
     */
    public void writeData(byte[] data) {

        // This happens before enableNotification has run or after close/reset. The failure is
        // reported through onWriteFailure and nothing is thrown.
        if (writeCharacteristic == null) {
            Log.d(tag, "写入数据失败---mCharacteristic对象不存在");
            try {
                callback.onWriteFailure(new BleException(BleExceptionCode.OTHER_ERR, "mCharacteristic对象不存在"));
            } catch (Exception e) {

            }
            return;
        }

        // Success or failure arrives asynchronously through onWriteSuccess or onWriteFailure; the
        // method itself returns nothing.
        ViseBluetooth.getInstance().writeCharacteristic(writeCharacteristic, data, new ICharacteristicCallback() {

            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                Log.d(tag, "写入数据成功");
                try {
                    callback.onWriteSuccess(characteristic);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(BleException e) {
                Log.d(tag, "写入数据失败---" + e.toString());
                try {
                    callback.onWriteFailure(e);
                } catch (Exception e1) {

                }
            }

        });
    }

    /**
     * Replaces the one listener; events that arrive while none is set are dropped.
     */
    public void setCallback(MyBluetoothCallback callback) {
        this.callback = callback;
    }

    public BluetoothLeDevice getConnectedDevice() {
        return connectedDevice;
    }

    public TankBaseInfo getBaseInfo() {
        return baseInfo;
    }

    /**
     * CONNECTING is never set inside this class and can only be set through this method.
     */
    public void setConnectState(ConnectEnum connectState) {
        this.connectState = connectState;
    }

    /**
     * 连接状态枚举
     */
    public enum ConnectEnum {
        CONNECTED,//已连接
        CONNECTING,//连接中
        NONE,  //未发起连接
        DISCONNECT, //断开连接
        CONNECT_FAIL  //连接失败

    }

    /**
     * Every method is invoked inside a try/catch, so an exception thrown by an implementation is
     * swallowed without being logged.
     */
    public interface MyBluetoothCallback {
        /**
         * 系统发现了蓝牙设备
         *
         * @param bluetoothLeDevice
         */
        void onDeviceFound(BluetoothLeDevice bluetoothLeDevice);

        /**
         * 蓝牙设备连接成功
         *
         * @param gatt
         * @param status
         */
        void onConnectSuccess(BluetoothGatt gatt, int status);

        /**
         * 蓝牙设备断开连接
         */
        void onDisconnected();

        /**
         * 返回设备发送过来的数据
         *
         * @param data
         */
        void onDataReceived(byte[] data);

        /**
         * 向设备写入数据失败
         *
         * @param e
         */
        void onWriteFailure(BleException e);

        /**
         * 向设备写入数据成功
         *
         * @param characteristic
         */
        void onWriteSuccess(BluetoothGattCharacteristic characteristic);

        /**
         * 连接失败
         *
         * @param e
         */
        void onConnectFailure(BleException e);

        /**
         * 扫描超时
         */
        void onScanTimeout();

        /**
         * 订阅消息失败
         *
         * @param e
         */
        void onNotifyFailure(BleException e);
    }

}
