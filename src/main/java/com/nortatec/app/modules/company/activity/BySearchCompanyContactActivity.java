/*
 * Shows a multi-select list of three contact kinds (phone, telephone and email labels) and returns
 * the chosen ones as an activity result. Items named in the incoming extra start out selected.
 * Each tap flips an item's flag and adds it to or removes it from selectedContacts. The confirm
 * button puts that list into the result and closes the screen. onCreate must create
 * selectedContacts before initialize, which adds the preselected items to it.
 */
package com.nortatec.app.modules.company.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ab.view.titlebar.AbTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.company.WhetherSelect;
import com.nortatec.app.modules.company.adapter.CompanyContactAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BySearchCompanyContactActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static String EXTRA_SELECTED_CONTACTS="selectcontactlist";

    @ViewInject(R.id.company_select_bycontact)
    private ListView contactList;
    private CompanyContactAdapter contactAdapter;
    private AbTitleBar titleBar;
    private ArrayList<WhetherSelect> contactItems;
    /**
     * Null when the intent carries no extra; only the names of these items are compared.
     */
    private ArrayList<WhetherSelect> preselectedContacts;
    /**
     * Kept in selection order: preselected items first, then taps. It is never null after
     * onCreate, so confirming with nothing chosen returns an empty list.
     */
    private ArrayList<WhetherSelect> selectedContacts;
    private Context context;

    private WhetherSelect createContact(String name, boolean isSelect){
        WhetherSelect contact=new WhetherSelect();
        contact.setSelect(isSelect);
        contact.setName(name);
        return contact;
    }

    private void initialize(){
        contactItems=new ArrayList<WhetherSelect>();
        contactItems.add(createContact(resources.getString(R.string.label_user_phone), false));
        contactItems.add(createContact(resources.getString(R.string.label_user_tel), false));
        contactItems.add(createContact(resources.getString(R.string.label_user_email), false));
        // Each match marks the shared item object and adds that same object to selectedContacts,
        // so a name listed twice in the preselection adds the item twice.
        if(preselectedContacts!=null){
            for (int j=0;j<preselectedContacts.size();j++) {
                for (int i = 0; i < contactItems.size(); i++) {
                    if (preselectedContacts.get(j).getName().equals(contactItems.get(i).getName())) {
                        contactItems.get(i).setSelect(true);
                        selectedContacts.add(contactItems.get(i));
                    }
                }
            }
        }
    }
    private void initTitleBar(){
        titleBar=this.getTitleBar();
        titleBar.setTitleText(R.string.search_company_contact_title);
        titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
        titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
        titleBar.setLogo(R.drawable.button_selector_back);
        ImageView rightImageView=new ImageView(context);
        rightImageView.setImageResource(R.drawable.title_bar_reight_bg);

        titleBar.addRightView(rightImageView);
    }

    /**
     * Leaving by the back button skips this method and sets no result.
     */
    @OnClick(R.id.btn_company_contact_select)
    private void clickConfirm(View v){
        Intent intent=new Intent();
        intent.putExtra(EXTRA_SELECTED_CONTACTS,selectedContacts);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAbContentView(R.layout.activity_search_company_contact);
        ViewUtils.inject(this);
        context=this;
        initTitleBar();
        selectedContacts=new ArrayList<WhetherSelect>();
        Intent intent=getIntent();
        try{
            // A missing extras bundle throws a NullPointerException that is swallowed, so the
            // screen opens with nothing preselected.
            preselectedContacts = (ArrayList<WhetherSelect>) intent.getExtras().get(EXTRA_SELECTED_CONTACTS);
        }catch (Exception ex){
        }

        initialize();
        contactAdapter=new CompanyContactAdapter(context,contactItems);
        contactList.setAdapter(contactAdapter);
        contactList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter hands back the same objects held in contactItems and selectedContacts, so
        // flipping the flag here changes both the list display and the result.
        WhetherSelect contactItem=contactAdapter.getItem(position);
        if(contactItem.isSelect()==true){
            selectedContacts.remove(contactItem);
            contactItem.setSelect(false);
        }else{
            contactItem.setSelect(true);
            selectedContacts.add(contactItem);
        }
        // Redraws every row so the changed checkbox state shows.
        contactAdapter.notifyDataSetInvalidated();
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
