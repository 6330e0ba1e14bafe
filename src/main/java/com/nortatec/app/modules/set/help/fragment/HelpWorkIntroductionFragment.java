package com.nortatec.app.modules.set.help.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.help.Help;
import com.nortatec.app.modules.set.help.adapter.HelpAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助--工作指南；其余帮助页面按分类显示同样的列表
 */
public class HelpWorkIntroductionFragment extends Fragment {
	Context context;
	HelpAdapter adapter;
	private final List<Help> helps = new ArrayList<Help>();
	private TextView noDataView;

	/** 帮助分类，null 为全部 */
	String getHelpType() {
		// Default category "1"; subclasses override this to list another category, or all of them.
		return "1";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_help_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Set before the adapter and the request use it.
		context = getActivity();
		noDataView = (TextView) view.findViewById(R.id.tv_no_data);
		ListView listView = (ListView) view.findViewById(R.id.list);
		adapter = new HelpAdapter(context, R.layout.item_help_list, helps);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HelpWorkItemClickListener(this));
		loadHelps();
	}

	private void loadHelps() {
		// Fresh params on each load, so no keys carry over between requests.
		AbRequestParams params = new AbRequestParams();
		// helptype is sent only when a category is given.
		if (getHelpType() != null) {
			params.put("helptype", getHelpType());
		}
		QKYApplication.getInstance().httpConfig.qkyGetHelpList(params, new NetworkErrorListener(context) {
			@Override
			public void onSuccess(int statusCode, String content) {
				JSONObject jsonObject = JSON.parseObject(content);
				// A failed or unreadable reply leaves the list and the empty view as they were.
				if (jsonObject == null || !"1".equals(jsonObject.getString("code"))) {
					return;
				}
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				// Cleared and refilled; a missing list empties it and shows the no-data text.
				helps.clear();
				if (jsonArray != null) {
					helps.addAll(JSON.parseArray(jsonArray.toString(), Help.class));
				}
				adapter.notifyDataSetChanged();
				noDataView.setVisibility(helps.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
	}
}
