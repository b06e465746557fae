/*
 * Help dialog sized to the screen that shows a title and body text given to the constructor; a tap
 * on the root layout closes it. The window animation and a 0.7 dim are set before the layout, and
 * bindViews runs after setContentView because it looks its views up in that content.
 */
package com.brarono.fishtank.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brarono.fishtank.MyApp;
import com.brarono.fishtank.R;

public class HelpDialog extends Dialog {

	private TextView title;
	private TextView content;

	private Window window;
	private String content_str;
	private String title_str;

	public HelpDialog(Context context, String title_str, String content_str) {
		super(context, R.style.dialog);
		// The strings are stored before bindViews runs, since it reads them.
		this.content_str = content_str;
		this.title_str = title_str;
		configureWindow();

		LayoutInflater inflater = LayoutInflater.from(context);
		setContentView(inflater.inflate(R.layout.help_view, null), new ViewGroup.LayoutParams(
				MyApp.getInstance().screenWidth, MyApp.getInstance().screenHeight));
		bindViews();

	}

	private void bindViews() {
		title = (TextView) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);
		title.setText(title_str);
		content.setText(content_str);

		// Tapping the root layout is the dialog's way of closing itself; there is no button.
		findViewById(R.id.root_lay).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				HelpDialog.this.dismiss();
			}
		});
	}

	public void configureWindow() {
		window = getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim); // 设置dialog的显示动画
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.dimAmount = 0.7f;
		window.setAttributes(lp);
	}
}
