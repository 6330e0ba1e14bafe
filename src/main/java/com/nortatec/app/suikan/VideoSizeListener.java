/*
 * Size-change listener whose body is empty, so the player's reports of video size and aspect ratio
 * lead to no action.
 */
package com.nortatec.app.suikan;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class VideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {
    final WatchActivity activity;

    VideoSizeListener(WatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
                                   int sar_num, int sar_den) {
    }
}
