// Stand-in for the platform's back end behind http://sdk.example, http://api.example and
// http://sdk.gameplatform.example: a small in-memory server (JDK com.sun.net.httpserver) seeded from
// platform/seed.json. It reads plain or gzipped form bodies, checks the EncryptHelp sign, logs each
// SMS code, keeps orders, coins, vouchers and gift codes, and serves avatar and icon images.
package platform;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

public class PlatformServer implements HttpHandler {

	public static class User {
		public String uid, username, password, cellphone, gender, token;
		public int coin;
	}

	public static class Voucher {
		public String id, uid, name, price, des, deadline, status; // status "3" usable, "1" used
	}

	public static class Gift {
		public String id, appid, name, info;
		public List<String> codes, issued;
		public long time;
	}

	public static class GiftRecord {
		public String uid, type, gift, key;
	}

	public static class Order {
		public String lineno, uid, appid, kind, paytype, vid, status = "unpaid"; // kind "pay" or "recharge"
		public double money, paymoney;
		public boolean rebated;
	}

	static class App {
		String appid, name;
		boolean coinpay;
	}

	static class Item {
		String id, title, content;
		long time;
	}

	static class Tier {
		double money, paymoney;
	}

	static class Seed {
		int pageSize;
		double rebateMin, rebateRate;
		List<App> apps;
		List<User> users;
		List<Voucher> vouchers;
		List<Gift> gifts;
		List<GiftRecord> records;
		List<Item> activities;
		List<Tier> tiers;
	}

	private static final String KEY = "platform.server";
	private static final String SDK = "http://sdk.example";
	private static final Gson GSON = new Gson();
	private static PlatformServer instance;

	private Seed s;
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
	private final List<Order> orders = new ArrayList<Order>();
	private final Random random = new Random();

