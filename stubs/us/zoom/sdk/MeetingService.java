/* Stand-in for the video-meeting SDK's meeting service, with no audio or video: starting or
 * joining answers 0 (done) and tells the listeners that the meeting is on (state 1); a missing
 * meeting number answers 1. */
package us.zoom.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MeetingService {

	private final List<MeetingServiceListener> listeners = new ArrayList<MeetingServiceListener>();

	MeetingService() {
	}

	public void addListener(MeetingServiceListener listener) {
		listeners.add(listener);
	}

	public void removeListener(MeetingServiceListener listener) {
		listeners.remove(listener);
	}

	public int joinMeeting(Context context, String meetingNo, String displayName, String password,
			MeetingOptions options) {
		return enter(meetingNo);
	}

	public int startInstantMeeting(Context context, String userId, String token, int userType,
			String displayName, MeetingOptions options) {
		return enter(userId);
	}

	private int enter(String meetingNo) {
		if (meetingNo == null || meetingNo.isEmpty()) {
			return 1;
		}
		for (MeetingServiceListener listener : new ArrayList<MeetingServiceListener>(listeners)) {
			listener.onMeetingEvent(0, 0, 1);
		}
		return 0;
	}
}
