/*
 * Show and hide task for an action's button layout. The first run makes the layout visible, sets
 * isShowButton and reposts itself after showTime seconds; the next run hides it. After remove(),
 * runs do nothing.
 */
package com.alteto.lib.xml;

import android.view.View;

import com.alteto.lib.util.ReLog;

public class ButtonRunnable implements Runnable{
	private boolean isRemoved = false;
	ActionController controller;
	 public ButtonRunnable(ActionController control)
	 {
		 ReLog.w("SVideoActivity", "ButtonRunnable creat");
		 this.controller = control;
	 }
	 public void run() {
		 ReLog.d("SVideoActivity", "isReMove="+isRemoved);
		 if (isRemoved == false)
		 {
		    ReLog.d("SVideoActivity", "showButton run");
		   // Without a layout from getButtonView there is nothing to show, so the run ends.
		   if(controller.buttonLayout == null) return;
		    if (controller.isShowButton == false)
		      {
		    	 ReLog.d("SVideoActivity", "show button");
		    	  controller.buttonLayout.setVisibility(View.VISIBLE);
		    	  controller.isShowButton = true;
		    	  controller.handler.postDelayed(this, controller.showTime * 1000);//show button timeer
		    	  ReLog.d("SVideoActivity","showTime="+ controller.showTime);
		      }else
		      {
		    	  ReLog.d("SVideoActivity", "disable button");
		    	  controller.buttonLayout.setVisibility(View.GONE);
		    	  // Clears any further pending post of this task so the layout stays hidden.
		    	  controller.handler.removeCallbacks(this);
		      }
		 }
		     }
	 public void remove()
	 {
		 this.isRemoved = true;
		 ReLog.d("SVideoActivity", "remove isReMove"+isRemoved);
	 }
}
