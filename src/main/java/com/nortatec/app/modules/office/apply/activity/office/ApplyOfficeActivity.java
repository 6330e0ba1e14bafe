package com.nortatec.app.modules.office.apply.activity.office;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;

/**
 * One kind of application on its own screen, opened from the office page ("isfromOffice"): the
 * form is the kind's fragment, whose own submit button hides itself here; the title bar's submit
 * sends it.
 */
abstract class ApplyOfficeActivity extends BaseActivity {

	Fragment form;

	/**
	 * This is called only when no form was restored under the tag.
	 */
	abstract Fragment createForm();

	abstract int titleId();

	/** Sends the form, as its own submit button would. */
	abstract void submit(View view);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_office);
		((TextView) findViewById(R.id.tv_apply_office_title)).setText(titleId());
		findViewById(R.id.bt_apply_office_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.tv_apply_office_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit(v);
			}
		});
		// After recreation the fragment manager already holds the form under "form". Adding a new
		// one would stack a second copy over it.
		form = getSupportFragmentManager().findFragmentByTag("form");
		if (form == null) {
			form = createForm();
			// The tag must stay "form", or the lookup above misses the restored fragment.
			getSupportFragmentManager().beginTransaction().add(R.id.center_layout, form, "form").commit();
		}
	}
}
