/* Stand-in for ijkplayer's IMediaPlayer: a player and the events it reports. */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

	long getDuration();

	interface OnPreparedListener {
		void onPrepared(IMediaPlayer mp);
	}

	interface OnErrorListener {
		boolean onError(IMediaPlayer mp, int what, int extra);
	}

	interface OnInfoListener {
		boolean onInfo(IMediaPlayer mp, int what, int extra);
	}

	interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
	}

	interface OnSeekCompleteListener {
		void onSeekComplete(IMediaPlayer mp);
	}
}
