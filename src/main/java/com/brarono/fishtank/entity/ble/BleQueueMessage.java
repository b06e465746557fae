/*
 * Bundles one queued request: an id, the bytes to write, the send command that produced them, and
 * the read constant whose accumulation decides when the reply is complete, plus a retry counter.
 */
package com.brarono.fishtank.entity.ble;

import java.io.Serializable;

/**
 * Represents a BLE command message queued for sending or receiving.
 */
public class BleQueueMessage implements Serializable {
    private int messageId;
    private byte[] payload;
    /**
     * Serialization stores these enums by name only, so a ReadCovertEnum's buffered reply is not
     * part of the serialized form.
     */
    private BleCovertData.SendCovertEnum sendCommand = BleCovertData.SendCovertEnum.SEND_NONE;
    private BleCovertData.ReadCovertEnum readCommand = BleCovertData.ReadCovertEnum.READ_NONE;
    private int retryCount;

    public BleQueueMessage(int messageId, byte[] payload, BleCovertData.SendCovertEnum sendCommand, BleCovertData.ReadCovertEnum readCommand) {
        this.messageId = messageId;
        this.payload = payload;
        this.sendCommand = sendCommand;
        this.readCommand = readCommand;
        this.retryCount = 0;
    }

    public int getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public BleCovertData.SendCovertEnum getSendCommand() {
        return sendCommand;
    }

    public BleCovertData.ReadCovertEnum getReadCommand() {
        return readCommand;
    }

    public void incrementRetry() {
        retryCount++;
    }

    /**
     * True while fewer than three retries have been counted; after three incrementRetry calls it
     * returns false.
     */
    public boolean canRetry() {
        return retryCount < 3;
    }
}
