/*
 * Keeps CEOSelectLabelActivity's search controls in step with the search box. Empty text hides the
 * clear button and calls disableSearch; non-empty text shows it and calls initialize. Both
 * beforeTextChanged and onTextChanged apply this rule, so each edit runs it twice: first on the
 * old text, then on the new.
 */
package com.nortatec.app.modules.ceo.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索文本监听类
 */
class SelectLabelSearchWatcher implements TextWatcher
{
	final CEOSelectLabelActivity selectLabelActivity;
	
	SelectLabelSearchWatcher(CEOSelectLabelActivity selectLabelActivity)
	{
		this.selectLabelActivity = selectLabelActivity;
	}
	
	@Override
	public void afterTextChanged(Editable editable)
	{
	}
	
	@Override
	public void beforeTextChanged(CharSequence characters, int arg1, int arg2, int arg3)
	{
		// <------------判断是否开启清楚键------------>
		if (TextUtils.isEmpty(characters.toString()))
		{
			selectLabelActivity.clearSearchButton.setVisibility(View.GONE);
			// 关闭搜索
			selectLabelActivity.disableSearch();
		}
		else
		{
			selectLabelActivity.clearSearchButton.setVisibility(View.VISIBLE);
			// 开启搜索
			selectLabelActivity.initialize();
		}
	}
	
	@Override
	public void onTextChanged(CharSequence characters, int start, int before, int count)
	{
		// <------------判断是否开启清楚键------------>
		if (TextUtils.isEmpty(characters.toString()))
		{
			// Here characters is the text after the edit.
			selectLabelActivity.clearSearchButton.setVisibility(View.GONE);
			// 设置当前搜索字段
			selectLabelActivity.searchKeyword = "";
			// 关闭搜索
			selectLabelActivity.disableSearch();
			// When the box empties after a search, searchKeyword is reset and one header refresh
			// is triggered; clearing searching stops later empty edits from refreshing again.
			if (selectLabelActivity.searching) // 如果是搜索，触发headerRefreshing
			{
				selectLabelActivity.refreshView.headerRefreshing();
				selectLabelActivity.searching = false;
			}
		}
		else
		{
			selectLabelActivity.clearSearchButton.setVisibility(View.VISIBLE);
			// 开启搜索
			selectLabelActivity.initialize();
		}
	}
}
