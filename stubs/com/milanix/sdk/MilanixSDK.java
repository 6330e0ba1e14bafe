/* Stand-in for the live service SDK, with no live service behind it: the app registers, signs a
 * user in, starts lives (each with an address at the RTMP server stand-in, RtmpStream), stops them
 * (kept for replay when recorded, else deleted) and asks for a live's play address and status.
 * Lives are kept in memory for the process. Answers are the SDK's codes: 0 ok, -2 bad parameter,
 * -3 app not registered, -97 user not signed in, -36 no such live. */
package com.milanix.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MilanixSDK {

	public static class LiveInfo {
		public String liveid = "";
		public String rtmpaddress = "";
		public String shareurl = "";
	}

	public static class CommentInfo {
		public String nickname = "";
		public String content = "";
	}

	/** The RTMP server stand-in's address for lives. */
	static final String RTMP_BASE = "rtmp://127.0.0.1:1935/live/";

	/** One live: "on" while shown, then "record" (a replay) or "delete". */
	static final class Live {
		final String liveid;
		final String title;
		volatile String status = "on";
		volatile long bytesReceived;

		Live(String liveid, String title) {
			this.liveid = liveid;
			this.title = title;
		}
	}

	static final Map<String, Live> LIVES = new ConcurrentHashMap<String, Live>();
	private static MilanixSDK instance;
	private static int lastId = 1000;
	private String appId;
	private String user;

	public static synchronized MilanixSDK getInstance() {
		if (instance == null) {
			instance = new MilanixSDK();
		}
		return instance;
	}

	public synchronized int RegistApp(Context context, String appId) {
		if (context == null || TextUtils.isEmpty(appId)) {
			return -2;
		}
		this.appId = appId;
		return 0;
	}

	public synchronized int InitUserinfoWithUserLogoData(String user, String password, byte[] logo) {
		if (appId == null) {
			return -3;
		}
		if (TextUtils.isEmpty(user)) {
			return -2;
		}
		this.user = user;
		return 0;
	}

	public int StartLiveShow(String title, LiveInfo info) {
		if (TextUtils.isEmpty(title) || info == null) {
			return -2;
		}
		if (user == null) {
			return -97;
		}
		String id;
		synchronized (MilanixSDK.class) {
			id = "live" + (++lastId);
		}
		LIVES.put(id, new Live(id, title));
		info.liveid = id;
		info.rtmpaddress = RTMP_BASE + id;
		info.shareurl = "http://127.0.0.1/live/" + id;
		return 0;
	}

	public int StopLiveShow(String liveId, boolean isRecord) {
		Live live = liveId == null ? null : LIVES.get(liveId);
		if (live == null) {
			return -36;
		}
		live.status = isRecord ? "record" : "delete";
		return 0;
	}

	/** The address to play: the live stream while on, the recording once it is a replay. */
	public int PlayerStart(String liveId, ReturnInfo info, int timeoutMs) {
		Live live = liveId == null ? null : LIVES.get(liveId);
		if (live == null || info == null) {
			return -36;
		}
		info.status = live.status;
		if ("on".equals(live.status)) {
			info.str = RTMP_BASE + liveId;
		} else if ("record".equals(live.status)) {
			info.str = "http://127.0.0.1/record/" + liveId + ".mp4";
		} else {
			info.str = "";
		}
		return 0;
	}

	public int PlayerStop(String liveId) {
		return LIVES.containsKey(liveId) ? 0 : -36;
	}

	public int GetApplicationUrl(String liveId, ReturnInfo info) {
		Live live = liveId == null ? null : LIVES.get(liveId);
		if (live == null) {
			return -36;
		}
		info.str = RTMP_BASE + liveId;
		info.status = live.status;
		return 0;
	}

	public int ReportErr(String liveId, int errCode, Map<String, String> info) {
		return 0;
	}

	/** The live's status, or "delete" for a live the service does not know. */
	public String GetLiveStatus(String liveId) {
		Live live = liveId == null ? null : LIVES.get(liveId);
		return live == null ? "delete" : live.status;
	}

	/** Bytes the RTMP server stand-in took for the live so far. */
	public long GetReceivedBytes(String liveId) {
		Live live = liveId == null ? null : LIVES.get(liveId);
		return live == null ? 0 : live.bytesReceived;
	}
}
