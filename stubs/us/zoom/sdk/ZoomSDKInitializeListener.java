/* Stand-in for the video-meeting SDK's initialization callback. errorCode 0 is success. */
package us.zoom.sdk;

public interface ZoomSDKInitializeListener {
	void onZoomSDKInitializeResult(int errorCode, int internalErrorCode);
}
