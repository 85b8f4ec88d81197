/*
 * Static slots, both initially null, sharing one ActionController and one InterADVideo.
 */
package com.alteto.lib.util;

import com.alteto.lib.video.InterADVideo;
import com.alteto.lib.xml.ActionController;

public class PublicBean {
	public  static ActionController tmpAction =null;
	public  static InterADVideo crazyVideo =null;
}
