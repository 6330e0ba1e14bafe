/* Stand-in for the app's live video paths (qkyGetVideoList: the caller's own videos, with pages
 * and a title keyword; qkyCreateVideo to add or edit, qkyDeleteVideo, both on one's own videos only;
 * table "videolives") and for the calling platform's servers (the calling SDK's HTTP API under "fysdk/", at the
 * app's one address setting) and its SIP servers' probe port: a UDP echo on 127.0.0.1. The
 * platform's accounts are the members' calling accounts (fyaccountid, fyaccountpwd, fyappid,
 * fyapptoken); each request is signed as the SDK signs it (ApiCaller), and a bad signature is
 * refused. Accounts that connect are online until they report going offline; calls asked for are
 * kept in the table "fycalls", and a recorded one's recording is served under "fyrecord/". The SIP
 * server's port also takes a call's end (a BYE from the caller's SIP number): the call gets its
 * endtime, and a call to a CRM contact (its appExtraData) becomes a follow-up record of the
 * contact's customer (CrmRoutes.callRecord). */
package standin.server.routes;

import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.server.Request;
import standin.server.Route;
import standin.server.Routes;
import standin.server.Store;

public class CallRoutes implements Routes.Part {

	private static DatagramSocket echo;

	/** The stand-in each SIP number was handed out by, for the calls that end at the SIP server. */
	private static final Map<String, Store> sipNumbers = new ConcurrentHashMap<String, Store>();

	/** The UDP port that answers each probe with the probe itself and takes the BYE that ends a call. */
	static synchronized int probePort() throws Exception {
		if (echo == null) {
			// the probe carries the port as a signed 16-bit number, so the port stays below 32768
			DatagramSocket bound = null;
			for (int port = 25060; bound == null; port++) {
				try {
					bound = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
				} catch (java.net.SocketException inUse) {
					if (port > 32000) {
						throw inUse;
					}
				}
			}
			final DatagramSocket socket = bound;
			Thread thread = new Thread("calling platform probe echo") {
				@Override
				public void run() {
					byte[] buffer = new byte[512];
					while (!socket.isClosed()) {
						try {
							DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
							socket.receive(packet);
							String text = new String(packet.getData(), 0, packet.getLength(), "UTF-8");
							if (text.startsWith("BYE ")) {
								ended(text);
							} else {
								socket.send(new DatagramPacket(packet.getData(), packet.getLength(), packet.getSocketAddress()));
							}
						} catch (Exception e) {
							// closed, or one bad packet: go on while open
						}
					}
				}
			};
			thread.setDaemon(true);
			thread.start();
			echo = socket;
		}
		return echo.getLocalPort();
	}

	/** The user part of the first sip: address after start in a SIP message. */
	static String sipUser(String message, int start) {
		int from = message.indexOf("sip:", start) + 4;
		return message.substring(from, message.indexOf('@', from));
	}

	/** A BYE ("BYE sip:<dialled>@... SIP/2.0", "From: <sip:<caller's SIP number>@...>"): the caller's
	 * newest call to that number that is still going ends now. */
	static void ended(String bye) {
		String caller = sipUser(bye, bye.indexOf("From:"));
		String dialled = sipUser(bye, 0);
		Store store = sipNumbers.get(caller);
		JSONObject member = store == null ? null : store.find("members", "sysid", caller.substring(2));
		if (member == null) {
			return;
		}
		JSONObject call = null;
		for (JSONObject c : store.where("fycalls", "caller", member.getString("fyaccountid"))) {
			call = dialled.equals(c.getString("dial")) && c.getString("endtime") == null ? c : call;
		}
		if (call != null) {
			call.put("endtime", CrmRoutes.now());
			CrmRoutes.callRecord(store, call, member);
		}
	}

	/** The SIP number of a calling account. */
	static String phoneId(JSONObject member) {
		return "10" + member.getString("sysid");
	}

	private static JSONObject answer(int code, String msg, Object result) {
		JSONObject answer = new JSONObject(true);
		answer.put("resultCode", code);
		answer.put("resultMsg", msg);
		if (result != null) {
			answer.put("result", result);
		}
		return answer;
	}

