/*
 * Calls onLoadMore when a list stops scrolling while its last item is fully visible and the last
 * scroll movement was forward. onScrolled records the direction of each movement, and
 * onScrollStateChanged checks that flag when the list comes to rest.
 */
package com.nortatec.app.modules.common.view.recycleview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

abstract public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG= LoadMoreScrollListener.class.getSimpleName();
    //用于计算行列布局的查找目标itemPosition
    private LinearLayoutManager layoutManager;
    //是否向下滑动
    boolean scrolledDown=false;

    /**
     * Positions and counts are read from this layout manager, so it must be the one attached to
     * the list being watched.
     */
    public LoadMoreScrollListener(LinearLayoutManager layout){
        this.layoutManager=layout;
    }

    public abstract void onLoadMore();

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Example: with 21 items, loading starts when the list goes idle, the last fully visible
        // position is 20, and the last movement was forward. A partly clipped last row does not
        // count.
        if(newState== RecyclerView.SCROLL_STATE_IDLE&&layoutManager.findLastCompletelyVisibleItemPosition()==layoutManager.getItemCount()-1&&scrolledDown){
            //滑动到底部的时候才去执行加载
            onLoadMore();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        //根据滑动距离是否大于零判断是否向下滑动
        if(dx>0||dy>0){
            // The flag is overwritten on every callback, so a final upward or leftward nudge
            // before the list stops cancels the load.
            scrolledDown=true;
        }else{
            scrolledDown=false;
        }
    }
}
