/*
 * List adapter that renders each CrmAgreement as a row with its theme, its total money as a whole
 * number after a yen sign, and a colored status label. Rows are recycled through a view holder
 * kept in the row's tag, so under a non-null agreement each branch writes its text and, for the
 * status, its color, clearing values left from an earlier item.
 */
package com.nortatec.app.modules.newcrm.agreement.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.crm.CrmAgreement;
import com.nortatec.app.utils.QkyCommonUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class CrmAgreementAdapter extends ArrayAdapter<CrmAgreement> {
	private int layoutResId;
	private LayoutInflater inflater ;
	private Context context ;
	public CrmAgreementAdapter(Context context, int textViewResourceId,List<CrmAgreement> objects) {
		super(context, textViewResourceId, objects);
		this.layoutResId = textViewResourceId ;
		this.context = context ;
		this.inflater = LayoutInflater.from(context) ;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AgreementViewHolder holder = null ;
		if(convertView == null){
			holder = new AgreementViewHolder() ;
			convertView = inflater.inflate(layoutResId,null) ;
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_agreement_name) ;
			holder.totalMoneyView = (TextView)convertView.findViewById(R.id.tv_agreement_total_money) ;
			holder.stateView = (TextView)convertView.findViewById(R.id.tv_agreement_state) ;
			convertView.setTag(holder) ;
		}else{
			holder = (AgreementViewHolder)convertView.getTag() ;
		}
		CrmAgreement agreement = getItem(position) ;
		if(agreement != null){
			String name = agreement.getTheme() ;
			if(!TextUtils.isEmpty(name)){
				holder.nameView.setText(name) ;
			}else{
				holder.nameView.setText("") ;
			}
			double totalMoney = agreement.getTotalmoney() ;
			//不用科学计数法
			DecimalFormat df = (DecimalFormat)NumberFormat.getInstance();   
		    df.setGroupingUsed(false);   
		    df.setMaximumFractionDigits( 0 );
			if(!TextUtils.isEmpty(df.format(totalMoney))){
				// Commas are stripped from the formatted number before formatMoneyWithDot receives
				// it.
				holder.totalMoneyView.setText("¥ " +QkyCommonUtils.formatMoneyWithDot(df.format(totalMoney).replaceAll(",", "")));
			}else{
				holder.totalMoneyView.setText("¥ 0") ;
			}
			String status = agreement.getStatus() ;
			if(!TextUtils.isEmpty(status)){
				holder.stateView.setText(status) ;
				// Only an exact match with the agreement_finished string turns the label gray; any
				// other status is blue.
				if(context.getResources().getString(R.string.agreement_finished).equals(status)){
					holder.stateView.setTextColor(context.getResources().getColor(R.color.text_color_company_gray));
				}else{
					holder.stateView.setTextColor(context.getResources().getColor(R.color.text_color_blue));
				}
			}else{
				// A missing status is shown as agreement_before_execution, also in blue.
				holder.stateView.setText(context.getResources().getString(R.string.agreement_before_execution));
				holder.stateView.setTextColor(context.getResources().getColor(R.color.text_color_blue));
			}
		}
		
		return convertView;
	}
	/**
	 * Holds the row's three text views so a recycled row skips the findViewById lookups.
	 */
	class AgreementViewHolder{
		private TextView nameView,totalMoneyView,stateView;
	}
}
