/*
 * Exercises the tank's wire protocol without a device. Replies are fed to a read kind in 20-byte
 * slices, the way notifications arrive, and each test checks when the kind reports a complete
 * reply and whether that reply matches. Other tests check that buildCommand gives null for an
 * entity it cannot encode, that the service's queue orders by id and caps repeats, and that the
 * fixed-length parsers accept only their own frame size. Read kinds are enum constants holding a
 * buffer, so feed resets one before each use, and tests that reuse a kind rely on that reset.
 */
package com.brarono.fishtank;

import com.brarono.fishtank.entity.ble.BleCovertData;
import com.brarono.fishtank.entity.ble.BleCovertData.ReadCovertEnum;
import com.brarono.fishtank.entity.ble.BleCovertData.SendCovertEnum;
import com.brarono.fishtank.entity.ble.BleQueueMessage;
import com.brarono.fishtank.entity.ble.read.TankBaseInfo;
import com.brarono.fishtank.entity.ble.read.TankSysStatusInfo;
import com.brarono.fishtank.entity.ble.read.TankSysTimeInfo;
import com.brarono.fishtank.entity.ble.read.TankTemptureRecordInfo;
import com.brarono.fishtank.entity.ble.send.SetDefaultTemptureBleEntity;
import com.brarono.fishtank.ui.MyBluetoothService;
import com.brarono.fishtank.util.HexDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.brarono.fishtank.entity.ble.read.BaseReadBleEntity.RESPONSE_OK;
import static com.brarono.fishtank.entity.ble.read.BaseReadBleEntity.RESPONSE_PWD_ERROR;
import static com.brarono.fishtank.entity.ble.read.BaseReadBleEntity.RESPONSE_SET_BEFORE;
import static com.brarono.fishtank.entity.ble.read.BaseReadBleEntity.frameTail;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The tank protocol's rules: replies assembled from 20-byte notifications, commands, queue, parsers, pairing. */
@RunWith(RobolectricTestRunner.class)
public class BleProtocolTest {

