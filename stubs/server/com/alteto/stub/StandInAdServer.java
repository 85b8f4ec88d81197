// Stand-in for the ad server (tests and the example host only); see the class comment.
package com.alteto.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * A stand-in for the ad server, for the tests and the example host; no real ad server answers here.
 * It serves the ads of its data file (ads.properties) on 127.0.0.1 at a free port, works out each
 * answer from the request and the data (an unknown appid gets "disable"), and records every request.
 * Data values written relative ("/media/ad1.mp4", or such a part of a command) are served as URLs on
 * this server.
 */
public class StandInAdServer implements HttpHandler {
	static final String CMD_URL = "hodoscheme://hodo.hodoemobile.com/";

	final Properties ads = new Properties();
	final Map<String, List<Map<String, String>>> requests = new HashMap<>();
	final HttpServer server;

	StandInAdServer(String dataPath) throws IOException {
		try (Reader in = Files.newBufferedReader(Paths.get(dataPath), StandardCharsets.UTF_8)) {
			ads.load(in);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Starts on a free port with the data at dataPath, or at stubs/server/ads.properties if null. */
	public static StandInAdServer start(String dataPath) {
		try {
			return new StandInAdServer(dataPath == null ? "stubs/server/ads.properties" : dataPath);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** The query and form fields of each request to path, in the order they came. */
	public List<Map<String, String>> received(String path) {
		synchronized (requests) {
			return new ArrayList<>(requests.getOrDefault(path, new ArrayList<>()));
		}
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> f = fields(ex.getRequestURI().getRawQuery());
		f.putAll(fields(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		synchronized (requests) {
			requests.computeIfAbsent(path, k -> new ArrayList<>()).add(f);
		}
		String ad = adOf(f.get("appid"));
		if (path.equals("/oncead.php"))
			answer(ex, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<oncead><URL url=\""
					+ url("/sendad.php") + "\"/></oncead>");
		else if (path.equals("/sendad.php"))
			answer(ex, 200, "text/plain", ad == null ? "disable" : "exeXml|" + url("/action.php?adid=" + ad));
		else if (path.equals("/banner.php"))
			answer(ex, 200, "text/html", page(ad == null ? Arrays.asList("disable") : list(ad + ".banner.")));
		else if (path.equals("/action.php"))
			answer(ex, 200, "text/xml", ads.containsKey(f.get("adid") + ".appid") ? actionXml(f.get("adid")) : "disable");
		else if (path.equals("/get_video_info"))
			answer(ex, 200, "text/plain", videoInfo(f.get("video_id")));
		else if (path.equals("/request.php"))
			answer(ex, 200, "text/plain", notification(beaconAd(f)));
		else if (path.matches("/img/[0-9A-Fa-f]{6}\\.png"))
			answer(ex, 200, "image/png", png(Integer.parseInt(path.substring(5, 11), 16)));
		else if (path.startsWith("/media/") && ads.containsValue(path))
			answer(ex, 200, "video/mp4", "stand-in media " + path);
		else if (path.startsWith("/media/") || path.startsWith("/img/"))
			answer(ex, 404, "text/plain", "not found");
		else
			answer(ex, 200, "text/plain", "ok");	// the reports: send_impression.php, click_recv.php, …
	}

	/** The adid whose appid this is, or null. */
	String adOf(String appid) {
		for (String k : ads.stringPropertyNames())
			if (k.endsWith(".appid") && ads.getProperty(k).equals(appid))
				return k.substring(0, k.length() - ".appid".length());
		return null;
	}

	/** The ad of the request's appid whose notify.beacon (uuid|major|minor), if it names one, is the request's beacon; or null. */
	String beaconAd(Map<String, String> f) {
		String beacon = f.get("uuid") + "|" + f.get("major") + "|" + f.get("minor");
		for (String k : ads.stringPropertyNames())
			if (k.endsWith(".appid") && ads.getProperty(k).equals(f.get("appid"))) {
				String ad = k.substring(0, k.length() - ".appid".length());
				if (ads.getProperty(ad + ".notify.beacon", beacon).equals(beacon))
					return ad;
			}
		return null;
	}

	/** The values of prefix1, prefix2, … up to the first missing one, made absolute. */
	List<String> list(String prefix) {
		List<String> l = new ArrayList<>();
		for (int i = 1; ads.containsKey(prefix + i); i++)
			l.add(abs(ads.getProperty(prefix + i)));
		return l;
	}

	/** Each '|'-separated part that starts with '/' becomes a URL on this server. */
	String abs(String value) {
		return Arrays.stream(value.split("\\|", -1)).map(p -> p.startsWith("/") ? url(p) : p)
				.collect(Collectors.joining("|"));
	}

	/** The banner page: a link to each command, as an ad page navigates to them. */
	String page(List<String> cmds) {
		StringBuilder b = new StringBuilder("<html><body>\n");
		for (String c : cmds)
			b.append("<a href=\"").append(CMD_URL).append(c).append("\">").append(c).append("</a>\n");
		return b.append("</body></html>").toString();
	}

	/** The action XML of ad: its HodoAD attributes, actions ad.action.N and their buttons ad.action.N.button.M. */
	String actionXml(String ad) {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<HodoAD adid=\"" + ad + "\"");
		b.append(attrs(ad + ".", "play_check_time", "check_time", "isUploadVideoLog")).append(">\n");
		for (int a = 1; ads.containsKey(ad + ".action." + a + ".exeStr"); a++) {
			String k = ad + ".action." + a + ".";
			b.append("<action actionid=\"" + a + "\"").append(attrs(k, "exeStr", "buttonShowTime", "buttonStart", "auto_action")).append(">\n");
			for (int n = 1; ads.containsKey(k + "button." + n + ".img"); n++)
				b.append("<button bid=\"" + n + "\"").append(attrs(k + "button." + n + ".", "img", "exeStr")).append("/>\n");
			b.append("</action>\n");
		}
		return b.append("</HodoAD>").toString();
	}

	String attrs(String prefix, String... names) {
		StringBuilder b = new StringBuilder();
		for (String n : names)
			if (ads.containsKey(prefix + n))
				b.append(' ').append(n).append("=\"").append(abs(ads.getProperty(prefix + n)).replace("&", "&amp;")
						.replace("\"", "&quot;").replace("<", "&lt;")).append('"');
		return b.toString();
	}

	/**
	 * The video-info lookup: the video id is an adid; its one mp4 stream is the ad's media at
	 * <media URL>?itag=18 with sig = the id, so the player gets <media URL>?itag=18&signature=<id>.
	 */
	String videoInfo(String id) {
		String media = ads.getProperty(id + ".media");
		if (media == null)
			return "status=fail&reason=" + enc("unknown video " + id);
		String stream = "type=" + enc("video/mp4; codecs=\"avc1.42001E, mp4a.40.2\"") + "&quality=medium&url="
				+ enc(url(media) + "?itag=18") + "&sig=" + enc(id);
		return "status=ok&video_id=" + enc(id) + "&url_encoded_fmt_stream_map=" + enc(stream);
	}

	/** The notification request's answer: "disable", or key=value lines of ad.notify.* (next: seconds to the next request). */
	String notification(String ad) {
		if (!ads.containsKey(ad + ".notify.title"))
			return "disable";
		StringBuilder b = new StringBuilder();
		for (String k : new String[] {"title", "message", "action", "icon", "picture", "next"})
			b.append(k).append('=').append(abs(ads.getProperty(ad + ".notify." + k, ""))).append('\n');
		return b.toString();
	}

	static Map<String, String> fields(String s) {
		Map<String, String> f = new LinkedHashMap<>();
		if (s != null && s.length() > 0)
			for (String p : s.split("&")) {
				int i = p.indexOf('=');
				f.put(dec(i < 0 ? p : p.substring(0, i)), i < 0 ? "" : dec(p.substring(i + 1)));
			}
		return f;
	}

	static String dec(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	static void answer(HttpExchange ex, int code, String type, Object body) throws IOException {
		byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	/** A 48x48 PNG of one colour. */
	static byte[] png(int rgb) throws IOException {
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
			for (int y = 0; y < 48; y++) {
				z.write(0);
				for (int x = 0; x < 48; x++)
					z.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", new byte[] {0, 0, 0, 48, 0, 0, 0, 48, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", pixels.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		d.writeInt(data.length);
		d.writeBytes(type);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}
}
