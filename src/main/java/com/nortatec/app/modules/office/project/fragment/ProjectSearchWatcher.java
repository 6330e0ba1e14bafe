/*
 * Keeps the project list's clear and search buttons in step with the search box, and restores the
 * full list once the box is emptied after a search.
 */
package com.nortatec.app.modules.office.project.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class ProjectSearchWatcher implements TextWatcher
{
	final ProjectListFragment fragment;
	
	ProjectSearchWatcher(ProjectListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable editable)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		// Sets both buttons from the text as it stood before the edit; onTextChanged then sets
		// them again from the new text.
		if (TextUtils.isEmpty(s.toString())) {
			fragment.clearSearchButton.setVisibility(View.GONE);
			fragment.disableSearchButton();
		}
		else {
			fragment.clearSearchButton.setVisibility(View.VISIBLE);
			fragment.enableSearchButton();
		}	
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		String text = s.toString();
		// The latest text is kept as the fragment's keyword, even when it is empty.
		fragment.keyword = s.toString();
		if (TextUtils.isEmpty(text))
		{
			fragment.clearSearchButton.setVisibility(View.GONE);
			// The shown list is rebuilt from unfilteredProjects only when a search was in
			// progress. Resetting the flag makes later empty edits skip the copy.
			if (fragment.searching)
			{
				fragment.projects.clear();
				fragment.projects.addAll(fragment.unfilteredProjects);
				fragment.searching = false;
			}
			fragment.adapter.notifyDataSetChanged();
			fragment.disableSearchButton();
		}
		else
		{
			fragment.clearSearchButton.setVisibility(View.VISIBLE);
			fragment.enableSearchButton();
		}
	}
}
