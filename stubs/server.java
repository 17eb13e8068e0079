/*
 * Stand-in for the outside servers that http.java talks to and that can't be reached here:
 * cx.ytjj.gov.cn:9081 (vehicle and driver queries), the detail host on 8088 (detail pages and
 * images) and m.wfquery.example:80 (violation codes). Own code answering from its own small data;
 * stubs/hosts maps the names to 127.0.0.1. Like a real server, it compresses a reply when the request
 * accepts gzip. Tests and the start command call server.start().
 */
package com.landerex;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

public class server {
	/** plate, plate type, engine number, then one violation each: time|place|code|agency|state */
	static final String[][] VEHICLES = {
		{"鲁F12345", "02", "A1234", "2026-10-01 08:30|芝罘区南大街|1625|烟台交警支队|未处理", "2026-11-12 17:05|莱山区港城东大街|1345|莱山大队|已处理"},
		{"鲁F66666", "02", "B5678", "2026-09-20 10:10|福山区福海路|6050|福山大队|未处理"},
		{"鲁F00001", "01", "C0001"},
	};
	/** licence number, file number, class, points, renewal date, review date, status */
	static final String[][] DRIVERS = {
		{"370602199001011234", "370600123456", "C1", "3", "2030-05-01", "2027-05-01", "正常"},
	};
	/** the code service's table: code, fine in yuan, points */
	static final String[][] CODES = {{"1625", "200", "6"}, {"1345", "100", "3"}, {"1039", "200", "0"}};
	static boolean started = false;
	static final ThreadLocal<Boolean> gzip = new ThreadLocal<>();

	public static synchronized void start() {
		if (started) return;
		started = true;
		for (int port : new int[]{80, 8088, 9081}) {
			try {
				final ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
				daemon(() -> {
					while (true) {
						try {
							Socket s = ss.accept();
							daemon(() -> serve(s));
						} catch (IOException e) {
							return;
						}
					}
				});
			} catch (IOException e) {
				System.err.println("server: port " + port + ": " + e);
			}
		}
	}

