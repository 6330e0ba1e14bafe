/*
 * Watches the search EditText of MemberAdapter: each text change is passed to the adapter's
 * filter, and the clear button and sidebar are shown or hidden to match. Only onTextChanged does
 * any work.
 */
package com.nortatec.app.modules.chat.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 动态搜索第一个条目，用于检查EditText中是否有输入的text，修改可见性
 *
 */
class MemberSearchWatcher implements TextWatcher{
	final MemberAdapter adapter;
	
	MemberSearchWatcher(MemberAdapter adapter) {
        super();
        this.adapter = adapter;
    }
	
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The watcher is added just before getView assigns clearButton, so clearButton is set
        // before any typing. While text is present the clear button shows and the sidebar hides;
        // empty text reverses both.
        adapter.getFilter().filter(s);
        if (s.length() > 0) {
        	adapter.clearButton.setVisibility(View.VISIBLE);
        	if(adapter.sidebar != null){
        		adapter.sidebar.setVisibility(View.GONE);
        	}
        } else {
        	adapter.clearButton.setVisibility(View.INVISIBLE);
        	if(adapter.sidebar != null){
        		adapter.sidebar.setVisibility(View.VISIBLE);
        	}
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
    @Override
    public void afterTextChanged(Editable s) {}
}
