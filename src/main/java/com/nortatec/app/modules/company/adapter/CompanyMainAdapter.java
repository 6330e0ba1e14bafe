/*
 * Binds Company records into rows like the plain company list, with an optional header row from
 * item_company_header placed before them while showHead is true. getCount, getItem,
 * getItemViewType and getViewTypeCount all shift by one for that header, and getView inflates
 * either the header or a company row to match. Company rows get three fresh click listeners per
 * bind, and openCompany applies a per-day "companyinfo" quota before starting
 * CompanyDetailActivity for users whose authentication flag is not 1.
 */
package com.nortatec.app.modules.company.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.company.Company;
import com.nortatec.app.modules.company.activity.CompanyDetailActivity;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DateUtils;

import java.util.List;

 public class CompanyMainAdapter extends ArrayAdapter<Company> {
	private int isAuthentication = 0;
    private int layoutId;
    private String cachedDate;
    private String currentDate;
    private String companyIds ="";
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Resources resources;
    /**
     * Defaults to true; set it before the adapter is attached, since ListView reads
     * getViewTypeCount when the adapter is set.
     */
    private boolean showHead=true;
	private LayoutInflater inflater;

	public CompanyMainAdapter(Context context, int resouceId, List<Company> companies) {
		super(context, resouceId, companies);
		layoutId = resouceId;
		this.context = context;
		resources = this.context.getResources();
		
		inflater = LayoutInflater.from(context);
		isAuthentication = QkyCommonUtils.getIsauthentication(this.context);
		preferences = this.context.getSharedPreferences("share", Context.MODE_PRIVATE);
		editor = preferences.edit();
		currentDate = DateUtils.getCurrDate();//当前日期
	}
	 @Override
	 public int getCount() {
	     // Example: three companies with the header shown give a count of 4.
	     return showHead ? super.getCount() + 1 : super.getCount() ;
	 }
	 
	 @Override
	 public Company getItem(int position) {
		 // Position 0 yields a fresh empty Company for the header; position 2 maps to the list's
		 // index 1.
		 return showHead ? (position == 0 ? new Company() : super.getItem(position - 1)) : super.getItem(position);
	 }
	 @Override
	 public int getItemViewType(int position) {
		 // Type 0 is the header and type 1 a company row, so the list only hands a header view
		 // back as convertView for position 0.
		 return showHead ? (position == 0 ? 0:1):super.getItemViewType(position);
	 }
	 @SuppressLint("InflateParams")
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
		      // The header layout is bound to no data, so a recycled header view is returned
		      // unchanged.
		      if(position == 0 && showHead){
		    	  convertView = convertView == null ? inflater.inflate(R.layout.item_company_header, null):convertView;
		      }else{
		 
		        TextView nameView = null;
		        TextView descriptionView = null;
		        LinearLayout rootLayout=null;
		        // No ViewHolder here, so the three child views are looked up on every bind.
		        convertView = convertView == null ? inflater.inflate(layoutId, null):convertView;
		           
		        nameView = (TextView) convertView.findViewById(R.id.company_name);
		        descriptionView = (TextView) convertView.findViewById(R.id.company_description);
		        rootLayout=(LinearLayout)convertView.findViewById(R.id.ll_root_layout);
		        Company company = getItem(position);
		        // Empty name or products clear the text so a recycled row drops the previous
		        // company's values.
		        if (company !=null) {
		        	 if(!TextUtils.isEmpty(company.getCompanyname())){
		        		 nameView.setMovementMethod(ScrollingMovementMethod.getInstance());
		        		 nameView.setText(Html.fromHtml(company.getCompanyname()));
		             }else{
		            	 nameView.setText("");
		             }
					 if(!TextUtils.isEmpty(company.getMjbusi())){
						 descriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());
				         descriptionView.setText(Html.fromHtml("主营产品："+company.getMjbusi()));
				    }else{
				    	descriptionView.setText("");
				    }
		        }
		        
		        descriptionView.setOnClickListener(new CompanyMainClickListener(this, company));
		        
		        nameView.setOnClickListener(new CompanyMainSecondClickListener(this, company));
		        
		        // Rebuilt per bind so a recycled row acts on the company it now shows.
		        rootLayout.setOnClickListener(new CompanyMainThirdClickListener(this, company));
		      }
	        
		    return convertView;
		}
	
	/**
	 * 公司详情
	 */
	final void openCompany(Company company) {
		// The authentication flag was read once in the constructor; 1 skips all counting.
		if(isAuthentication==1)
		{//如果已认证
			Intent intent = new Intent(context, CompanyDetailActivity.class);
			intent.putExtra("company", company);
			context.startActivity(intent);
		}else{
			String companyid = company.getCompanyid();//选中看的companyid
			String companyInfo = preferences.getString("companyinfo", "");//享用信息

			if (!TextUtils.isEmpty(companyInfo)){//如果存有信息
				// Splits "date:ids"; if there is no id part the previous call's cachedDate and
				// companyIds stay, and a never-set cachedDate is null so the date test fails.
				if(companyInfo.split(":").length > 1){
					cachedDate = companyInfo.split(":")[0];//记录的日期
					companyIds = companyInfo.split(":")[1];//companyid
				}
				if(currentDate.equals(cachedDate)){//如果记录的和当前日期相等
					// Example on the same date: stored "a,b,c,d,e" gives 5 parts, so a new id "f"
					// shows the limit dialog and returns, while an already stored id opens without
					// any write.
					if(companyIds != null && companyIds.split(",").length >= 5){//如果享用ID缓存信息不为空且不小于5
						if (!companyIds.contains(companyid)) {
							//如果没存有此companyid提示
							QkyCommonUtils.showMessageDialog(resources.getString(R.string.msg_see_company_limit), context);
							return;
						}
					}else{//如果小于5，则应存入此companyid
						if(companyIds == null){companyIds = "";}
						// Appending with a comma turns "a" into "a,b"; the stored value keeps the
						// date prefix.
						companyIds = companyIds + ","+companyid;
						editor.putString("companyinfo", currentDate+":"+companyIds);
						editor.commit();	
					}
				}else{//如果记录的日期和当前日期不等
					// A different stored date starts a fresh list holding just this id.
					companyIds = companyid;//存入companyid
					//如果没存有此companyid，则存日期和companyid
					editor.putString("companyinfo", currentDate+":"+companyIds);
					editor.commit();
				}
			} else {//如果不存在
				companyIds = companyid;//当前ID存入Ids
				//如果没存有此companyid，则存入share文件，日期+“：”+companyid
				editor.putString("companyinfo", currentDate+":"+companyIds);
				editor.commit();
			}

			//打开公司详情
			Intent intent = new Intent(context, CompanyDetailActivity.class);
			intent.putExtra("company", company);
			context.startActivity(intent);
		}
	}
	@Override
	public int getViewTypeCount() {
		// Two types while the header is on; otherwise the parent's count applies.
		return showHead ?2:super.getViewTypeCount();
	}
	
	 public boolean isIsshowHead() {
		return showHead;
	}
	 /**
	  * Changing this alters the count and every position, so the list needs notifyDataSetChanged
	  * afterwards.
	  */
	 public void setIsshowHead(boolean isshowHead) {
		this.showHead = isshowHead;
	}
}
