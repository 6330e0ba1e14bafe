/*
 * Lets the user pick CRM customer contacts, grouped, and hands the chosen list back to the calling
 * screen. onCreate seeds selectedContacts from the "defaultList" extra, requests the group list,
 * and starts a header refresh that loads page one of contacts for groupId. The group callback
 * fills departments, putting a synthetic "all" entry first and a "default" entry last. Each
 * contact page is added to loadedContacts, which is copied into contacts (the list the adapter
 * shows), and rows whose sysid is in selectedContacts are marked. All requests share
 * abRequestParams and the pageNum counter, so a value put by one step also goes out with every
 * later request.
 */
package com.nortatec.app.modules.newcrm.helper.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.DepartmentMember;
import com.nortatec.app.model.crm.CrmContact;
import com.nortatec.app.modules.newcrm.helper.adapter.GroupContactAdapter;
import com.nortatec.app.modules.newcrm.helper.adapter.GroupNameAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * ClassName: CrmSelectCustomerContactActivity
 * @Description: 选择CRM客户和联系人
 */
public class CrmSelectCustomerContactActivity extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener {
    /**
     * Set to the activity itself in onCreate before any request is made; toasts, logging and the
     * progress dialog use it.
     */
    Context context;

    @ViewInject(R.id.query)
    private EditText searchEditText;

    @ViewInject(R.id.ll_search_customer_image)
    private LinearLayout searchCustomerLayout;

    @ViewInject(R.id.search_customer_image)
    private ImageView searchCustomerImage;

    @ViewInject(R.id.iv_select_all)
    ImageView selectAllImage;
    @ViewInject(R.id.depart_list)
    private ListView departList;

    GroupNameAdapter departAdapter;
    GroupContactAdapter contactAdapter;

    /**
     * Backing list for departAdapter; the group callback refills this same instance, so the
     * adapter never needs a new list.
     */
    private List<DepartmentMember> departments;
    /**
     * Holds every contact page loaded since the last page-one request; contacts is rebuilt from it
     * after each successful page.
     */
    private List<CrmContact> loadedContacts;
    /**
     * Holds only the most recent page as parsed from the response.
     */
    private List<CrmContact> fetchedContacts;
    /**
     * The picked contacts, returned under "contactList" on confirm; it may hold contacts from
     * other groups or from defaultList that are not on screen.
     */
    ArrayList<CrmContact> selectedContacts;
    /**
     * Backing list for contactAdapter; it is cleared and refilled in place so the adapter keeps
     * the same instance.
     */
    private List<CrmContact> contacts;

    private Resources resources;
    private Dialog loadingDialog;// 等待进度对话框
    @ViewInject(R.id.search_clear)
    ImageButton searchClearButton;
    private List<DepartmentMember> departmentMembers;
    @ViewInject(R.id.member_list)
    private ListView memberList;
    @ViewInject(R.id.tv_select_num)
    private TextView selectNumView;
    /**
     * Selection limit used by select-all and by confirm.
     */
    private final int maxSelectCount = 50;

    AbPullToRefreshView refreshView = null;
    /**
     * One-based page counter. onFooterLoad raises it before the request, and the contact callback
     * lowers it again when a page fails, comes back empty or has code "0".
     */
    private int pageNum = 1;

    boolean isFromEmail = false;
    int selectedDepartIndex = 0;
    /**
     * Sent as "groupid" with each contact request; "-1" is also the sysid given to the synthetic
     * "all" entry at the top of the group list.
     */
    String groupId = "-1";

    /**
     * Enables the search button and shows its active colour with the white icon; disableSearch is
     * the matching greyed-out state.
     */
    final void initialize() {
        searchCustomerLayout.setEnabled(true);
        searchCustomerLayout.setBackgroundColor(getResources().getColor(R.color.company_text));
        searchCustomerImage.setImageResource(R.drawable.seearch_customer_icon_white);
    }

