// Replaces the third-party BLE library com.vise.baseble (no registry serves it), on Android's own Bluetooth API.
package com.vise.baseble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.callback.data.ICharacteristicCallback;
import com.vise.baseble.callback.scan.PeriodScanCallback;
import com.vise.baseble.common.BleExceptionCode;
import com.vise.baseble.common.State;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.UUID;

/**
 * Scans, connects to one device, subscribes to and writes its characteristic; every callback reaches the
 * caller on the main looper.
 */
public class ViseBluetooth {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static ViseBluetooth instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private BluetoothAdapter adapter;
    private int scanPeriod = 10000;
    private PeriodScanCallback scanListener; //the running scan's callback, null when no scan runs
    private BluetoothGatt gatt;
    private GattCallback gattCallback; //the current connection's; events of closed connections are ignored
    private IConnectCallback connectCallback;
    private ICharacteristicCallback notifyCallback;
    private ICharacteristicCallback writeCallback;
    private State state = State.DISCONNECT;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            final PeriodScanCallback listener = scanListener;
            if (listener == null) {
                return;
            }
            final BluetoothLeDevice device = new BluetoothLeDevice(result.getDevice(), result.getRssi(),
                    result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDeviceFound(device);
                }
            });
        }
    };

    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            PeriodScanCallback listener = scanListener;
            stopScan();
            listener.scanTimeout();
        }
    };

    /** The library's single instance. */
    public static synchronized ViseBluetooth getInstance() {
        if (instance == null) {
            instance = new ViseBluetooth();
        }
        return instance;
    }

    /** Takes the application context and the system's Bluetooth adapter. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    /** The Bluetooth adapter, or null when the device has none. */
    public BluetoothAdapter getBluetoothAdapter() {
        return adapter;
    }

    /** Sets how long the next scan runs, in milliseconds. */
    public ViseBluetooth setScanTimeout(int scanPeriod) {
        this.scanPeriod = scanPeriod;
        return this;
    }

    /**
     * Starts a scan (either callback flavour; both use BluetoothLeScanner) that stops itself after the scan
     * period and then calls the callback's {@code scanTimeout()}.
     */
    public void startScan(PeriodScanCallback callback) {
        if (scanListener != null) {
            stopScan();
        }
        scanListener = callback;
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.startScan(scanCallback);
        }
        handler.postDelayed(scanTimeout, scanPeriod);
    }

    /** Stops the scan that this callback started, without calling its timeout. */
    public void stopScan(PeriodScanCallback callback) {
        if (callback == scanListener) {
            stopScan();
        }
    }

    /** What the library is doing: SCAN_PROCESS while scanning, else the connection's state. */
    public State getState() {
        return scanListener != null ? State.SCAN_PROCESS : state;
    }

    /** Connects to the device and discovers its services; the callback hears success only after discovery. */
    public void connect(BluetoothLeDevice device, boolean autoConnect, IConnectCallback callback) {
        connectCallback = callback;
        state = State.CONNECT_PROCESS;
        gattCallback = new GattCallback();
        gatt = device.getDevice().connectGatt(context, autoConnect, gattCallback, BluetoothDevice.TRANSPORT_LE);
        if (gatt == null) {
            connectFailed(BleExceptionCode.CONNECT_ERR, "connectGatt failed");
        }
    }

    /**
     * Turns on the characteristic's notifications (indications when asked), writing its client configuration
     * descriptor when it has one; each one then reaches the callback. True when set up.
     */
    public boolean enableCharacteristicNotification(BluetoothGattCharacteristic characteristic, ICharacteristicCallback callback, boolean isIndication) {
        notifyCallback = callback;
        if (gatt == null || !gatt.setCharacteristicNotification(characteristic, true)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor == null) {
            return true;
        }
        descriptor.setValue(isIndication ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(descriptor);
    }

    /** Writes the bytes to the characteristic; the callback hears whether the write went through. */
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data, ICharacteristicCallback callback) {
        writeCallback = callback;
        characteristic.setValue(data);
        if (gatt == null || !gatt.writeCharacteristic(characteristic)) {
            fail(callback, new BleException(BleExceptionCode.INITIATED_ERR, "write could not start"));
        }
    }

    /** Disconnects from the device; the connect callback then hears {@code onDisconnect()}. */
    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    /** Closes the connection and forgets it and its callbacks. */
    public void clear() {
        if (gatt != null) {
            gatt.close();
        }
        gatt = null;
        gattCallback = null;
        connectCallback = null;
        notifyCallback = null;
        writeCallback = null;
        state = State.DISCONNECT;
    }

    private void stopScan() {
        handler.removeCallbacks(scanTimeout);
        scanListener = null;
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
    }

    private void connectFailed(BleExceptionCode code, String description) {
        state = State.CONNECT_FAILURE;
        final IConnectCallback callback = connectCallback;
        final BleException exception = new BleException(code, description);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onConnectFailure(exception);
            }
        });
    }

    private void fail(final ICharacteristicCallback callback, final BleException exception) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(exception);
            }
        });
    }

    //The value is put back at delivery, since later writes or notifications reuse the characteristic.
    private void deliver(final ICharacteristicCallback callback, final BluetoothGattCharacteristic characteristic, final byte[] value) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                characteristic.setValue(value);
                callback.onSuccess(characteristic);
            }
        });
    }

    private class GattCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (this != gattCallback) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                if (!g.discoverServices()) {
                    connectFailed(BleExceptionCode.GATT_ERR, "service discovery could not start");
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (state == State.CONNECT_PROCESS) {
                    connectFailed(BleExceptionCode.CONNECT_ERR, "connection failed, status " + status);
                } else if (state == State.CONNECT_SUCCESS) {
                    state = State.DISCONNECT;
                    final IConnectCallback callback = connectCallback;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDisconnect();
                        }
                    });
                }
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            if (this != gattCallback || state != State.CONNECT_PROCESS) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                connectFailed(BleExceptionCode.GATT_ERR, "service discovery failed, status " + status);
                return;
            }
            state = State.CONNECT_SUCCESS;
            final IConnectCallback callback = connectCallback;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onConnectSuccess(g, status);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (this == gattCallback && status != BluetoothGatt.GATT_SUCCESS) {
                fail(notifyCallback, new BleException(BleExceptionCode.GATT_ERR, "notification set-up failed, status " + status));
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (this != gattCallback) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                deliver(writeCallback, characteristic, characteristic.getValue());
            } else {
                fail(writeCallback, new BleException(BleExceptionCode.GATT_ERR, "write failed, status " + status));
            }
        }

        //Also reached through the three-argument form, whose default calls this one.
        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            if (this == gattCallback) {
                deliver(notifyCallback, characteristic, characteristic.getValue());
            }
        }
    }
}
