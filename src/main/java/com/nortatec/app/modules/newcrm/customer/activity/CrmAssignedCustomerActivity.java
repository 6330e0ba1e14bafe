/*
 * Lets the user pick customers to hand over to a subordinate. On creation it fills two parameter
 * sets from the cached identity and requests the subordinate list. Only when that request succeeds
 * does it load the "my customers" list. The left list shows two fixed entries followed by the
 * fetched members, and the right list shows the customers held in customerList. Search filters
 * allCustomers into customerList by name or pinyin, and submitting passes selectedCustomers to
 * CrmSelectSuborDinateActivity. One progressDialog field is shared by the loaders and both request
 * handlers.
 */
package com.nortatec.app.modules.newcrm.customer.activity;


import com.nortatec.app.global.application.QKYApplication;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.modules.newcrm.customer.adapter.CrmAssignedCustomerAdapter;
import com.nortatec.app.modules.newcrm.customer.adapter.CustomerTypeAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.http.PinyinHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 指定客户（新版指派下属）
 *
 */
public class CrmAssignedCustomerActivity extends BaseActivity {
    /*控件*/
    //搜索框
    @ViewInject(R.id.query)
    private EditText queryEdit;
    //部门List
    @ViewInject(R.id.depart_list)
    private ListView departList;
    //我的客户下的人员List
    @ViewInject(R.id.member_list)
    private ListView memberList;
    //搜索功能显示
    @ViewInject(R.id.ll_search_customer_image)
    private LinearLayout searchCustomerLayout;
    //搜索功能图片
    @ViewInject(R.id.search_customer_image)
    private ImageView searchCustomerImage;
    //选择结果显示
    @ViewInject(R.id.tv_select_num)
    TextView selectNumText;
    //删除搜索框中的内容
    @ViewInject(R.id.search_clear)
    ImageButton searchClearButton;
    /*列表item的适配器*/
    CustomerTypeAdapter customerTypeAdapter;
    CrmAssignedCustomerAdapter customerAdapter;
    /*网络请求的相关数据对象*/
    AbRequestParams requestParams;
    public Dialog progressDialog;
    /*经常使用的变量*/
    private Context context;
    /*我的客户数据list*/
    List<Customer> customerList;
    /**
     * Holds the last list parsed from a customer response. It is cleared at the start of each
     * customer response and replaced only when the new response carries a "list".
     */
    private List<Customer> fetchedCustomers;
    /*所有的我的客户*/
    List<Customer> allCustomers;
    /*存放部门成员相关数据list*/
    private List<Member> memberItems;
    /**
     * Kept across responses, so if a later member response lacks "list", the previous parse is
     * copied into memberItems again.
     */
    private List<Member> fetchedMembers;
    /*选定指定客户数据list*/
    ArrayList<Customer> selectedCustomers;
    /*使用缓存 在点击不同部门（本部门，下属部门1，2，3..）*/
    HashMap<String, List<Customer>> customerCache;
    /*用户id*/
    String userId;

    /**
     * 控件显示
     */
    final void initialize() {
        //搜索框
        searchCustomerLayout.setEnabled(true);
        searchCustomerLayout.setBackgroundColor(getResources().getColor(R.color.company_text));
        searchCustomerImage.setImageResource(R.drawable.seearch_customer_icon_white);
    }

    /**
     * 搜索状态改变
     */
    final void disableSearch() {
        searchCustomerLayout.setEnabled(false);
        searchCustomerLayout.setBackgroundColor(getResources().getColor(R.color.customer_select_icon_back));
        searchCustomerImage.setImageResource(R.drawable.seearch_customer_icon);
    }

    /**
     * 初始化数组集合
     */
    private void initCollections() {
        //网络请求的相关数据对象
        requestParams = new AbRequestParams();
        //存储成员相关数据
        memberItems = new ArrayList<Member>();
        //存储所有客户
        allCustomers = new ArrayList<Customer>();
        //存储显示的客户
        customerList = new ArrayList<Customer>();
        //存储指派客户
        selectedCustomers = new ArrayList<Customer>();
        // Keyed by the list type as a string, such as "0" or "1". Each value is a separate copy,
        // so a later search that rewrites customerList does not change it.
        customerCache = new HashMap<String, List<Customer>>();
    }