    final void disableSearch() {
        searchCustomerLayout.setEnabled(false);
        searchCustomerLayout.setBackgroundColor(getResources().getColor(R.color.customer_select_icon_back));
        searchCustomerImage.setImageResource(R.drawable.seearch_customer_icon);
    }
    
    
    /**
     * Returns true once the list holds maxSelectCount or more, so the select-all loop below
     * stops before adding a contact past the limit. clickOK refuses a list over the limit.
     */
    final boolean isOverMaxSelect()
    {
        if (selectedContacts.size() >= maxSelectCount) {
            AbToastUtil.showToast(context, R.string.goup_send_max_num);
            return true;
        } else {
            return false;
        }
    }

    @OnClick(R.id.qky_back)
    private void clickBack(View v) {
        finish();
    }

    @OnClick(R.id.search_clear)
    private void clickClear(View v) {
        searchEditText.getText().clear();
    }

    @OnClick(R.id.title_confirm)
    private void clickOK(View v) {

        // Rejects a selection over the limit. With nothing selected,
        // the click does nothing and the screen stays open.
        int size = selectedContacts.size();
        if (size > maxSelectCount) {
            AbToastUtil.showToast(context, R.string.goup_send_max_num);
            return;
        }

        if (selectedContacts != null && size > 0) {
            Intent data = new Intent();
            // The caller reads the list back under this key; it includes the entries that came in
            // through defaultList.
            data.putExtra("contactList", selectedContacts);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @OnClick(R.id.search_customer_image)
    private void clickSearch(View v) {
        String searchStr = searchEditText.getText().toString();
        // The search text stays in the shared params, so later page and footer requests keep
        // filtering by it until the text changes and search is pressed again.
        abRequestParams.put("contactname", searchStr);
        // Starts a header refresh, which is what reloads the contact list from page one.
        refreshView.headerRefreshing();
    }

    private void initRequestParams() {
        // Reads the identity list from the local database only when the application has not cached
        // it yet; "ids" and "listid" are put only when those parts exist.
        if (qkyApplication.identityList == null) {
            qkyApplication.identityList = DbUtil.getIdentityList(context);
        }
        if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
            abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
        }
        if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null) {
            abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
        }
        abRequestParams.put("pageSize", "50");

        // The group callback uses departAdapter, which onCreate creates right after this method
        // returns.
        loadGroupList();
    }

    private void loadGroupContacts() {
        // groupid is put again before every contact request, so a changed groupId takes effect on
        // the next page-one or footer load.
        abRequestParams.put("groupid", groupId);
        AbLogUtil.i(context, "获取群组联系人列表  " + abRequestParams.getParamString());
        qkyApplication.httpConfig.qkGetContactListByGroupId(abRequestParams, new ContactListHandler(context));
    }

    private void loadGroupList() {
        AbLogUtil.i(context, "获取群组列表  " + abRequestParams.getParamString());
        qkyApplication.httpConfig.qkyGetCustomerContactGroupList(abRequestParams, new DepartmentListHandler(context));
    }

    private void initLists() {
        departmentMembers = new ArrayList<DepartmentMember>();
        departments = new ArrayList<DepartmentMember>();
        selectedContacts = new ArrayList<CrmContact>();
        fetchedContacts = new ArrayList<CrmContact>();
        loadedContacts = new ArrayList<CrmContact>();
        contacts = new ArrayList<CrmContact>();
    }

    /**
     * Checks the rows through the adapter by index. With no contacts the loop never runs and the
     * result is true, so an empty group shows the select-all icon as selected.
     */
    final boolean isAllSelected() {
        boolean isAllSelected = true;
        int size = contacts.size();
        for (int i = 0; i < size; i++) {
            if (!contactAdapter.getItem(i).isSelect()) {
                isAllSelected = false;
                break;
            }

        }
        return isAllSelected;
    }

    final void updateSelectCount() {
        // Shows the size of selectedContacts, not the number of selected rows on screen.
        selectNumView.setText(getString(R.string.person_num, "" + selectedContacts.size()));
    }

