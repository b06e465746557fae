/*
 * A bound Android service that runs one BLE connection to a tank controller. It scans and connects
 * through the shared MyBluetoothUtils singleton, which reports back through this class's callback
 * methods, and it tells the UI what happened mostly through broadcast intents. Outgoing commands
 * are BleQueueMessage objects kept in a priority queue: sendNext takes one, records it as
 * currentMessage and posts its bytes to dataHandler, which writes them 200 ms later. Incoming
 * notification bytes go to the same handler, which first checks for password frames and otherwise
 * feeds them to the current message's read command. The flags sending, suspended and resetPending
 * are shared by dataHandler, pollHandler and sendNext, and they control the 6-second status poll
 * that startPolling begins.
 */
package com.brarono.fishtank.ui;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.brarono.fishtank.MyApp;
import com.brarono.fishtank.R;
import com.brarono.fishtank.entity.ble.BleCovertData;
import com.brarono.fishtank.entity.ble.BleQueueMessage;
import com.brarono.fishtank.entity.ble.read.BaseReadBleEntity;
import com.brarono.fishtank.entity.ble.send.BaseUploadBleEntity;
import com.brarono.fishtank.entity.ble.send.SetTankSysTimeEntity;
import com.brarono.fishtank.entity.ble.send.VaildPwdEntity;
import com.brarono.fishtank.util.BleUtil;
import com.brarono.fishtank.util.ClsUtil;
import com.brarono.fishtank.util.HexDataUtils;
import com.brarono.fishtank.util.MyBluetoothUtils;
import com.brarono.fishtank.util.SharedPreferencesUtils;
import com.brarono.fishtank.util.ToastUtil;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.utils.HexUtil;

import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.UUID;

public class MyBluetoothService extends Service implements MyBluetoothUtils.MyBluetoothCallback {

    public static final String simpleName = MyBluetoothService.class.getSimpleName();
    public final static UUID serviceUuid = UUID
            .fromString("0000ffe0-0000-1000-8000-00805f9b34fb");

    /**
     * Found in the GATT services on a successful connect and passed to enableNotification; reset
     * clears it.
     */
    private BluetoothGattCharacteristic characteristic;

    public MyBluetoothUtils bluetoothUtils;

    /**
     * Set by connectDevice; onDestroy uses it to unpair, and onScanTimeout checks it to decide
     * whether a connect dialog is still in use.
     */
    public BluetoothLeDevice device;

    /**
     * Used to look up the stored password for this device and to match incoming pairing requests.
     */
    public String deviceAddress;
    /**
     * The validation password as space-separated tokens. While it is empty, pollHandler stops
     * rescheduling itself; reset sets it to "".
     */
    public String password;


    /**
     * Set to true by sendNext when a write is posted. It is cleared only when a reply finishes
     * with an empty queue or when a poll tick finds an empty queue, and it blocks the periodic
     * status request while true.
     */
    public boolean sending = false;

    /**
     * The message whose reply is being collected. While it is null, incoming frames other than
     * password frames are ignored.
     */
    public BleQueueMessage currentMessage = null;
    /**
     * Set on the connect-error path so no status polls are queued before the reset broadcast;
     * onConnectSuccess clears it.
     */
    public boolean resetPending = false;