    /**
     * Handles the subordinate request. On success it chains into loadCustomers(0), so the dialog
     * opened in loadSubordinates stays up until the customer request finishes.
     */
    private class MemberListHandler extends NetworkErrorListener {
        public MemberListHandler(Context c) {
            super(c);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            try {
                // Only the failure and error-code paths close the dialog here. onFinish is empty,
                // so a successful response leaves the dialog open for the chained customer load.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception e) {
                AbLogUtil.e("CrmAssignedCustomerActivity", "dialog dismiss error");
            }
            AbLogUtil.i(context, "statusCode = " + statusCode);
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            //返回数据处理
            JSONObject obj = JSON.parseObject(content);
            if (obj == null) {
                return;
            }
            if ("1".equals(obj.getString("code"))) {
                JSONArray array = obj.getJSONArray("list");
                if (array != null) {
                    //转化成对象
                    fetchedMembers = JSON.parseArray(array.toString(), Member.class);
                }

                // When "list" is missing and nothing was parsed before, memberItems is left as it
                // is rather than cleared.
                if (fetchedMembers != null) {
                    memberItems.clear();
                    memberItems.addAll(fetchedMembers);
                }

                //添加默认的两种客户 公有客户
                Member publicMember = new Member();
                publicMember.setUser_name(getResources().getString(R.string.crm_customer_from_public));
                //我的客户
                Member myMember = new Member();
                myMember.setUser_name(getResources().getString(R.string.mycustomer));

                //添加
                memberItems.add(0, publicMember);
                // Inserting at index 0 twice puts "my customers" at row 0 and the public pool at
                // row 1, matching type ids 0 and 1 in loadCustomers. Fetched members start at row
                // 2.
                memberItems.add(0, myMember);

                customerTypeAdapter.notifyDataSetChanged();
                //加载客户相关数据
                loadCustomers(0);
            } else {
                AbToastUtil.showToast(context, obj.getString("msg"));
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                } catch (Exception e) {
                    AbLogUtil.e("CrmAssignedCustomerActivity", "dialog dismiss error");
                }
            }
        }

    }

    /**
     * listType is used only to key the cache entry written on success.
     */
    private class CustomerListHandler extends NetworkErrorListener {
        //列表类型
        private int listType;

        public CustomerListHandler(Context c, int type) {
            super(c);
            listType = type;
        }

        @Override
        public void onStart() {
            // Reuses the dialog still held from the member request if there is one, otherwise
            // creates a fresh one.
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context,
                        getResources().getString(R.string.loading));
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(context, "statusCode = " + statusCode);
        }

        @Override
        public void onFinish() {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    // Setting the field to null makes the next request create a new dialog instead
                    // of re-showing a dismissed one.
                    progressDialog = null;
                }
            } catch (Exception e) {
                AbLogUtil.e("CrmAssignedCustomerActivity", "dialog dismiss error");
            }
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            LogUtils.i("CrmAssignedCustomerActivity", "requestParams = " + abRequestParams.getParamString());
            // Clearing first means a code "1" reply without "list" empties the screen. For
            // example, if the previous load had 5 customers and the new reply lacks "list",
            // customerList ends with 0 items.
            if (fetchedCustomers != null) {
                fetchedCustomers.clear();
            }
            //返回数据处理
            JSONObject obj = JSON.parseObject(content);
            if (obj == null) {
                return;
            }

            // Code "0" shows the server message and keeps the current list. Any code other than
            // "0" or "1" is ignored.
            if ("0".equals(obj.getString("code"))) {
                AbToastUtil.showToast(context, obj.getString("msg"));
            } else if ("1".equals(obj.getString("code"))) {
                JSONArray array = obj.getJSONArray("list");
                if (array != null) {
                    fetchedCustomers = JSON.parseArray(array.toString(), Customer.class);
                }
                customerList.clear();
                if (fetchedCustomers != null && fetchedCustomers.size() > 0) {
                    customerList.addAll(fetchedCustomers);
                }
                List<Customer> list = new ArrayList<Customer>();
                list.addAll(customerList);
                // allCustomers is the source for search, so it is reset to the newly loaded type's
                // full list. A later search filters only what the last load returned.
                allCustomers.clear();
                allCustomers.addAll(customerList);
                customerCache.put("" + listType, list);
                // customerList is changed in place because the adapter was built on this same list
                // object.
                customerAdapter.notifyDataSetChanged();
            }

        }
    }


    /**
     * 底部布局button
     *
     * @param view
     */
    @OnClick(R.id.submit_Button)
    public void clickOk(View view) {
        Intent it = new Intent(context, CrmSelectSuborDinateActivity.class);
        // Nothing is sent when no customer is selected. Request code 0 routes the reply to
        // onActivityResult.
        if (selectedCustomers.size() == 0) {
            AbToastUtil.showToast(context, R.string.select_customer_null);
        } else {
            it.putExtra("customerlist", selectedCustomers);
            it.putExtra("type", 1);//普通指派客户
            startActivityForResult(it, 0);
        }
    }

    /**
     * 请求参数初始化
     */
    private void fillRequestParams() {
        // Loads the identity from the database into the application-wide field when it is absent,
        // so later reads reuse it.
        if (QKYApplication.getInstance().identityList == null) {
            QKYApplication.getInstance().identityList = DbUtil.getIdentityList(context);
        }
        // Without an identity or social record the matching keys are left out and userId stays
        // null.
        if (QKYApplication.getInstance().identityList != null) {
            if (QKYApplication.getInstance().identityList.getIdentity() != null) {
                userId = QKYApplication.getInstance().identityList.getIdentity().getSysid();
                // abRequestParams feeds the subordinate request and requestParams the
                // customer-list requests; both get the same user and list ids.
                abRequestParams.put("listuserid", userId);
                requestParams.put("listuserid", userId);
            }
            if (QKYApplication.getInstance().identityList.getSocial() != null) {
                abRequestParams.put("listid", QKYApplication.getInstance().identityList.getSocial().getListid());
                requestParams.put("listid", QKYApplication.getInstance().identityList.getSocial().getListid());
            }
        }
        // leaveoffice is added only to the subordinate request's parameters.
        abRequestParams.put("leaveoffice", "1");

        requestParams.put("pageSize", "0");//不分页
        requestParams.put("sort", "updatetime");//排序key
    }

    /**
     * 加载部门人员相关信息
     */
    private void loadSubordinates() {
        AbLogUtil.i("Yin", "params = " + abRequestParams.getParamString());
        // The handler's onStart is empty, so the dialog created just below is the one shown while
        // the member list loads.
        QKYApplication.getInstance().httpConfig.qkyGetXiashuWithCustomer(abRequestParams, new MemberListHandler(context));
        if (progressDialog == null) {
            progressDialog = QkyCommonUtils.createProgressDialog(context, getResources().getString(R.string.loading));
            progressDialog.show();
        } else {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * 加载客户相关数据
     *
     * @param typeId
     */
    final void loadCustomers(final int typeId) {
        if (typeId == 1) {//公海客户
            // The public-pool request is sent without the user filter, which is removed from the
            // shared requestParams.
            requestParams.remove("listuserid");
            //公海客户
            QKYApplication.getInstance().httpConfig.qkyGetFromPublicCustomerlist(requestParams, new CustomerListHandler(context, typeId));
        } else {
            // Every type other than 1 goes to the personal customer-list endpoint with the same
            // parameters.
            QKYApplication.getInstance().httpConfig.qkyGetCustomerlist(requestParams, new CustomerListHandler(context, typeId));
        }
    }

    /**
     * 清除输入框的内容
     *
     * @param view
     */
    @OnClick(R.id.search_clear)
    public void clickClearSearch(View view) {
        KeyboardUtils.hideSoftKeybord(this);
        queryEdit.getText().clear();
    }

    /**
     * 返回点击事件
     *
     * @param v
     */
    @OnClick(R.id.back_layout)
    public void clickBack(View v) {
        finish();
    }

    /**
     * 搜索按钮点击事件
     *
     * @param v
     */
    @OnClick(R.id.ll_search_customer_image)
    public void clickSearch(View v) {
        KeyboardUtils.hideSoftKeybord(this);
        String query = queryEdit.getText().toString();

        List<Customer> queryedList = new ArrayList<Customer>();

        // An empty query leaves the current list untouched. A customer matches on a plain
        // substring of its name, or else on a case-insensitive substring of its pinyin. For
        // example, the query "Zh" matches a name whose pinyin contains "zh" through the second
        // branch.
        if (!TextUtils.isEmpty(query)) {
            queryedList.clear();
            for (Customer cus : allCustomers) {
                String customerStr = cus.getCustomername();
                if (customerStr.indexOf(query) != -1) {
                    queryedList.add(cus);
                } else if (PinyinHelper.getInstance().getSelling(customerStr).toLowerCase(Locale.US).indexOf(query.toLowerCase(Locale.US)) != -1) {
                    queryedList.add(cus);
                }
            }
            customerList.clear();
            customerList.addAll(queryedList);
            customerAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // RESULT_OK from the assignment screen means the hand-over is done, so this picker
                // closes as well.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_activity_assigned_customer);
        ViewUtils.inject(this);

        //控件默认该为不可点击状态
        disableSearch();
        context = this;

        // The collections must exist before fillRequestParams writes to requestParams and before
        // the adapters are bound to memberItems and customerList.
        initCollections();


        // The selection counter starts at 0.
        String preStr = String.format(getResources().getString(R.string.crm_select_custoemr_num), "0");
        selectNumText.setText(preStr);

        fillRequestParams();

        loadSubordinates();

        //集合、适配器
        customerTypeAdapter = new CustomerTypeAdapter(context, R.layout.crm_item_leave_member, memberItems);
        // Highlights row 0, which is the "my customers" entry that loadCustomers(0) fetches.
        customerTypeAdapter.setSelectItem(0);
        departList.setAdapter(customerTypeAdapter);
        departList.setOnItemClickListener(new CrmAssignedCustomerMemberClickListener(this));
        customerAdapter = new CrmAssignedCustomerAdapter(context, R.layout.crm_item_assigned_customer_list, customerList);
        memberList.setAdapter(customerAdapter);
        memberList.setOnItemClickListener(new CrmAssignedCustomerSelectClickListener(this));

        //搜索框
        queryEdit.addTextChangedListener(new CrmAssignedCustomerSearchWatcher(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume under the same page name.
        MobclickAgent.onPageEnd("CrmAssignedCustomerActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CrmAssignedCustomerActivity");
        MobclickAgent.onResume(this);
    }
}