    /**
     * Toggles select-all. If any row is unselected, it selects unselected rows in order until the
     * limit is reached; otherwise it clears every row and removes each one from selectedContacts.
     */
    @OnClick(R.id.cb_check)
    public void clickClickAll(View view) {
        CrmContact group;
        int size = contacts.size();
        boolean isAllSelected = isAllSelected();

        if (!isAllSelected) {
            for (int i = 0; i < size; ++i) {
                group = contactAdapter.getItem(i);// 取出该项
                if (group.isSelect()) {
                    continue;
                }
                // Example: with 48 already selected and 5 unselected rows, two are added, the
                // third check stops the loop, and the icon stays unselected.
                if (isOverMaxSelect()) {
                    break;
                }
                group.setSelect(true);// 被选择
                selectedContacts.add(group);
            }
            if (isAllSelected()) {
                selectAllImage.setImageResource(R.drawable.icon_company_select);
            } else {
                selectAllImage.setImageResource(R.drawable.icon_company_unselect);
            }
        } else {
            for (int i = 0; i < size; ++i) {
                group = contactAdapter.getItem(i);// 取出该项
                group.setSelect(false);
                // Read again on each outer pass because the removal below shrinks the list.
                int selectedNum = selectedContacts.size();
                if (selectedContacts != null && selectedNum > 0) {
                    for (int j = 0; j < selectedNum; ++j) {
                        // Matches by sysid, not by object, because entries from defaultList are
                        // separate objects from the fetched rows.
                        if (group.getSysid().equals(selectedContacts.get(j).getSysid())) {
                            selectedContacts.remove(j);
                            // Only the first match is removed for each row.
                            break;
                        }
                    }
                }
            }
            selectAllImage.setImageResource(R.drawable.icon_company_unselect);
        }

        updateSelectCount();
        contactAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_select_customer_contact);
        context = this;
        ViewUtils.inject(this);
        resources = getResources();

        // Lists must exist before the intent is read, because defaultList is added into
        // selectedContacts.
        initLists();

        Intent intent = this.getIntent();
        if (null != intent) {
            isFromEmail = intent.getBooleanExtra("isfromemail", false);
            if (intent.getExtras() != null) {

                @SuppressWarnings("unchecked")
                ArrayList<CrmContact> list = (ArrayList<CrmContact>) intent.getExtras().get("defaultList");

                if (list != null) {
                    selectedContacts.addAll(list);
                    updateSelectCount();
                }
            }
        }

        // Needs context set above, because the database read and the group request use it.
        initRequestParams();

        refreshView = (AbPullToRefreshView) findViewById(R.id.mRefreshView);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        refreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        refreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

        departAdapter = new GroupNameAdapter(context, R.layout.item_depart_list, departments);
        // Index 0 is the synthetic "all" entry that the group callback inserts at the front.
        departAdapter.setSelectItem(selectedDepartIndex);
        departList.setAdapter(departAdapter);

        contactAdapter = new GroupContactAdapter(context, R.layout.item_group_contact_list, contacts);
        if (isFromEmail) {
            contactAdapter.setEmail(true);
        }
        memberList.setAdapter(contactAdapter);

        // Initial load of page one for the starting groupId.
        refreshView.headerRefreshing();

