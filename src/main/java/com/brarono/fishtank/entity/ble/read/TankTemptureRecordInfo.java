/*
 * Turns a multi-frame temperature history, given as space-separated hex text, into readings and
 * then timestamped, classified records. parse takes the frame count from token 3. In each 56-token
 * frame it reads token pairs from offset 5, stopping at a "00" token, and joins each pair as whole
 * degrees and tenths. The readings are then walked from last to first. addRecordItem gives each
 * one an hourly timestamp counting back from startTime, classifies it, and returns the time that
 * the next reading is measured from.
 */
package com.brarono.fishtank.entity.ble.read;

import java.util.ArrayList;
import java.util.List;

public class TankTemptureRecordInfo  extends BaseReadBleEntity {
    public long baseTime;
    public List<String> temperatures;

    //index0 -- 当前时间戳temp
    public List<RecordItem> records;

    public static class RecordItem {
        public long timestamp;
        public float temperature;
        public int state; // -1 低于预设温度;0:正常, 1:高于预设, 2 温度探测器错误, 3 温度不稳定 offset 有值
        public int offset;
    }

    public static TankTemptureRecordInfo parse(String data, long startTime) {
        TankTemptureRecordInfo info = new TankTemptureRecordInfo();
        info.baseTime = startTime;
        info.temperatures = new ArrayList<>();
        info.records = new ArrayList<>();
        try {
            String[] values = data.split(" ");
            //index for bytes in frame
            int frameCount = Integer.parseInt(values[3]);
            int idx = 5;
            // Starts one hour ahead because addRecordItem subtracts an hour before stamping, so
            // the first record gets exactly startTime.
            long currentTime = 3600 * 1000 + startTime;
            for (int startFrame = 0; startFrame < frameCount; startFrame++) {
                idx = 5;
                // Each frame yields at most 24 pairs, at offsets 5 to 51, or fewer if a
                // whole-degree token is "00".
                while (idx < 53 && !"00".equalsIgnoreCase(values[idx + startFrame * 56])) {
                    // Both tokens are read as decimal, so tokens 25 and 06 give "25.6".
                    String tem = Integer.parseInt(values[idx + startFrame * 56]) + "." + Integer.parseInt(values[idx + startFrame * 56 + 1]);
                    info.temperatures.add(tem);
                    idx += 2;
                }
            }


            //add valid records.
            if (info.temperatures != null && info.temperatures.size() > 0) {
                for (int k = info.temperatures.size() - 1; k >= 0; k--) { //index0 最新 需要最后添加
                    currentTime = info.addRecordItem(info.temperatures.get(k), currentTime);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as an index past the end of the text, returns null and loses
            // readings already collected.
            info = null;
        }
        return info;
    }

    /**
     * Parses one reading, classifies it and stamps it one hour before currentTimestamp, then
     * returns the base time for the following reading.
     */
    public long addRecordItem(String bcdCodeStr, long currentTimestamp) {
        try {
            RecordItem item = new RecordItem();
            item.temperature = Float.parseFloat(bcdCodeStr);

            if (item.temperature == 88.8f || item.temperature == 99.9f) {
                //探针故障
                item.offset = 0;
                item.state = 2;
            } else if (item.temperature > 90f && item.temperature <= 97.2f) {
                //温度不稳定
                item.state = 3;
                // Offset counts tenths above 90, so 92.5 gives 925 − 900 = 25.
                item.offset = (int) (item.temperature * 10 - 900);
            } else {
                //普通数据

                if (item.temperature < 15f ) {
                    item.state = -1;
                }else if (item.temperature > 30f) {
                    item.state = 1; //温度高于预设温度
                } else {
                    item.state = 0;
                }

                item.offset = 0;
            }

            currentTimestamp -= 3600 * 1000;
            item.timestamp = currentTimestamp;

            records.add(item);

            // For an unstable reading with offset n, the next record lands n hours earlier instead
            // of one, so offset 25 gives a 25-hour gap.
            if (item.offset > 0 && item.state == 3) {
                currentTimestamp = item.timestamp - (item.offset - 1) * 3600 * 1000L;
            } else {
                currentTimestamp = item.timestamp;
            }

        } catch (Exception e) {
            // If parsing throws, no record is added and the passed time comes back unchanged, so
            // the next reading takes this slot.
            e.printStackTrace();
        }
        return currentTimestamp;
    }

    @Override
    public String toString() {
        return temperatures.toString();
    }
}