    /**
     * While true, sendNext still removes the head of the queue but drops it, and pollHandler
     * neither polls nor reschedules.
     */
    public boolean suspended = false;


    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that built the service. Message codes: 1 carries received bytes, 2 carries bytes to write, 3
     * broadcasts a reconnect request, and 4 shows an error and schedules 3.
     */
    public Handler dataHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Only messages 1 and 2 carry a byte array under "key"; for 3 and 4 the value is null
            // and is not used.
            byte[] bytes = msg.getData().getByteArray("key");
            switch (msg.what) {
                case 3:
                    sendBroadcast(new Intent("ft_reset_connect_action"));

                    break;
                case 4:
                    // Stops poll ticks from queueing requests during the 3-second wait before the
                    // reset broadcast.
                    resetPending = true;
                    showDialog(getString(R.string.error14));
                    dataHandler.sendEmptyMessageDelayed(3, 3000);
                    break;
                case 2:
                    // Runs before the write. Replies arrive later as code-1 messages on this same
                    // handler, so the reset cannot overlap a reply to these bytes.
                    if (currentMessage != null && currentMessage.getReadCommand() != null) {
                        currentMessage.getReadCommand().reset();
                    }

                    bluetoothUtils.writeData(bytes);

                    Log.e("BluetoothService", "SEND_HANDLER:" + HexUtil.encodeHexStr(bytes));

                    break;
                case 1:


                    String value = HexDataUtils.bytesToHex(
                            bytes, false);

                    // Password frames are handled here and never reach the read command of the
                    // current message.
                    if (handleIncomingData(value)) {
                        if (messageQueue.isEmpty()) {
                            sending = false;
                        }
                        return;
                    }
                    if (currentMessage == null) {
                        if (messageQueue.isEmpty()) {
                            sending = false;
                        }
                        return;
                    }

                    // READ_NONE commands expect no reply, so frames are not parsed for them and
                    // sending is left as it is.
                    if (currentMessage.getReadCommand() != BleCovertData.ReadCovertEnum.READ_NONE) {
                        // A result of 1 leads to checking the response and -1 to a failure
                        // broadcast. Any other value leaves the message waiting for more frames.
                        int result = currentMessage.getReadCommand().appendResponse(value);
                        if (result == 1) {
                            // On a match, success is broadcast. This handler does not call
                            // sendNext, so the next queued message goes out only when another
                            // caller calls it.
                            if (currentMessage.getReadCommand().matchesResponse()) {
                                if (currentMessage.getSendCommand() == BleCovertData.SendCovertEnum.SEND_TEMPERATURE_RECORD) {
                                    dismissDialog();
                                }
                                Intent intent = new Intent();
                                intent.setAction("update_ble_data_action");
                                intent.putExtra("send_msg_key", currentMessage);
                                intent.putExtra("send_msg_bool_key", true);
                                sendBroadcast(intent);
                                if (messageQueue.isEmpty()) {
                                    sending = false;
                                }
                            } else if (currentMessage.getReadCommand() == BleCovertData.ReadCovertEnum.READ_SET || currentMessage.getReadCommand() == BleCovertData.ReadCovertEnum.READ_VAILD_PWD) {
                                Intent intent = new Intent();
                                intent.setAction("update_ble_data_action");
                                intent.putExtra("send_msg_key", currentMessage);
                                intent.putExtra("send_msg_bool_key", currentMessage.getReadCommand().matchesResponse());
                                sendBroadcast(intent);
                            } else if (currentMessage.getReadCommand() == BleCovertData.ReadCovertEnum.READ_SET_BEFORE_RES) {
                                Intent intent = new Intent();
                                intent.setAction("update_ble_data_action");
                                intent.putExtra("send_msg_key", currentMessage);
                                intent.putExtra("send_msg_bool_key", false);
                                sendBroadcast(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.setAction("update_ble_data_action");
                                intent.putExtra("send_msg_key", currentMessage);
                                intent.putExtra("send_msg_bool_key", false);
                                sendBroadcast(intent);
                            }
                        } else if (result == -1) {
                            if (messageQueue.isEmpty()) {
                                sending = false;
                            }
                            Intent intent = new Intent();
                            intent.setAction("update_ble_data_action");
                            intent.putExtra("send_msg_key", currentMessage);
                            intent.putExtra("send_msg_bool_key", false);
                            sendBroadcast(intent);
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns true when the hex string is a password frame: either the device's validate-password
     * frame, which is answered here, or the password-error frame, which stops all traffic. Any
     * other string returns false and is treated as an ordinary reply.
     */
    public boolean handleIncomingData(String value) {

        if (value.indexOf(BleCovertData.SendCovertEnum.SEND_PRO_VAILDE_PWD.getCommand()) == 0
                && value.lastIndexOf(BaseReadBleEntity.frameTail) > -1) {

            // The command prefix and frame tail are removed before decoding. For example, if
            // decoding gives 15 tokens t0..t14, the password becomes "t2 t4 t6 t8 t10 t12".
            String[] pwds = HexDataUtils.decodeFrame(value.replace(BleCovertData.SendCovertEnum.SEND_PRO_VAILDE_PWD.getCommand(), "").replace(BaseReadBleEntity.frameTail, ""));
            if (pwds != null && pwds.length == 15) {

                showDialog(getString(R.string.validating));

                password = pwds[2] + " " + pwds[4] + " " + pwds[6] + " " + pwds[8] + " " + pwds[10] + " " + pwds[12];
                // Id 12 is the highest id used in this class, so the comparator puts this message
                // ahead of any status or init command already queued.
                enqueue(new BleQueueMessage(12, BleCovertData.buildCommand(BleCovertData.SendCovertEnum.SEND_PRO_VAILDE_PWD, new VaildPwdEntity(password)), BleCovertData.SendCovertEnum.SEND_PRO_VAILDE_PWD, BleCovertData.ReadCovertEnum.READ_VAILD_PWD));
                sendNext();
            }
            // Returns true even when decoding does not give 15 tokens, so a malformed password
            // frame is consumed without any effect.
            return true;
        } else if (value.trim().equalsIgnoreCase(BaseReadBleEntity.pwdErrorFrame.trim())) {
            dismissDialog();
            currentMessage = null;

            try {
                // Only pollHandler reschedules itself, so removing its pending tick ends polling
                // until startPolling is called again.
                pollHandler.removeMessages(0);
            } catch (Exception e) {
            }

            // Cleared so that nothing else is sent with the rejected password.
            messageQueue.clear();

            ToastUtil.showToast(getString(R.string.error13), this);

            showDialog(getString(R.string.re_set_pwd));
            return true;
        } else {
            return false;
        }
    }

    public boolean isQueueEmpty() {
        return messageQueue.isEmpty();
    }

    /**
     * The comparator returns 1 when the second id is larger, so the highest messageId is polled
     * first; for example, ids 10, 9, 8, 7, 6 come out in that order. PriorityQueue does not define
     * the order between equal ids.
     */
    public PriorityQueue<BleQueueMessage> messageQueue = new PriorityQueue<>(20,
            new Comparator() {

                @Override
                public int compare(Object o, Object o1) {
                    return comparePriority((BleQueueMessage) o, (BleQueueMessage) o1);
                }

                public int comparePriority(BleQueueMessage p1, BleQueueMessage p2) {
                    int one = p1.getMessageId();
                    int two = p2.getMessageId();
                    return (two > one) ? 1 : ((two < one) ? -1 : 0);
                }
            });

    private void dismissDialog() {
        sendBroadcast(new Intent("ft_dismiss_dialog_action"));
    }

    private void showDialog(String msg) {
        Intent intent = new Intent("ft_show_dialog_action");
        intent.putExtra("msg_title_key", msg);
        sendBroadcast(intent);
    }

    /**
     * Accepts only non-null messages whose canRetry is true. incrementRetry runs on every accepted
     * offer, including the first, and the method returns false when a message is refused.
     */
    public boolean enqueue(BleQueueMessage bleQueueMessage) {

        if (bleQueueMessage != null && bleQueueMessage.canRetry()) {
            bleQueueMessage.incrementRetry();
            return messageQueue.offer(bleQueueMessage);
        }
        return false;
    }

    /**
     * @return 1:已发送，等待接收返回数据
     * 0:未连接，队列已清空
     * -1:队列为空或已暂停
     */
    public int sendNext() {
        // The poll happens before the suspended check, so while suspended the head message is
        // removed and lost.
        BleQueueMessage curMessage = messageQueue.poll();
        if (curMessage == null || suspended) {
            dismissDialog();
            currentMessage = null;
            return -1;
        }
        // Without a connection, every queued message is dropped, not just the one taken.
        if (!MyBluetoothUtils.isConnected()) {
            messageQueue.clear();
            currentMessage = null;
            dismissDialog();
            Toast.makeText(MyBluetoothService.this, getString(R.string.error15), Toast.LENGTH_LONG).show();
            return 0;
        }
        // sending is set before the write is posted. The write itself runs as code 2 on
        // dataHandler 200 ms later.
        sending = true;
        Message message = dataHandler.obtainMessage(2);
        currentMessage = curMessage;
        Bundle bundle = new Bundle();
        bundle.putByteArray("key", curMessage.getPayload());
        message.setData(bundle);
        dataHandler.sendMessageDelayed(message, 200);
        return 1;
    }


    //每过6秒 轮训1次
    public Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (!suspended) {
                Log.e("我的页", "后台轮训访问获取设备基础数据");

                // The status request uses id 3, the lowest id here, and is queued only when
                // nothing is in flight, nothing is queued and no reset is pending.
                if (!sending && messageQueue.isEmpty() && !resetPending) {
                    enqueue(new BleQueueMessage(3, BleCovertData.buildCommand(BleCovertData.SendCovertEnum.SEND_SYS_STATUS_AT, (BaseUploadBleEntity) null), BleCovertData.SendCovertEnum.SEND_SYS_STATUS_AT, BleCovertData.ReadCovertEnum.READ_SYS_STATUS_AT));
                    sendNext();
                }
                Log.e("我的页", "后台轮训访问获取设备基础数据===我的神====" + sending);
                // The next tick is scheduled only while connected and while a password is known.
                // Otherwise the chain ends and startPolling must start it again.
                if (MyBluetoothUtils.isConnected() && !TextUtils.isEmpty(password)) {
                    // If a reply never arrived, sending would stay true and block every later
                    // tick; an empty queue at this point releases it.
                    if (messageQueue.isEmpty() && sending) {
                        sending = false;
                    }
                    pollHandler.sendEmptyMessageDelayed(0, 6 * 1000);
                }
            }

        }
    };

    /**
     * For pairing requests from the connected address, or with no device extra, the request is
     * cancelled so no system pairing prompt takes over. Bond state changes are only logged.
     */
    private BroadcastReceiver pairingReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("android.bluetooth.device.action.PAIRING_REQUEST")) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null || device.getAddress().equals(deviceAddress)) {

                    try {
                        int pairingVariant = intent.getIntExtra("android.bluetooth.device.extra.PAIRING_VARIANT", BluetoothDevice.ERROR);
                        Log.e("我擦", "蓝牙配对类型：" + pairingVariant);
                        // abortBroadcast stops lower-priority receivers of this ordered broadcast
                        // from getting the request; it runs before the cancel is sent.
                        abortBroadcast();
                        context.sendBroadcast(new Intent("android.bluetooth.device.action.PAIRING_CANCEL"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (intent.getAction().equals("android.bluetooth.device.action.BOND_STATE_CHANGED")) {
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                switch (state) {
                    case BluetoothDevice.BOND_NONE:
                        Log.e("我擦", "卧槽没有配对");
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets a new binder, but getService always returns this same service instance.
        return new MyBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bluetoothUtils = MyBluetoothUtils.getInstance();
        // The singleton now reports scan, connect, write and data events to this service.
        bluetoothUtils.setCallback(this);

        IntentFilter filter = new IntentFilter();
        //蓝牙配对请求
        filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        //蓝牙配对状态变化
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // The highest priority lets this receiver see pairing requests before other receivers,
        // which abortBroadcast depends on.
        filter.setPriority(Integer.MAX_VALUE);
        this.registerReceiver(pairingReceiver, filter);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Pending poll ticks and reset steps are dropped; then teardown order is disconnect, the
        // unpair attempt, close, and finally restoring the adapter state saved in preferences.
        pollHandler.removeCallbacksAndMessages(null);
        dataHandler.removeCallbacksAndMessages(null);
        bluetoothUtils.disconnect();
        unregisterReceiver(pairingReceiver);
        // If no device was connected, or reset cleared it, device is null. The resulting exception
        // is swallowed here, so teardown continues.
        try {
            //移除该配对信息
            ClsUtil.unpairDevice(device.getDevice().getClass(), device.getDevice());
        } catch (Exception e) {
            //解绑失败
        }
        bluetoothUtils.close();
        //按保存的设置关闭或打开蓝牙
        if (!SharedPreferencesUtils.getInstance().isBluetoothOnAtStart() && MyBluetoothUtils.isBluetoothEnabled()) {
            MyBluetoothUtils.disableBluetooth();
        } else if (SharedPreferencesUtils.getInstance().isBluetoothOnAtStart() && !MyBluetoothUtils.isBluetoothEnabled()) {
            MyBluetoothUtils.enableBluetooth();
        }
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onScanTimeout() {
        // When a device has already been picked, its connect dialog is left open.
        if (device == null) {
            dismissDialog();
        }
        Log.e("HomeActivity", "扫描超时...");
        Intent intent = new Intent();
        intent.setAction("ft_time_out_scan_action");
        sendBroadcast(intent);
    }

    @Override
    public void onDeviceFound(BluetoothLeDevice device) {
        // Devices whose scan record cannot be parsed, or for which hasServiceUuid is false, are
        // not announced.
        BleUtil.BleAdvertisedData advertisedData = BleUtil.parseAdvertisedData(device.getScanRecord());
        if (advertisedData == null) {
            return;
        }
        if (advertisedData.hasServiceUuid()) {
            Intent intent = new Intent();
            intent.setAction("find_ble_action");
            intent.putExtra("device_key", device);
            sendBroadcast(intent);
        }
    }

    @Override
    public void onConnectSuccess(BluetoothGatt gatt, int status) {

        // Both flags are cleared so that sendNext and poll ticks can run on the new connection.
        resetPending = false;
        suspended = false;
        if (gatt != null) {
            characteristic = MyBluetoothUtils.findWriteNotifyCharacteristic(gatt.getServices());


            // After 2.5 s, notifications are enabled, then the stored password is loaded, then it
            // is validated or the user is asked for one. The 100 ms sleeps block the thread this
            // Handler was created on.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    try {
                        Thread.currentThread().sleep(100);
                    } catch (Exception e) {
                    }


                    if (bluetoothUtils.enableNotification(characteristic)) {

                        try {
                            Thread.currentThread().sleep(100);
                        } catch (Exception e) {
                        }
                        try {
                            password = MyApp.getInstance().getBlePwd(deviceAddress);
                            Thread.currentThread().sleep(100);
                        } catch (Exception e) {
                        }
                        // With no stored password, only a prompt dialog is shown and nothing is
                        // queued.
                        if (TextUtils.isEmpty(password)) {
                            showDialog(getString(R.string.error16));
                        } else {
                            showDialog(getString(R.string.validating));

                            enqueue(new BleQueueMessage(12, BleCovertData.buildCommand(BleCovertData.SendCovertEnum.SEND_PRO_VAILDE_PWD, new VaildPwdEntity(password)), BleCovertData.SendCovertEnum.SEND_PRO_VAILDE_PWD, BleCovertData.ReadCovertEnum.READ_VAILD_PWD));
                            sendNext();
                        }
                    } else {
                        dismissDialog();
                        Intent intent = new Intent();
                        intent.setAction("ft_connect_error_action");
                        sendBroadcast(intent);
                    }

                }
            }, 2500);


        }
    }

    @Override
    public void onConnectFailure(final BleException e) {

        dismissDialog();
        bluetoothUtils.close();
        // The error code is wrapped in a Bundle under "data" and sent as extra "key", the same
        // layout onDisconnected uses.
        new Thread() {
            public void run() {
                Intent intent = new Intent();
                intent.setAction("ft_connect_error_action");
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", e.getCode());
                intent.putExtra("key", bundle);
                sendBroadcast(intent);
            }

            ;
        }.start();
    }

    @Override
    public void onDisconnected() {
        Log.e("BaseActivity", "连接已断开");
        bluetoothUtils.close();
        // The same broadcast as a connect failure, with a text message in place of an error code.
        new Thread() {
            public void run() {
                Intent intent = new Intent();
                intent.setAction("ft_connect_error_action");
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", getString(R.string.error17));
                intent.putExtra("key", bundle);
                sendBroadcast(intent);
            }

            ;
        }.start();
    }

    @Override
    public void onWriteSuccess(BluetoothGattCharacteristic characteristic) {
        Log.e("BluetoothService", "写入成功:" + HexUtil.encodeHexStr(characteristic.getValue()));
    }


    @Override
    public void onWriteFailure(BleException e) {
        Log.e("BluetoothService", "写入失败：" + e.getDescription());
    }

    @Override
    public void onDataReceived(byte[] value) {
        if (value != null) {
            Message message = dataHandler.obtainMessage(1);
            Bundle bundle = new Bundle();
            // The array is copied so the caller can reuse its buffer. Posting the copy as code 1
            // means frames are handled on dataHandler's thread in the order they arrived.
            bundle.putByteArray("key", value.clone());
            message.setData(bundle);
            dataHandler.sendMessage(message);
        }
    }

    @Override
    public void onNotifyFailure(final BleException e) {
        if (e != null) {
            Log.e("BaseActivity", "通知失败：" + e.getDescription());
        }
    }


    protected void notifyConnectError() {
        // Code 4 fires after 1 s and schedules code 3 another 3 s later, so the reconnect
        // broadcast goes out about 4 s after this call.
        dataHandler.sendEmptyMessageDelayed(4, 1000);
    }

    /**
     * 重置蓝牙连接
     */
    public void reset() {
        // The cached device info and connect state in the singleton are cleared along with the
        // connection. The queue and the sending flags are left as they are.
        bluetoothUtils.baseInfo = null;
        bluetoothUtils.sysTimeInfo = null;
        bluetoothUtils.sysStatusInfo = null;
        bluetoothUtils.setConnectState(MyBluetoothUtils.ConnectEnum.NONE);
        bluetoothUtils.close();
        currentMessage = null;
        characteristic = null;
        device = null;
        // With an empty password, the next poll tick does not reschedule itself.
        password = "";
    }

    public class MyBinder extends Binder {

        public MyBluetoothService getService() {
            return MyBluetoothService.this;
        }
    }

    /**
     * Results come back through onDeviceFound and onScanTimeout.
     */
    public void startScan(int scanTime) {
        bluetoothUtils.startScan(scanTime);
    }

    public void stopScan() {
        bluetoothUtils.stopScan();
    }

    public void connectDevice(BluetoothLeDevice bluetoothLeDevice) {
        // The device and address must be stored before connecting, because the pairing receiver
        // and the password lookup in onConnectSuccess read them.
        this.device = bluetoothLeDevice;
        deviceAddress = device.getAddress();
        showDialog(getString(R.string.connecting));
        // The worker thread only posts the connect back to the main looper, so connect itself runs
        // on the main thread. The outcome arrives through onConnectSuccess or onConnectFailure.
        new Thread() {
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        bluetoothUtils.connect(device);
                    }
                });
            }

