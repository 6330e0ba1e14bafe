package com.nortatec.app.modules.office.apply.activity.office;

import android.support.v4.app.Fragment;
import android.view.View;

import com.nortatec.R;
import com.nortatec.app.modules.office.apply.fragment.ApplyTravelFragment;

/**
 * 出差申请，从办公页打开
 */
public class ApplyOfficeGooutActivity extends ApplyOfficeActivity {

	@Override
	Fragment createForm() {
		return new ApplyTravelFragment();
	}

	@Override
	int titleId() {
		return R.string.apply_type_travel;
	}

	/**
	 * The cast holds because createForm only returns an ApplyTravelFragment, and a restored form
	 * is that same fragment.
	 */
	@Override
	void submit(View view) {
		((ApplyTravelFragment) form).onSubmitClick(view);
	}
}
