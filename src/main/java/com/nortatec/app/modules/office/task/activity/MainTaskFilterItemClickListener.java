/*
 * Item-click handler for the task-type filter list. It clears the search keys, pushes the chosen
 * type to both task list fragments and refreshes them. It then updates the title, the adapter's
 * highlighted row and selectedTitleIndex before calling initialize().
 */
package com.nortatec.app.modules.office.task.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.modules.office.task.fragment.TaskFinishFragment;
import com.nortatec.app.modules.office.task.fragment.TaskUnfinishFragment;

class MainTaskFilterItemClickListener implements AdapterView.OnItemClickListener {
	final MainTaskActivity activity;
    MainTaskFilterItemClickListener(MainTaskActivity activity){
    	this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        activity.clearSearchKeys();

        // findFragmentByTag returns null when that fragment has not been added, so each fragment
        // is updated only if present.
        TaskUnfinishFragment unfinished = (TaskUnfinishFragment) activity.fragmentManager
                .findFragmentByTag("TaskUnfinishFragment");
        if (unfinished != null) {
            // Type values are 1-based: the first row, position 0, sends type 1.
            unfinished.setmTypeParams(position + 1);
            unfinished.refreshList();
        }
        TaskFinishFragment finished = (TaskFinishFragment) activity.fragmentManager
                .findFragmentByTag("TaskFinishFragment");
        if (finished != null) {
            finished.setmTypeParams(position + 1);
            finished.refreshList();
        }
        activity.titleView.setText((CharSequence) activity.titleAdapter.getItem(position));
        activity.titleAdapter.setSelectItem(position);
        // Invalidating forces the list to redraw so the newly selected row shows.
        activity.titleAdapter.notifyDataSetInvalidated();
        activity.selectedTitleIndex = position;
        activity.initialize();
    }
}
