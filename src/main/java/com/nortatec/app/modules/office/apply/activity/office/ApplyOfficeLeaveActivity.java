package com.nortatec.app.modules.office.apply.activity.office;

import android.support.v4.app.Fragment;
import android.view.View;

import com.nortatec.R;
import com.nortatec.app.modules.office.apply.fragment.ApplyLeaveFragment;

/**
 * 请假申请，从办公页打开
 */
public class ApplyOfficeLeaveActivity extends ApplyOfficeActivity {

	@Override
	Fragment createForm() {
		return new ApplyLeaveFragment();
	}

	@Override
	int titleId() {
		return R.string.apply_type_leave;
	}

	/**
	 * The cast holds because createForm only returns an ApplyLeaveFragment, and a restored form is
	 * that same fragment.
	 */
	@Override
	void submit(View view) {
		((ApplyLeaveFragment) form).onSubmitClick(view);
	}
}
