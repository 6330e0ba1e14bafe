/* Stand-in for the video-meeting SDK's options for starting or joining a meeting: none are set. */
package us.zoom.sdk;

public class MeetingOptions {
}
