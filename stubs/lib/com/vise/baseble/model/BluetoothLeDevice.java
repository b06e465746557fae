// Replaces the third-party BLE library com.vise.baseble (no registry serves it): a scanned device.
package com.vise.baseble.model;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.vise.baseble.ViseBluetooth;

/**
 * A device found by a scan: the device, its RSSI and its scan record.
 */
public class BluetoothLeDevice implements Parcelable {
    /** Rebuilds a device written by {@link #writeToParcel}. */
    public static final Creator<BluetoothLeDevice> CREATOR = new Creator<BluetoothLeDevice>() {
        @Override
        public BluetoothLeDevice createFromParcel(Parcel in) {
            // The remote device is looked up again by its address, as BluetoothDevice's own parcel form does.
            return new BluetoothLeDevice(ViseBluetooth.getInstance().getBluetoothAdapter().getRemoteDevice(in.readString()), in.readInt(), in.createByteArray());
        }

        @Override
        public BluetoothLeDevice[] newArray(int size) {
            return new BluetoothLeDevice[size];
        }
    };

    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;

    /** Makes a found device from the scanned device, its RSSI and its raw scan record. */
    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    /** The device's MAC address. */
    public String getAddress() {
        return device.getAddress();
    }

    /** The Android device, to connect to. */
    public BluetoothDevice getDevice() {
        return device;
    }

    /** The device's name. */
    public String getName() {
        return device.getName();
    }

    /** The raw scan record bytes. */
    public byte[] getScanRecord() {
        return scanRecord;
    }

    /** No file descriptors inside. */
    @Override
    public int describeContents() {
        return 0;
    }

    /** Writes the device's address, the RSSI and the scan record. */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(device.getAddress());
        out.writeInt(rssi);
        out.writeByteArray(scanRecord);
    }
}
