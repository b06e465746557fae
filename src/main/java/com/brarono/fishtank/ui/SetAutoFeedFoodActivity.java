/*
 * Edits a tank's automatic feeding: the feed count, the interval code and the time of day, plus a
 * switch that turns the feature off. onCreate fills four pickers and the switch from the cached
 * device status. Save queues an interval command and, if the time changed, a time command.
 * sendBleMessage handles each reply, updates the cached status and sends the next message.
 * feedMode, feedCount and feedingTime hold values read from or confirmed by the device, and both
 * save and the reply handler read them.
 */
package com.brarono.fishtank.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brarono.fishtank.BaseActivity;
import com.brarono.fishtank.R;
import com.brarono.fishtank.entity.ble.BleCovertData;
import com.brarono.fishtank.entity.ble.BleCovertData.ReadCovertEnum;
import com.brarono.fishtank.entity.ble.BleCovertData.SendCovertEnum;
import com.brarono.fishtank.entity.ble.BleQueueMessage;
import com.brarono.fishtank.entity.ble.ReadInfoConstanst;
import com.brarono.fishtank.entity.ble.read.TankSysStatusInfo;
import com.brarono.fishtank.entity.ble.send.BaseUploadBleEntity;
import com.brarono.fishtank.entity.ble.send.SetTimeEntity;
import com.brarono.fishtank.util.Utils;
import com.brarono.fishtank.view.AppleSwitch;
import com.brarono.fishtank.view.CleanFeedingOutletDialog;
import com.brarono.fishtank.view.HelpDialog;
import com.brarono.fishtank.view.NumberPickerView;
import com.vise.baseble.model.BluetoothLeDevice;

/**
 * 设置自动喂食
 */

public class SetAutoFeedFoodActivity extends BaseActivity{
	
	@BindView(R.id.np1)
	NumberPickerView np1;
	@BindView(R.id.np2)
	NumberPickerView np2;

	@BindView(R.id.np3)
	NumberPickerView np3;
	
	@BindView(R.id.np4)
	NumberPickerView np4;
	
	@BindView(R.id.appleswitch1)
	AppleSwitch appleswitch1;
	
	@BindView(R.id.content)
	LinearLayout content;

	@BindView(R.id.contentlayroot)
	LinearLayout rootLayout;

	
	/**
	 * Display strings for np2; np2's index also selects the entry of feedingCodes that is sent.
	 */
	private String[] qualityOptions;
	
	/**
	 * First character of the device's feed interval. Without a cached status it stays empty, which
	 * sends np2 to its fallback index.
	 */
	private String feedMode = "";
	
	/**
	 * Second character of the device's feed interval, a single digit. Saving with the switch off
	 * sends it back unchanged.
	 */
	private int feedCount = 1;
	
	private String feedingTime = "";


