/*
 * Toggles an ActionController's button column. On a run where isShowButton is false, it makes
 * buttonLayout visible, sets the flag and reposts itself showTime seconds later on the
 * controller's handler. On the next run it hides the layout. remove() makes later runs do nothing,
 * but it does not take pending posts off the handler.
 */
package com.alteto.xmlAction;

import android.view.View;

import com.alteto.lib.util.ReLog;

public class ButtonRunnable implements Runnable {

	private boolean isReMove = false;
	ActionController actionController;

	public ButtonRunnable(ActionController actionController) {
		super();
		ReLog.w("SVideoActivity", "ButtonRunnable creat");
		this.actionController = actionController;
	}

	public void run() {
		ReLog.d("SVideoActivity", "isReMove=" + isReMove);
		if (!isReMove) {

			ReLog.d("SVideoActivity", "showButton run");
			// Returns when getButtonView has not yet built a layout on this controller.
			if (actionController.buttonLayout == null) {
				return;
			}

			if (!actionController.isShowButton) {

				ReLog.d("SVideoActivity", "show button");
				actionController.buttonLayout.setVisibility(View.VISIBLE);
				actionController.isShowButton = true;

				// For example, showTime 8 means the layout is hidden 8000 ms later.
				actionController.handler.postDelayed(this,
						actionController.showTime * 1000);

				ReLog.d("SVideoActivity",
						"showTime=" + actionController.showTime);
			} else {

				ReLog.d("SVideoActivity", "disable button");
				actionController.buttonLayout.setVisibility(View.GONE);

				// Clears any other pending posts of this runnable on the same handler.
				actionController.handler.removeCallbacks(this);

			}
		}
	}

	public void remove() {
		isReMove = true;
		ReLog.d("SVideoActivity", "remove isReMove" + isReMove);
	}

}
