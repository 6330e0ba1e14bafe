/*
 * Settings screen with two on/off rows, showing the caller number and recording calls, both stored
 * through CallSettings and read by InCallActivity when it places an outgoing call. onCreateView
 * binds both rows and the back icon to one click handler. A row click reads the stored value,
 * inverts it, redraws that row's icon and saves it, while onResume redraws both icons from storage
 * so they match the saved state each time the fragment returns.
 */
package com.nortatec.app.feiyun;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortatec.R;
import com.nortatec.app.feiyun.setting.CallSettings;
import com.nortatec.app.feiyun.view.HorizontalView;

public class SettingFragment extends Fragment implements View.OnClickListener {

	private HorizontalView showNumberView;
	private HorizontalView recordView;
	private ImageView backButton;
	
	
	/**
	 * The right-hand icon shows the setting: help_open for true, help_close for false.
	 */
	private void updateToggle(HorizontalView toggle, boolean checked) {
		if (checked) {
			toggle.setRightImage(R.drawable.help_open);
		} else {
			toggle.setRightImage(R.drawable.help_close);
		}
	}
	
	
	public static Fragment newInstance() {
		return new SettingFragment();
	}
	
	@Override
	public void onClick(View v) {
		if (R.id.hv_setting_show_number == v.getId()) {
			// The new value comes from storage, not the icon, so a click always flips the saved
			// setting: stored true becomes false, the row shows help_close, and false is saved.
			boolean isShowNumber = !CallSettings.getIsShowNumber(getActivity());
			updateToggle(showNumberView, isShowNumber);
			CallSettings.saveIsShowNumber(getActivity(), isShowNumber);
		} else if (R.id.hv_setting_record == v.getId()) {
			boolean isRecord = !CallSettings.getIsRecord(getActivity());
			updateToggle(recordView, isRecord);
			CallSettings.saveIsRecord(getActivity(), isRecord);
		}else if(R.id.title_back == v.getId()){
			// Back finishes the hosting activity, not just this fragment.
			getActivity().finish();
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting, container, false);
		showNumberView = (HorizontalView)view.findViewById(R.id.hv_setting_show_number);
		showNumberView.setOnClickListener(this);
		recordView = (HorizontalView)view.findViewById(R.id.hv_setting_record);
		recordView.setOnClickListener(this);
		backButton = (ImageView)view.findViewById(R.id.title_back);
		backButton.setOnClickListener(this);
		return view;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		
		boolean isShowNumber = CallSettings.getIsShowNumber(getActivity());
		boolean isRecord = CallSettings.getIsRecord(getActivity());
		updateToggle(showNumberView, isShowNumber);
		updateToggle(recordView, isRecord);
	}
	
	
}
