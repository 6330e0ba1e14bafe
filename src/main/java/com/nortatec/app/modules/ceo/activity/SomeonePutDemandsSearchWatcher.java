/*
 * Keeps CEOSomeonePutDemandsActivity's search controls in step with the search box. Empty text
 * hides searchClear and calls disableSearchButton; non-empty text shows it and calls initialize.
 * Both beforeTextChanged and onTextChanged apply this rule, so each edit runs it twice: first on
 * the text before the change, then on the text after.
 */
package com.nortatec.app.modules.ceo.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索文本监听类
 */
class SomeonePutDemandsSearchWatcher implements TextWatcher
{
	final CEOSomeonePutDemandsActivity someonePutDemandsActivity;
	
	SomeonePutDemandsSearchWatcher(CEOSomeonePutDemandsActivity someonePutDemandsActivity)
	{
		this.someonePutDemandsActivity = someonePutDemandsActivity;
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
			someonePutDemandsActivity.searchClear.setVisibility(View.GONE);
			// 关闭搜索
			someonePutDemandsActivity.disableSearchButton();
		}
		else
		{
			someonePutDemandsActivity.searchClear.setVisibility(View.VISIBLE);
			// 开启搜索
			someonePutDemandsActivity.initialize();
		}
	}
	
	@Override
	public void onTextChanged(CharSequence characters, int start, int before, int count)
	{
		// <------------判断是否开启清楚键------------>
		if (TextUtils.isEmpty(characters.toString()))
		{
			// characters is the new text here.
			someonePutDemandsActivity.searchClear.setVisibility(View.GONE);
			// 设置当前搜索字段
			someonePutDemandsActivity.searchName = "";
			// 关闭搜索
			someonePutDemandsActivity.disableSearchButton();
			// When the box empties after a search, searchName is reset and a single header refresh
			// is triggered; clearing searching keeps further empty edits from refreshing again.
			if (someonePutDemandsActivity.searching) // 如果是搜索，触发headerRefreshing
			{
				someonePutDemandsActivity.refreshView.headerRefreshing();
				someonePutDemandsActivity.searching = false;
			}
		}
		else
		{
			someonePutDemandsActivity.searchClear.setVisibility(View.VISIBLE);
			// 开启搜索
			someonePutDemandsActivity.initialize();
		}
	}
}