            ;
        }.start();
    }

    /**
     * Replaces the queue with ids 10 (time set, optional), 9, 8, 7 and 6, which are polled in that
     * order; for example, with isResetTime false they are 9, 8, 7, 6. Only the first is sent here,
     * and a matching temperature-record reply (id 6) dismisses the dialog.
     */
    public void queueInitCommands(boolean isResetTime) {
        messageQueue.clear();
        if (isResetTime) {
            enqueue(new BleQueueMessage(10, BleCovertData.buildCommand(BleCovertData.SendCovertEnum.SEND_SET_SYS_TIME, new SetTankSysTimeEntity()), BleCovertData.SendCovertEnum.SEND_SET_SYS_TIME, BleCovertData.ReadCovertEnum.READ_SET));
        }
        enqueue(new BleQueueMessage(9, BleCovertData.buildCommand(BleCovertData.SendCovertEnum.SEND_SYS_DATE_AT, (BaseUploadBleEntity) null), BleCovertData.SendCovertEnum.SEND_SYS_DATE_AT, BleCovertData.ReadCovertEnum.READ_SYS_DATE_AT));
        enqueue(new BleQueueMessage(8, BleCovertData.buildCommand(BleCovertData.SendCovertEnum.SEND_PRO_INFO_AT, (BaseUploadBleEntity) null), BleCovertData.SendCovertEnum.SEND_PRO_INFO_AT, BleCovertData.ReadCovertEnum.READ_PRO_INFO_AT));
        enqueue(new BleQueueMessage(7, BleCovertData.buildCommand(BleCovertData.SendCovertEnum.SEND_SYS_STATUS_AT, (BaseUploadBleEntity) null), BleCovertData.SendCovertEnum.SEND_SYS_STATUS_AT, BleCovertData.ReadCovertEnum.READ_SYS_STATUS_AT));
        enqueue(new BleQueueMessage(6, BleCovertData.buildCommand(BleCovertData.SendCovertEnum.SEND_TEMPERATURE_RECORD, (BaseUploadBleEntity) null), BleCovertData.SendCovertEnum.SEND_TEMPERATURE_RECORD, BleCovertData.ReadCovertEnum.READ_TEMPERATURE_RECORD));
        sendNext();
    }

    public void startPolling() {

        // The first tick comes after 6 s. Each call adds another tick, so calling it while a chain
        // is running gives two chains.
        pollHandler.sendEmptyMessageDelayed(0, 6 * 1000);
    }
}
