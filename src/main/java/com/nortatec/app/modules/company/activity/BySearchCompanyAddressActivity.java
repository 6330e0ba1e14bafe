/*
 * Lets the user pick a region from a grid of Chinese province-level names, or use the current
 * location text, and hands the choice back. The intent's "type" extra decides delivery: "supplier"
 * and "demand" send broadcasts, and anything else sets an activity result. After a choice is
 * delivered the screen closes. onCreate reads the extras, builds the list and marks any
 * preselected entry, then starts a Baidu LocationClient, which onDestroy stops.
 * clickCurrentAddress uses currentAddress only once it holds text other than empty or "null".
 */
package com.nortatec.app.modules.company.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.modules.company.adapter.CompanyAddressAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BySearchCompanyAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Key used both to read the preselected address from the incoming intent and to send the
     * chosen address back.
     */
    public static String EXTRA_SELECTED_ADDRESS="selectaddresslist";
    private String type;
    Context context;
    @ViewInject(R.id.fixed_company_address_text)
    TextView fixedAddressText;
    @ViewInject(R.id.company_select_byindustry)
    private GridView addressGrid;
    private CompanyAddressAdapter addressAdapter;
    private AbTitleBar titleBar;
    ArrayList<String> addressList;
    LocationClient locationClient;
    String selectedAddress;
    /**
     * Stays -1 when no list entry appears inside selectedAddress, and onCreate then skips
     * preselection.
     */
    int selectedIndex=-1;
    protected String currentAddress;

    /**
     * type must already be read, because it decides whether the nationwide entry comes first and
     * so shifts every later index by one. For example, 北京 is index 1 with that entry and index 0
     * without it.
     */
    private void initialize(){
        addressList=new ArrayList<String>();
        if(!"ceoModificationInformation".equals(type)) {
            addressList.add("全国");
        }
        addressList.add("北京");
        addressList.add("上海");
        addressList.add("天津");
        addressList.add("重庆");
        addressList.add("河北");
        addressList.add("山西");
        addressList.add("内蒙古");
        addressList.add("辽宁");
        addressList.add("吉林");
        addressList.add("黑龙江");
        addressList.add("江苏");
        addressList.add("浙江");
        addressList.add("安徽");
        addressList.add("福建");
        addressList.add("江西");
        addressList.add("山东");
        addressList.add("河南");
        addressList.add("湖北");
        addressList.add("湖南");
        addressList.add("广东");
        addressList.add("广西");
        addressList.add("海南");
        addressList.add("四川");
        addressList.add("贵州");
        addressList.add("云南");
        addressList.add("西藏");
        addressList.add("陕西");
        addressList.add("甘肃");
        addressList.add("青海");
        addressList.add("宁夏");
        addressList.add("新疆");
        addressList.add("台湾");
        addressList.add("香港");
        addressList.add("澳门");

        // Matching is by substring, and a later match overwrites an earlier one. For example,
        // "广东省深圳市" selects the index of 广东, and a string holding two names keeps the one further
        // down the list.
        if(selectedAddress!=null){

            for(int i=0;i<addressList.size();i++){
                if(selectedAddress.contains(addressList.get(i))){
                    selectedIndex=i;
                }
            }
        }
    }
    private void initTitleBar(){
        titleBar=this.getTitleBar();
        titleBar.setTitleText(R.string.select_address_title);
        titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
        titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
        titleBar.setLogo(R.drawable.button_selector_back);

        // Needs context, which onCreate assigns before calling this method.
        ImageView right=new ImageView(context);
        right.setImageResource(R.drawable.title_bar_reight_bg);
        titleBar.addRightView(right);
    }

    /**
     * Asks for high-accuracy, GPS-enabled fixes in bd09ll coordinates with address details. The
     * listener is registered before start so no result is missed.
     */
    final void startLocation(){

        locationClient=new LocationClient(getApplicationContext());
        LocationClientOption option=new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new AddressLocationListener(this));
        locationClient.start();

    }

    @OnClick(R.id.fixed_company_address_image_view)
    public void clickCurrentAddress(View view){
        // With no usable location text yet, this shows the network toast and keeps the screen open.
        if (TextUtils.isEmpty(this.currentAddress) || "null".equals(this.currentAddress)){
            AbToastUtil.showToast(context,R.string.network_isnot_available);
        }else{

                // The broadcast branches set no result, so a caller waiting with
                // startActivityForResult gets the default cancelled result there.
                if ("supplier".equals(type)) {
                    Intent intent = new Intent("com.nortatec.SELECT_ADDRESS");
                    intent.putExtra(BySearchCompanyAddressActivity.EXTRA_SELECTED_ADDRESS,currentAddress);
                    sendBroadcast(intent);
                } else {
                    if("demand".equals(type)){
                        Intent intent = new Intent("com.nortatec.SELECT_ADDRESS_DEMAND");
                        intent.putExtra(BySearchCompanyAddressActivity.EXTRA_SELECTED_ADDRESS,currentAddress);
                        sendBroadcast(intent);
                    }else {
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_SELECTED_ADDRESS, currentAddress);
                        setResult(RESULT_OK, intent);
                    }
                }
                finish();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set and before startLocation creates the LocationClient.
        SDKInitializer.initialize(getApplication());
        setAbContentView(R.layout.activity_search_company_address);
        ViewUtils.inject(this);
        context=this;
        Intent intent=getIntent();
        // If the intent has no extras, getExtras() returns null and the exception is swallowed.
        // selectedAddress and type then stay null, so nothing is preselected and the nationwide
        // entry is shown.
        try{
            selectedAddress = (String) intent.getExtras().get(EXTRA_SELECTED_ADDRESS);
            type =intent.getStringExtra("type");
        }catch (Exception ex){

        }

        // Order matters: the list and selectedIndex must exist before the adapter is built below,
        // and context is set before initTitleBar.
        initialize();
        startLocation();
        initTitleBar();

        addressAdapter=new CompanyAddressAdapter(context,addressList);
        if(selectedIndex!=-1){
            addressAdapter.setSelectItem(selectedIndex);
        }

        addressGrid.setAdapter(addressAdapter);
        addressGrid.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if(locationClient!=null){
            locationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the tapped cell, and the invalidate call makes the grid redraw the highlight
        // before the screen closes.
        addressAdapter.setSelectItem(position);
        selectedAddress=(String)addressAdapter.getItem(position);
        addressAdapter.notifyDataSetInvalidated();
        // If the injected fixed-address view is missing, only a toast is shown and the screen
        // stays open without delivering anything.
        if(fixedAddressText==null){
            Toast.makeText(context, R.string.industry_null_msg, Toast.LENGTH_LONG).show();
        }else {
            if ("supplier".equals(type)) {
                Intent intentBroadCast = new Intent("com.nortatec.SELECT_ADDRESS");
                intentBroadCast.putExtra(BySearchCompanyAddressActivity.EXTRA_SELECTED_ADDRESS,selectedAddress);
                sendBroadcast(intentBroadCast);
            } else {
                if("demand".equals(type)){
                    Intent intentBroadCast = new Intent("com.nortatec.SELECT_ADDRESS_DEMAND");
                    intentBroadCast.putExtra(BySearchCompanyAddressActivity.EXTRA_SELECTED_ADDRESS,selectedAddress);
                    sendBroadcast(intentBroadCast);
                }else{
                    Intent intent=new Intent();
                    intent.putExtra(BySearchCompanyAddressActivity.EXTRA_SELECTED_ADDRESS, selectedAddress);
                    setResult(RESULT_OK,intent);
                }

            }

            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics session and page timing are paired with the calls in onResume.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("BySearchCompanyContactActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("BySearchCompanyContactActivity");
    }
}