        departList.setOnItemClickListener(new DepartmentItemClickListener(this));
        memberList.setOnItemClickListener(new ContactItemClickListener(this));

        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
    }



    /**
     * 查询群组列表的回调
     * 
     */
    private class DepartmentListHandler extends NetworkErrorListener {

        public DepartmentListHandler(Context context) {
            super(context);
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(context, "获取部门列表失败");
            AbLogUtil.i(context, "statusCode = " + statusCode);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            try {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
            }

        }

        @Override
        public void onStart() {
            super.onStart();
            if (loadingDialog == null) {
                loadingDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
                loadingDialog.show();
            } else {
                if (loadingDialog.isShowing() == false) {
                    loadingDialog.show();
                }
            }
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            JSONObject jsonObject = JSON.parseObject(content);

            if (departmentMembers != null) {
                departmentMembers.clear();
            }
            // 部门列表数据
            departmentMembers = JSON.parseArray(jsonObject.getString("list"), DepartmentMember.class);

            departments.clear();
            if (departmentMembers != null && departmentMembers.size() > 0) {
                departments.addAll(departmentMembers);
            }

            // Synthetic "all" entry with sysid "-1", inserted at the front.
            DepartmentMember allConectactSelectView = new DepartmentMember();
            allConectactSelectView.setGroupname(resources.getString(R.string.all_be_user_for_select));
            allConectactSelectView.setSysid("-1");
            departments.add(0, allConectactSelectView);

            // Synthetic "default" entry with sysid "0", added after the server groups.
            DepartmentMember defaultGroup = new DepartmentMember();
            defaultGroup.setGroupname(resources.getString(R.string.default_group));
            defaultGroup.setSysid("0");

            departments.add(defaultGroup);

            departAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * 查询联系人列表的回调
     * 
     */
    private class ContactListHandler extends NetworkErrorListener {

        public ContactListHandler(Context context) {
            super(context);
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            // Undoes the page increment made by onFooterLoad. After a failed page-one request this
            // leaves 0, and onFinish sets it back to 1.
            pageNum--;
            AbLogUtil.i(context, "获取联系人列表失败");
            AbLogUtil.i(context, "statusCode = " + statusCode);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            try {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
            }

            refreshView.onHeaderRefreshFinish();
            refreshView.onFooterLoadFinish();

            // Example: page one returns nothing, pageNum drops to 0, and it is reset to 1 here so
            // the next footer load asks for page 2.
            if (pageNum <= 0) {
                pageNum = 1;
            }

            // 更新选择的人
            int selectedSize = selectedContacts.size();
            int size = contacts.size();
            if (selectedContacts != null && selectedSize > 0 && contacts != null && size > 0) {
                for (int i = 0; i < selectedSize; ++i) {
                    for (int j = 0; j < size; ++j) {
                        if (selectedContacts.get(i).getSysid().equals(contacts.get(j).getSysid())) {
                            contacts.get(j).setSelect(true);
                        }
                    }
                }
                contactAdapter.notifyDataSetChanged();
            }
            // Brings the select-all icon in line with the rows after each load.
            if (isAllSelected()) {
                selectAllImage.setImageResource(R.drawable.icon_company_select);
            } else {
                selectAllImage.setImageResource(R.drawable.icon_company_unselect);
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            if (loadingDialog == null) {
                loadingDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
                loadingDialog.show();
            } else {
                if (loadingDialog.isShowing() == false) {
                    loadingDialog.show();
                }
            }
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            JSONObject jsonObject = JSON.parseObject(content);

            if (fetchedContacts != null && fetchedContacts.size() > 0) {
                fetchedContacts.clear();
            }

            // cancel load more
            if ("0".equals(jsonObject.getString("code"))) {
                AbToastUtil.showToast(context, jsonObject.getString("msg"));
                pageNum--;
            } else if ("1".equals(jsonObject.getString("code"))) {

                fetchedContacts = JSON.parseArray(jsonObject.getString("list"), CrmContact.class);
                // Page one restarts the collection, and later pages append. Example: page one
                // gives 50, a footer load gives 20, and loadedContacts holds 70.
                if (pageNum == 1) {
                    loadedContacts.clear();
                }

                if (fetchedContacts != null && fetchedContacts.size() > 0) {
                    loadedContacts.addAll(fetchedContacts);
                } else {
                    // cancel load more
                    pageNum--;
                }
                // Rebuilt from the whole collection rather than appended, so the adapter always
                // shows every page loaded so far.
                contacts.clear();
                contacts.addAll(loadedContacts);

                contactAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Raised before the request; the callback lowers it again if the page brings nothing.
        pageNum++;
        abRequestParams.put("pageNum", "" + pageNum);
        loadGroupContacts();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Pull-down always restarts at page one, so the callback clears loadedContacts.
        pageNum = 1;
        abRequestParams.put("pageNum", "" + pageNum);
        loadGroupContacts();
    }
}
