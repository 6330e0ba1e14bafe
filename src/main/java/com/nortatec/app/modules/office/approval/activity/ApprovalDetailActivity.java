/*
 * Shows one approval request, read from the "approval" extra of the launching Intent, as a
 * read-only detail screen. onCreate inflates the layout, binds the annotated views and sets up the
 * title bar, then hands the parsed Approval to initialize. initialize fills each view only when
 * the matching field is present. The pause and resume hooks report page visits to Umeng analytics.
 */
package com.nortatec.app.modules.office.approval.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.approval.Approval;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.core.widget.image.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

// 审批详情
public class ApprovalDetailActivity extends BaseActivity {

	@ViewInject(R.id.approval_apply_content)
	private TextView applyContent;
	@ViewInject(R.id.approval_apply_tpye)
	private TextView applyType;
	@ViewInject(R.id.approval_apply_create_time)
	private TextView createTime;
	@ViewInject(R.id.approval_apply_time)
	private TextView applyTime;
	@ViewInject(R.id.approval_name)
	private TextView approvalName;
	@ViewInject(R.id.approval_result)
	private TextView approvalResult;
	@ViewInject(R.id.apply_avatar)
	private RoundedImageView avatar;

	private AbTitleBar titleBar;
	/**
	 * Null when the Intent carries no extras; initialize then leaves every view at its layout
	 * default.
	 */
	private Approval approval;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_approval_detail);
		// Must follow setAbContentView so the @ViewInject views exist in the inflated layout.
		ViewUtils.inject(this);
		// Set before initTitleBar, which builds its right-hand ImageView from this context.
		context = this;
		initTitleBar();
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			// The cast throws ClassCastException if the extra is present but is not an Approval.
			approval = (Approval) intent.getExtras().get("approval");
		}
		initialize();

	}

	private void initialize() {
		if (approval != null) {
			Member applyUser = approval.getUser();

			// The avatar loads only when both a user and a 160-size head URL are present;
			// otherwise the layout's image stays.
			if (applyUser != null && !TextUtils.isEmpty(applyUser.getUserhead_160())) {
				imageLoader.display(avatar, applyUser.getUserhead_160());
			}
			if (!TextUtils.isEmpty(approval.getApply_content())) {
				applyContent.setText(approval.getApply_content());
			}

			if (!TextUtils.isEmpty(approval.getType())) {
				// Type codes: "1" shows the leave label, "2" the travel label, and any other
				// non-empty code the other label.
				if ("1".equals(approval.getType())) {
					applyType.setText(R.string.approval_apply_tpye_leave);
				} else if ("2".equals(approval.getType())) {
					applyType.setText(R.string.approval_apply_tpye_travel);
				} else {
					applyType.setText(R.string.approval_apply_tpye_other);
				}
			}

			String cTime = approval.getCreatetime();
			if (!TextUtils.isEmpty(cTime)) {
				// Keeps characters 5 through 15; for a value shaped like yyyy-MM-dd HH:mm:ss this
				// yields MM-dd HH:mm.
				createTime.setText(cTime.substring(5, 16));
			}

			if (!TextUtils.isEmpty(approval.getState())) {
				// "1" shows agreed and "2" refused; any other state leaves the text view
				// unchanged.
				if ("1".equals(approval.getState())) {
					approvalResult.setText(R.string.approval_result_agree);
				} else if ("2".equals(approval.getState())) {
					approvalResult.setText(R.string.approval_result_refused);
				}
			}

			if (!TextUtils.isEmpty(approval.getStartdate())) {
				try {
					// substring(5) drops the leading year part, so yyyy-MM-dd becomes MM-dd; the
					// text reads label, start date and time, " >> ", then end date and time.
					String startDate = approval.getStartdate().substring(5);
					String starttime = approval.getStarttime();
					String endDate = approval.getEnddate().substring(5);
					String endtime = approval.getEndtime();

					StringBuffer applyTimeSb = new StringBuffer("");
					applyTimeSb.append(getResources().getString(R.string.apply_apply_time_label)).append(startDate)
							.append(" ").append(starttime).append(" >> ").append(endDate).append(" ").append(endtime);
					applyTime.setText(applyTimeSb.toString());
				} catch (Exception e) {
					AbLogUtil.e(context, "Approval Detail Parse time string error");
					applyTime.setText("");
				}
			}

			Member approvalUser = approval.getApprovaluser();
			if (approvalUser != null && !TextUtils.isEmpty(approvalUser.getUser_name())) {
				this.approvalName.setText(getResources().getString(R.string.apply_approval_name_label)
						+ approvalUser.getUser_name());
			}
		}

	}

	/** 初始化标题栏设置 */
	private void initTitleBar() {
		titleBar = this.getTitleBar();
		titleBar.setTitleText(R.string.approval_title_detail);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);
		ImageView rightView = new ImageView(context);
		rightView.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(rightView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onPageStart and onResume below, so the analytics page time covers the span
		// the screen is visible.
		MobclickAgent.onPageEnd("ApprovalDetailActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ApprovalDetailActivity");
		MobclickAgent.onResume(this);
	}
}
