package com.nortatec.app.modules.office.apply.activity.office;

import android.support.v4.app.Fragment;
import android.view.View;

import com.nortatec.R;
import com.nortatec.app.modules.office.apply.fragment.ApplyOtherFragment;

/**
 * 其他申请，从办公页打开
 */
public class ApplyOfficeOtherActivity extends ApplyOfficeActivity {

	@Override
	Fragment createForm() {
		return new ApplyOtherFragment();
	}

	@Override
	int titleId() {
		return R.string.apply_type_other;
	}

	/**
	 * The cast holds only while form is the fragment that createForm returns; change the two
	 * together.
	 */
	@Override
	void submit(View view) {
		((ApplyOtherFragment) form).onSubmitClick(view);
	}
}
