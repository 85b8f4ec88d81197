package com.alteto;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alteto.lib.util.ReLog;
import com.alteto.unit.Parameter;

/**
 * The page interstitial opened by BaseWebView.openInterNormal: a type-5 banner that posts to
 * Parameter.Inter_Normal_Url, and a close button counting quitSecond down to "X".
 */
public class InterActivity extends Activity {

	static InterActivity interActivity;
	RelativeLayout rootLayout;
	HodoADView adView;
	int quitSecond;
	TextView closeButton;
	Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		interActivity = this;
		Parameter.isIntersitial = true;
		quitSecond = Integer.parseInt(getIntent().getStringExtra("quitSecond"));
		ReLog.d("InterActivity", "quitSecond=" + quitSecond);

		rootLayout = new RelativeLayout(this);
		rootLayout.setBackgroundColor(Color.BLACK);
		setContentView(rootLayout);
		mHandler = new CountdownHandler(this);

		// added to rootLayout by InterBannerListener once the banner is loaded
		adView = new HodoADView(this, getIntent().getStringExtra("appid"), 5);
		adView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		adView.setHodoADListener(new InterBannerListener(this));
	}

	// shows the close button over the banner and starts its countdown
	static void startShowCloseBtn(InterActivity activity) {
		float density = activity.getResources().getDisplayMetrics().density;
		activity.closeButton = new TextView(activity);
		activity.closeButton.setTextSize(30.0F);
		activity.closeButton.setTextColor(Color.WHITE);
		activity.closeButton.setText(activity.quitSecond + "");
		activity.closeButton.setOnClickListener(new ActivityCloseListener(activity));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) (35 * density), (int) (35 * density));
		lp.setMargins((int) (5 * density), (int) (5 * density),
				(int) (5 * density), (int) (5 * density));
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		activity.rootLayout.addView(activity.closeButton, lp);
		new Thread(new CountdownRunnable(activity)).start();
	}

	@Override
	public void finish() {
		// openInterNormal set isInter_Normal; clearing it lets the next interstitial open
		Parameter.isIntersitial = false;
		Parameter.isInter_Normal = false;
		super.finish();
	}
}
