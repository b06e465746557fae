/*
 * Row view for one Bluetooth device in a list. The constructor inflates the row layout into
 * itself, finds its three texts and makes the whole row clickable. setData fills the texts and
 * colours the status by its code. A tap hands the last entity passed to setData to the registered
 * listener, so before any setData call the listener receives null.
 */
package com.brarono.fishtank.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarono.fishtank.R;
import com.brarono.fishtank.entity.ble.BleFindEntity;

/**
 * One tank in the device list: name, MAC and its status (0 saved but not seen, 1 seen, 2
 * connected). A tap on the row reports the shown entity to the callback listener.
 */
public class ItemDeviceView extends LinearLayout implements View.OnClickListener {

    private TextView tv_name;
    private TextView tv_mac;
    private TextView tv_status;

    private BleFindEntity entity;
    private OnCallbackListener callbackListener;

    public ItemDeviceView(Context context) {
        this(context, null);
    }

    public ItemDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Opaque, so the swipe menu underneath stays hidden until the row is swiped.
        setBackgroundColor(Color.WHITE);
        // 16 dp in pixels, e.g. at density 2 this gives 32 px left and right and 16 px top and
        // bottom.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        // Inflating with this as the parent adds the layout's views as children, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.item_device_view, this);
        tv_name = (TextView) findViewById(R.id.item_device_name);
        tv_mac = (TextView) findViewById(R.id.item_device_mac);
        tv_status = (TextView) findViewById(R.id.item_device_status);
        setOnClickListener(this);
    }

    public void setData(BleFindEntity entity) {
        this.entity = entity;
        tv_name.setText(entity.getBleName());
        tv_mac.setText(entity.getMac());
        // Any status other than 1 or 2 gets the saved text and colour.
        switch (entity.getStatus()) {
            case 1:
                tv_status.setText(R.string.item_device_status_found);
                tv_status.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case 2:
                tv_status.setText(R.string.item_device_status_connected);
                tv_status.setTextColor(0xFF43A047);
                break;
            default:
                tv_status.setText(R.string.item_device_status_saved);
                tv_status.setTextColor(getResources().getColor(R.color.text_sub));
                break;
        }
    }

    public void setCallbackListener(OnCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    @Override
    public void onClick(View v) {
        // Without a registered listener a tap does nothing.
        if (callbackListener != null) {
            callbackListener.onItemClick(entity);
        }
    }

    public static interface OnCallbackListener {
        public void onItemClick(BleFindEntity device);
    }
}
