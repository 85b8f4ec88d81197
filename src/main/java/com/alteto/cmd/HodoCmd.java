/*
 * Interprets a command string whose fields are separated by '|': the first field names the action
 * and the rest are its arguments. Callers inject collaborators through the setters (web view,
 * activity, ad view, action controller, parser parameters, video ad objects) before calling
 * parserCmd. Query commands answer by loading a javascript:hodo...CallBackHandler URL into the
 * banner view; the others start intents, call into the views or write shared static state in
 * Parameter, VideoPool and PublicBean. Static flags such as Parameter.isSplasha and isAdActivity
 * are checked, and some are set, so that a full-screen ad is not opened while one is marked open.
 */
package com.alteto.cmd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;

import com.alteto.ADActivity;
import com.alteto.BaseWebView;
import com.alteto.HodoADView;
import com.alteto.InterADVideo;
import com.alteto.SVideoActivity;
import com.alteto.Sdata;
import com.alteto.SplashaActivity;
import com.alteto.VideoPool;
import com.alteto.hodowebview.HodoWebActivity;
import com.alteto.listener.ICaputure;
import com.alteto.once.Avivid;
import com.alteto.lib.util.HodoDevice;
import com.alteto.unit.Parameter;
import com.alteto.unit.PublicBean;
import com.alteto.lib.util.ReLog;
import com.alteto.unit.Unity;
import com.alteto.xmlAction.ActionController;
import com.alteto.xmlAction.ActionXmlParser;

import java.io.File;
import java.net.URLDecoder;
import java.util.List;
import java.util.Vector;

public class HodoCmd {
	/**
	 * Used for every intent start, system service, resource lookup and dialog below.
	 */
	Context context;
	String name="";
	/**
	 * Optional; when it is the SplashaActivity, several ad-opening commands finish it, and
	 * closeAdView finishes it whatever it is.
	 */
	private Activity activity;
	/**
	 * Many branches call this without a null check; if it is unset they throw
	 * NullPointerException, which the catch in parserCmd logs.
	 */
	BaseWebView bannerView;
	Avivid avivid;
	/**
	 * Also dereferenced unchecked by most ad-opening branches, so it must be set before those
	 * commands.
	 */
	HodoADView reactView;
	/**
	 * Passed to every ActionXmlParser that exeXml creates; null unless setParams was called.
	 */
	private List params=null;
	/**
	 * Copied into the static PublicBean.tmpAction by the openXml* video commands.
	 */
	ActionController action;
	InterADVideo interV;
	boolean cc=false;
	/**
	 * Static, so one listener is shared by every instance and receives the command name at the end
	 * of parserCmd.
	 */
	public static ICaputure icaputure;

	public HodoCmd(Context context){
		this.context=context;
	}

	public void setName(String name){
		this.name=name;
	}
	public String getName(){
		return name;
	}
	public void setParams(List params){
		this.params=params;
	}
	public void setActionController(ActionController action){
		this.action=action;
	}

	public void setWebView(BaseWebView bannerView){
		this.bannerView=bannerView;
	}
	public void setActivity(Activity activity){
		this.activity=activity;
	}

	public void setREactView(HodoADView reactView){
		this.reactView=reactView;
	}
	public void setInterV(InterADVideo interV){
		this.interV=interV;
	}


