/*
 * Feeds a sectioned RecyclerView from a list of device groups. The base class asks for section and
 * row counts, creates header and row holders from two layouts, and calls back to bind each slot by
 * section and position. Rows show a BleFindEntity in an ItemDeviceView and pass the shared
 * callback listener to it. Right-menu taps are reported through ItemTouchListener. The caller's
 * list is kept by reference and is not copied.
 */
package com.brarono.fishtank.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aitsuki.swipe.SwipeItemLayout;
import com.brarono.fishtank.R;
import com.brarono.fishtank.entity.ble.BleFindEntity;
import com.brarono.fishtank.entity.ble.DeviceDataEntity;
import com.brarono.fishtank.view.ItemDeviceView;
import com.brarono.fishtank.view.SectionedRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * Each DeviceDataEntity in deviceList is one section, and the values of its devices map are that
 * section's rows. Each section starts with its title header; footers are never shown.
 */
public class DeviceListAdapter extends SectionedRecyclerViewAdapter<DeviceListAdapter.SectionHeadViewHolder, DeviceListAdapter.SectionItemViewHolder, RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<DeviceDataEntity> deviceList = new ArrayList<>();
    private SparseBooleanArray selectedItems;
    private ItemDeviceView.OnCallbackListener callbackListener;
    private ItemTouchListener itemTouchListener;

    /**
     * Receives the section index and device of a row whose right-hand menu was tapped; that row's
     * swipe is closed just before the call.
     */
    public interface ItemTouchListener {
        void onRightMenuClick(int section, BleFindEntity item);
    }


    public DeviceListAdapter(Context context, ArrayList<DeviceDataEntity> deviceList, ItemDeviceView.OnCallbackListener callbackListener, ItemTouchListener itemTouchListener) {
        super();
        this.context = context;
        // Replaces the empty list from the field initializer; getSectionCount treats a null list
        // as zero sections.
        this.deviceList = deviceList;
        inflater = LayoutInflater.from(context);
        selectedItems = new SparseBooleanArray();
        this.callbackListener = callbackListener;
        this.itemTouchListener = itemTouchListener;
    }

    @Override
    protected int getSectionCount() {
        return deviceList == null ? 0 : deviceList.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // A group whose devices map is null counts as an empty section, so only its header is
        // shown.
        return deviceList.get(section).devices == null ? 0 : deviceList.get(section).devices.size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // The base class adds a footer slot when this is true (the header slot is always there), so
        // false keeps every section without a footer.
        return false;
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected SectionHeadViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(
                R.layout.device_section_head, parent, false);
        return new SectionHeadViewHolder(view);
    }

    @Override
    protected SectionItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(
                R.layout.device_section_item, parent, false);
        return new SectionItemViewHolder(view);
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int section) {
    }

    @Override
    protected void onBindHeaderViewHolder(SectionHeadViewHolder holder, int section) {
        holder.title.setText(deviceList.get(section).title);
    }

    /**
     * Scratch list reused across binds; it holds only the values of the section currently being
     * bound.
     */
    private ArrayList<BleFindEntity> bleFindList = new ArrayList<>();

    @Override
    protected void onBindItemViewHolder(final SectionItemViewHolder holder, final int section, int position) {
        // Refilled on every bind because position indexes the section's devices in the iteration
        // order of values(); for example, position 2 takes the third value returned.
        bleFindList.clear();
        bleFindList.addAll(deviceList.get(section).devices.values());
        final BleFindEntity findEntity = bleFindList.get(position);
        if (findEntity != null) {
            holder.itemDeviceView.setData(findEntity);
            // Only rows in the first section can be swiped open to show the right menu. The flag
            // is set on every bind because RecyclerView reuses holders across sections.
            holder.swipe_layout.setSwipeEnable(section == 0);
            holder.itemDeviceView.setCallbackListener(callbackListener);
            if (holder.rightMenu != null) {
                // A new listener is set on each bind so that it captures this row's section and
                // entity, not those from an earlier bind of the same holder.
                holder.rightMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is closed back to its rest position before the listener acts on
                        // the item.
                        holder.swipe_layout.close();
                        itemTouchListener.onRightMenuClick(section, findEntity);
                    }
                });
            }
        }
    }

    /**
     * Row holder whose three fields are filled by ButterKnife.bind in the constructor, so they can
     * be used as soon as the holder exists.
     */
    public class SectionItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.itemDevice)
        ItemDeviceView itemDeviceView;
        @BindView(R.id.swipe_layout)
        SwipeItemLayout swipe_layout;
        @BindView(R.id.right_menu)
        TextView rightMenu;

        public SectionItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Header holder whose title is bound in the constructor and set from the group's title on each
     * header bind.
     */
    public class SectionHeadViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title_V)
        TextView title;

        public SectionHeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
