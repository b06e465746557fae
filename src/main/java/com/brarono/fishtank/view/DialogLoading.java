/*
 * Full-screen loading dialog showing a message beside an image that spins while the dialog is
 * open. The constructor sizes the window to the display, binds the views, sets the message and
 * loads the rotation from resources. show starts that animation on the image and dismiss clears it
 * before closing, so it runs only while visible. setMessage changes the text at any time after
 * construction.
 */
package com.brarono.fishtank.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarono.fishtank.R;

/**
 * 加载进度对话框
 */
public class DialogLoading extends Dialog {

	/**
	 * Kept so initAnimation can load the animation resource.
	 */
	private Context context;

	private RotateAnimation animation;

	private ImageView img_loading;
	private TextView tv_loading;

	public DialogLoading(Context context, String message) {
		super(context, R.style.DialogLoading);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View mDialogView = inflater.inflate(R.layout.dialog_loading, null);
		setContentView(mDialogView);
		Window mDialogWindow = getWindow();
		WindowManager.LayoutParams layoutParams = mDialogWindow.getAttributes();

		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// The display's full pixel size, so the dialog covers the screen.
		layoutParams.width = displayMetrics.widthPixels;
		layoutParams.height = displayMetrics.heightPixels;
		mDialogWindow.setAttributes(layoutParams);

		bindViews(mDialogView);
		tv_loading.setText(message);
		initAnimation();
	}

	private void initAnimation() {
		// The cast requires R.anim.rotating to define a rotate animation, otherwise a
		// ClassCastException is thrown here.
		animation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotating);
		LinearInterpolator interpolator = new LinearInterpolator();
		// Linear interpolation keeps the spin speed constant instead of easing in and out.
		animation.setInterpolator(interpolator);
	}


	private void bindViews(View mDialogView) {
		img_loading = (ImageView) mDialogView.findViewById(R.id.img_loading);
		tv_loading = (TextView) mDialogView.findViewById(R.id.tv_loading);
	}

	@Override
	public void show() {
		super.show();
		img_loading.startAnimation(animation);
	}

	public void setMessage(String message) {
		tv_loading.setText(message);
	}

	@Override
	public void dismiss() {
		// The rotation is stopped before the window is removed.
		img_loading.clearAnimation();
		super.dismiss();
	}
}
