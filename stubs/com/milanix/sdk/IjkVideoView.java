/* Stand-in for the live service SDK's video view (ijkplayer inside), with no decoder behind it:
 * an address from the live service plays (prepared, then progress while started); an empty or
 * foreign address reports an error. A replay lasts one minute; a live stream has no length. */
package com.milanix.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends FrameLayout implements IMediaPlayer {

	public interface ProgressListener {
		void OnPlaybackProgress(int progress);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnErrorListener errorListener;
	private OnPreparedListener preparedListener;
	private OnInfoListener infoListener;
	private OnVideoSizeChangedListener sizeListener;
	private OnSeekCompleteListener seekListener;
	private ProgressListener progressListener;
	private int progressInterval = 1000;
	private int progressMax = 1000;
	private String url = "";
	private boolean playing;
	private long position;
	private long duration;

	public IjkVideoView(Context context) {
		super(context);
	}

	public IjkVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnErrorListener(OnErrorListener l) {
		errorListener = l;
	}

	public void setOnPreparedListener(OnPreparedListener l) {
		preparedListener = l;
	}

	public void setOnInfoListener(OnInfoListener l) {
		infoListener = l;
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
		sizeListener = l;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
		seekListener = l;
	}

	public void SetProgressListener(ProgressListener l, int intervalMs, int max) {
		progressListener = l;
		progressInterval = intervalMs;
		progressMax = max;
	}

	public void setVideoPath(String url, String liveId, boolean isLive) {
		this.url = url == null ? "" : url;
		position = 0;
		duration = isLive ? 0 : 60 * 1000;
	}

	public boolean isPlaying() {
		return playing;
	}

	public String getVideoPath() {
		return url;
	}

	public void start() {
		final IMediaPlayer mp = this;
		if (!url.startsWith(MilanixSDK.RTMP_BASE) && !url.startsWith("http://127.0.0.1/record/")) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (errorListener != null) {
						errorListener.onError(mp, 1, -1004);
					}
				}
			});
			return;
		}
		boolean wasPlaying = playing;
		playing = true;
		if (!wasPlaying) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (preparedListener != null) {
						preparedListener.onPrepared(mp);
					}
					if (sizeListener != null) {
						sizeListener.onVideoSizeChanged(mp, 360, 640, 1, 1);
					}
					if (infoListener != null) {
						infoListener.onInfo(mp, 3, 0);
					}
				}
			});
			handler.postDelayed(tick, progressInterval);
		}
	}

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!playing) {
				return;
			}
			position += progressInterval;
			if (progressListener != null && duration > 0) {
				progressListener.OnPlaybackProgress((int) (Math.min(position, duration) * progressMax / duration));
			}
			handler.postDelayed(this, progressInterval);
		}
	};

	public void pause() {
		playing = false;
		handler.removeCallbacks(tick);
	}

	public void seekTo(int ms) {
		position = ms;
		final IMediaPlayer mp = this;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (seekListener != null) {
					seekListener.onSeekComplete(mp);
				}
			}
		});
	}

	public long getCurrentPosition() {
		return position;
	}

	@Override
	public long getDuration() {
		return duration;
	}

	public void stopPlayback() {
		pause();
		position = 0;
	}
}
