/*
 * Renders each Customer as a CRM list row and wires the row's action texts to listener objects
 * that are built with this adapter and the customer. getView reuses rows through a
 * CustomerViewHolder kept as the view tag. It fills the company name, the first contact and the
 * latest record, and it expands the action strip only for the row at selectedPosition.
 * showAddMemberDialog builds a three-text dialog whose clicks go to separate listener objects that
 * receive the dialog. ContactUpdateHandler parses a JSON reply and then either sends a broadcast
 * or shows the server message as a toast.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.CrmRecord;
import com.nortatec.app.model.crm.Customer;
import com.nortatec.core.utils.NortatecDateUtil;

import java.util.List;

/**
 * @Description 客户列表适配器
 */
public class CrmMyCustomerAdapter extends ArrayAdapter<Customer>
{
	/**
	 * Package-visible so that ContactUpdateHandler, the dialog and getView can all reach
	 * resources, broadcasts and toasts through it.
	 */
	Context context;
	private LayoutInflater inflater;
	private int layoutResId;
	String tempText;
	AbRequestParams requestParams;
	public QKYApplication app;

	public CrmMyCustomerAdapter(Context context, int layout, List<Customer> list)
	{
		// ArrayAdapter keeps this list as its backing store, so getItem(position) in getView reads
		// from the same list the caller passed in.
		super(context, layout, list);
		this.layoutResId = layout;
		this.context = context;
		inflater = LayoutInflater.from(context);
		resources = context.getResources();
		requestParams = new AbRequestParams();
		// This is a plain cast of the application context, so it throws ClassCastException if the
		// running application is not a QKYApplication.
		app = (QKYApplication) this.context.getApplicationContext();
	}

	Resources resources;

	/**
	 * The container is inflated with no parent because the dialog window, not a view group, takes
	 * it as content. The lint warning about a null root is suppressed for that reason.
	 */
	@SuppressLint("InflateParams")
	final void showAddMemberDialog(final Customer customer)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout container =
				(LinearLayout) inflater.inflate(R.layout.dialog_three_textview, null);
		TextView oneTextView, twoTextView, titleView;
		titleView = (TextView) container.findViewById(R.id.dialog_title);
		oneTextView = (TextView) container.findViewById(R.id.dialog_one);
		twoTextView = (TextView) container.findViewById(R.id.dialog_two);
		final ImageView forwardIV = (ImageView) container.findViewById(R.id.iv_linear_blue);
		final ImageView noForwardIV = (ImageView) container.findViewById(R.id.iv_linear_gray);
		forwardIV.setVisibility(View.GONE);
		noForwardIV.setVisibility(View.VISIBLE);
		titleView.setText(R.string.crm_add_member_by_hand);
		oneTextView.setText(R.string.crm_add_member_to_lead);
		twoTextView.setText(R.string.cancel);
		final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// The container replaces the window's whole content after show(), so the MyDialogStyle
		// window shows only this three-text layout.
		dialog.getWindow().setContentView(container);

		// Each of the three texts gets its own listener object built with this adapter and the
		// dialog. The second text's listener also gets the customer this dialog was opened for.
		titleView.setOnClickListener(new AddContactClickListener(this, dialog));
		oneTextView.setOnClickListener(new ImportContactClickListener(this, customer, dialog));
		twoTextView.setOnClickListener(new DismissDialogClickListener(this, dialog));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		CustomerViewHolder customerViewHolder;
		// A new row is inflated and its children looked up once. The holder is stored as the tag
		// so that recycled rows skip the findViewById calls.
		if (convertView == null)
		{
			customerViewHolder = new CustomerViewHolder();
			// With a null root, the layout params on the row layout's root element are not
			// applied; the list supplies its own.
			convertView = inflater.inflate(layoutResId, null);

			customerViewHolder.isReadImage = (ImageView) convertView.findViewById(R.id.iv_isread);
			customerViewHolder.companyText = (TextView) convertView.findViewById(R.id.crm_company_text);
			customerViewHolder.nameText = (TextView) convertView.findViewById(R.id.crm_name_text);
			customerViewHolder.timeText = (TextView) convertView.findViewById(R.id.crm_time_text);
			customerViewHolder.noticeText = (TextView) convertView.findViewById(R.id.crm_notice_text);
			customerViewHolder.callText = (TextView) convertView.findViewById(R.id.crm_call_text);
			customerViewHolder.followUpText = (TextView) convertView.findViewById(R.id.crm_follow_up_text);
			customerViewHolder.backlogText = (TextView) convertView.findViewById(R.id.crm_backlog_text);
			customerViewHolder.payVisitText = (TextView) convertView.findViewById(R.id.crm_pay_a_visit_text);
			customerViewHolder.memberText = (TextView) convertView.findViewById(R.id.crm_member_text);
			customerViewHolder.selectMatterOpenImage =
					(ImageView) convertView.findViewById(R.id.crm_select_matter_open_image);
			customerViewHolder.selectMatterCloseImage =
					(ImageView) convertView.findViewById(R.id.crm_select_matter_close_image);
			customerViewHolder.selectAllLayout = (LinearLayout) convertView.findViewById(R.id.crm_select_all_linear);

			convertView.setTag(customerViewHolder);
		}
		else
		{
			customerViewHolder = (CustomerViewHolder) convertView.getTag();
		}

