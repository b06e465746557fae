/*
 * Sets the tank's breathe mode with two switches. The first enables it and the second picks
 * between two on-modes, giving mode 0, 1 or 2. onCreate sets the switches from the cached device
 * status. Save queues a command only when the chosen mode differs from the current one.
 * sendBleMessage updates the cached status and currentMode once the device confirms.
 */
package com.brarono.fishtank.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brarono.fishtank.BaseActivity;
import com.brarono.fishtank.R;
import com.brarono.fishtank.entity.ble.BleCovertData;
import com.brarono.fishtank.entity.ble.BleCovertData.ReadCovertEnum;
import com.brarono.fishtank.entity.ble.BleCovertData.SendCovertEnum;
import com.brarono.fishtank.entity.ble.BleQueueMessage;
import com.brarono.fishtank.entity.ble.read.TankSysStatusInfo;
import com.brarono.fishtank.entity.ble.send.SetBreatheEntity;
import com.brarono.fishtank.view.AppleSwitch;
import com.brarono.fishtank.view.HelpDialog;
import com.vise.baseble.model.BluetoothLeDevice;

/**
 * 设置换气
 */

public class SetBreatheActivity extends BaseActivity{
	
	@BindView(R.id.appleswitch1)
	AppleSwitch appleswitch1;
	@BindView(R.id.appleswitch2)
	AppleSwitch appleswitch2;

	@BindView(R.id.switch_view)
	View switchView;

	@BindView(R.id.switch_layout)
	RelativeLayout switchLayout;




	/**
	 * Mode last read from or confirmed by the device. It stays 0 when no status is cached, which
	 * opens the first switch.
	 */
	private int currentMode; //2 表示关闭
	/**
	 * Mode worked out by the last save, kept until the device confirms it.
	 */
	private int selectMode = 0 ;
	@Override
	protected void initView() {
		toolbar.setTitle(getString(R.string.set_breathe));//设置标题栏标题
		setSupportActionBar(toolbar);
		//设置左上角返回箭头
		toolbar.setNavigationIcon(R.drawable.menu_back_btn);
		toolbar.setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	    toolbar.setTitleTextColor(Color.WHITE);
		//帮助按钮
		helpButton.setVisibility(View.VISIBLE);
		helpButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new HelpDialog(context,getString(R.string.help9),getString(R.string.help10)).show();
			}
		});

	}

	@Override
	protected int getLayoutId() {
		return R.layout.set_breathe_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TankSysStatusInfo sysStatus =  bluetoothUtils.sysStatusInfo;
		if(sysStatus!=null){
			// The status string is parsed as a whole number, so "01" gives 1; a non-numeric value
			// throws here.
			currentMode = Integer.parseInt(sysStatus.feedStatus);
		}

		// Mode 0 turns on only the first switch and mode 1 turns on both. Mode 2 hides the second
		// switch and its row, and any other value leaves the screen as laid out.
		if(currentMode== 0){
			appleswitch1.setOpen(true);
		}else if(currentMode == 1){
			appleswitch1.setOpen(true);
			appleswitch2.setOpen(true);
		}else if(currentMode ==2){
			setSwitchVisible(false);
		}

		appleswitch1.setOnToggleListener(new AppleSwitch.OnToggleListener() {
			@Override
			public void onToggle(boolean on) {
				// Enabling shows the second switch and resets it to off, so a fresh enable starts
				// at mode 0; disabling hides it.
				setSwitchVisible(on);
				if(on){
					appleswitch2.setToggle(false);
				}
			}
		});

		appleswitch2.setOnToggleListener(new AppleSwitch.OnToggleListener() {
			@Override
			public void onToggle(boolean on) {

			}
		});




	}

	@Override
	public void onBleServiceReady() {




	}


	@OnClick(R.id.save_btn)
	public void onClick() {
             // First switch off gives 2; when it is on, the second switch picks 1 or 0.
             if(appleswitch1.getSwitchState()){
				 if(appleswitch2.getSwitchState()){
					 selectMode = 1;
				 }else{
					 selectMode =0;
				 }
			 }else{
				 selectMode = 2;
			 }

             // An unchanged mode queues nothing, but sendNext still runs for anything already
             // queued.
             if(selectMode!=currentMode){
				 	BleQueueMessage queueMsg = new BleQueueMessage(9, BleCovertData.buildCommand(
						 SendCovertEnum.SEND_SET_BREATHE,
						 new SetBreatheEntity(selectMode)),
						 SendCovertEnum.SEND_SET_BREATHE,
						 ReadCovertEnum.READ_SET);

				 bluetoothService.enqueue(queueMsg);
			 }

				// The saving dialog opens only when sendNext returns 1.
				int queueSize = bluetoothService.sendNext();
			 if(queueSize!=-1){
				 if(queueSize==1){
					 showLoadingDialog(getString(R.string.saving));
				 }
			 }
	}




	@Override
	public void onDeviceFound(BluetoothLeDevice bluetoothLeDevice) {

	}

	@Override
	public void showConnectDialog(boolean show, String msg) {
		if(active){
			if(show){
				showLoadingDialog(msg);
			}else{
				dismissLoadingDialog();
			}
		}

	}

	@Override
	public void onScanTimeout() {


	}

	@Override
	public void onConnectError() {


	}



	@Override
	public void sendBleMessage(BleQueueMessage queueMessage,boolean success) {
		if(active){

			if(queueMessage==null||queueMessage.getReadCommand()==ReadCovertEnum.READ_NONE){
				dismissLoadingDialog();
				return;
			}


			if(SendCovertEnum.SEND_SYS_STATUS_AT == queueMessage.getSendCommand()){//执行获取状态，这里不用处理，直接忽略
				return;
			}

			switch (queueMessage.getSendCommand()) {


				case SEND_SET_BREATHE:
					if (success) {
						Toast.makeText(context, getString(R.string.success_tip3), Toast.LENGTH_SHORT).show();
						if (bluetoothUtils.sysStatusInfo != null) {
							// Written back with a leading zero, e.g. mode 1 as "01", which
							// onCreate parses back to 1.
							bluetoothUtils.sysStatusInfo.feedStatus = "0"+selectMode;
						}
						// The confirmed mode becomes the baseline that the next save compares
						// against.
						currentMode = selectMode;
						selectMode = 0;
						int queueSize = bluetoothService.sendNext();
						if (queueSize == -1) {
							dismissLoadingDialog();
						}

					}
					break;

			}




			//有任何一个失败则立即清空现有
			if(!success ){
				dismissLoadingDialog();
				// Clearing the queue stops any commands still waiting after a failure.
				bluetoothService.messageQueue.clear();//清空队列
				Toast.makeText(context, getString(R.string.set_fail),Toast.LENGTH_SHORT).show();
			}
		}





	}

	@Override
	public void onBackPressed() {
		// Back always reports RESULT_OK with no data before finishing.
		setResult(Activity.RESULT_OK, null);
		this.finish();
	}

	private void setSwitchVisible(boolean visible){
		switchLayout.setVisibility(visible?View.VISIBLE:View.GONE);
		switchView.setVisibility(visible?View.VISIBLE:View.GONE);
	}

	@Override
	public void onResetConnect() {}

    @Override
        public int getPageId(){
        return 6;
    }


}
