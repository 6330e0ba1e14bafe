package com.nortatec.app.modules.office.project.adapter;

import android.text.Editable;
import android.text.TextWatcher;


/**
 * Writes what is typed in a group's name box into that group, so that saving sends the edited
 * names.
 */
class TaskTypeNameWatcher implements TextWatcher {
	final TaskTypeEditAdapter.EditHolder holder;
	final TaskTypeEditAdapter adapter;

	TaskTypeNameWatcher(TaskTypeEditAdapter.EditHolder holder, TaskTypeEditAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		int position = holder.getAdapterPosition();
		// While a holder is being bound or has left the list it has no position.
		if (position >= 0 && position < adapter.tasks.size()) {
			adapter.tasks.get(position).setTypename(editable.toString());
		}
	}
}
