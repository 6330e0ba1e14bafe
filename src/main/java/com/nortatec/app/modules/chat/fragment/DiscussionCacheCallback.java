/*
 * Result callback for a discussion lookup. On success it stores the fetched discussion in the
 * RongIM discussion cache. Errors are ignored, so the cache keeps whatever entry it already had.
 */
package com.nortatec.app.modules.chat.fragment;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Discussion;

/**
 * refresh discussion cache
 */
class DiscussionCacheCallback extends RongIMClient.ResultCallback<Discussion> {
    final DiscussionSettingHandler handler;

    DiscussionCacheCallback(DiscussionSettingHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(Discussion discussion) {
        // DiscussionSettingHandler case 4 creates this callback after a rename, so the cache picks
        // up the new name.
        RongIM.getInstance().refreshDiscussionCache(discussion);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }
}
