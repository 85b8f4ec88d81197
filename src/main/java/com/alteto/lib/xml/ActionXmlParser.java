/*
 * Fetches the ad action XML and fills an ActionController from it. start() runs run() on a new
 * thread, which drops any adid entry from the params, posts the params to the server URL and
 * pull-parses the response stream. It then calls the listener's onDone with the action count, or
 * onFailed if anything throws out of the request or the parse. The root ad tag also sets global
 * check and logging values in Parameter, and each action element becomes an ActionData with its
 * nested buttons.
 */
package com.alteto.lib.xml;

import android.content.Context;
import android.util.Xml;

import com.alteto.lib.ad.Parameter;
import com.alteto.lib.httprequest.PostHttp;
import com.alteto.lib.listener.HttpListener;
import com.alteto.lib.util.ReLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ActionXmlParser implements Runnable{
	HttpListener listener;
	private String serverUrl;
	private ActionController actionController;
	private InputStream inputStream = null;
	private List params = null;
	private XmlPullParser xmlParser;
	public List getParams() {
		return params;
	}
	public void setParams(List params) {
		this.params = params;
	}
	public void setListener(HttpListener listener) {
		this.listener = listener;
	}
	public ActionXmlParser(Context context,String serverUrl)
	{
			this.serverUrl = serverUrl;
			actionController =
				new ActionController();
	}
	public ActionController getActionController() {
		return actionController;
	}
	
	public void start()
	{
		new Thread(this).start();
	}
	/**
	 * Removes params entries whose name equals key; every entry must be a BasicNameValuePair or
	 * the cast throws.
	 */
	public void remove(String key) {
		BasicNameValuePair p;
		if(params != null){
		for (int i = 0; i < params.size(); i++)
		{
			p = (BasicNameValuePair) params.get(i);
			if(p.getName().equals(key)){
				 params.remove(p);
			}
		}
		}
	}
	 public void run() {
			ReLog.d("VideoXml", "serverURL:"+serverUrl);
			remove("adid");
			ReLog.d("VideoXml", "params:"+params);
			try
			{
				PostHttp  postHttp = new PostHttp(serverUrl,params);
				inputStream = postHttp.requestInputStream();
				parseXml();
				// XML and IO errors are logged inside parseXml, so onDone still runs and counts
				// only the actions completed before the error; number format errors instead
				// propagate to onFailed.
				if (listener ==null) return;
				listener.onDone("VideoXml get size="+actionController.getActionDataSize());
			} catch (Exception e) {
				ReLog.e("VideoXml", " run getFile="+e);
				if (listener !=null) listener.onFailed(e+"");
				
			}
	  }
	private  void parseXml(){
		ReLog.d("VideoXml", "xmlParser");
        try {
        	 // The controller gets the same params list the request used, after adid was removed.
        	 actionController.setParams(params);
			 xmlParser = Xml.newPullParser(); 
			 xmlParser.setInput(inputStream, "utf-8");
			 ActionData actionData = null;
   		  for (int event = xmlParser.getEventType();
   		  event != XmlPullParser.END_DOCUMENT; event = xmlParser.next()) {
   			  switch (event) {
				case XmlPullParser.START_TAG:
					if (xmlParser.getName().equals("HodoAD")){
						ReLog.d("PostHttp", "parser adid="+xmlParser.getAttributeValue(null, "adid"));
						actionController.setAdid(xmlParser.getAttributeValue(null, "adid"));
						ReLog.d("PostHttp", "get adid="+actionController.getAdid());
						String play_check_time =  xmlParser.getAttributeValue(null, "play_check_time");
						String check_time = xmlParser.getAttributeValue(null, "check_time");
						String isUploadLog = xmlParser.getAttributeValue(null, "isUploadVideoLog");
						// A missing or non-numeric check attribute throws NumberFormatException,
						// which parseXml does not catch, so run reports onFailed.
						Parameter.play_check_time = Integer.parseInt(play_check_time);
						Parameter.check_time = Integer.parseInt(check_time);
						// Only the exact string "true" turns logging on; nothing here turns it
						// off.
						if(isUploadLog.equals("true")){
							Parameter.isUploadVideoLog = true;
						}
					}else if (xmlParser.getName().equals("action")){
						 // A new ActionData replaces the current one at each action start tag; it
						 // is added to the controller only at the matching end tag.
						 actionData = new ActionData();
						 actionData.setActionid(xmlParser.getAttributeValue(null, "actionid"));
						 actionData.setExeStr(xmlParser.getAttributeValue(null, "exeStr"));
						 actionData.setButtonShowTime(Integer.parseInt(xmlParser.getAttributeValue(null, "buttonShowTime")));
						 actionData.setButtonStart(Integer.parseInt(xmlParser.getAttributeValue(null, "buttonStart")));
						 
						 // Any value other than "1" sets the flag false, and a missing attribute
						 // leaves the default false.
						 String auto = xmlParser.getAttributeValue("", "auto_action");
						 if(auto != null){
							 if(auto.equals("1")){
								 actionData.setAuto_action(true);
							 }else{
								 actionData.setAuto_action(false);
							 }
						 }
						
						 ReLog.i("VideoXml", "action:"+xmlParser.getAttributeValue(null, "exeStr"));
			          }else if (xmlParser.getName().equals("button")){
			        	  String img;
			        	  String bid;
			        	  img =  xmlParser.getAttributeValue(null, "img");
			        	  String exeStr=  xmlParser.getAttributeValue(null, "exeStr");
			        	  bid=  xmlParser.getAttributeValue(null, "bid");
			        	  // Buttons attach to the most recent action, so a button tag must sit
			        	  // inside an action element.
			        	  actionData.addButton(img,exeStr,bid);
			          }
					break;
				 case  XmlPullParser.END_TAG:
					 if (xmlParser.getName().equals("action")){
						 actionController.addActionData(actionData);
			          }
					break;
				default:
					break;
			}
         }
         }catch (XmlPullParserException e) {
        	 ReLog.d("VideoXml", "XmlPullParserException error:" + e);
			}catch (IOException e) {
				ReLog.d("VideoXml", "IOException error:" + e);
		 }
    	finally
    	{
    		try
    		{
    			ReLog.w("VideoXml", "xmls.close()");
    			// Runs whether parsing succeeded or not.
    			inputStream.close();
    		}
    		catch (IOException e)
    		{

    		}
        }
	}
}