	static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	static void serve(Socket s) {
		try (s) {
			InputStream in = new BufferedInputStream(s.getInputStream());
			String[] first = line(in).split(" ");
			Map<String, String> head = new HashMap<>();
			for (String l; (l = line(in)).length() > 0; ) {
				int i = l.indexOf(':');
				if (i > 0) head.put(l.substring(0, i).toLowerCase(), l.substring(i + 1).trim());
			}
			gzip.set(head.getOrDefault("accept-encoding", "").contains("gzip"));
			// Only a Content-Length body is read; a chunked request body, which HTTP/1.1 servers
			// must accept, is not decoded here.
			String body = new String(in.readNBytes(Integer.parseInt(head.getOrDefault("content-length", "0"))), StandardCharsets.UTF_8);
			String path = first[1].split("\\?")[0];
			Map<String, String> form = form(first[1].substring(path.length()) + "&" + body);
			OutputStream out = s.getOutputStream();
			if (path.endsWith("veh4tablevio.action")) {
				String[] v = vehicle(form.get("vehvio.hphm"));
				boolean found = v != null && v[1].equals(form.get("vehvio.hpzl")) && v[2].equals(form.get("vehvio.clsbdh")) && v.length > 3;
				reply(out, "200 OK", found ? "<html><body>\r\n" + table(v) + "</body></html>"
						: "<html><body><script>alert(\"未查询到违法信息，请核对后再查询\");</script></body></html>", StandardCharsets.UTF_8);
			} else if (path.endsWith("drv4tablevio.action")) {
				String[] d = null;
				for (String[] x : DRIVERS) if (x[0].equals(form.get("drvID"))) d = x;
				if (d == null) reply(out, "200 OK", String.format("%-90s", "<script>alert('drvID');</script>"), StandardCharsets.UTF_8);
				else if (!d[1].substring(8).equals(form.get("DaID2"))) reply(out, "200 OK", String.format("%-91s", "<script>alert('DaID');</script>"), StandardCharsets.UTF_8);
				else reply(out, "200 OK", "<html><body>\r\n<table>\r\n<tr><td>准驾车型</td><td>累积记分</td><td>换证日期</td><td>审验日期</td><td>状态</td></tr>\r\n"
						+ "<tr><td>" + d[2] + "</td><td>" + d[3] + "</td><td>" + d[4] + "</td><td>" + d[5] + "</td><td><font color=\"green\"> " + d[6] + " </font></td></tr>\r\n</table>\r\n</body></html>", StandardCharsets.UTF_8);
			} else if (path.endsWith("qwfdm.asp")) {
				String dm = form.getOrDefault("wfdm", ""), line = "违法代码" + dm + "：没有此代码";
				for (String[] c : CODES) if (c[0].equals(dm)) line = "违法代码" + dm + "：罚款" + c[1] + "元，记" + c[2] + "分";
				reply(out, "200 OK", line + "\r\n请求方式：" + first[0] + "\r\n", StandardCharsets.UTF_8);
			} else if (path.endsWith(".png")) {
				if (head.getOrDefault("referer", "").isEmpty() || head.getOrDefault("cookie", "").isEmpty()) {
					reply(out, "403 Forbidden", "forbidden", StandardCharsets.UTF_8);
				} else {
					BufferedImage img = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
					for (int x = 0; x < 8; x++) for (int y = 0; y < 6; y++) img.setRGB(x, y, 0x3366cc);
					ByteArrayOutputStream png = new ByteArrayOutputStream();
					ImageIO.write(img, "png", png);
					reply(out, "200 OK", "image/png", png.toByteArray());
				}
			} else if (path.endsWith("Detail.aspx")) {
				String[] v = head.getOrDefault("cookie", "").isEmpty() ? null : vehicle(form.get("hphm"));
				reply(out, "200 OK", "<html><body>\r\n" + table(v) + "<div class=\"footer\">\r\n</div></body></html>", Charset.forName("GBK"));
			} else {
				reply(out, "404 Not Found", "not found", StandardCharsets.UTF_8);
			}
			// Read what the client still sends until it closes, so that closing here resets nothing.
			s.shutdownOutput();
			s.setSoTimeout(2000);
			while (in.read() != -1) ;
		} catch (IOException e) {
			// the client went away
		}
	}

	static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c; (c = in.read()) != -1 && c != '\n'; ) if (c != '\r') b.write(c);
		return b.toString(StandardCharsets.UTF_8);
	}

	static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		for (String kv : s.split("[?&]")) {
			int i = kv.indexOf('=');
			if (i > 0) m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	static String[] vehicle(String hphm) {
		for (String[] v : VEHICLES) if (v[0].equals(hphm)) return v;
		return null;
	}

	/** A violation table: a header row, then one row of five cells each. */
	static String table(String[] v) {
		StringBuilder sb = new StringBuilder("<table>\r\n<tr><th>违法时间</th><th>违法地点</th><th>违法代码</th><th>采集机关</th><th>处理状态</th></tr>\r\n");
		for (int i = 3; v != null && i < v.length; i++) sb.append("<tr><td>" + v[i].replace("|", "</td><td>") + "</td></tr>\r\n");
		return sb.append("</table>\r\n").toString();
	}

	static void reply(OutputStream out, String status, String html, Charset cs) throws IOException {
		reply(out, status, "text/html; charset=" + cs.name(), html.getBytes(cs));
	}

	static void reply(OutputStream out, String status, String type, byte[] body) throws IOException {
		String zip = "";
		if (gzip.get()) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			try (GZIPOutputStream z = new GZIPOutputStream(b)) {
				z.write(body);
			}
			body = b.toByteArray();
			zip = "Content-Encoding: gzip\r\n";
		}
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\n" + zip + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		out.write(body);
		out.flush();
	}
}