	public void setOncead(Avivid avivid) {
		this.avivid=avivid;
	}
	/**
	 * Splits cmd on '|' and runs the branch whose name equals the first field; unknown names do
	 * nothing. The return value is true on every path that returns. Any exception inside a branch,
	 * such as a missing argument or a non-numeric number, is caught and logged and skips the rest
	 * of that branch. Example: "setBannerSize|320|50" resizes the banner to 320x50.
	 */
	public boolean parserCmd(String cmd){
		boolean isCmd=true;
		Vector cmdVector=Unity.splitString(cmd, "|");
		String strCmd = (String)cmdVector.elementAt(0);
		String wholeCmd=strCmd;
		ReLog.w("hodocmd", (String)cmdVector.elementAt(0));
		// Rebuilds the full command text only for the debug log below.
		for(int i=1;i<cmdVector.size();i++){
			wholeCmd+="|"+cmdVector.elementAt(i);
		}
		ReLog.d("hodocmd", "parserCmd  =" + wholeCmd);
		try{
			if(strCmd.equals("setBannerSize")){
				// Width and height are the second and third fields; text that is not an integer
				// throws NumberFormatException before setSize, so the size stays as it was.
				int bannerWidth = Integer.parseInt((String)cmdVector.elementAt(1));
				int bannerHight = Integer.parseInt((String)cmdVector.elementAt(2));
				bannerView.setSize(bannerWidth,bannerHight);
			}
			else if(strCmd.equals("getDeviceUDID")){

				// Replies by running hodo.getDeviceUDIDCallBackHandler in the page, with the value
				// from HodoDevice.getIMEI as a quoted string argument.
				String url="javascript:hodo.getDeviceUDIDCallBackHandler('"+HodoDevice.getIMEI(context)+"');";

				bannerView.loadUrl(url);
			}
			else if(strCmd.equals("getDeviceSize")){
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				// Replies with "width,height" in pixels, e.g. "1080,1920" on a 1080x1920 display.
				String url="javascript:hodo.getDeviceSizeCallBackHandler('"+dm.widthPixels + "," + dm.heightPixels+"');";

				bannerView.loadUrl(url);
			}
			else if(strCmd.equals("getDeviceMacAddress")){
				String url="javascript:hodo.getDeviceMacAddressCallBackHandler('"+HodoDevice.getMacAddress(context)+"');";

				bannerView.loadUrl(url);
			}
			else if(strCmd.equals("openURL")){
				Uri uri = Uri.parse((String)cmdVector.elementAt(1));
				// ACTION_VIEW lets whichever installed app handles the URI open it.
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(it);
			}
			else if(strCmd.equals("BannerChange")){
				ReLog.w("hodocmd", "BannerChange");
				// The banner is only changed while the ad view is visible.
				if(reactView.getVisibility()==View.VISIBLE){
					ReLog.w("hodocmd", "reactview changeBanner");
					reactView.changeBanner();
				}
			}
			else if(strCmd.equals("enable")){
				if(bannerView==null){
					ReLog.d("hodocmd", "enable bannerView=null");
				}
				else{
					bannerView.enable();
				}
			}
			else if(strCmd.equals("disable")){
				if(bannerView==null){
					ReLog.d("hodocmd", "disable bannerView=null");
				}
				else{
					bannerView.disable();
				}
				// Runs even when bannerView is null, so the ad view is marked disabled either way.
				reactView.initIsDisable=true;
			}
			else if(strCmd.equals("openAdView")){
				//全螢幕投廣告
				ReLog.d("hodocmd", "openAdView");
				String url=(String) cmdVector.elementAt(1);
				ReLog.d("hodocmd", "url"+url);
				Intent triggerIntent = new Intent(context, HodoWebActivity.class);
				triggerIntent.putExtra("path", url);

				context.startActivity(triggerIntent);
				// After launching the full-screen page, a host that is the splash activity
				// (matched by class name) is closed.
				if(activity!=null&&activity.getComponentName().getClassName().equals("com.alteto.SplashaActivity")){
					activity.finish();
				}
			}
			else if(strCmd.equals("vibrate")){
				//震動
				Vibrator vibrator=(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
				// Vibrates for 1000 ms.
				vibrator.vibrate(1000);
			}
			else if(strCmd.equals("phone")){
				//撥打電話
				Uri uri=Uri.parse("tel:"+cmdVector.elementAt(1));
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call.
				Intent it=new Intent(Intent.ACTION_DIAL,uri);
				context.startActivity(it);
			}
			else if(strCmd.equals("sms")){
				//簡訊
				String mobile=(String)cmdVector.elementAt(1);
				Uri uri=Uri.parse("smsto:"+mobile);
				Intent it=new Intent(Intent.ACTION_SENDTO,uri);

				// The optional third field is the message body, URL-decoded, so "Hi%20there"
				// becomes "Hi there" and '+' becomes a space.
				if(cmdVector.size()>2){
					String message=URLDecoder.decode(cmdVector.elementAt(2)+"");
					it.putExtra("sms_body",message);
				}


				context.startActivity(it);
			}
			else if(strCmd.equals("alert")){
				alert((String)cmdVector.elementAt(1),(String)cmdVector.elementAt(2));
			}
			else if(strCmd.equals("savePhoto")){
				ReLog.d("hodocmd", "savePhoto");
				final String photoUrl=(String)cmdVector.elementAt(1);
				// fileNameOf keeps only the last path segment, e.g. "a/b/pic.jpg" becomes
				// "pic.jpg"; the result is kept in the shared imageName field read by
				// DownloadHandler.
				imageName=fileNameOf((String)cmdVector.elementAt(2));
				ReLog.d("hodocmd", "imageUrl="+photoUrl);
				ReLog.d("hodocmd", "imageName="+imageName);
				//建立一個執行緒 並啟用
				UrlDownloadRunnable urlRunnable=new UrlDownloadRunnable(this,photoUrl,imageName);
				// The download runs on its own thread, so parserCmd returns without waiting for
				// it.
				new Thread(urlRunnable).start();
			}
			else if(strCmd.equals("email")){
				String to=(String) cmdVector.elementAt(1);
				Intent it=new Intent(Intent.ACTION_SEND);
				// EXTRA_EMAIL takes an array of addresses, here just the one given.
				it.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
				// The message/rfc822 type limits the chooser to apps that handle email messages.
				it.setType("message/rfc822");

				// Optional subject and body follow in the third and fourth fields, each
				// URL-decoded.
				if(cmdVector.size()>2){
					String subject=URLDecoder.decode(cmdVector.elementAt(2)+"");
					it.putExtra(Intent.EXTRA_SUBJECT, subject+"");
				}
				if(cmdVector.size()>3){
					String text=URLDecoder.decode(cmdVector.elementAt(3)+"");
					it.putExtra(Intent.EXTRA_TEXT, text+"");
				}

				context.startActivity(Intent.createChooser(it, "選擇mail程式:"));
			}
			else if(strCmd.equals("closeAdView")){

				if(activity!=null){
					activity.finish();
				}
			}
			else if(strCmd.equals("goForward")){

				bannerView.goForward();
			}
			else if(strCmd.equals("goBack")){

				bannerView.goBack();
			}
			else if(strCmd.equals("openSplashAdView")){
				// Each guard here returns early without opening anything: ad view hidden, an ad
				// activity or interstitial already showing, banner hidden, or ad view paused.
				if(reactView.getVisibility()!=View.VISIBLE){
					ReLog.e("hodocmd", "View!=VISIBLE dont openSplashAdView");
					return isCmd;
				}
				if(Parameter.isAdActivity){
					ReLog.d("hodocmd", "isAdActivity=true dont openSplashAdView");
					return isCmd;
				}
				if(Parameter.isIntersitial){
					ReLog.d("hodocmd", "Intersitial is true dont openSplashAdView");
					return isCmd;
				}

				if(bannerView.isVisable==false){
					ReLog.d("hodocmd", "bannerView is Invisable dont openSplashAdView");
					return isCmd;
				}

				if(reactView.isPause) {
					return isCmd;
				}
                // Opens only for banner type 1 when no splash ad is marked open; otherwise it just
                // logs.
                if (Parameter.isSplasha == false&&reactView.getBannerType()==1) {

                    // The flag is set before the arguments are parsed, so a repeat command is
                    // ignored, and a malformed one that throws below still leaves the flag set.
                    Parameter.isSplasha = true;
					ReLog.e("hodocmd", "openSplashAdView ="+Parameter.isSplasha);

                    // Argument layout: url|x|y|width|height|isBackgroundClear; x, y and
                    // isBackgroundClear are passed on as strings, width and height as ints.
                    String url = (String) cmdVector.elementAt(1);
                    String x = (String) cmdVector.elementAt(2);
                    String y = (String) cmdVector.elementAt(3);
                    int width = Integer.parseInt((String) cmdVector.elementAt(4));
                    int height = Integer.parseInt((String) cmdVector.elementAt(5));
					String isBackgroundClear = (String) cmdVector.elementAt(6);
					ReLog.d("hodocmd", "url="+url);
					ReLog.d("hodocmd", "x="+x);
					ReLog.d("hodocmd", "y="+y);

					ReLog.d("hodocmd", "width="+width);
					ReLog.d("hodocmd","height="+height);
					ReLog.d("hodocmd","isBackgroundClear="+isBackgroundClear);
					Intent triggerIntent = new Intent(context, SplashaActivity.class);
					triggerIntent.putExtra("path",url);
					triggerIntent.putExtra("x",x);
					triggerIntent.putExtra("y",y);
					triggerIntent.putExtra("width",width);
					triggerIntent.putExtra("height",height);
					triggerIntent.putExtra("isBackgroundClear",isBackgroundClear);
					triggerIntent.putExtra("type","banner");
					// Passes the ad view's banner position type, or HodoADView.UNSET when there is
					// no ad view.
					if (reactView != null) {
						triggerIntent.putExtra("video_position_type", reactView.getBannerPositionType());
					} else {
						triggerIntent.putExtra("video_position_type", HodoADView.UNSET);
					}
					// Stores the ad view in the static Parameter.hodoview before the activity is
					// started.
					Parameter.hodoview=reactView;
					context.startActivity(triggerIntent);
				}else{
					ReLog.d("hodocmd", "isSplasha=true");
                }
			}
			else if(strCmd.equals("closeSplashAdView")){
				// Finishes the static splash activity only when one exists and the splash flag is
				// set; otherwise nothing happens.
				if(SplashaActivity.splashaActivity!=null){
					if(Parameter.isSplasha){
						SplashaActivity.splashaActivity.finish();
					}
					
				}
			}
			else if(strCmd.equals("playAudio")){
				String audioPath=(String)cmdVector.elementAt(1);
				bannerView.playAudio(audioPath);
			}
			else if(strCmd.equals("pauseAudio")){

				bannerView.pauseAudio();
			}
			else if(strCmd.equals("resumeAudio")){

				bannerView.resumeAudio();
			}
			else if(strCmd.equals("setVid")){
				String vid=(String)cmdVector.elementAt(1);
				ReLog.d("hodocmd","cmdVector.elementAt(0); ="+cmdVector.elementAt(0));
				ReLog.d("hodocmd","cmdVector.elementAt(1); ="+cmdVector.elementAt(1));
				// Kept in Parameter.vid and persisted by saveParamete, which is where getVid reads
				// it from.
				Parameter.vid=vid;

				Parameter.saveParamete(context);
				ReLog.d("hodocmd","setVid ="+vid);
			}
			else if(strCmd.equals("getVid")){
				String url="javascript:hodo.getVidCallBackHandler('"+Parameter.vid+"');";
				ReLog.d("hodocmd","url ="+url);
				bannerView.loadUrl(url);
			}
			else if(strCmd.equals("isHasApp")){
				String result="";
				ReLog.d("webbb", "result="+result);
				// Each field after the name is checked with HodoDevice.checkPrograme, giving "Y"
				// or "N" joined by commas with none after the last; e.g. two packages, only the
				// first installed, give "Y,N".
				for(int i=1;i<cmdVector.size();i++){
					if(HodoDevice.checkPrograme(context, (String)cmdVector.elementAt(i))){
						result+="Y";
					}
					else{
						result+="N";
					}
					if(i!=cmdVector.size()-1){
						result+=",";
					}
				}
				ReLog.e("webbb","isHasApp done");

				String url="javascript:hodo.isHasAppCallBackHandler('"+result+"');";

				bannerView.loadUrl(url);
			}
			else if(strCmd.equals("changeUrl")){
				// The new XML address is persisted through saveParamete.
				Parameter.xmlUrl=(String)cmdVector.elementAt(1);
				ReLog.d("xml", "changeUrl");
				ReLog.d("xml", "xmlUrl="+Parameter.xmlUrl);
				Parameter.saveParamete(context);
			}
			else if(strCmd.equals("setBannerType")){
				String adid=(String)cmdVector.elementAt(1);
				String bannerType=(String)cmdVector.elementAt(2);
				bannerView.setBannerType(adid,bannerType);
				// Records the ad id from the second field as the current one in Parameter.nowadid.
				Parameter.nowadid=(String)cmdVector.elementAt(1);
				
			}
			else if(strCmd.equals("openVideoDoubleBanner")){

				ReLog.d("cmd1", "openVideoDoubleBanner");
				// Returns early when the ad view is hidden or an ad activity is showing.
				if(reactView.getVisibility()!=View.VISIBLE){
					ReLog.e("hodocmd", "View=VISIBLE dont openVideoDoubleBanner");
					return isCmd;
				}
				if(Parameter.isAdActivity){
					ReLog.e("hodocmd", "isAdActivity=true dont openVideoDoubleBanner");
					return isCmd;
				}
				// Only the first such command while no splash is marked open fills the static
				// VideoPool fields, in the order url|x|y|width|height|clickUrl; the flag is set
				// before parsing.
				if(!Parameter.isSplasha){
					Parameter.isSplasha = true;
					VideoPool.videoUrl=(String) cmdVector.elementAt(1);
					VideoPool.x = (String) cmdVector.elementAt(2);
					VideoPool.y = (String) cmdVector.elementAt(3);
					VideoPool.width = Integer.parseInt((String) cmdVector.elementAt(4));
					VideoPool.height = Integer.parseInt((String) cmdVector.elementAt(5));
					VideoPool.clickUrl=(String) cmdVector.elementAt(6);
					VideoPool.setDoubleVideoView(context,reactView);
					Parameter.hodoview=reactView;
				}
			}
			else if(strCmd.equals("openVideoBanner")){
				// Ignored while the ad view is not visible; fields are url|clickUrl.
				if(reactView.getVisibility()==View.VISIBLE){
					VideoPool.videoUrl=(String) cmdVector.elementAt(1);
					VideoPool.clickUrl=(String) cmdVector.elementAt(2);
					ReLog.d("hodocmd", "bannerUrl ="+VideoPool.videoUrl);
					ReLog.d("hodocmd", "landingPage ="+VideoPool.clickUrl);
					VideoPool.setBannerVideoview(context,reactView);
				}

			}
			else if(strCmd.equals("openVideoAdView")){
				String url=(String) cmdVector.elementAt(1);
				// Full-screen video ad of type "video"; as with openAdView, a splash host activity
				// is finished afterwards.
				Intent videoIntent = new Intent(context, ADActivity.class);
				videoIntent.putExtra("path", url);
				videoIntent.putExtra("type", "video");
				context.startActivity(videoIntent);
				if(activity!=null){
					ReLog.d("hodocmd", "ClassName="+activity.getComponentName().getClassName());
					if(activity.getComponentName().getClassName().equals("com.alteto.SplashaActivity")){
						activity.finish();
					}
				}

			}
			else if(strCmd.equals("loadVideoXml")){
				// Only logs; no other action is taken.
				ReLog.d("hodocmd", "loadVideoXml");

			}
			else if(strCmd.equals("exeXml")){
				ReLog.d("hodocmd", "exeXml");
				// Chooses the parser listener: a banner whose type is not 5 uses
				// XmlActionListener; otherwise a once-ad object uses OnceAdParseListener;
				// otherwise, with an interstitial video and no interstitial showing,
				// CrazyAdParseListener. Example: bannerView of type 5 with avivid set takes the
				// once-ad path.
				if (bannerView != null && bannerView.now_bannerType != 5) {

					String xmlUrl = (String) cmdVector.elementAt(1);
					ActionXmlParser actionXmlParser = new ActionXmlParser(context, xmlUrl);
					actionXmlParser.setParams(params);
					actionXmlParser.setListener(new XmlActionListener(this, actionXmlParser));
					actionXmlParser.start();
				} else if (avivid != null) {
					ReLog.d("HodoOnceAd", "oncead");
					String xmlUrl = (String) cmdVector.elementAt(1);
					ActionXmlParser actionXmlParser = new ActionXmlParser(context, xmlUrl);
					actionXmlParser.setParams(params);
					actionXmlParser.setListener(new OnceAdParseListener(this, actionXmlParser));
					actionXmlParser.start();
				} else if (interV != null && bannerView.now_bannerType == 5 && Parameter.isInter_Video == false && Parameter.isInter_Normal == false) {

					// Marked before parsing starts, so a second exeXml arrives at the final else
					// and is skipped.
					Parameter.isInter_Video = true;

					String xmlUrl = (String) cmdVector.elementAt(1);
					ActionXmlParser actionXmlParser = new ActionXmlParser(context, xmlUrl);
					actionXmlParser.setParams(params);
					actionXmlParser.setListener(new CrazyAdParseListener(this, actionXmlParser));
					actionXmlParser.start();
				} else {
					ReLog.d("hodocmd", "Can't exeXml.");
					return isCmd;
				}
			}
			else if(strCmd.equals("openXmlVideoBanner")){
				if (bannerView != null) {
					String videoUrl = (String) cmdVector.elementAt(1);
					// Both levels are parsed before the video opens, so a bad number throws before
					// anything is shown.
					int nowLevel = Integer.parseInt((String) cmdVector.elementAt(2));
					int nextLevel = Integer.parseInt((String) cmdVector.elementAt(3));
					String clickUrl = (String) cmdVector.elementAt(4);

					bannerView.openXmlVideoBanner(videoUrl, clickUrl);
					bannerView.setLevel(nowLevel, nextLevel);
				}

			}
			else if(strCmd.equals("openXmlVideoDoubleBanner")){
				ReLog.d("hodocmd", "openXmlVideoDoubleBanner");
				// Banner type 4 returns at once; the later guards also stop it while the ad view
				// is hidden or paused, an ad activity is showing or a splash is marked open.
				if(reactView.getBannerType() == 4){
					return isCmd;
				}
				if(reactView.getVisibility()!=View.VISIBLE){
					ReLog.e("hodocmd", "View=VISIBLE dont openXmlVideoDoubleBanner");
					return isCmd;
				}
				if(Parameter.isAdActivity){
					ReLog.e("hodocmd", "isAdActivity=true dont openVideoDoubleBanner");
					return isCmd;
				}
				if(Parameter.isSplasha){
					ReLog.d("hodocmd", "isSplasha="+Parameter.isSplasha);
					return isCmd;
				}
				if(reactView.isPause){
					return isCmd;
				}
				if(action!=null){
					PublicBean.tmpAction=action;
				}
				

				if(reactView!=null){
					Parameter.hodoview=reactView;
				}
				// Field layout: path|x|y|width|height|nowLevel|nextLevel|video_type, with an
				// optional tenth field action_type.
				Sdata data=new Sdata();
				data.path = (String) cmdVector.elementAt(1);
				data.x = (String) cmdVector.elementAt(2);
				data.y = (String) cmdVector.elementAt(3);
				data.width = Integer.parseInt((String) cmdVector.elementAt(4));
				data.height = Integer.parseInt((String) cmdVector.elementAt(5));
				data.nowLevel = Integer.parseInt((String) cmdVector.elementAt(6));
				data.nextLevel = Integer.parseInt((String) cmdVector.elementAt(7));
				data.video_type = (String) cmdVector.elementAt(8);
				data.action_type="auto";
				// Only a command of exactly ten fields sets action_type; with nine, or with eleven
				// or more, it stays "auto".
				if(cmdVector.size()==10){
					data.action_type = (String) cmdVector.elementAt(9);
					ReLog.d("xmlAction","action_type="+data.action_type);
				}
				// "auto" starts playback through the static SVideoActivity.initMediaPlayer without
				// launching an activity or setting the splash flag; any other value launches
				// SVideoActivity.
				if (data.action_type.equals("auto")) {
					SVideoActivity.initMediaPlayer(context, data, reactView, bannerView);
					ReLog.d("hodocmd", "initMediaPlayer done");
				} else {

					Intent triggerIntent = new Intent(context, SVideoActivity.class);
					triggerIntent.putExtra("path", data.path);
					triggerIntent.putExtra("x", data.x);
					triggerIntent.putExtra("y", data.y);
					triggerIntent.putExtra("width", data.width);
					triggerIntent.putExtra("height", data.height);
					triggerIntent.putExtra("nowLevel", data.nowLevel);
					triggerIntent.putExtra("nextLevel", data.nextLevel);
					triggerIntent.putExtra("video_type", data.video_type);
					triggerIntent.putExtra("action_type", data.action_type);
					if (reactView != null) {
						triggerIntent.putExtra("video_position_type", reactView.getBannerPositionType());
					} else {
						triggerIntent.putExtra("video_position_type", HodoADView.UNSET);
					}
					// Marked open before the launch so another double-banner command is refused
					// meanwhile.
					Parameter.isSplasha = true;
					context.startActivity(triggerIntent);
				}
			}
			else if(strCmd.equals("openXmlVideoAdView")){
				if(action!=null){
					PublicBean.tmpAction=action;
				}
				Intent videoIntent = new Intent(context, ADActivity.class);
				videoIntent.putExtra("path", (String) cmdVector.elementAt(1));
				videoIntent.putExtra("type", "xml_video");
				// Fields are path|nowLevel|video_type; nowLevel is parsed before startActivity, so
				// a bad number stops the launch.
				int nowLevel= Integer.parseInt((String) cmdVector.elementAt(2));
				String video_type= (String) cmdVector.elementAt(3);
				videoIntent.putExtra("nowLevel", nowLevel);
				videoIntent.putExtra("video_type", video_type);
				context.startActivity(videoIntent);
				if(activity!=null){
					if(activity.getComponentName().getClassName().equals("com.alteto.SplashaActivity")){
						activity.finish();
					}
				}
			}
			else if(strCmd.equals("openXmlWebVideo")){
				if(action!=null){
					PublicBean.tmpAction=action;
				}
				Intent videoIntent = new Intent(context, ADActivity.class);
				// Fields are web_path|path|nowLevel|video_type, launched as type "web_video".
				videoIntent.putExtra("web_path", (String) cmdVector.elementAt(1));
				videoIntent.putExtra("path", (String) cmdVector.elementAt(2));
				videoIntent.putExtra("type", "web_video");
				videoIntent.putExtra("nowLevel", Integer.parseInt((String) cmdVector.elementAt(3)));
				videoIntent.putExtra("video_type", (String) cmdVector.elementAt(4));
				context.startActivity(videoIntent);
				if(activity!=null){
					ReLog.d("hodocmd", "ClassName="+activity.getComponentName().getClassName());
					if(activity.getComponentName().getClassName().equals("com.alteto.SplashaActivity")){
						activity.finish();
					}
				}
			}

			else if(strCmd.equals("openOnceVideo")){
				// Both objects may be set, and then both receive the video; the interstitial also
				// needs integer x and y in the fourth and fifth fields, and a bad number there
				// fails after the once-ad call has already run.
				if(avivid!=null){
					String mp4=(String)cmdVector.elementAt(1);
					String link=(String)cmdVector.elementAt(2);
					avivid.initVideoAd(mp4,link);
				}
				if(interV!=null){
					ReLog.d("CrazyADVideo","crazyV!= null");
					String mp4=(String)cmdVector.elementAt(1);
					String link=(String)cmdVector.elementAt(2);
					int x=Integer.parseInt((String)cmdVector.elementAt(3));
					int y=Integer.parseInt((String)cmdVector.elementAt(4));
					interV.initVideoAd(mp4,link,x,y);
				}

			}

			isCmd=true;
		}
		catch(Exception ce){
				ReLog.e("hodocmd", "cmd="+strCmd);
				ReLog.d("hodocmd", "parserCmd="+ce);
		}
		// Reached only when no branch returned early, so commands stopped by a guard are not
		// reported.
		if(icaputure!=null){
			icaputure.onca(strCmd);
		}
		return isCmd;

	}
	/**
	 * These codes are the same values DownloadHandler switches on.
	 */
	final int MSG_DOWNLOADING=0;
	final int MSG_DOWNLOAD_DONE_PATH=1;
	final int MSG_DOWNLOAD_DONE=2;
	/**
	 * Written by savePhoto and read by DownloadHandler; a later savePhoto overwrites it.
	 */
	String imageName;
	/**
	 * Field initialisers run as part of the constructor, so this handler uses the looper of the
	 * thread that creates the HodoCmd.
	 */
	Handler handler=new DownloadHandler(this);

	private static String fileNameOf(String name){
		return new File(name).getName();
	}

	public void alert(String title,String msg){
		AlertDialog.Builder alert= new AlertDialog.Builder(context);
		alert.setTitle(title);
		alert.setMessage(msg);
		// The OK button is handled by a DialogDismissListener given this object.
		alert.setPositiveButton("OK",new DialogDismissListener(this));
		alert.show();
	}
}
