/*
 * Shows stored tank temperature records as a vertical list, one row per record with date, hour and
 * a temperature or error label. onCreate wires a RecyclerView to MyAdapter and then copies records
 * from the shared Bluetooth helper into the records list, which the adapter reads by position.
 * Each row's background and text depend on the record's state and offset, through getTipDrawable
 * and the switch in onBindViewHolder. Bluetooth callbacks are ignored here, and loading dialogs
 * appear only while the page is marked active.
 */
package com.brarono.fishtank.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarono.fishtank.BaseActivity;
import com.brarono.fishtank.R;
import com.brarono.fishtank.entity.ble.BleQueueMessage;
import com.brarono.fishtank.entity.ble.read.TankTemptureRecordInfo;
import com.brarono.fishtank.util.Utils;
import com.vise.baseble.model.BluetoothLeDevice;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TempTureHistoryActivity extends BaseActivity {


    @BindView(R.id.list_view)
    RecyclerView recyclerView;

    /**
     * Filled only by loadRecords, which appends without clearing; MyAdapter reads it by position
     * and for its item count.
     */
    private List<TankTemptureRecordInfo.RecordItem> records = new ArrayList<>();
    private MyAdapter adapter;

    @Override
    protected void initView() {
        toolbar.setTitle(getString(R.string.tempture_record_sheet));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.menu_back_btn);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitleTextColor(Color.WHITE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // recyclerView is used right after super.onCreate, so it must already be bound to the
        // layout by then.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new MyAdapter();
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Every row gets a divider of height 1 in this colour, on the side chosen by
        // getItemSidesIsHaveOffsets.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1, Color.parseColor("#10000000")));

        // Must follow the adapter assignment above, since loadRecords calls notifyDataSetChanged
        // on adapter.
        loadRecords();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tempture_history_activity;
    }

    /**
     * This page does not react to scan, send or connection callbacks, so these bodies stay empty.
     */
    @Override
    public void onDeviceFound(BluetoothLeDevice device) {

    }

    @Override
    public void sendBleMessage(BleQueueMessage msg, boolean success) {

    }

    @Override
    public void onBleServiceReady() {

    }

    @Override
    public void showConnectDialog(boolean show, String msg) {
        // Pages not marked active by AppManager.setActiveType neither show nor hide the loading
        // dialog.
        if (active) {
            if (show) {
                showLoadingDialog(msg);
            } else {
                dismissLoadingDialog();
            }
        }
    }

    /**
     * Copies records from bluetoothUtils.temptureRecordInfo into the list; with no record info nothing is
     * shown and the adapter is not notified.
     */
    private void loadRecords(){
        TankTemptureRecordInfo recordInfo = bluetoothUtils.temptureRecordInfo;
        if (recordInfo != null) {
            List<TankTemptureRecordInfo.RecordItem> items = recordInfo.records;
            // A null or empty list adds nothing, but the adapter is still notified below.
            if (items != null && items.size() > 0) {
                Iterator<TankTemptureRecordInfo.RecordItem> iterator = items.iterator();
                // Records are taken up to and including the one at offset 72
                while ((iterator.hasNext())){
                    TankTemptureRecordInfo.RecordItem next = iterator.next();
                    records.add(next);
                    if (next.offset == 72) {
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConnectError() {

    }

    @Override
    public void onScanTimeout() {

    }

    class DividerItemDecoration extends Y_DividerItemDecoration {

        public DividerItemDecoration(Context context, float dividerHeight, @ColorInt int dividerColor) {
            super(context, dividerHeight, dividerColor);
        }

        @Override
        public boolean[] getItemSidesIsHaveOffsets(int itemPosition) {
            // Every position gets the same flags: only the last of the four sides is true, so each
            // row is offset on that one side.
            return new boolean[]{false, false, false, true};
        }

    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.tempture_history_item, null);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            TankTemptureRecordInfo.RecordItem recordItem = records.get(position);
            // Holders are recycled, so text, background and size are reset first; otherwise a row
            // could keep values from an earlier record, and a null record stays blank.
            holder.historyDate.setText("");
            holder.historyTime.setText("");
            holder.historyTempture.setText("");
            holder.historyTempture.setBackgroundResource(R.drawable.history_normal_tips);
            // setTextSize(float) takes scaled pixels; 15 is the normal size, and 13 and 12 are
            // used below for the error labels.
            holder.historyTempture.setTextSize(15);
            if (recordItem != null) {
                holder.historyDate.setText(Utils.formatShortDate(recordItem.timestamp));
                holder.historyTime.setText(Utils.formatHourLabel(recordItem.timestamp));
                holder.historyTempture.setBackgroundResource(getTipDrawable(recordItem.state));
                // States -1, 0 and 1 show the temperature followed by ℃; any state outside -1 to 3
                // leaves the text empty over the normal background.
                switch (recordItem.state){
                    case -1:
                    case 0:
                    case 1:
                        holder.historyTempture.setText(recordItem.temperature + "℃");
                        break;
                    case 2:
                        holder.historyTempture.setTextSize(13);
                        holder.historyTempture.setText(getString(R.string.record_error1));
                        break;
                    case 3:
                        // Offsets below 72 are put into record_error3, so an offset of 40 shows
                        // that string formatted with "40"; offset 72 or more shows record_error2
                        // at a smaller size.
                        if (recordItem.offset < 72) {
                            holder.historyTempture.setTextSize(13);
                            holder.historyTempture.setText(getString(R.string.record_error3, recordItem.offset + ""));
                        } else {
                            holder.historyTempture.setTextSize(12);
                            holder.historyTempture.setText(getString(R.string.record_error2));
                        }
                        break;
                }
            }
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {


            @BindView(R.id.history_date)
            TextView historyDate;
            @BindView(R.id.history_time)
            TextView historyTime;
            @BindView(R.id.history_tempture)
            TextView historyTempture;

            MyViewHolder(View itemView) {
                super(itemView);
                // Fills the three TextViews through the generated MyViewHolder view binder; the
                // returned unbinder is not kept, so these fields are never cleared.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    @Override
    public void onResetConnect() {

    }


    @Override
    public int getPageId() {
        // AppManager.setActiveType compares against this value to decide whether this page is the
        // active one.
        return 13;
    }

    // Record state: -1 low, 0 normal, 1 high, 2 and 3 error
    private int getTipDrawable(int state) {
        // State 0 and any unlisted value keep this normal drawable.
        int drawableRes = R.drawable.history_normal_tips;
        switch (state) {
            case -1:
                drawableRes = R.drawable.history_low_tips;
                break;
            case 1:
                drawableRes = R.drawable.history_high_tips;
                break;
            case 2:
            case 3:
                drawableRes = R.drawable.history_error_tips;
                break;
        }

        return drawableRes;
    }
}
