/*
 * Draws each team member's sales-goal progress as a TextProgressBar with a caption, in a mode set
 * by setType. Modes 0 and 1 compare returned or signed money with the target. Mode 2 shows the gap
 * between possible-chance money and the unsigned part of the target, scaled against the value
 * given to setMaxMoney. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.nortatec.app.modules.newcrm.market.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.newcrm.TeamSaleGoal;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.TextProgressBar;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

/**
 * 销售目标
 *	团队目标列表adapter
 */
public class TeamGoalAdapter extends ArrayAdapter<TeamSaleGoal> {
	
	private int layoutResId;
	private LayoutInflater inflater;
	private Resources resources;
	/**
	 * Read on every bind, so a new mode shows only once rows are drawn again.
	 */
	private int type =0;//,type:0目标--实际回款；1目标--已签署；2可能机会
	private Context context;

	public TeamGoalAdapter(Context context, int layoutResId, List<TeamSaleGoal> goals) {
		super(context, layoutResId, goals);
		this.layoutResId = layoutResId;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		resources = this.context.getResources();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(layoutResId, null);
			holder.infoView = (TextView)convertView.findViewById(R.id.tv_user_info);
			holder.goalView = (TextView)convertView.findViewById(R.id.tv_goal);
			holder.progressBar = (TextProgressBar)convertView.findViewById(R.id.progressBar);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		TeamSaleGoal goal = getItem(position);
		if(goal != null){

			String forecast = goal.getForecast();//目标
			String returnmoney = goal.getReturnmoney();//实际回款
			String agreementmoney = goal.getAgreementmoney();//已签署
			String chancemoney = goal.getChancemoney();//可能机会
			String shouldDo = goal.getShouldDo();//应完成值
			int percent = 0;
			
			double forecastDd = 0 ;//目标
			double returnmoneyDd = 0;//实际回款
			double agreementmoneyDd = 0;////已签署
			double chancemoneyDd = 0;//可能机会
			double shouldDoDd = 0;//应完成值
			// If any of the five strings fails to parse or is null, the target, return, signed and
			// chance amounts all fall back to 0.
			try{
				forecastDd = Double.parseDouble(forecast);
				returnmoneyDd = Double.parseDouble(returnmoney);
				agreementmoneyDd = Double.parseDouble(agreementmoney);
				chancemoneyDd = Double.parseDouble(chancemoney);
				shouldDoDd = Double.parseDouble(shouldDo);
			}
			catch(Exception e){
				forecastDd = 0;
				returnmoneyDd = 0;
				agreementmoneyDd = 0;
				chancemoneyDd = 0;
			}
			forecast = QkyCommonUtils.formatMoneyWithDot(forecast);
			returnmoney = QkyCommonUtils.formatMoneyWithDot(returnmoney);
			agreementmoney = QkyCommonUtils.formatMoneyWithDot(agreementmoney);
			
			switch(type){
				
				case 0:
				case 1:{//销售目标	AND	签署目标
					holder.progressBar.setPathBorderColor(resources.getColor(R.color.progress_gray));
					holder.progressBar.setPathColor(resources.getColor(R.color.progress_gray));
					holder.goalView.setVisibility(View.VISIBLE);
					holder.goalView.setText(resources.getString(R.string.goal)+forecast);
					// A zero target counts as fully met. Otherwise the ratio is rounded to the
					// nearest percent: return 4,567 of target 10,000 gives 45.67+0.5, which is 46.
					if(forecastDd==0){
						percent = 100;
					}else{
						if(type==0){//----销售目标
							percent = (int)(returnmoneyDd/forecastDd*100+0.5);
						}else{//------签署目标
							percent = (int)(agreementmoneyDd/forecastDd*100+0.5);
						}
					}
					//----------设置进度
					if(percent>=100){
						holder.progressBar.setProgress(100);
						holder.progressBar.setFillColor(resources.getColor(R.color.crm_trend_blue));
					}
					else{
						if((type==0 && returnmoneyDd>=shouldDoDd)
								||(type==1 && agreementmoneyDd>=shouldDoDd)){
							holder.progressBar.setFillColor(resources.getColor(R.color.crm_trend_blue));//-------应完成值
						}else{
							holder.progressBar.setFillColor(resources.getColor(R.color.progress_red));//小于应完成值，显示红色
						}
						holder.progressBar.setProgress(percent);
					}
					//-------设置显示内容
					if(type==0){//-----销售目标
						holder.infoView.setText(goal.getUser_name() + " "+percent+"%("+"\u00A5"+returnmoney+")");
					}else{//-------签署目标
						holder.infoView.setText(goal.getUser_name() + " "+percent+"%("+"\u00A5"+agreementmoney+")");
					}
					break;
				}
				case 2:{//机会目标
					holder.progressBar.setPathBorderColor(resources.getColor(R.color.white));
					holder.progressBar.setPathColor(resources.getColor(R.color.white));
					//目标减去已签署，不小于0
					double zongJi = forecastDd-agreementmoneyDd;
					if(zongJi<0){
						zongJi =0;
					}
					DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
					df.setGroupingUsed(false);//不使用分组分隔符
					//计算实际差距
					double syDouble = Math.abs(chancemoneyDd - zongJi);
					//颜色判断
					if(chancemoneyDd>=zongJi){ //----可能机会不小于差距
						holder.progressBar.setFillColor(resources.getColor(R.color.crm_trend_blue));
						
					}else{//---------可能机会小于差距
						holder.progressBar.setFillColor(resources.getColor(R.color.progress_red));
					}
					//得出进度百分比
					if(maxMoney==0){
						percent = 0 ;
					}else{
						percent = (int)(syDouble/maxMoney*100+0.5);
					}
					if(percent>100){
						percent =100;
					}
					//---------设置进度
					holder.progressBar.setProgress(percent);
					// The caption uses the signed difference, so a shortfall shows as negative,
					// e.g. -2000, and the formatter gets the number without group separators.
					String strzongJi = df.format(chancemoneyDd-zongJi);
					//显示剩余差距：可能机会-（目标-已签署）
					String shengyu = QkyCommonUtils.formatMoneyWithDot(strzongJi);
					holder.goalView.setVisibility(View.GONE);
					holder.infoView.setText(goal.getUser_name() + " \u00A5" + shengyu);
					break;
				}
				default:
					break;
				
			};//type
		}
		return convertView;
	}
	
	/**
	 * Shared scale for mode-2 bars; it is read only in that mode.
	 */
	private double maxMoney;
	public void setMaxMoney(double maxMoney){
		this.maxMoney = maxMoney;
	}
	public void setType(int type){
		this.type = type;
	}
	
	class ViewHolder{
		private TextView infoView;
		private TextProgressBar progressBar;
		private TextView goalView;
	}
}