	/** Starts the server once per JVM on port 80 of the address sdk.example resolves to; the class loader that calls it last serves the requests. */
	public static synchronized void start() throws IOException {
		if (instance != null && System.getProperties().get(KEY + ".owner") == instance) {
			return;
		}
		if (instance == null) {
			instance = new PlatformServer();
			instance.s = seed();
		}
		Object running = System.getProperties().get(KEY);
		HttpServer server;
		if (running instanceof HttpServer) {
			server = (HttpServer) running;
			server.removeContext("/");
		} else {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("sdk.example"), 80), 0);
			server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
			server.start();
			System.getProperties().put(KEY, server);
		}
		server.createContext("/", instance);
		System.getProperties().put(KEY + ".owner", instance);
	}

	/** Drops all changes and loads the seed again. */
	public static void reset() {
		synchronized (instance) {
			instance.s = seed();
			instance.smsCodes.clear();
			instance.avatars.clear();
			instance.orders.clear();
		}
	}

	public static String lastCode(String phone) {
		synchronized (instance) {
			return instance.smsCodes.get(phone);
		}
	}

	public static User user(String uid) {
		synchronized (instance) {
			return instance.find(uid);
		}
	}

	public static List<Order> orders() {
		synchronized (instance) {
			return new ArrayList<Order>(instance.orders);
		}
	}

	public static List<Voucher> vouchers(String uid) {
		synchronized (instance) {
			return instance.vouchersOf(uid, false);
		}
	}

	public static List<GiftRecord> giftRecords(String uid, String type) {
		synchronized (instance) {
			return instance.recordsOf(uid, type);
		}
	}

	private static Seed seed() {
		InputStream in = PlatformServer.class.getResourceAsStream("seed.json");
		try {
			return GSON.fromJson(new InputStreamReader(in, "UTF-8"), Seed.class);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), p);
		InputStream in = ex.getRequestBody();
		in = "gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding")) ? new GZIPInputStream(in) : in;
		parse(new String(in.readAllBytes(), "UTF-8"), p);
		String path = ex.getRequestURI().getPath();
		Object reply;
		int status = 200;
		try {
			synchronized (this) {
				reply = route(path, p);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = "";
			status = 500;
		}
		byte[] body;
		String type = "text/plain; charset=UTF-8";
		if (reply instanceof byte[]) {
			body = (byte[]) reply;
			type = "image/png";
		} else {
			String text = reply == null ? "" : reply instanceof String ? (String) reply : GSON.toJson(reply);
			if (text.startsWith("<")) {
				type = "text/html; charset=UTF-8";
			}
			body = text.getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(reply == null ? 404 : status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void parse(String text, Map<String, String> p) throws IOException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int i = pair.indexOf('=');
			String name = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
			p.put(name, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	private Object route(String path, Map<String, String> p) throws IOException {
		if (path.startsWith("/mgc/head/")) {
			String uid = path.substring(10).replace(".png", "");
			return avatars.containsKey(uid) ? avatars.get(uid) : png(new Color(0x3F51B5 ^ uid.hashCode() & 0x7F7F7F));
		}
		if (path.startsWith("/img/icon/")) {
			return png(new Color(0x4CAF50 ^ path.hashCode() & 0x3F3F3F));
		}
		if (path.equals("/t100/activity")) {
			List<Object> list = new ArrayList<Object>();
			for (Item a : s.activities) {
				list.add(map("title", a.title, "url", "http://api.example/t100/activity/" + a.id));
			}
			return map("error", 1, "data", list);
		}
		if (path.startsWith("/t100/activity/")) {
			for (Item a : s.activities) {
				if (path.endsWith("/" + a.id)) {
					return "<html><body><h3>" + a.title + "</h3><p>" + a.content + "</p></body></html>";
				}
			}
			return null;
		}
		if (path.equals("/t100/newupdates")) {
			double time = number(p.get("time"));
			int gifts = 0, activities = 0;
			for (Gift g : s.gifts) {
				gifts += g.time > time ? 1 : 0;
			}
			for (Item a : s.activities) {
				activities += a.time > time ? 1 : 0;
			}
			return map("error", 1, "data", map("lb", gifts, "hd", activities));
		}
		if (path.equals("/nsdk/alipay_notify")) {
			return alipayNotify(p);
		}
		if (path.equals("/nsdk/unionpay_notify")) {
			return unionpayNotify(p);
		}
		if (!path.startsWith("/mgc/") && !path.startsWith("/nsdk/")) {
			return null;
		}
		if (!signed(p)) {
			return map("error", 0, "success", false, "msg", "签名错误");
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		User u = find(p.get("uid"));
		if (name.equals("login")) {
			u = byName(p.get("username"));
			return u == null || !u.password.equals(p.get("password")) ? fail("用户名或密码错误") : login(u);
		} else if (name.equals("sendcode")) {
			String phone = p.get("phone");
			if (!phone.matches("1\\d{10}")) {
				return fail("手机号格式不正确");
			}
			String code = String.format("%04d", random.nextInt(10000));
			smsCodes.put(phone, code);
			System.out.println("[platform] SMS to " + phone + ": 验证码 " + code);
			return map("error", 1, "msg", "验证码已发送");
		} else if (name.equals("codelogin")) {
			return codeLogin(p.get("phone"), p.get("code"));
		} else if (name.equals("grablist")) {
			return giftList(u, p);
		} else if (name.equals("grab") || name.equals("taohao")) {
			return grab(u, p, name.equals("grab"));
		}
		if (u == null) {
			return name.equals("purchase") ? "error" : name.equals("pay") || name.equals("coinpay") || name.equals("recharge")
					? "usererror" : fail("用户不存在");
		}
		if (name.equals("giftrecord")) {
			List<Object> list = new ArrayList<Object>();
			Map<String, Object> reply = map("error", 1, "msg", "");
			for (GiftRecord r : page(recordsOf(u.uid, p.get("type")), p.get("page"), reply)) {
				Gift g = gift(r.gift);
				list.add(map("grab_name", g.name, "grab_desc", g.info, "grab_key", r.key));
			}
			reply.put("data", list);
			return reply;
		} else if (name.equals("userinfo")) {
			u.username = p.get("username");
			u.gender = p.get("gender");
			return map("error", 1, "msg", "修改成功");
		} else if (name.equals("avatar")) {
			byte[] image = Base64.getDecoder().decode(p.get("image"));
			if (image.length == 0) {
				return fail("图片为空");
			}
			avatars.put(u.uid, image);
			return map("error", 1, "msg", "上传成功");
		} else if (name.equals("password")) {
			if (!u.password.equals(p.get("oldpassword"))) {
				return fail("原密码错误");
			}
			if (p.get("newpassword").length() < 6) {
				return fail("新密码不能少于6位");
			}
			u.password = p.get("newpassword");
			return map("error", 1, "msg", "密码修改成功");
		} else if (name.equals("voucherlist") || name.equals("usefulvoucher")) {
			return map("error", 1, "msg", "", "data", vouchersOf(u.uid, name.equals("usefulvoucher")));
		} else if (name.equals("isusercoinpay")) {
			App app = app(p.get("appid"));
			return map("error", 1, "msg", "", "data", map("iscoinpay", app != null && app.coinpay, "usercoin", String.valueOf(u.coin)));
		} else if (name.equals("purchase")) {
			double pay = number(p.get("paymoney"));
			if (!(pay > 0)) {
				return "error";
			}
			String orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", random.nextInt(10000));
			// The trade number is built here from the order id, whereas in UnionPay's own flow the
			// merchant's server obtains it from UnionPay.
			return GSON.toJson(map("orderId", orderId, "tn", "TN" + orderId));
		} else if (name.equals("pay")) {
			return saveOrder(u, p);
		} else if (name.equals("coinpay")) {
			return coinPay(u, p);
		} else if (name.equals("payfanli")) {
			return rebate(u, p.get("appid"));
		} else if (name.equals("recharge")) {
			Order o = order(u, p, "recharge");
			if (!(o.money > 0) || !(o.paymoney > 0)) {
				return "moneyerror";
			}
			orders.add(o);
			return "success";
		} else if (name.equals("chongindex")) {
			boolean first = true;
			for (Order o : orders) {
				first &= !(o.uid.equals(u.uid) && o.kind.equals("recharge") && o.status.equals("paid"));
			}
			List<Object> arr = new ArrayList<Object>();
			double money = number(p.get("money"));
			for (Tier t : s.tiers) {
				if (Double.isNaN(money) || t.money == money) {
					arr.add(t);
				}
			}
			if (arr.isEmpty() && money > 0) {
				arr.add(map("money", money, "paymoney", money));
			}
			return map("error", 1, "msg", "", "data", map("firstchong", first, "arr", arr));
		}
		return null;
	}

	private Object login(User u) {
		return map("error", 1, "msg", "登录成功", "arr", map("uid", u.uid, "username", u.username, "cellphone", u.cellphone,
				"avatar", SDK + "/mgc/head/" + u.uid + ".png", "gender", u.gender, "coin", u.coin, "token", u.token));
	}

	/** The phone may also be a user name (auto-login); a new phone number with a right code opens an account. */
	private Object codeLogin(String phone, String code) {
		User u = byName(phone);
		String sent = smsCodes.get(u == null ? phone : u.cellphone);
		if (sent == null || !sent.equals(code)) {
			return fail("验证码错误");
		}
		if (u == null) {
			u = new User();
			u.uid = String.valueOf(10001 + s.users.size());
			u.username = u.cellphone = phone;
			u.password = "";
			u.gender = "男";
			u.token = "tk" + u.uid;
			s.users.add(u);
		}
		return login(u);
	}

	private Object giftList(User u, Map<String, String> p) {
		App app = app(p.get("appid"));
		if (app == null) {
			return map("success", false, "msg", "游戏不存在");
		}
		List<Gift> gifts = new ArrayList<Gift>();
		for (Gift g : s.gifts) {
			if (g.appid.equals(app.appid)) {
				gifts.add(g);
			}
		}
		Map<String, Object> reply = map("success", true, "msg", "");
		List<Object> list = new ArrayList<Object>();
		for (Gift g : page(gifts, p.get("page"), reply)) {
			boolean claimed = false;
			for (GiftRecord r : s.records) {
				claimed |= u != null && r.uid.equals(u.uid) && r.type.equals("lb") && r.gift.equals(g.id);
			}
			list.add(map("grab_id", g.id, "grab_name", g.name, "grab_total", String.valueOf(g.codes.size() + g.issued.size()),
					"grab_remain", String.valueOf(g.codes.size()), "grab_ketao", g.codes.isEmpty(),
					"grab_issued_times", g.issued.size(), "grab_info", g.info, "grab_log", claimed));
		}
		reply.put("data", map("game_info", map("icon", SDK + "/img/icon/" + app.appid + ".png", "game_name", app.name,
				"grab_num", gifts.size()), "grab_list", list));
		return reply;
	}

	/** A claim gives the next unissued code once per user; amoy hands out an issued code in turn. */
	private Object grab(User u, Map<String, String> p, boolean claim) {
		Gift g = gift(p.get("grabid"));
		String msg = u == null || claim && !u.token.equals(p.get("token")) ? "登录已失效，请重新登录" : g == null ? "礼包不存在" : null;
		if (msg == null && claim) {
			msg = !recordsOf(u.uid, "lb", g.id).isEmpty() ? "您已领取过该礼包" : g.codes.isEmpty() ? "礼包已领完" : null;
		} else if (msg == null) {
			msg = g.issued.isEmpty() ? "暂无可淘的号" : null;
		}
		if (msg != null) {
			return map("success", false, "msg", msg);
		}
		GiftRecord r = new GiftRecord();
		r.uid = u.uid;
		r.type = claim ? "lb" : "tao";
		r.gift = g.id;
		if (claim) {
			r.key = g.codes.remove(0);
			g.issued.add(r.key);
		} else {
			int taken = 0;
			for (GiftRecord t : s.records) {
				taken += t.type.equals("tao") && t.gift.equals(g.id) ? 1 : 0;
			}
			r.key = g.issued.get(taken % g.issued.size());
		}
		s.records.add(r);
		return map("success", true, "msg", claim ? "领取成功" : "淘号成功", "data", r.key);
	}

	/**
	 * Saves an order; the voucher must be the user's and usable, and paymoney must be money less its price.
	 * The voucher is used only once the order is paid.
	 */
	private Object saveOrder(User u, Map<String, String> p) {
		Order o = order(u, p, "pay");
		o.paytype = p.get("paytype");
		o.vid = p.get("vid");
		o.appid = p.get("appid");
		Voucher v = null;
		if (o.vid != null && !o.vid.isEmpty()) {
			for (Voucher x : vouchersOf(u.uid, true)) {
				v = x.id.equals(o.vid) ? x : v;
			}
			if (v == null) {
				return "vouchererror";
			}
		}
		double expect = Math.max(0, o.money - (v == null ? 0 : number(v.price)));
		if (!(Math.abs(o.paymoney - expect) < 0.001)) {
			return "moneyerror";
		}
		orders.add(o);
		return "success";
	}

	/** Ten coins a yuan: pays the user's latest unpaid coin order of this amount. */
	private Object coinPay(User u, Map<String, String> p) {
		double pay = number(p.get("paymoney"));
		Order pending = null;
		for (Order o : orders) {
			if (o.uid.equals(u.uid) && "coinpay".equals(o.paytype) && o.status.equals("unpaid") && o.paymoney == pay) {
				pending = o;
			}
		}
		if (pending == null) {
			return "error";
		}
		int coins = (int) Math.ceil(pay * 10);
		if (u.coin < coins) {
			return "notenough";
		}
		u.coin -= coins;
		paid(pending);
		return "success";
	}

	/** The user's latest paid order not yet rebated earns a voucher of rebateRate of its amount, from rebateMin yuan. */
	private Object rebate(User u, String appid) {
		Order last = null;
		for (Order o : orders) {
			last = o.uid.equals(u.uid) && o.kind.equals("pay") && o.status.equals("paid") && !o.rebated && (appid == null || appid.equals(o.appid)) ? o : last;
		}
		if (last == null || last.paymoney < s.rebateMin) {
			return fail("暂无返利");
		}
		last.rebated = true;
		Voucher v = new Voucher();
		v.id = String.valueOf(s.vouchers.size() + 1);
		v.uid = u.uid;
		v.name = "返利代金券";
		v.price = String.valueOf((int) Math.floor(last.paymoney * s.rebateRate));
		v.des = "订单" + last.lineno + "返利";
		v.deadline = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 86400000));
		v.status = "3";
		s.vouchers.add(v);
		return map("error", 1, "data", map("price", v.price, "name", v.name));
	}

	/** Alipay's notice of a paid order. */
	private Object alipayNotify(Map<String, String> p) {
		for (Order o : orders) {
			if (o.lineno.equals(p.get("out_trade_no")) && o.status.equals("unpaid")
					&& ("TRADE_SUCCESS".equals(p.get("trade_status")) || "TRADE_FINISHED".equals(p.get("trade_status")))) {
				paid(o);
				return "success";
			}
		}
		return "fail";
	}

	/** UnionPay's notice of a paid order, named by the trade number that purchase gave it. */
	private Object unionpayNotify(Map<String, String> p) {
		for (Order o : orders) {
			if (("TN" + o.lineno).equals(p.get("tn")) && o.status.equals("unpaid")) {
				paid(o);
				return "success";
			}
		}
		return "fail";
	}

	/** A paid order uses its voucher; a paid recharge adds ten coins a yuan. */
	private void paid(Order o) {
		o.status = "paid";
		for (Voucher v : vouchersOf(o.uid, true)) {
			v.status = v.id.equals(o.vid) ? "1" : v.status;
		}
		if (o.kind.equals("recharge")) {
			find(o.uid).coin += (int) Math.round(o.money * 10);
		}
	}

	private Order order(User u, Map<String, String> p, String kind) {
		Order o = new Order();
		o.uid = u.uid;
		o.kind = kind;
		o.lineno = p.get("lineno");
		o.paytype = p.get("paytype");
		o.money = number(p.get("money"));
		o.paymoney = number(p.get("paymoney"));
		return o;
	}

	/** Pages of pageSize; a page below 1 is the first; "npi" is the next page or -1. */
	private <T> List<T> page(List<T> all, String page, Map<String, Object> reply) {
		int n = (int) number(page);
		n = n < 1 ? 1 : n;
		int from = Math.min((n - 1) * s.pageSize, all.size()), to = Math.min(from + s.pageSize, all.size());
		reply.put("npi", to < all.size() ? n + 1 : -1);
		return all.subList(from, to);
	}

	private User find(String uid) {
		for (User u : s.users) {
			if (u.uid.equals(uid)) {
				return u;
			}
		}
		return null;
	}

	private User byName(String name) {
		for (User u : s.users) {
			if (u.username.equals(name) || u.cellphone.equals(name)) {
				return u;
			}
		}
		return null;
	}

	private App app(String appid) {
		for (App a : s.apps) {
			if (a.appid.equals(appid)) {
				return a;
			}
		}
		return null;
	}

	private Gift gift(String id) {
		for (Gift g : s.gifts) {
			if (g.id.equals(id)) {
				return g;
			}
		}
		return null;
	}

	private List<Voucher> vouchersOf(String uid, boolean usable) {
		List<Voucher> list = new ArrayList<Voucher>();
		for (Voucher v : s.vouchers) {
			if (v.uid.equals(uid) && (!usable || v.status.equals("3"))) {
				list.add(v);
			}
		}
		return list;
	}

	private List<GiftRecord> recordsOf(String uid, String type, String... gift) {
		List<GiftRecord> list = new ArrayList<GiftRecord>();
		for (GiftRecord r : s.records) {
			if (r.uid.equals(uid) && r.type.equals(type) && (gift.length == 0 || r.gift.equals(gift[0]))) {
				list.add(r);
			}
		}
		return list;
	}

	private static boolean signed(Map<String, String> p) {
		TreeMap<String, String> sorted = new TreeMap<String, String>(p);
		String sign = sorted.remove("sign");
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest)).equals(sign);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text);
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	private static Map<String, Object> fail(String msg) {
		return map("error", 0, "msg", msg);
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static byte[] png(Color color) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