		// Most fields below are written in both branches because a recycled row still shows the
		// previous customer's values until they are overwritten.
		final Customer customer = getItem(position);
		if (customer != null)
		{
			// Any isnew value other than "1" or "0", including null, leaves the unread image with
			// whatever visibility the recycled row already had.
			String isnew = customer.getIsnew();
			if ("1".equals(isnew))
			{
				customerViewHolder.isReadImage.setVisibility(View.VISIBLE);
			}
			else if ("0".equals(isnew))
			{
				customerViewHolder.isReadImage.setVisibility(View.INVISIBLE);
			}

			String text = customer.getCustomername();
			if (!TextUtils.isEmpty(text))
			{
				customerViewHolder.companyText.setText(text);
			}
			else
			{
				customerViewHolder.companyText.setText("");
			}

			// Only the first contact in the list is shown. A null or empty list, or a blank first
			// username, falls back to the crm_no_member text in the lighter gray.
			if (customer.getContactList() != null && customer.getContactList().size() > 0)
			{
				String contactName = customer.getContactList().get(0).getUsername();
				if (!TextUtils.isEmpty(contactName))
				{
					customerViewHolder.nameText.setText(contactName);
					customerViewHolder.nameText.setTextColor(context.getResources().getColor(
							R.color.text_color_company_gray));
				}
				else
				{
					customerViewHolder.nameText.setText(context.getResources().getString(R.string.crm_no_member));
					customerViewHolder.nameText.setTextColor(context.getResources().getColor(
							R.color.text_color_apply_gray));
				}
			}
			else
			{
				customerViewHolder.nameText.setText(context.getResources().getString(R.string.crm_no_member));
				customerViewHolder.nameText
						.setTextColor(context.getResources().getColor(R.color.text_color_apply_gray));
			}

			// A new listener object is attached on every bind, so a recycled row's buttons always
			// refer to the customer now at this position.
			customerViewHolder.callText.setOnClickListener(new CustomerContactCallClickListener(this, customer));

			if (customer.getRecord() != null)
			{
				CrmRecord record = customer.getRecord();

				String time = record.getCreatetime();
				if (!TextUtils.isEmpty(time))
				{
					customerViewHolder.timeText.setVisibility(View.VISIBLE);
					customerViewHolder.timeText.setText(NortatecDateUtil.newFormatDateToWeekNobracket(context, time));
				}
				else
				{
					customerViewHolder.timeText.setText("");
					customerViewHolder.timeText.setVisibility(View.GONE);
				}

				String notice;
				// When crmtype is "5" and activetype is non-empty, activetype is shown; otherwise
				// crmtext is shown, and if that is empty the crm_no_notice placeholder is used.
				// For example, crmtype "5" with an empty activetype falls through to crmtext.
				if ("5".equals(record.getCrmtype()) && !TextUtils.isEmpty(record.getActivetype()))
				{
					notice = record.getActivetype();
				}
				else
				{
					notice = record.getCrmtext();
				}

				if (!TextUtils.isEmpty(notice))
				{
					customerViewHolder.noticeText.setText(notice);
					customerViewHolder.noticeText.setTextColor(context.getResources().getColor(
							R.color.text_color_company_gray));
				}
				else
				{
					customerViewHolder.noticeText.setText(context.getResources().getString(R.string.crm_no_notice));
					customerViewHolder.noticeText.setTextColor(context.getResources().getColor(
							R.color.text_color_apply_gray));
				}
			}
			else
			{
				customerViewHolder.timeText.setText("");
				customerViewHolder.timeText.setVisibility(View.GONE);
				customerViewHolder.noticeText.setText(context.getResources().getString(R.string.crm_no_notice));
				customerViewHolder.noticeText
						.setTextColor(context.getResources().getColor(R.color.text_color_apply_gray));
			}

			customerViewHolder.followUpText.setOnClickListener(new CustomerDetailClickListener(this, customer));
			customerViewHolder.memberText.setOnClickListener(new CustomerSelectClickListener(this, customer));
			customerViewHolder.backlogText.setOnClickListener(new CustomerCalendarClickListener(this, customer));
			customerViewHolder.payVisitText.setOnClickListener(new CustomerApplyClickListener(this, customer));

			// The open image's listener receives this row's position, while the close image's
			// listener receives only the adapter.
			customerViewHolder.selectMatterOpenImage.setOnClickListener(new SelectPositionClickListener(this, position));
			customerViewHolder.selectMatterCloseImage.setOnClickListener(new ClearSelectionClickListener(this));

			// At most one row is expanded, namely the one whose position equals selectedPosition.
			// With the default -1 no row matches, so every row shows the open image and hides the
			// action strip.
			if (position == selectedPosition)
			{
				customerViewHolder.selectAllLayout.setVisibility(View.VISIBLE);
				customerViewHolder.selectMatterOpenImage.setVisibility(View.GONE);
				customerViewHolder.selectMatterCloseImage.setVisibility(View.VISIBLE);
			}
			else
			{
				customerViewHolder.selectAllLayout.setVisibility(View.GONE);
				customerViewHolder.selectMatterOpenImage.setVisibility(View.VISIBLE);
				customerViewHolder.selectMatterCloseImage.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * -1 means that no row is expanded, since list positions are never negative. The field is
	 * package-visible, and within this file it is only read.
	 */
	int selectedPosition = -1;

	/**
	 * Caches the child views of one inflated row. There is one holder per row view, and it stays
	 * attached through setTag.
	 */
	class CustomerViewHolder
	{
		private ImageView isReadImage;
		private TextView companyText;
		private TextView nameText;
		private TextView timeText;
		private TextView noticeText;
		private TextView callText;
		private TextView followUpText;
		private TextView backlogText;
		private TextView payVisitText;
		private TextView memberText;
		private ImageView selectMatterOpenImage;
		private ImageView selectMatterCloseImage;
		private LinearLayout selectAllLayout;
	}

	/**
	 * Response handler for a contact update. onSuccess expects a JSON body with a string code and,
	 * for other codes, a msg field to show the user.
	 */
	class ContactUpdateHandler extends NetworkErrorListener
	{
		public ContactUpdateHandler(Context context)
		{
			super(context);
		}

		@Override
		public void onStart()
		{
		}

		@Override
		public void onSuccess(int statusCode, String content)
		{
			JSONObject json = JSON.parseObject(content);
			String code = json.getString("code");
			// Code "1" sends the com.qikyun.action_crm_update_contact broadcast with no extras.
			// Any other code, including a missing one, shows msg as a toast. The parsed body is
			// logged in both cases.
			if ("1".equals(code))
			{
				Intent intent = new Intent("com.qikyun.action_crm_update_contact");
				CrmMyCustomerAdapter.this.context.sendBroadcast(intent);
			}
			else
			{
				String message = json.getString("msg");
				AbToastUtil.showToast(CrmMyCustomerAdapter.this.context, message);
			}
			AbLogUtil.i(CrmMyCustomerAdapter.this.context, json.toString());
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error)
		{
			// The base class's failure handling runs first; this override only adds a log line
			// with the status code.
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(CrmMyCustomerAdapter.this.context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish()
		{
		}

	}

	/**
	 * Stores the listener in dialCompleteListener. Within this file the field is only assigned
	 * here and never invoked.
	 */
	public void setFyCalllistener(DialCompleteListener listener)
	{
		this.dialCompleteListener = listener;
	}

	private DialCompleteListener dialCompleteListener;

	/**
	 * Single-method callback type held by dialCompleteListener.
	 */
	public interface DialCompleteListener
	{
		public void onDialComplete();
	}
}
