/*
 * Removes the approver row whose delete button was tapped from the adapter's shared list and
 * animates its removal.
 */
package com.nortatec.app.modules.office.backstage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    final RecyclerView.ViewHolder holder;

    final ApprovalProcessAdapter adapter;

    DeleteClickListener(ApprovalProcessAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The position is read at click time because rows may have moved since bind;
        // RecyclerView.NO_POSITION (-1) fails the range check, so the click is then ignored.
        int position = holder.getAdapterPosition();
        if (position>=0&&position<adapter.items.size()){
            adapter.items.remove(position);
            adapter.notifyItemRemoved(position);
        }
    }
}
