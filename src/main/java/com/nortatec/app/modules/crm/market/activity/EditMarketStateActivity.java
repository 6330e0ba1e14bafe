/*
 * Screen for picking a market-activity state from the ACTIVITYSTATE dictionary list. onCreate
 * reads the market id and current state from the intent and binds an adapter to dictionaryItems.
 * It then requests the dictionary through qkyApplication.httpConfig. DicListResponseHandler fills
 * that same list from the response and highlights the entry whose display text equals the current
 * state. Item clicks are delegated to MarketStateItemClickListener, and the screen reports page
 * start and end to Umeng analytics.
 */
package com.nortatec.app.modules.crm.market.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.Dictionary;
import com.nortatec.app.modules.crm.customer.adapter.CustomDicSelectAdapter;
import com.nortatec.app.utils.DbUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class EditMarketStateActivity extends BaseActivity{
    Context context;
    /**
     * Created in onCreate; the dictionary request in initialize sends abRequestParams, not this
     * field.
     */
    AbRequestParams requestParams;

    private AbTitleBar titleBar;

    @ViewInject(R.id.list)
    private ListView listView;

    /**
     * Parsed result of the latest dictionary response.
     */
    private List<Dictionary> dictionaries;
    /**
     * Backing list of the adapter; it is refilled in place so the adapter keeps the same
     * reference.
     */
    private List<Dictionary> dictionaryItems;
    CustomDicSelectAdapter adapter;
    /**
     * Display text of the current state, used to preselect the matching row.
     */
    private String marketState;
    String marketId;


    /**
     * Sends a dictionary request for code ACTIVITYSTATE, scoped by the social listid of the cached
     * identity list.
     */
    private void initialize(){
        abRequestParams.put("dicCodes", "ACTIVITYSTATE");
        // Falls back to the identity list stored in the local database when the application has
        // none cached.
        if(qkyApplication.identityList==null) qkyApplication.identityList = DbUtil.getIdentityList(context);
        // Without a social identity no request is sent and the list stays empty.
        if(qkyApplication.identityList==null ||qkyApplication.identityList.getSocial()==null )return;
        abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
        qkyApplication.httpConfig.qkyGetDiclist(abRequestParams, new DicListResponseHandler(context));
    }

    private void initTitleBar(){
        titleBar = this.getTitleBar();
        titleBar.setTitleText(R.string.edit_market_state);

        titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
        titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
        titleBar.setLogo(R.drawable.button_selector_back);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.title_bar_reight_bg);
        titleBar.addRightView(imageView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_customer_dic_select);
        ViewUtils.inject(this);

        // Must exist before the adapter is built, since the adapter is given this list.
        dictionaryItems = new ArrayList<Dictionary>();
        requestParams = new AbRequestParams();

        Intent intent = this.getIntent();
        if(intent != null){
            marketId = intent.getStringExtra("marketid");
            marketState = intent.getStringExtra("marketstate");
        }

        // context must be set before initTitleBar and the adapter, which both use it.
        context = this;
        initTitleBar();

        adapter = new CustomDicSelectAdapter(context, R.layout.item_dic_select, dictionaryItems);
        listView.setAdapter(adapter);

        // The request starts only after the adapter is attached, so the response handler can
        // update it.
        initialize();
        listView.setOnItemClickListener(new MarketStateItemClickListener(this));
    }

    /**
     * Parses the dictionary response and fills the list. Each missing level of the JSON (the root,
     * dicList, or the ACTIVITYSTATE array) returns early and leaves the list unchanged.
     */
    private class DicListResponseHandler extends NetworkErrorListener{

        public DicListResponseHandler(Context context){
            super(context);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(int statusCode, String response) {
            JSONObject jsonObject = JSON.parseObject(response);
            if(jsonObject==null) return;

            // dicList is read as a string and parsed again into an object.
            JSONObject dicListJson = JSON.parseObject(jsonObject.getString("dicList"));
            if(dicListJson==null)return;

            JSONArray dictionaryArray = dicListJson.getJSONArray("ACTIVITYSTATE");
            if(dictionaryArray != null)
                dictionaries = JSON.parseArray(dictionaryArray.toString(),Dictionary.class);
            // If the array is absent, dictionaries keeps any earlier value, and the method returns
            // only if that is still null.
            if(dictionaries==null)return;

            dictionaryItems.clear();
            dictionaryItems.addAll(dictionaries);

            // The first row whose getDic_show equals marketState is selected; if none match, no
            // row is selected.
            for( int i=0; i<dictionaryItems.size(); i++){
                if(marketState != null && marketState.equals(dictionaryItems.get(i).getDic_show())) {
                    adapter.setSelectItem(i);
                    break;
                }
            }

            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(context, "获取字典列表失败");
            AbLogUtil.i(context, "statusCode = "+statusCode);
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * Handles the server reply to a state change. Code 0 shows the server message as a toast, and
     * code 1 only logs success.
     */
    class ModifyStateResponseHandler extends NetworkErrorListener{

        public ModifyStateResponseHandler(Context context){
            super(context);
        }

        @Override
        public void onFinish() {
            return ;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(int statusCode, String response) {
            JSONObject resultJson = JSON.parseObject(response);
            if(resultJson != null){
                if("0".equals(resultJson.getString("code"))){
                    AbToastUtil.showToast(context, resultJson.getString("msg"));
                }else if("1".equals(resultJson.getString("code"))){
                    AbLogUtil.i(context, "修改活动状态成功");
                }
            }
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(context, "修改活动状态失败");
            AbLogUtil.i(context, "statusCode = "+statusCode);
        }
    }

    /**
     * onPause and onResume pair the analytics page end and page start under the same page name.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EditCustomerStateActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("EditCustomerStateActivity");
        MobclickAgent.onResume(this);
    }
}
