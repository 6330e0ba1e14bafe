/*
 * Turns a subclass's content items into a RecyclerView list and, when useFooter() returns true,
 * adds one extra row after the last content item. That row shows the load state held in
 * footerState. Content view types are shifted up by 2, and the footer gets Integer.MIN_VALUE, so
 * the two kinds of row never share a type. onCreateViewHolder and onBindViewHolder read that type
 * to send work to the content hooks or the footer methods. setState and setCanLoadMore change what
 * the footer shows the next time it is bound.
 */
package com.nortatec.app.modules.common.view.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortatec.R;

/**
 * 带底部加载状态的适配器，底部默认状态为 no more
 */
public abstract class FooterAdapter extends BaseRecyclerAdapter {

    /**
     * Only written by setCanLoadMore and read by isCanLoadMore; the item count and binding depend
     * on useFooter() and footerState instead.
     */
    private boolean canLoadMore = false;
    public enum FOOTER_STATE {
        STATE_NO_MORE,STATE_LOADING,STATE_NO_DATA
    }

    /**
     * Read only when the footer is bound, and changing it does not notify the adapter, so the
     * footer shows a new state only after it is rebound.
     */
    private FOOTER_STATE footerState = FOOTER_STATE.STATE_NO_MORE;

    /**
     * 子项内容总数
     */
    public abstract int getContentItemCount();

    /**
     * 子项内容类型:value >=0
     */
    public abstract int getContentItemType(int position);

    /**
     * viewType arrives with the +2 shift already removed, so it equals a value returned by
     * getContentItemType.
     */
    public abstract RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindContentItemView(RecyclerView.ViewHolder holder, int position);

    /**
     * 是否使用 FooterView
     * @return true——使用FooterAdapter特性，反之则用回默认的adapter特性
     */
    public abstract boolean useFooter();

    /**
     * Inflates without attaching to parent, because RecyclerView attaches item views itself;
     * onBindFooterView needs the returned holder to be a FooterViewHolder.
     */
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footerview, parent, false);
        FooterViewHolder vh = new FooterViewHolder(view);
        return vh;
    }

    /**
     * The cast requires a holder made by onCreateFooterViewHolder, and FooterViewHolder is
     * private, so overriding that method also means overriding this one. STATE_NO_DATA hides the
     * spinner and blanks the text, which leaves an empty footer row.
     */
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        FooterViewHolder footerViewHolder = (FooterViewHolder)holder;
        switch (footerState) {
            case STATE_NO_MORE:
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.titleText.setText(R.string.all_data_loaded);
                break;
            case STATE_LOADING:
                footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                footerViewHolder.titleText.setText(R.string.load_more);
                break;
            case STATE_NO_DATA:
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.titleText.setText("");
                break;
        }
    }

    public FooterAdapter() {

    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the row just past the content. Example: 5 content items with the footer on
        // gives position 5 the type MIN_VALUE, and position 2 with content type 0 gets type 2.
        return position == getContentItemCount() && useFooter() ? Integer.MIN_VALUE : getContentItemType(position) + 2;
    }

    @Override
    public int getItemCount() {
        int count = getContentItemCount();
        // Example: 5 content items give 6 rows with the footer and 5 without it. With 0 items and
        // the footer on, the list holds only the footer.
        return useFooter() ? count + 1 : count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Subtracting 2 undoes the shift from getItemViewType before the subclass sees the type.
        return viewType == Integer.MIN_VALUE ? onCreateFooterViewHolder(parent, viewType) : onCreateContentItemViewHolder(parent, viewType - 2);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Calls the base no-op; subclasses cannot override this final method and bind through
        // onBindContentItemView instead.
        super.onBindViewHolder(holder, position);
        int viewType = holder.getItemViewType();
        // Both checks must pass, so with useFooter() false the row at position
        // getContentItemCount() never reaches the footer path.
        if(position == getContentItemCount() && viewType == Integer.MIN_VALUE) {
            onBindFooterView(holder, position);
        } else {
            onBindContentItemView(holder, position);
        }
    }

    @Deprecated
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        // Maps true to STATE_LOADING and false to STATE_NO_MORE, so calling it always replaces a
        // STATE_NO_DATA set earlier through setState.
        if(canLoadMore) {
            footerState = FOOTER_STATE.STATE_LOADING;
        } else {
            footerState = FOOTER_STATE.STATE_NO_MORE;
        }
    }

    public void setState(FOOTER_STATE state) {
        this.footerState = state;
    }

    public FOOTER_STATE getState() {
        return footerState;
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    /**
     * Looks up the spinner and title once per holder, so each rebind only changes visibility and
     * text.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro);
            titleText = (TextView) itemView.findViewById(R.id.footerTitle);
        }
    }

}
