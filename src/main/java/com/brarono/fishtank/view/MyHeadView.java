/*
 * Displays a fish tank status header: temperature with a status icon, the time, a scrolling tip
 * line, the current light level, and a food-drop animation over a translucent surface view. The
 * attribute constructor inflates the layout, binds the views and gathers the ten food images into
 * an array that startFoodAnimation walks. Callers push state in through the show and set methods.
 * The lights and feeding buttons send state the other way, turning each click into a
 * BleQueueMessage for the registered OnSetingCallBack. Clicking does not change the light icon;
 * only cycleLightsStatus or setCurrentLightsStatus do.
 */
package com.brarono.fishtank.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarono.fishtank.R;
import com.brarono.fishtank.entity.ble.BleCovertData;
import com.brarono.fishtank.entity.ble.BleQueueMessage;
import com.brarono.fishtank.entity.ble.send.BaseUploadBleEntity;
import com.brarono.fishtank.view.fish.FishSurfaceView;

public class MyHeadView extends RelativeLayout implements Animation.AnimationListener {

    @BindView(R.id.tempture_tip)
    ImageView temptureTip;

    @BindView(R.id.lights_now)
    ImageView lightsNow;

    @BindView(R.id.fishSurfaceView)
    FishSurfaceView fishSurfaceView;

    @BindView(R.id.tips_txt)
    AutoTextView tipsTxt;

    @BindView(R.id.curent_temperature)
    TextView curentTemperature;

    @BindView(R.id.current_time)
    TextView currentTime;

    @BindView(R.id.fishfood1)
    ImageView fishfood1;

    @BindView(R.id.fishfood2)
    ImageView fishfood2;

    @BindView(R.id.fishfood3)
    ImageView fishfood3;

    @BindView(R.id.fishfood4)
    ImageView fishfood4;

    @BindView(R.id.fishfood5)
    ImageView fishfood5;

    @BindView(R.id.fishfood6)
    ImageView fishfood6;

    @BindView(R.id.fishfood7)
    ImageView fishfood7;

    @BindView(R.id.fishfood8)
    ImageView fishfood8;

    @BindView(R.id.fishfood9)
    ImageView fishfood9;

    @BindView(R.id.fishfood10)
    ImageView fishfood10;

    @BindView(R.id.root_coordinator)
    FrameLayout rootView;

    @BindView(R.id.tip_lay)
    LinearLayout tiplayout;

    /**
     * Null until setCallBack runs; while it is null, both button clicks are ignored.
     */
    private OnSetingCallBack callBack;
    private ImageView[] fishFoodViews = new ImageView[10];
    /**
     * Can grow past 2 through cycleLightsStatus; only its value modulo 3 picks the icon.
     */
    private int lightsStatus = 0; //0:灭 1：小掌 2：大掌
    private Context context;
    /**
     * A single animation instance shared by all ten food images, so they start and run in step.
     */
    AnimationSet foodAnimation;

    /**
     * Does not inflate the layout or bind any view, so every bound field stays null with this
     * constructor.
     */
    public MyHeadView(Context context) {
        super(context);
        this.context = context;
    }

