package com.alteto.unit;

import com.alteto.once.Avivid;
import com.alteto.xmlAction.ActionController;

/**
 * Process-wide static slots of the com.alteto generation. Each stays null until something assigns it.
 */
public class PublicBean {
	public static ActionController tmpAction = null;
	public static Avivid hodoAd = null;
}