    /** Hands a reply to a read kind as the service does: fresh, in notifications of at most 20 bytes. */
    private static List<Integer> feed(ReadCovertEnum kind, String hex) {
        // Read kinds are shared enum constants whose buffer survives between calls, so without
        // this reset a reply left from an earlier line or test would be joined to this one.
        kind.reset();
        byte[] bytes = HexDataUtils.hexToBytes(hex);
        List<Integer> results = new ArrayList<>();
        // The list keeps what appendResponse returned for each slice; the tests expect 0 while a
        // reply is still open and 1 on the slice that completes it, so a 32-byte reply gives [0,
        // 1].
        for (int i = 0; i < bytes.length; i += 20) {
            // Math.min keeps the last slice short: 32 bytes give slices of 20 and 12, and 13 bytes
            // give a single slice.
            byte[] chunk = Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 20));
            results.add(kind.appendResponse(HexDataUtils.bytesToHex(chunk, false)));
        }
        return results;
    }

    /**
     * Pads a space-separated hex prefix with 00 bytes up to length minus 3, then appends
     * frameTail; for example, "4A 88" with length 32 gives 2 prefix bytes, 27 zeros, then the
     * tail.
     */
    private static String frame(String prefix, int length) {
        StringBuilder hex = new StringBuilder(prefix);
        // Splitting the prefix on spaces counts the bytes already present, so padding starts after
        // them.
        for (int i = prefix.split(" ").length; i < length - 3; i++) {
            hex.append(" 00");
        }
        return hex.append(" ").append(frameTail).toString();
    }

    @Test
    public void repliesCompleteAfterTheirChunkCount() {
        // 32 bytes arrive as 20 + 12, so the first slice leaves the reply open and the second
        // completes it.
        assertEquals(Arrays.asList(0, 1), feed(ReadCovertEnum.READ_PRO_INFO_AT, frame("4A 88", 32)));
        assertTrue(ReadCovertEnum.READ_PRO_INFO_AT.matchesResponse());
        assertEquals(Arrays.asList(0, 1), feed(ReadCovertEnum.READ_SYS_STATUS_AT, frame("4A BB", 26)));
        assertTrue(ReadCovertEnum.READ_SYS_STATUS_AT.matchesResponse());
        // A 13-byte reply fits in one notification and completes at once.
        assertEquals(Arrays.asList(1), feed(ReadCovertEnum.READ_SYS_DATE_AT, frame("4A BB", 13)));
        assertTrue(ReadCovertEnum.READ_SYS_DATE_AT.matchesResponse());
        // This is the same length as product info but has a different second byte: the reply
        // completes by size, yet matchesResponse is false, so it is not taken as product info.
        feed(ReadCovertEnum.READ_PRO_INFO_AT, frame("4A BB", 32));
        assertFalse(ReadCovertEnum.READ_PRO_INFO_AT.matchesResponse());
    }

    @Test
    public void temperatureRecordCountsFramesFromItsHeaderAndParsesEach() {
        // Builds a six-byte header and then two frames, each made of a five-byte start ending in
        // its frame number, 24 two-byte readings, and frameTail.
        StringBuilder record = new StringBuilder("4A BB AA 02 00 00");
        String firstFrame = null;
        for (int f = 1; f <= 2; f++) {
            record.append(" 4A BB AA 02 0").append(f);
            for (int i = 0; i < 24; i++) {
                // Frame 1 holds readings 25 00 to 25 09, repeating by i % 10. Frame 2 holds 27 03
                // and 27 04 and then 22 pairs of 00 00, which the expected count of 26 shows are
                // dropped. Reading 23 of frame 1 is 25 03, read as "25.3".
                record.append(f == 1 ? " 25 0" + i % 10 : i < 2 ? " 27 0" + (3 + i) : " 00 00");
            }
            record.append(" ").append(frameTail);
            if (f == 1) {
                // The header text "4A BB AA 02 00 00" plus its trailing space is 18 characters, so
                // at f == 1 this keeps the first frame alone.
                firstFrame = record.substring(18);
            }
        }
        ReadCovertEnum kind = ReadCovertEnum.READ_TEMPERATURE_RECORD;
        // The whole record spans six notifications, and only the last completes it, because the
        // frame count comes from the header and not from any one slice.
        assertEquals(Arrays.asList(0, 0, 0, 0, 0, 1), feed(kind, record.toString()));
        assertTrue(kind.matchesResponse());

        // parse reads the assembled hex text from the buffer; the 24 readings of frame one plus
        // the 2 nonzero readings of frame two make 26.
        TankTemptureRecordInfo info = TankTemptureRecordInfo.parse(kind.getBuffer().toString(), 0);
        assertEquals(26, info.temperatures.size());
        assertEquals("25.3", info.temperatures.get(23));
        assertEquals(Arrays.asList("27.3", "27.4"), info.temperatures.subList(24, 26));
        // A lone frame without the record header parses to null.
        assertNull(TankTemptureRecordInfo.parse(firstFrame, 0));
    }

    @Test
    public void fixedRepliesMatchOnlyTheirKind() {
        // Each fixed reply is fed both to the kind expecting it and to a kind expecting another,
        // so each kind matches only its own constant.
        feed(ReadCovertEnum.READ_SET, RESPONSE_OK);
        assertTrue(ReadCovertEnum.READ_SET.matchesResponse());
        feed(ReadCovertEnum.READ_SET, RESPONSE_SET_BEFORE);
        assertFalse(ReadCovertEnum.READ_SET.matchesResponse());
        feed(ReadCovertEnum.READ_VAILD_PWD, RESPONSE_OK);
        assertTrue(ReadCovertEnum.READ_VAILD_PWD.matchesResponse());
        feed(ReadCovertEnum.READ_VAILD_PWD, RESPONSE_PWD_ERROR);
        assertFalse(ReadCovertEnum.READ_VAILD_PWD.matchesResponse());
        feed(ReadCovertEnum.READ_SET_BEFORE_RES, RESPONSE_SET_BEFORE);
        assertTrue(ReadCovertEnum.READ_SET_BEFORE_RES.matchesResponse());
        feed(ReadCovertEnum.READ_SET_BEFORE_RES, RESPONSE_OK);
        assertFalse(ReadCovertEnum.READ_SET_BEFORE_RES.matchesResponse());
    }

    @Test
    public void anEntityThatCannotEncodeGivesNoCommand() {
        // A SetDefaultTemptureBleEntity built from "25" yields null from buildCommand, so callers
        // must handle a missing command.
        assertNull(BleCovertData.buildCommand(SendCovertEnum.SEND_SET_NEED_TEMPERATURE, new SetDefaultTemptureBleEntity("25")));
    }

    @Test
    public void queueSendsHighestIdFirstAndTakesAMessageThreeTimes() {
        // The service is constructed directly, outside any Android lifecycle, so only its queue is
        // exercised.
        MyBluetoothService service = new MyBluetoothService();
        BleQueueMessage status = message(3), password = message(12), info = message(8);
        service.enqueue(status);
        service.enqueue(password);
        service.enqueue(info);
        // The queue polls by id, highest first: 12, then 8, then 3, whatever the enqueue order.
        assertSame(password, service.messageQueue.poll());
        assertSame(info, service.messageQueue.poll());
        assertSame(status, service.messageQueue.poll());

        // The queue is empty after the three polls. The same instance is then offered four times:
        // enqueue accepts three, refuses the fourth, and the size of 3 counts only this message.
        BleQueueMessage retried = message(1);
        assertTrue(service.enqueue(retried));
        assertTrue(service.enqueue(retried));
        assertTrue(service.enqueue(retried));
        assertFalse(service.enqueue(retried));
        assertEquals(3, service.messageQueue.size());
    }

    private static BleQueueMessage message(int id) {
        // Only the id differs between messages; the payload and both kinds are the same for all,
        // so ordering depends on the id alone.
        return new BleQueueMessage(id, new byte[]{0x4A}, SendCovertEnum.SEND_SYS_STATUS_AT, ReadCovertEnum.READ_SYS_STATUS_AT);
    }

    @Test
    public void parsersTakeOnlyFramesOfTheirLength() {
        // Each parser is tried on zero-filled arrays of 12 to 33 bytes, and only its own length
        // gives a result: 13 for time, 26 for status, 32 for base info.
        for (int n = 12; n <= 33; n++) {
            assertEquals(n == 13, TankSysTimeInfo.parse(new byte[n]) != null);
            assertEquals(n == 26, TankSysStatusInfo.parse(new byte[n]) != null);
            assertEquals(n == 32, TankBaseInfo.parse(new byte[n]) != null);
        }
    }

    @Test
    public void pairingFrameDecodesToThePasswordFields() {
        // decodeFrame returns one field per input byte, as lowercase two-digit hex strings, which
        // is the form the expected array uses.
        String[] fields = HexDataUtils.decodeFrame("3C 3A 8A 5C F2 13 83 77 13 ED 9F EA C4 27 C8");
        assertArrayEquals("3c 1c 39 61 30 05 37 7f 32 00 36 11 34 27 c8".split(" "), fields);
    }
}
