/*
 * Shows four role labels in a list and keeps a parallel list of four trial accounts. It signs one
 * of them in through the shared HTTP config when loginQKYTask is given a User. onCreate injects
 * views, builds the title bar and fills both lists. It then binds the labels to a
 * FeelAccountAdapter and sets a click listener that receives this activity. LoginResponseHandler
 * shows a progress dialog when a login starts and hides it when the request finishes. On a code
 * "1" reply with a non-empty user list, it stores that list on the application and opens
 * CommunityListActivity.
 */
package com.nortatec.app.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.frame.activity.CommunityListActivity;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.personal.IdentityList;
import com.nortatec.app.model.personal.User;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FeelAccountSelectActivity extends BaseActivity{
    private Context context;
    private AbTitleBar titleBar;

    @ViewInject(R.id.list)
    private ListView listView;
    /**
     * Created by the first login request and reused by later ones. It is public, so any code
     * holding the activity can reach it.
     */
    public Dialog progressDialog;
    private FeelAccountAdapter adapter;
    private List<String> items;
    /**
     * Kept in the same order as items, so items index 0 pairs with users index 0, index 1 with
     * index 1, and so on up to 3.
     */
    List<User> users;

    private User createUser(String account, String password){
        User user = new User();
        user.setAccount_Number(account);
        user.setPassword(password);
        return user;
    }
    private void initialize(){
        // Both lists are rebuilt on each onCreate. The first label is a literal, and the other
        // three come from string resources.
        items = new ArrayList<String>();
        items.add("CEO");
        items.add(resources.getString(R.string.sales_director));
        items.add(resources.getString(R.string.sales_manager));
        items.add(resources.getString(R.string.sales_representative));

        users = new ArrayList<User>();
        User qkyCeo = createUser("ceo@trial.example", "PASSWORD_PLACEHOLDER");
        users.add(qkyCeo);

        User qkySaleManager = createUser("director@trial.example", "PASSWORD_PLACEHOLDER");
        users.add(qkySaleManager);

        User qkyLegalPerson = createUser("manager@trial.example", "PASSWORD_PLACEHOLDER");
        users.add(qkyLegalPerson);

        User qkySales = createUser("sales@trial.example", "PASSWORD_PLACEHOLDER");
        users.add(qkySales);


    }
    private void initTitleBar() {
        titleBar = getTitleBar();
        titleBar.setTitleText(R.string.select_feel_account);
        titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
        titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
        titleBar.setLogo(R.drawable.button_selector_back);
        // Uses the context field, so onCreate must assign context before calling this method.
        // Otherwise the right-hand image view is built with a null context.
        ImageView view=new ImageView(context);
        view.setImageResource(R.drawable.title_bar_reight_bg);
        titleBar.addRightView(view);
    }
    /**
     * Reuses the inherited abRequestParams, putting the account under "account" and the password
     * under "passwd" before the login call. A null user only writes a log line and sends nothing.
     */
    public void loginQKYTask(User user) {
        if (user != null) {
            abRequestParams.put("account", user.getAccount_Number());
            abRequestParams.put("passwd", user.getPassword());
            qkyApplication.httpConfig.qkyLogin(abRequestParams, new LoginResponseHandler(context));
        } else {
            AbLogUtil.i(context, "登录用户对象为空.......aUser=" + user);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_customer_dic_select);
        // Injection must run before listView is used below, because that field is filled through
        // its ViewInject annotation.
        ViewUtils.inject(this);
        context = this;
        initTitleBar();
        // Must run before the adapter is built, because the adapter is constructed over items.
        initialize();

        adapter = new  FeelAccountAdapter(this,R.layout.item_dic_select, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FeelAccountItemClickListener(this));
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page and pauses the session under the same page name that onResume starts.
        MobclickAgent.onPageEnd("FeelAccountSelectActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FeelAccountSelectActivity");
        MobclickAgent.onResume(this);
    }

    // 登录网络请求回调处理
    private class LoginResponseHandler extends NetworkErrorListener {

        public LoginResponseHandler(Context context) {
            super(context);

        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(context, "statusCode = " + statusCode);
            AbLogUtil.i(context, "content = " + content);
        }

        @Override
        public void onFinish() {

            // An exception thrown by dismiss is caught and ignored, so onFinish never throws.
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

            } catch (Exception e) {

            }
        }

        @Override
        public void onStart() {

            // The first request creates and shows the dialog. Later requests reuse it and show it
            // again only when it is hidden, so repeated logins never stack dialogs.
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context,R.string.login);
                progressDialog.show();
            } else {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

        }

        @Override
        public void onSuccess(int statusCode, String content) {
            JSONObject jsonObj = JSON.parseObject(content);

            // Code "0" shows the server's msg, code "1" goes on to read listusers, and any other
            // code does nothing.
            if("0".equals(jsonObj.getString("code"))){
                AbToastUtil.showToast(context,jsonObj.getString("msg"));
            }else if("1".equals(jsonObj.getString("code"))){
                JSONArray jarr = jsonObj.getJSONArray("listusers");;
                if(jarr != null){
                    // 解析 并 保存身份列表的信息
                    List<IdentityList>   list = JSON.parseArray(jarr.toString(), IdentityList.class);
                    // The list is stored on the application even when it is empty. Only a
                    // non-empty list, for example one identity, opens the community list, sets
                    // RESULT_OK and closes this screen.
                    qkyApplication.identityLists = list;
                    if(list.size()>0){
                        // 登录成功
                        Intent intent = new Intent(FeelAccountSelectActivity.this, CommunityListActivity.class);
                        startActivity(intent);
                        setResult(RESULT_OK);
                        finish();
                    }


                }

            }

        }

    }

}
