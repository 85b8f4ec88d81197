package com.alteto.example;

import com.alteto.lib.video.VideoSrc;
import com.alteto.stub.StandInAdServer;
import com.alteto.unit.Parameter;

/**
 * The example host: it does a host app's part under Robolectric and prints what happens.
 * Run it with: mvn test -Dtest=ExampleHost
 */
public class ExampleHost {

	/** Points every server setting of the SDK at the stand-in server. */
	public static void pointAt(StandInAdServer server) {
		Parameter.bannerUrl = server.url("/banner.php");
		Parameter.onceAdXml = server.url("/oncead.php");
		Parameter.video_log = server.url("/video_log.php");
		Parameter.recvLog = server.url("/click_recv.php");
		Parameter.stayLog = server.url("/click_stay.php");
		Parameter.actionClick = server.url("/action_click.php");
		com.alteto.lib.ad.Parameter.requestADUrl = server.url("/request.php");
		com.alteto.lib.ad.Parameter.collectBeaconUrl = server.url("/parse_beacon.php");
		VideoSrc.infoUrl = server.url("/get_video_info");
	}
}
