/*
 * Single-choice list screen that returns the picked text to its caller under "selectstr". The
 * comefrom extra picks the content. "backselecttime" loads time-limit options and highlights the
 * entry equal to the select extra. Anything else loads three customer grades with no highlight.
 * Tapping an item sets the result and finishes at once, while the title function button returns
 * the current choice as it stands.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.modules.newcrm.customer.adapter.NoticeListAdapter;

import java.util.ArrayList;

/**
 * 客户级别选择
 * 
 */
public class CrmCustomerGradeActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
    private Context context;
    
    private ArrayList<String> items;
    
    private NoticeListAdapter adapter;
    
	private String selectedStr;
	
	private String comeFrom;
	
	private String selectName;
	 @ViewInject(R.id.list)
	 private ListView listView;
	 @ViewInject(R.id.title)
	 private TextView titleText;//title中间文本
	 @ViewInject(R.id.back_prompt)
	 private TextView backPrompt;
    /**
     * Index of the preselected entry, or -1 for none. It is set only from the select extra in
     * time-limit mode, and taps never change it.
     */
    private int selectedIndex = -1;
    
    /**
     * 加载数据
     */
    private void initialize() {
    	items = new ArrayList<String>();
    	items.add(getResources().getString(R.string.crm_customer_emp));
    	items.add(getResources().getString(R.string.crm_customer_common));
    	items.add(getResources().getString(R.string.crm_customer_ordinary));
    }
    /**
     * 加载时间限制片段内容
     */
    private void loadTimeLimits(){
    	items = new ArrayList<String>();
    	items.add(getResources().getString(R.string.no_limit));
    	items.add(getResources().getString(R.string.one_week));
    	items.add(getResources().getString(R.string.two_weeks));
    	items.add(getResources().getString(R.string.one_month));
    	items.add(getResources().getString(R.string.three_month));
    	items.add(getResources().getString(R.string.half_year));
    	items.add(getResources().getString(R.string.one_year));
    	// Needs a non-null select extra in this mode, since equals is called on it. With no break,
    	// the last equal entry wins: a select equal to the one-month label gives index 3 (no limit
    	// 0, one week 1, two weeks 2, one month 3). A label matching nothing leaves -1.
    	for (int i = 0; i < items.size(); i++) {
			if(selectName.equals(items.get(i))){
				selectedIndex = i;
			}
		}
    	
    }
    
    @OnClick(R.id.title_left_back)
    private void clickBack(View view){
    	finish();
	}
    
    @OnClick(R.id.title_function)
    private void clickSave(View view){
    	// Returns selectedStr as it stands, which is null when no item has been tapped.
    	Intent intent = new Intent();
		 intent.putExtra("selectstr",selectedStr);
		 setResult(RESULT_OK, intent);
		 finish();
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_customer_grade);
        ViewUtils.inject(this);
        context = CrmCustomerGradeActivity.this;
        Intent intent = getIntent();
        if(intent != null){
        	comeFrom = intent.getStringExtra("comefrom");
        	selectName = intent.getStringExtra("select");
        } 
        if("backselecttime".equals(comeFrom)){//如果是选择时间，加载时间限制片段内容
        	backPrompt.setVisibility(View.VISIBLE);
        	titleText.setText(getResources().getString(R.string.setting));
        	loadTimeLimits();
        }else{
        	initialize();
        }
        adapter = new NoticeListAdapter(context, items);
        if(selectedIndex!=-1){
        	adapter.setSelectItem(selectedIndex);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
    	// Tapping the preselected entry clears the highlight and leaves selectedStr unset, so the
    	// result then carries a null selectstr. Any other tap highlights that item and records its
    	// text.
    	if(position == selectedIndex){
    		adapter.setSelectItem(-1);
    	}else{
    		adapter.setSelectItem(position);
			selectedStr = (String) adapter.getItem(position);
    	}
		// Redraws the list with the new highlight before the result is set and the screen closes.
		adapter.notifyDataSetInvalidated();
		 Intent intent = new Intent();
		 intent.putExtra("selectstr",selectedStr);
		 setResult(RESULT_OK, intent);
		 finish();
	}
    
}
