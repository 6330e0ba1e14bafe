/* Stand-in for the video-meeting SDK's meeting events callback. */
package us.zoom.sdk;

public interface MeetingServiceListener {
	void onMeetingEvent(int errorCode, int internalErrorCode, int meetingState);
}
