/*
 * Gray vertical box, hidden when created, that shows a percentage line above a Loading... label.
 * Callers show and hide it through its visibility and pass progress to setPercen. Both text lines
 * stay empty until setPercen is first called.
 */
package com.alteto;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingBar extends LinearLayout {

	TextView percentText , loadingText;
	Context context;
	public LoadingBar(Context context) {
		super(context);
		this.context = context;

		this.setBackgroundColor(Color.GRAY);
		// It starts as GONE, so it takes no layout space until showLoadingBar is called.
		this.setVisibility(View.GONE);
		this.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);
		this.setPadding(5, 5, 5, 5);
		

		loadingText = new TextView(this.context);
		loadingText.setTextSize(24);
		
		
		percentText = new TextView(context);
		percentText.setTextSize(24);
		percentText.setGravity(Gravity.CENTER);
		

		

		this.addView(percentText);
		this.addView(loadingText);
	}

	public void showLoadingBar() {
		this.setVisibility(View.VISIBLE);
	}

	public void hideLoadingBar() {
		this.setVisibility(View.GONE);
	}

	public void setPercen(int percent) {
		// An input of 42 shows 42%. Values are not clamped, so 120 shows 120%.
		percentText.setText("" + percent+"%");
		loadingText.setText("Loading...");
	}

}
