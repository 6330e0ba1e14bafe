package com.nortatec.app.modules.office.project.touch;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Lets a list be reordered by dragging: each move is handed to the adapter (MoveSwipeListener),
 * and the screen may follow the drag (DragListener). Drags start from the screen's own long-press
 * handling (ItemTouchHelper.startDrag), not from a long press here; rows are not swiped away.
 */
public class DragSwipeCallback extends ItemTouchHelper.Callback {

	/** The adapter's side: move a row, or remove a swiped one. */
	public interface MoveSwipeListener {
		void onMove(int fromPosition, int toPosition);

		void onSwiped(int position);
	}

	/** The screen's side of a drag. */
	public interface DragListener {
		/** The dragged row was dropped. */
		void onFinishDrag();

		void onFinishMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);

		void onSelectedChanged(RecyclerView.ViewHolder selected, int actionState);
	}

	private final MoveSwipeListener moveSwipeListener;
	private DragListener dragListener;

	public DragSwipeCallback(MoveSwipeListener moveSwipeListener) {
		this.moveSwipeListener = moveSwipeListener;
	}

	public DragSwipeCallback setOnDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
		return this;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// In a grid a row moves in any direction, in a list only up and down.
		int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager
				? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
				: ItemTouchHelper.UP | ItemTouchHelper.DOWN;
		// No swipe directions are given, so a swipe never reaches onSwiped.
		return makeMovementFlags(dragFlags, 0);
	}

	@Override
	public boolean isLongPressDragEnabled() {
		// Drags begin only when the screen calls ItemTouchHelper.startDrag.
		return false;
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
		// Positions are those at the time of each step. The adapter must move its data and notify,
		// or the next step's positions will not match.
		moveSwipeListener.onMove(source.getAdapterPosition(), target.getAdapterPosition());
		if (dragListener != null) {
			dragListener.onFinishMove(source, target);
		}
		// Returning true tells ItemTouchHelper the row has moved.
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		moveSwipeListener.onSwiped(viewHolder.getAdapterPosition());
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		super.onSelectedChanged(viewHolder, actionState);
		if (dragListener != null) {
			dragListener.onSelectedChanged(viewHolder, actionState);
		}
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// Called once the dropped row has settled. super resets the view's drag offsets first.
		super.clearView(recyclerView, viewHolder);
		if (dragListener != null) {
			dragListener.onFinishDrag();
		}
	}
}