	@Override
	protected void initView() {
		toolbar.setTitle(getString(R.string.set_auto_feed_food_btn));//设置标题栏标题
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
                new HelpDialog(context,getString(R.string.help11),getString(R.string.help12)).show();
            }
        });
	}

	@Override
	protected int getLayoutId() {
		return R.layout.set_auto_feed_food_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		qualityOptions = Utils.appendTimeUnits(ReadInfoConstanst.intervalValues);//质量选项
		
		np1.setDisplayedValues( Utils.buildNumberRange(1,8,false));
		np2.setDisplayedValues(qualityOptions);			
		np3.setDisplayedValues( Utils.buildNumberRange(0,23,true));
		np4.setDisplayedValues( Utils.buildNumberRange(0,59,true));				

		appleswitch1.setOnToggleListener(new AppleSwitch.OnToggleListener() {
			@Override
			public void onToggle(boolean on) {
				setFeedEnabled(on);
			}
		});


		// With no cached status the defaults stay: mode empty, count 1, time empty.
		TankSysStatusInfo sysStatus =  bluetoothUtils.sysStatusInfo;
				
						
	
		if(sysStatus!=null){//解析 状态, 更新图形

			try{
			// The interval is read as two characters, so "05" gives mode "0" and count 5. A
			// shorter or non-numeric value throws, and any value set before the failure is kept.
			feedMode =sysStatus.getFeedInterval().substring(0, 1);
			feedCount = Integer.parseInt(sysStatus.getFeedInterval().substring(1, 2));
			feedingTime =sysStatus.getFeedTime();			
			

			}catch (Exception e){
				e.printStackTrace();
			}

		}
 
		// Mode "0" only collapses the settings; any other mode, including the empty default, opens
		// the switch.
		if("0".equals(feedMode)){	
			setFeedEnabled(false);	
			
		}else{		
			appleswitch1.setOpen(true);
		}

		
		if (feedCount>9){
			feedCount = 9;
		}
		
		// The count starts at 1 while picker indices start at 0, so count 3 selects index 2.
		np1.setPickedIndexRelativeToRaw(feedCount-1);
		
		

		np2.setPickedIndexRelativeToRaw(indexOfFeedTime(feedMode));
		
		
		if(feedingTime!=null){
			int h = 0;
			int m = 0;
			
			try{
				// "07:30" gives h 7 and m 30, and values above 23 or 59 are capped. For "7", h is
				// parsed before the missing minute part throws, so h stays 7 and m is 0. The empty
				// default fails on the hour and leaves both at 0.
				String[] feedingTimes = feedingTime.split(":");
				h = Integer.parseInt(feedingTimes[0]);
				m = Integer.parseInt(feedingTimes[1]);			
				//校验
				if(h>23){
					h = 23;
				}
				
				if(m>59){
					m = 59;
				}
			}catch(Exception e){
				e.printStackTrace();
				m = 0;
			}
		
			
			np3.setPickedIndexRelativeToRaw(h);
			np4.setPickedIndexRelativeToRaw(m);	
		}else{
		
			np3.setPickedIndexRelativeToRaw(0);
			np4.setPickedIndexRelativeToRaw(0);	
		}


		np2.setOnScrollListener(new NumberPickerView.OnScrollListener() {
			@Override
			public void onScrollStateChange(NumberPickerView view, int scrollState) {

			}
		});
		

		
	}
	
	
	/**
	 * Searches feedingCodes for the mode, ignoring case, and returns its index for np2. An unknown
	 * mode, including the empty one, gives index 4.
	 */
	private int indexOfFeedTime(String value){
		for(int i=0;i<ReadInfoConstanst.feedingCodes.length;i++){
			if(ReadInfoConstanst.feedingCodes[i].equalsIgnoreCase(value)){
				return i;
			}
		}
		
		return 4;//默认
	}

	@Override
	public void onBleServiceReady() {

		
	}

	
	@OnClick(R.id.save_btn)
    public void onClick() {
		
		
		// With the switch off, the stored count is sent with mode "0" and repeated after a space,
		// so count 3 gives "03 03".
		if(!appleswitch1.getSwitchState()){//关闭此功能
			
			BleQueueMessage queueMsg = new BleQueueMessage(10,BleCovertData.buildCommand(
            		SendCovertEnum.SEND_SET_FEED_QUIALTE, 
            		"0"+feedCount+" "+"0"+feedCount),
            		SendCovertEnum.SEND_SET_FEED_QUIALTE, 
            		ReadCovertEnum.READ_SET); 
            
			bluetoothService.enqueue(queueMsg);
			
		}else{
			// With the switch on, the picked interval code and the picked count are sent, repeated
			// the same way.
			BleQueueMessage queueMsg = new BleQueueMessage(10,BleCovertData.buildCommand(
            		SendCovertEnum.SEND_SET_FEED_QUIALTE, 
            		ReadInfoConstanst.feedingCodes[np2.getValue()]+np1.getContentByCurrValue()+" "+ReadInfoConstanst.feedingCodes[np2.getValue()]+np1.getContentByCurrValue()),
            		SendCovertEnum.SEND_SET_FEED_QUIALTE, 
            		ReadCovertEnum.READ_SET); 
            
			bluetoothService.enqueue(queueMsg);

			// The time is only sent when it differs from the one the device last confirmed, and
			// is queued after the interval command.
			if(!feedingTime.equals(getFeedingTime())){//时间发生 变化
	        	bluetoothService.enqueue(new BleQueueMessage(9,BleCovertData.buildCommand(
	            		SendCovertEnum.SEND_SET_FEEDING_TIME, 
	            		new SetTimeEntity(getFeedingTime())),
	            		SendCovertEnum.SEND_SET_FEEDING_TIME, 
	            		ReadCovertEnum.READ_SET)); 
			}		  

			
		}
		
		
		 // The saving dialog opens only when sendNext returns 1. Replies arrive in sendBleMessage,
		 // which sends whatever is still queued.
		 int queueSize = bluetoothService.sendNext();
         if(queueSize!=-1){
        	 if(queueSize==1){
        		 showLoadingDialog(getString(R.string.saving));
        	 }
         }
	}
	
	
	@OnClick(R.id.btn_cleanup)
    public void OnClick() {
	
		new CleanFeedingOutletDialog(context,	new CleanFeedingOutletDialog.Callback() {
			@Override
			public void onConfirmed() {
				// The null entity is cast so the call resolves to the BaseUploadBleEntity
				// overload. A null result queues nothing and shows a failure toast.
				byte[] data = BleCovertData.buildCommand(SendCovertEnum.SEND_CLEANUP_FEEDING_OUTLET, (BaseUploadBleEntity) null);
				if(data!=null){
					BleQueueMessage queueMsg = new BleQueueMessage(10,data, SendCovertEnum.SEND_CLEANUP_FEEDING_OUTLET,	ReadCovertEnum.READ_SET);
					bluetoothService.enqueue(queueMsg);
					bluetoothService.sendNext();
				}else{
					Toast.makeText(context,	getString(R.string.at_set_fail), Toast.LENGTH_LONG).show();
				}
			}
		}).show();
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

			// On success each case updates the cached status and sends the next message, closing
			// the dialog when sendNext returns -1. Failures skip both steps and reach the check at
			// the end.
			switch(queueMessage.getSendCommand()){
				case SEND_SET_FEEDING_TIME:
					if(success){
						Toast.makeText(context, getString(R.string.success_tip2),Toast.LENGTH_SHORT).show();
					    if (bluetoothUtils.sysStatusInfo != null) {
					        bluetoothUtils.sysStatusInfo.setFeedTime(getFeedingTime());
					    }
					    // Storing the confirmed time means a second save with the same pickers
					    // does not send it again.
					    feedingTime = getFeedingTime();
					    int queueSize = bluetoothService.sendNext();
						  if(queueSize==-1){
				        	   dismissLoadingDialog();
				         }			
					}
			
					
					break;
				case SEND_SET_FEED_QUIALTE:
					if(success){
						Toast.makeText(context, getString(R.string.success_tip1),Toast.LENGTH_SHORT).show();
						if (bluetoothUtils.sysStatusInfo != null) {
							// Mirrors the value that save sent, without the repeat, e.g. "03" when
							// the switch is off.
							bluetoothUtils.sysStatusInfo.setFeedInterval(appleswitch1.getSwitchState()?(ReadInfoConstanst.feedingCodes[np2.getValue()]+np1.getContentByCurrValue()):("0"+feedCount));
						}
						 int queueSize = bluetoothService.sendNext();
						  if(queueSize==-1){
				        	   dismissLoadingDialog();
				         }
					}	
					
					break;
			}
			
			
			

			//有任何一个失败则立即清空现有
            if(!success ){
                dismissLoadingDialog();
                // Clearing the queue drops commands not yet sent, such as a time command queued
                // behind a failed interval command.
                bluetoothService.messageQueue.clear();//清空队列
                Toast.makeText(context, getString(R.string.set_fail),Toast.LENGTH_SHORT).show();
            }
    }

			
		
	}

	@Override
	public void onBackPressed() {
		   setResult(Activity.RESULT_OK, null);
		   this.finish();
	  }
	
	private String getFeedingTime(){
		 // Joins the hour and minute picker contents with ":", the form that save compares with
		 // feedingTime and sends.
		 return np3.getContentByCurrValue()+":"+np4.getContentByCurrValue();
	}
	
	

	/**
	 * 设置是否启用此功能
	 * @param show
	 */
	private void setFeedEnabled(boolean show){
		if(show){
			content.setVisibility(View.VISIBLE);
			rootLayout.setBackgroundColor(Color.TRANSPARENT);
		}else{
			content.setVisibility(View.GONE);
			rootLayout.setBackgroundColor(Color.WHITE);
		}
	}

	@Override
	public void onResetConnect() {}

    @Override
        public int getPageId(){
        return 5;
    }
	
	
}