	private static String md5(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	/** The caller's account when the request is signed with its password and app token, else null. */
	static JSONObject signedBy(Request request, Store store) throws Exception {
		JSONObject member = store.find("members", "fyaccountid", request.param("fyAccountId"));
		if (member == null || !member.getString("fyappid").equals(request.param("appId"))) {
			return null;
		}
		StringBuilder values = new StringBuilder();
		for (Map.Entry<String, String> param : new TreeMap<String, String>(request.params).entrySet()) {
			if (!"au".equals(param.getKey()) && !"info".equals(param.getKey())) {
				values.append(param.getValue());
			}
		}
		values.append(member.getString("fyaccountpwd")).append(member.getString("fyapptoken"));
		return md5(values.toString()).substring(0, 16).equals(request.param("au")) ? member : null;
	}

	/** Where a recorded call's recording is served. */
	static String recording(JSONObject call) {
		return "fyrecord/" + call.getString("fyCallId") + ".wav";
	}

	/** A WAV file of 8 kHz 8-bit mono silence: no voice goes through the stand-in's calls. */
	static byte[] silence(int samples) {
		ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
		wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16)
				.putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1)
				.putShort((short) 8).put("data".getBytes()).putInt(samples);
		while (wav.hasRemaining()) {
			wav.put((byte) 0x80);
		}
		return wav.array();
	}

	private static final int VIDEO_PAGE = 10;

	@Override
	public void addTo(Routes routes) {
		routes.add("qkyGetVideoList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String keyword = request.param("keyword", "");
				JSONArray mine = new JSONArray();
				for (JSONObject video : store.where("videolives", "listid", request.param("listid"))) {
					if (request.param("ids", "").equals(video.getString("ids")) && video.getString("title").contains(keyword)) {
						mine.add(0, video);
					}
				}
				int page = Integer.parseInt(request.param("pageNum", "1"));
				JSONObject answer = Route.ok();
				answer.put("list", new JSONArray(mine.subList(Math.min(mine.size(), (page - 1) * VIDEO_PAGE),
						Math.min(mine.size(), page * VIDEO_PAGE))));
				answer.put("totalnum", String.valueOf(mine.size()));
				return answer;
			}
		});
		routes.add("qkyCreateVideo", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				if (request.param("title", "").isEmpty()) {
					return Route.fail("请填写直播名称");
				}
				JSONObject video = store.find("videolives", "sysid", request.param("sysid"));
				if (video == null && request.param("videoid") != null) {
					video = store.find("videolives", "videoid", request.param("videoid"));
				}
				if (video != null && !request.param("ids", "").equals(video.getString("ids"))) {
					return Route.fail("只能修改自己的视频");
				}
				if (video == null) {
					video = new JSONObject(true);
					video.put("ids", request.param("ids"));
					video.put("listid", request.param("listid"));
					video.put("videoid", request.param("videoid", ""));
					video.put("createtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
					JSONObject member = store.find("members", "sysid", request.param("ids"));
					video.put("idsname", member == null ? "" : member.getString("user_name"));
					store.insert("videolives", "sysid", video);
				}
				video.put("title", request.param("title"));
				video.put("videodesc", request.param("videodesc", ""));
				if (request.param("status") != null) {
					video.put("status", request.param("status"));
				}
				JSONObject answer = Route.ok();
				answer.put("videolive", video);
				return answer;
			}
		});
		routes.add("qkyDeleteVideo", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject video = store.find("videolives", "sysid", request.param("videoliveid"));
				if (video != null && !request.param("ids", "").equals(video.getString("ids"))) {
					return Route.fail("只能删除自己的视频");
				}
				return store.delete("videolives", "sysid", request.param("videoliveid")) > 0 ? Route.ok()
						: Route.fail("视频不存在");
			}
		});
		// a recorded call's recording: a second of silence
		routes.add("fyrecord/", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String id = request.path.substring("fyrecord/".length()).replaceFirst("\\.wav$", "");
				JSONObject call = store.find("fycalls", "fyCallId", id);
				if (call == null || !"1".equals(call.getString("ifRecord"))) {
					return null;
				}
				return new Request.Upload("record", id + ".wav", "audio/wav", silence(8000));
			}
		});
		routes.add("fysdk/", new Route() {
			@Override
			public Object handle(Request request, Store store) throws Exception {
				JSONObject me = signedBy(request, store);
				if (me == null) {
					return answer(301201, "Authentication failed", null);
				}
				String action = request.path.substring("fysdk/".length());
				if ("info!initClientInfo.action".equals(action)) {
					JSONObject result = new JSONObject(true);
					result.put("ti", System.currentTimeMillis());
					result.put("sipDomain", "127.0.0.1");
					JSONArray servers = new JSONArray();
					servers.add("127.0.0.1:" + probePort());
					result.put("sipServers", servers);
					return answer(0, "", result);
				}
				if ("accountau/auth!getConnectInfo.action".equals(action)) {
					me.put("fyonline", "1");
					sipNumbers.put(phoneId(me), store);
					JSONObject result = new JSONObject(true);
					result.put("phoneId", phoneId(me));
					result.put("sipPwd", "sip-" + me.getString("fyaccountpwd"));
					result.put("netState", 1);
					return answer(0, "", result);
				}
				if ("accountau/accountstatus!offline.action".equals(action)) {
					me.put("fyonline", "0");
					return answer(0, "", null);
				}
				if ("accountau/accountstatus!getAccountOnlineStatus.action".equals(action)) {
					JSONArray states = new JSONArray();
					for (String id : request.param("fyAccountIds", "").split(",")) {
						JSONObject member = store.find("members", "fyaccountid", id);
						if (member != null) {
							JSONObject state = new JSONObject(true);
							state.put("fyAccountId", id);
							state.put("state", "1".equals(member.getString("fyonline")) ? 1 : 0);
							states.add(state);
						}
					}
					return answer(0, "", states);
				}
				if ("accountau/auth!networkcall.action".equals(action) || "accountau/auth!cb.action".equals(action)) {
					boolean callback = action.endsWith("cb.action");
					String callee = request.param("callee", "");
					String type = callback ? "2" : request.param("callType", "0");
					String dial = callee;
					if ("0".equals(type)) {
						JSONObject member = store.find("members", "fyaccountid", callee);
						if (member == null) {
							return answer(302209, "Not Found", null);
						}
						dial = phoneId(member);
					}
					JSONObject call = new JSONObject(true);
					call.put("fyCallId", "fc" + store.newId());
					call.put("caller", me.getString("fyaccountid"));
					call.put("callee", callee);
					call.put("callType", type);
					call.put("showNumberType", request.param("showNumberType"));
					call.put("ifRecord", request.param("ifRecord"));
					call.put("appExtraData", request.param("appExtraData"));
					call.put("dial", dial);
					store.insert("fycalls", null, call);
					JSONObject result = new JSONObject(true);
					result.put("fyCallId", call.getString("fyCallId"));
					if (!callback) {
						result.put("callee", dial);
					}
					return answer(0, "", result);
				}
				if ("log!upload.action".equals(action)) {
					for (Request.Upload file : request.files) {
						store.saveFile(file);
					}
					return answer(0, "", null);
				}
				return null;
			}
		});
	}
}
