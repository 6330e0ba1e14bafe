package com.nortatec.app.baidu;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.nortatec.R;

import java.util.ArrayList;

/**
 * 离线地图：城市列表（点击或搜索城市名下载）与已下载的城市（可删除）
 */
public class OfflineMap extends Activity implements MKOfflineMapListener {

	MKOfflineMap cities;
	private ArrayList<MKOLSearchRecord> allCities;
	private ArrayList<MKOLUpdateElement> localMaps = new ArrayList<MKOLUpdateElement>();
	private LocalMapAdapter localAdapter;
	private EditText cityNameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_map);
		cities = new MKOfflineMap();
		// init(this) makes this activity the listener for onGetOfflineMapState. It must run before
		// the city list is read.
		cities.init(this);

		findViewById(R.id.offline_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cityNameEdit = (EditText) findViewById(R.id.et_offline_city);
		findViewById(R.id.btn_offline_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchAndStart(cityNameEdit.getText().toString().trim());
			}
		});

		// A null list leaves both lists empty. Row positions match indexes in allCities, which the
		// click handler relies on.
		allCities = cities.getOfflineCityList();
		ArrayList<String> names = new ArrayList<String>();
		if (allCities != null) {
			for (MKOLSearchRecord city : allCities) {
				names.add(city.cityName + "(" + formatSize(city.size) + ")");
			}
		}
		ListView allList = (ListView) findViewById(R.id.lv_offline_all);
		allList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		allList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Works only while names and allCities keep the same order.
				startDownload(allCities.get(position));
			}
		});

		localAdapter = new LocalMapAdapter(this);
		((ListView) findViewById(R.id.lv_offline_local)).setAdapter(localAdapter);
		// localAdapter must exist before this, because updateView notifies it.
		updateView();
	}

	private void searchAndStart(String name) {
		if (TextUtils.isEmpty(name)) {
			AbToastUtil.showToast(this, R.string.offline_city_name_empty);
			return;
		}
		ArrayList<MKOLSearchRecord> found = cities.searchCity(name);
		if (found == null || found.isEmpty()) {
			AbToastUtil.showToast(this, R.string.offline_city_not_found);
			return;
		}
		// Only the first match is downloaded.
		startDownload(found.get(0));
	}

	private void startDownload(MKOLSearchRecord city) {
		// The toast appears only if the download is accepted. The list is refreshed either way.
		if (cities.start(city.cityID)) {
			AbToastUtil.showToast(this, getString(R.string.offline_download_start, city.cityName));
		}
		updateView();
	}

	static String formatSize(int size) {
		// Below 1 MiB, sizes show as whole kilobytes, rounded down: 1,500 bytes gives "1K". Above
		// that they show as megabytes with one decimal, in the device locale: 3,145,728 bytes
		// gives "3.0M".
		return size < 1024 * 1024 ? size / 1024 + "K" : String.format("%.1fM", size / (1024 * 1024.0));
	}

	/** 刷新已下载城市列表 */
	public void updateView() {
		// The list is refilled in place because the adapter reads localMaps directly.
		localMaps.clear();
		ArrayList<MKOLUpdateElement> all = cities.getAllUpdateInfo();
		if (all != null) {
			localMaps.addAll(all);
		}
		localAdapter.notifyDataSetChanged();
	}

	@Override
	public void onGetOfflineMapState(int type, int state) {
		// Only download progress events refresh the list.
		if (type == MKOfflineMap.TYPE_DOWNLOAD_UPDATE) {
			updateView();
		}
	}

	@Override
	protected void onDestroy() {
		cities.destroy();
		super.onDestroy();
	}

	/** 已下载城市：名称、进度与删除按钮 */
	class LocalMapAdapter extends BaseAdapter {
		final OfflineMap offlineMap;

		LocalMapAdapter(OfflineMap offlineMap) {
			this.offlineMap = offlineMap;
		}

		@Override
		public int getCount() {
			return localMaps.size();
		}

		@Override
		public Object getItem(int position) {
			return localMaps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every view below is set again on each bind.
			View view = convertView != null ? convertView
					: LayoutInflater.from(offlineMap).inflate(R.layout.item_offline_local, parent, false);
			MKOLUpdateElement element = localMaps.get(position);
			((TextView) view.findViewById(R.id.tv_offline_title)).setText(element.cityName);
			((TextView) view.findViewById(R.id.tv_offline_ratio)).setText(
					element.status == MKOLUpdateElement.FINISHED ? getString(R.string.offline_finished)
							: element.ratio + "%");
			Button remove = (Button) view.findViewById(R.id.btn_offline_remove);
			// A new listener on each bind makes a recycled row's button act on the city it shows
			// now.
			remove.setOnClickListener(new OfflineCityRemoveListener(this, element));
			return view;
		}
	}
}