    public MyHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated without a parent and then added with MATCH_PARENT params, so it
        // fills this view.
        View view = inflater.inflate(R.layout.my_head_view, null);
        addView(view, layoutParams);
        // Must follow addView, because binding searches this view's children for the ids.
        ButterKnife.bind(this);
        foodAnimation = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.fish_food_anim);
        // Drawing the surface on top with a translucent pixel format lets the fish appear over the
        // layout with a see-through background.
        fishSurfaceView.setZOrderOnTop(true);
        fishSurfaceView.setZOrderMediaOverlay(true);
        fishSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        tipsTxt.setScrollMode(1);
        // The array order sets the order in which startFoodAnimation visits the images.
        fishFoodViews[0] = fishfood1;
        fishFoodViews[1] = fishfood2;
        fishFoodViews[2] = fishfood3;
        fishFoodViews[3] = fishfood4;
        fishFoodViews[4] = fishfood5;
        fishFoodViews[5] = fishfood6;
        fishFoodViews[6] = fishfood7;
        fishFoodViews[7] = fishfood8;
        fishFoodViews[8] = fishfood9;
        fishFoodViews[9] = fishfood10;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public void setCallBack(OnSetingCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both show the placeholder. For example,
     * "26.5" is shown as 26.5℃.
     */
    public void showTemperature(String temperature) {
        if (!TextUtils.isEmpty(temperature)) {
            curentTemperature.setText(temperature + "℃");
        } else {
            curentTemperature.setText("-- --");
        }
    }

    public void showTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            currentTime.setText(time);
        } else {
            currentTime.setText("-- --");
        }
    }

    /**
     * There is no wrap here. Successive values 1, 2, 3 show lights_1, then lights_2, then hidden,
     * because refreshLightsIcon reduces the value modulo 3.
     */
    public void cycleLightsStatus() {
        lightsStatus++;
        refreshLightsIcon();
    }

    public void setCurrentLightsStatus(int lightsStatus) {
        this.lightsStatus = lightsStatus;
        refreshLightsIcon();
    }

    public void startFoodAnimation() {

        // Each image's running animation is cleared first so that a repeat feeding restarts from
        // the beginning, and the image is made visible before it animates.
        for (int i = 0; i < fishFoodViews.length; i++) {
            fishFoodViews[i].clearAnimation();
            fishFoodViews[i].setVisibility(View.VISIBLE);
            fishFoodViews[i].startAnimation(foodAnimation);
        }
    }

    /**
     * A null or empty tip clears the text and hides the whole tip row.
     */
    public void showTip(String tip) {
        if (TextUtils.isEmpty(tip)) {
            tipsTxt.setText("");
            tiplayout.setVisibility(GONE);
            return;
        }
        tiplayout.setVisibility(VISIBLE);
        StringBuffer sb = new StringBuffer(tip);
        TextPaint tipPaint = tipsTxt.getPaint();
        float spaceWidth = tipPaint.measureText(" ");
        float textWidth = tipPaint.measureText(tip);
        // Spaces are added until the text is at least as wide as the view, then the tip repeats
        // for scrolling. For example, a 120px tip in a 300px view with 5px spaces gets 36 spaces.
        // Before layout, getWidth is 0, so no spaces are added and the tip is simply doubled.
        int viewWidth = tipsTxt.getWidth();
        // pad with spaces to the view width, then repeat the tip for scrolling
        while (textWidth < viewWidth) {
            sb.append(" ");
            textWidth += spaceWidth;
        }
        sb.append(tip);
        tipsTxt.setText(sb.toString());
    }

    /**
     * Any value other than 0, 1 or 2 leaves the current icon unchanged.
     */
    public void setTemptureIcon(int status) {
        if (status == 0) {
            temptureTip.setImageResource(R.drawable.tempture_n);
        } else if (status == 1) {
            temptureTip.setImageResource(R.drawable.tempture_l);
        } else if (status == 2) {
            temptureTip.setImageResource(R.drawable.tempture_h);
        }
    }

    @OnClick({R.id.lights_btn, R.id.feed_food_btn})
    public void onClick(View view) {
        // Both commands are built with no payload entity and expect a READ_SET reply. They differ
        // in the first constructor argument: 5 for lights and 4 for feeding.
        BleQueueMessage message;
        switch (view.getId()) {
            case R.id.lights_btn:
                if (callBack != null){
                    // Only sends the on/off command; lightsStatus and the icon are left for the
                    // caller to update.
                    message = new BleQueueMessage(5, BleCovertData.buildCommand(BleCovertData.SendCovertEnum.SEND_SET_LIGHTS_TURN_ON_OFF, (BaseUploadBleEntity) null), BleCovertData.SendCovertEnum.SEND_SET_LIGHTS_TURN_ON_OFF, BleCovertData.ReadCovertEnum.READ_SET);
                    callBack.onQueueMessage(message);
                }

                break;
            case R.id.feed_food_btn:
                if (callBack != null){
                    message = new BleQueueMessage(4, BleCovertData.buildCommand(BleCovertData.SendCovertEnum.SEND_SET_FEEDING_ONECE, (BaseUploadBleEntity) null), BleCovertData.SendCovertEnum.SEND_SET_FEEDING_ONECE, BleCovertData.ReadCovertEnum.READ_SET);
                    callBack.onQueueMessage(message);
                }
                break;
        }
    }

    private void refreshLightsIcon() {
        // Java's % keeps the sign, so a negative status matches no case and the icon stays as it
        // is. State 0 hides the icon instead of showing an image.
        switch (lightsStatus % 3) {
            case 0:
                lightsNow.setVisibility(GONE);
                break;
            case 1:
                lightsNow.setVisibility(VISIBLE);
                lightsNow.setImageResource(R.drawable.lights_1);
                break;
            case 2:
                lightsNow.setVisibility(VISIBLE);
                lightsNow.setImageResource(R.drawable.lights_2);
                break;
            default:
                break;
        }
    }

    /**
     * Receives each BleQueueMessage that onClick builds from a button press.
     */
    public interface OnSetingCallBack {

        void onQueueMessage(BleQueueMessage message);

    }

}
