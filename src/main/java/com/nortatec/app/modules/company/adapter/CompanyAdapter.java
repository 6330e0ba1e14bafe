/*
 * Binds Company records into list rows showing the name and a main-products line, and limits how
 * many company detail screens an unauthenticated user may open per day. getView reuses inflated
 * rows through ViewHolder tags and, on every bind, hands each of three clickable views a new
 * listener holding this adapter and that row's company. openCompany starts CompanyDetailActivity
 * at once when the cached authentication flag is 1; otherwise it reads and updates the
 * "companyinfo" entry of the "share" preferences, kept as "date:id,id,...", before opening or
 * refusing. The authentication flag and the current date are read once, in the constructor.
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

 public class CompanyAdapter extends ArrayAdapter<Company> {
	/**
	 * Authentication flag read once at construction; only the value 1 bypasses the daily limit in
	 * openCompany.
	 */
	private int isAuthentication = 0;
    private int layoutId;
    /**
     * Parsed from the stored "companyinfo" value inside openCompany and kept between calls, so
     * when a stored value has no colon the previous call's date and ids are reused.
     */
    private String cachedDate;
    private String currentDate;
    private String companyIds ="";
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Resources resources;
    
	private LayoutInflater inflater;

	public CompanyAdapter(Context context, int resouceId, List<Company> companies) {
		super(context, resouceId, companies);
		layoutId = resouceId;
		this.context = context;
		resources = this.context.getResources();
		inflater = LayoutInflater.from(context);
		isAuthentication = QkyCommonUtils.getIsauthentication(this.context);
		preferences = this.context.getSharedPreferences("share", Context.MODE_PRIVATE);
		editor = preferences.edit();
		// Fixed at construction, so openCompany compares stored dates with this one value for the
		// adapter's whole life.
		currentDate = DateUtils.getCurrDate();//当前日期
	}
	 @Override
	 public int getCount() {
	     return  super.getCount() ;
	 }
	 
	 @Override
	 public Company getItem(int poisition) {
		 return  super.getItem(poisition);
	 }
	 
	/**
	 * Caches a row's child views on the row via setTag, so findViewById runs only when a row is
	 * first inflated.
	 */
	class ViewHolder {
	    private TextView nameView;
	    private TextView descriptionView;
		private LinearLayout rootLayout;
    }
	 
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder albumViewHolder = null;
        if (convertView == null) {
        	albumViewHolder = new ViewHolder();
            convertView = inflater.inflate(layoutId, null);
           
            albumViewHolder.nameView = (TextView) convertView.findViewById(R.id.company_name);
            albumViewHolder.descriptionView = (TextView) convertView.findViewById(R.id.company_description);
            albumViewHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_root_layout);
            convertView.setTag(albumViewHolder);
        } else { 
        	albumViewHolder = (ViewHolder) convertView.getTag();
        }
        
        Company company = getItem(position);
        // A null item leaves the recycled row's previous texts in place, though the listeners
        // below are still replaced.
        if (company !=null) {
        	 if(!TextUtils.isEmpty(company.getCompanyname())){
        		 albumViewHolder.nameView.setMovementMethod(ScrollingMovementMethod.getInstance());
        		 albumViewHolder.nameView.setText(Html.fromHtml(company.getCompanyname()));
             }else{
            	 albumViewHolder.nameView.setText("");
             }
		
			if(!TextUtils.isEmpty(company.getMjbusi())){
				albumViewHolder.descriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());
		        albumViewHolder.descriptionView.setText(Html.fromHtml("主营产品："+company.getMjbusi()));
		    }else{
		        // Empty fields clear the text explicitly; otherwise a recycled row would keep the
		        // last company's text.
		        albumViewHolder.descriptionView.setText("");
		    }
        }
        
        // New listeners on each bind, so a recycled row never acts on the company it showed
        // before.
        albumViewHolder.descriptionView.setOnClickListener(new CompanyAdapterClickListener(this, company));
        
        albumViewHolder.nameView.setOnClickListener(new CompanyAdapterSecondClickListener(this, company));
        
        albumViewHolder.rootLayout.setOnClickListener(new CompanyAdapterThirdClickListener(this, company));
        
	    return convertView;
	}
	
	/**
	 * 测试权限
	 */
	final void openCompany(Company company) {
		// Authenticated users open details with no counting at all.
		if(isAuthentication==1)
		{//如果已认证
			Intent intent = new Intent(context, CompanyDetailActivity.class);
			intent.putExtra("company", company);
			context.startActivity(intent);
		}else{
			String companyid = company.getCompanyid();//选中看的companyid
			String companyInfo = preferences.getString("companyinfo", "");//享用信息

			if (!TextUtils.isEmpty(companyInfo)) {//如果存有信息
				// Stored form is "date:ids"; without a second part, cachedDate and companyIds keep
				// whatever the last call left, and cachedDate starts null, so the equals test
				// below fails and the list restarts.
				if(companyInfo.split(":").length > 1){
					cachedDate = companyInfo.split(":")[0];//记录的日期
					companyIds = companyInfo.split(":")[1];//companyid
				}
				if(currentDate.equals(cachedDate)){//如果记录的和当前日期相等
					// Worked example: same day, stored ids "a,b,c,d,e" split into 5, so opening
					// "f" shows the limit message and returns without opening, while opening "c"
					// passes and falls through to the detail screen with nothing written.
					if(companyIds != null && companyIds.split(",").length >= 5){//如果享用ID缓存信息不为空且不小于5
						if (!companyIds.contains(companyid)) {
							//如果没存有此companyid提示
							QkyCommonUtils.showMessageDialog(resources.getString(R.string.msg_see_company_limit), context);
							return;
						}
					}else{//如果小于5，则应存入此companyid
						if(companyIds == null){companyIds = "";}
						// From a stored "a", opening "b" on the same day stores "date:a,b"; once
						// five distinct ids are stored this way, the next new id hits the limit
						// above.
						companyIds = companyIds + ","+companyid;
						editor.putString("companyinfo", currentDate+":"+companyIds);
						editor.commit();	
					}
				}else{//如果记录的日期和当前日期不等
					// A different stored date restarts the list with only this id, resetting the
					// daily count to one.
					companyIds = companyid;//存入companyid
					//如果没存有此companyid，则存日期和companyid
					editor.putString("companyinfo", currentDate+":"+companyIds);
					editor.commit();
				}
			} else {//如果不存在
				// First use writes "date:id", the format the split(":") above expects.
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
}
