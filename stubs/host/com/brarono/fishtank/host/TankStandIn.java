// Stand-in for the fish tank, a BLE peripheral played through Robolectric's Bluetooth shadows (see the class comment).
package com.brarono.fishtank.host;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.brarono.fishtank.entity.ble.BleCovertData.SendCovertEnum;
import com.brarono.fishtank.entity.ble.read.BaseReadBleEntity;
import com.brarono.fishtank.util.HexDataUtils;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the fish tank (a BLE peripheral) under Robolectric: it plays one tank through
 * Robolectric's Bluetooth shadows so that the app and the BLE library replacement run unchanged
 * against it. It advertises a scan record that carries service ffe0, offers that service with one
 * write+notify characteristic on connect, answers each command the app writes with the reply the
 * app expects (in notifications of at most 20 bytes, posted on the main looper like a device's),
 * sends the pairing frame when its button is pressed and keeps every command it received.
 * One fixed set of values and one password, given when it is made; settings are acknowledged (or
 * refused, when listed in refused), not simulated.
 */
public class TankStandIn implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {

    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * The tank's values as the hex bytes it sends; the app reads most of them as decimal digits
     * (BCD) or shows them as they are.
     */
    public static class Values {
        /** Device model, 9 characters (shown as the device version). */
        public String model = "FT30V1.02";
        /** Serial number, 12 bytes. */
        public String serial = "20 18 04 23 00 00 00 00 00 00 12 34";
        /** Manufacture date: year, month, day. */
        public String madeOn = "18 04 23";
        /** Clock: year, month, day, weekday, hour, minute, second. */
        public String clock = "24 05 17 05 09 30 00";
        /** Set and current temperature, one digit per byte: 25.5 and 26.0. */
        public String setTemperature = "02 05 05";
        public String temperature = "02 06 00";
        /** Light on and off times (hour, minute), light state (timer digit, lights digit), brightness. */
        public String lightOn = "08 00";
        public String lightOff = "20 00";
        public String lightState = "11";
        public String brightness = "64";
        /** Heating/cooling state, pump flow, error flags, temperature valid, pump on (01). */
        public String heatCool = "00";
        public String pumpFlow = "21";
        public String errors = "00";
        public String temperatureValid = "01";
        public String pumpOn = "01";
        /** Feed time (hour, minute), feeding code (interval letter or days, portions), breathe mode. */
        public String feedTime = "09 00";
        public String feeding = "E2";
        public String breathe = "01";
        /** Hourly water temperatures in the order the tank sends them. */
        public String[] hourly = {"25.5", "25.6", "25.8", "26.0", "26.1", "25.9"};
    }

    public final String name;
    public final String mac;
    public final String password;
    public final Values values;
    public final BluetoothDevice device;
    /** Every command written to the tank, as upper-case hex bytes separated by spaces. */
    public final List<String> received = new ArrayList<>();
    /** Commands the tank refuses, by how they start: it answers them with its error reply. */
    public final List<String> refused = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Link link;

    /**
     * Makes the tank and starts advertising it (every scan started afterwards finds it). The
     * password is the six characters its button sends.
     */
    public TankStandIn(String name, String mac, String password, Values values) {
        this.name = name;
        this.mac = mac;
        this.password = password;
        this.values = values;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this);
        // Flags, the complete list of 16-bit service UUIDs (ffe0, little-endian) and the name.
        byte[] nameBytes = name.getBytes();
        byte[] record = Arrays.copyOf(HexDataUtils.hexToBytes("02 01 06 03 03 E0 FF"), 9 + nameBytes.length);
        record[7] = (byte) (nameBytes.length + 1);
        record[8] = 0x09;
        System.arraycopy(nameBytes, 0, record, 9, nameBytes.length);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(record), -50, 0));
    }

    /** The phone connects: offer the service, then report the connection from the main looper. */
    @Override
    public void onNewGattConnection(BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(characteristic);
        link = new Link(gatt, characteristic, shadowGatt.getGattCallback());
        shadowGatt.setGattCallback(link);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                shadowGatt.notifyConnection(mac);
            }
        });
    }

    /**
     * A person presses the tank's button: it sends the 4A 66 pairing frame, 15 bytes that
     * HexDataUtils.decodeFrame turns back into the password (its characters at fields 2, 4 .. 12).
     */
    public void pressButton() {
        if (link == null) {
            return;
        }
        int[] plain = new int[15];
        for (int i = 0; i < 6; i++) {
            plain[2 + 2 * i] = password.charAt(i);
        }
        // Fields 0, 13 and 14 travel as they are; each pair (k-1, k) is solved from the two sums
        // transformFrame takes of it. A key whose frame holds the prefix or tail again is skipped.
        for (int key = 0x10; ; key++) {
            int[] frame = new int[15];
            frame[0] = key;
            frame[14] = 0x5A;
            for (int k = 12; k >= 2; k -= 2) {
                int sum = 2 * plain[k - 1] - frame[0] + frame[14];
                int difference = 2 * (plain[k] ^ plain[k + 1]) - frame[0] - frame[14] + 4;
                frame[k - 1] = Math.floorMod((sum + difference) / 2, 256);
                frame[k] = Math.floorMod(sum - frame[k - 1], 256);
            }
            String prefix = SendCovertEnum.SEND_PRO_VAILDE_PWD.getCommand();
            StringBuilder hex = new StringBuilder(prefix);
            for (int value : frame) {
                hex.append(String.format(" %02X", value));
            }
            String body = hex.substring(prefix.length());
            if (!body.contains(prefix) && !body.contains(BaseReadBleEntity.frameTail)) {
                send(link, hex.append(" ").append(BaseReadBleEntity.frameTail).toString());
                return;
            }
        }
    }

    /** Records a written command and answers it with the reply the app expects for its kind. */
    private void answer(Link from, byte[] command) {
        String hex = HexDataUtils.bytesToHex(command, false).trim();
        received.add(hex);
        SendCovertEnum kind = SendCovertEnum.SEND_NONE;
        for (SendCovertEnum each : SendCovertEnum.values()) {
            if (hex.startsWith(each.getCommand())) {
                kind = each;
            }
        }
        for (String each : refused) {
            if (hex.startsWith(each)) {
                send(from, BaseReadBleEntity.RESPONSE_PWD_ERROR);
                return;
            }
        }
        Values v = values;
        String end = BaseReadBleEntity.frameTail;
        switch (kind) {
            case SEND_PRO_INFO_AT:
                // Model (9 bytes), serial, status, manufacture date, extra and a spare byte.
                byte[] model = Arrays.copyOf(v.model.getBytes(), 9);
                send(from, "4A 88 " + HexDataUtils.bytesToHex(model, false) + v.serial + " 00 " + v.madeOn + " 00 00 " + end);
                break;
            case SEND_SYS_DATE_AT:
                send(from, "4A BB " + v.clock + " 00 " + end);
                break;
            case SEND_SYS_STATUS_AT:
                send(from, "4A BB " + v.setTemperature + " " + v.lightOn + " " + v.lightOff + " " + v.lightState + " "
                        + v.brightness + " " + v.heatCool + " " + v.pumpFlow + " " + v.errors + " " + v.temperature + " "
                        + v.temperatureValid + " " + v.pumpOn + " " + v.feedTime + " " + v.feeding + " " + v.breathe + " " + end);
                break;
            case SEND_TEMPERATURE_RECORD:
                // A six-byte header (the command, the frame count, two spare bytes) that the app
                // skips, then 56-byte frames: 4A BB AA, count, index, 24 readings as integer and
                // tenths (00 00 after the last), tail.
                int frames = Math.max(1, (v.hourly.length + 23) / 24);
                StringBuilder record = new StringBuilder(String.format("4A BB AA %02d 00 00", frames));
                for (int f = 0; f < frames; f++) {
                    record.append(String.format(" 4A BB AA %02d %02d", frames, f + 1));
                    for (int i = f * 24; i < f * 24 + 24; i++) {
                        String[] reading = (i < v.hourly.length ? v.hourly[i] : "0.0").split("\\.");
                        record.append(String.format(" %02d %02d", Integer.parseInt(reading[0]), Integer.parseInt(reading[1])));
                    }
                    record.append(" ").append(end);
                }
                send(from, record.toString());
                break;
            case SEND_PRO_VAILDE_PWD:
                boolean matches = Arrays.equals(Arrays.copyOfRange(command, 2, command.length), password.getBytes());
                send(from, matches ? BaseReadBleEntity.RESPONSE_OK : BaseReadBleEntity.pwdErrorFrame);
                break;
            case SEND_SET_BLE_NAME:
            case SEND_SET_BLE_PWD:
            case SEND_RESET_SYS:
                send(from, BaseReadBleEntity.RESPONSE_SET_BEFORE);
                break;
            case SEND_NONE:
            case SEND_HEATING_RECORD:
                break;
            default:
                send(from, BaseReadBleEntity.RESPONSE_OK);
                break;
        }
    }

    /** Posts the reply to the main looper, where it goes out in notifications of at most 20 bytes. */
    private void send(final Link to, final String hex) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = HexDataUtils.hexToBytes(hex);
                for (int i = 0; i < bytes.length; i += 20) {
                    to.notifyPhone(Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 20)));
                }
            }
        });
    }

    /** One connection: passes the shadow's callbacks on to the phone's and hears its writes. */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCharacteristic characteristic;
        final BluetoothGattCallback phone;

        Link(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, BluetoothGattCallback phone) {
            this.gatt = gatt;
            this.characteristic = characteristic;
            this.phone = phone;
        }

        /** Notifies only while connected and after the phone enabled notifications (0x2902). */
        void notifyPhone(byte[] chunk) {
            byte[] cccd = characteristic.getDescriptor(CCCD_UUID).getValue();
            if (shadowOf(gatt).isConnected() && Arrays.equals(cccd, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                characteristic.setValue(chunk);
                phone.onCharacteristicChanged(gatt, characteristic, chunk);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] command = characteristic.getValue().clone();
            phone.onCharacteristicWrite(gatt, characteristic, status);
            answer(this, command);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            phone.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            phone.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            phone.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            phone.onMtuChanged(gatt, mtu, status);
        }
    }
}
