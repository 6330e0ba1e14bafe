/*
 * Shows the company member list with a search box, a letter sidebar and call buttons, and keeps it
 * in step with the application-wide member map. The list comes from one of three places: the map
 * cached on the application, the local contact store, or a server request whose reply refills the
 * map. loadContacts runs in onViewCreated before the adapter is built, and after that memberList
 * is only cleared and refilled in place, so the adapter always works on the same list object.
 * After each fill a CONTACTS_ALL broadcast reports the member count. A receiver registered on
 * attach flips a member's follow flag or triggers a refetch from the server.
 */
package com.nortatec.app.frame.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbLogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.modules.common.view.WorkerLetterBar;
import com.nortatec.app.modules.office.contacts.activity.ContactsActivity;
import com.nortatec.app.modules.office.contacts.adapter.ContactsMemberAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.MemberUtils;
import com.nortatec.app.utils.ProxyUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录界面
 * 
 */
public class ContactsFragment extends BaseFragment {
	@ViewInject(R.id.title_back)
    private ImageView titleBackView;
	@ViewInject(R.id.query)
	EditText searchEdit;
	@ViewInject(R.id.search_clear)
	ImageButton searchClearButton;
	@ViewInject(R.id.list)
	private ListView listView;
	@ViewInject(R.id.sidebar)
	private WorkerLetterBar sideBar;
	/**
	 * Registered in onAttach and unregistered in onDestroy, so it only receives while the fragment
	 * is attached.
	 */
	private MessageReceiver receiver;
	/**
	 * The exact list handed to the adapter; any reload after onViewCreated must clear and refill
	 * this instance rather than assign a new one, or the adapter keeps showing the old list.
	 */
	List<Member> memberList;
	/**
	 * A sorted copy of memberList, rebuilt after each fill.
	 */
	List<Member> allMembers;
	ContactsMemberAdapter adapter;
	Context context;
	private QKYApplication app;
	private String identitySysid;
	/**
	 * Stays null when the identity list or its social part is missing, and is then sent as the
	 * listid of the request.
	 */
	private String socialListId;
	
	private static final String pageName=null;
	
	/**
	 * Created once and reused, so each request overwrites the same three keys rather than adding
	 * new ones.
	 */
	private AbRequestParams requestParams;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		registerMessageReceiver();
	}
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 context = this.getActivity();
		 this.app = (QKYApplication)context.getApplicationContext();
		 requestParams = new AbRequestParams();
	 }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_contacts, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this, view);
		// The back arrow is shown only when the host is ContactsActivity.
		if(context instanceof ContactsActivity){
			this.titleBackView.setVisibility(View.VISIBLE);
		}
		// Must come before the adapter is built, because it creates the memberList instance the
		// adapter receives.
		loadContacts();
		adapter = new ContactsMemberAdapter(context, R.layout.item_contacts_member, memberList, sideBar);
		adapter.setIsshowCall(true);
		adapter.setCallLinsener(new ContactsFragmentCallListener(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ContactsFragmentItemClickListener(this));
		sideBar.setListView(listView);
		searchEdit.addTextChangedListener(new ContactsFragmentSearchWatcher(this));
		listView.setOnScrollListener(new ContactsFragmentScrollListener(this));
		searchClearButton.setOnClickListener(new ContactsFragmentClearClickListener(this));
	}
	
	/**
	 * Picks the source in this order: a non-empty application map is used at once; otherwise the
	 * local contact store is read, and only if that yields nothing is the server asked. For
	 * example, with an empty map and zero stored contacts, the list stays empty until the response
	 * fills the map.
	 */
	private void loadContacts(){
		memberList = new ArrayList<Member>();
		allMembers = new ArrayList<Member>();
		// The identity list is read from the database only once and then kept on the application
		// object.
		if(app.identityList==null){
        	app.identityList = DbUtil.getIdentityList(context);
        }
		if(app.identityList != null){
			if(app.identityList.getIdentity() != null){
				identitySysid = app.identityList.getIdentity().getSysid();
			}
			if(app.identityList.getSocial() != null){
				socialListId = app.identityList.getSocial().getListid();
			}
		}
		if(app.getmMemberMap()== null || app.getmMemberMap().isEmpty()){
			memberList = MemberUtils.getAllContact(context);
            if (memberList == null || memberList.size() == 0) {
                // Nothing is shown yet; the response listener fills the shared map and then calls
                // loadMembersFromCache.
                this.requestMemberList(socialListId, identitySysid);
            } else {
            	int len = memberList.size();
            	for(int i=0;i<len;i++){
            		// Each member gets setUserHearder before sorting, matching what the server
            		// path does before members go into the map.
            		MemberUtils.setUserHearder(memberList.get(i));
            	}
            	MemberUtils.sortByAlphaname(memberList);
            	allMembers.addAll(memberList);
            	
    		    Intent intent = new Intent("com.nortatec.CONTACTS_ALL");
    		    // Here count is len, the number read from the local store.
    		    intent.putExtra("count", len);
    		    context.sendBroadcast(intent);
            } 
		}else{
			this.loadMembersFromCache();
		}
	}
	
	   /**
	    * Only page 1 is ever requested.
	    */
	   private void requestMemberList(String listid,String ids) {
	        requestParams.put("listid", listid);
	        requestParams.put("pageNo", "1");
	        requestParams.put("ids", ids);
	        
	        app.httpConfig.qkyGetUserList(requestParams, new MemberListResponseListener());
	    }
	   
	   private class MemberListResponseListener extends AbStringHttpResponseListener {        
	        @Override
	        public void onStart() {
	        }
	        
	        @Override
	        public void onSuccess(int statusCode, String content) {
	            //请求成功后的回调，解析响应报文
	            JSONObject jsonObject = JSON.parseObject(content);
	            JSONArray ja = jsonObject.getJSONArray("list");
	            // With no "list" array in the reply, neither the map nor the screen changes.
	            if (ja != null) {
	                List<Member> list = JSON.parseArray(ja.toString(), Member.class);
	                // An existing map is cleared rather than replaced, so code holding the same
	                // map object sees the new contents; members with the same sysid leave only the
	                // last one.
	                if(app.getmMemberMap()!=null){
	                	app.getmMemberMap().clear();
	        		}else{
	        			app.setmMemberMap(new HashMap<String, Member>());
	        		}
	                for(Member member:list){
	                	app.getmMemberMap().put(member.getSysid(),MemberUtils.setUserHearder(member));
	                }
	                loadMembersFromCache();
	            }
	        }
	        
	        @Override
	        public void onFailure(int statusCode, String content,
	                Throwable error) {
	            AbLogUtil.i(context, "statusCode = " + statusCode);
	            AbLogUtil.i(context, "获取成员信息失败");
	        }
	        
	        @Override
	        public void onFinish() {
	        }
	    }
	    
	    @SuppressLint("InflateParams")
		void showCallTypeDialog(final String mobile,final Member member){
	        ArrayList<Boolean> proxy = ProxyUtils.GetProxy(context);
	        //inflate layout
	        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(
	                        R.layout.dialog_feiyu_calltype_pick, null);
	        
	        LinearLayout ll_direct_call = (LinearLayout)view.findViewById(R.id.ll_direct_call);
	        LinearLayout ll_system_call = (LinearLayout)view.findViewById(R.id.ll_system_call);
	        final Dialog dialog = new Dialog(context,
	                        R.style.MyDialogStyle);
	        dialog.setCanceledOnTouchOutside(true);
	        dialog.show();
	        // The content view is set on the dialog's window after show().
	        dialog.getWindow().setContentView(view);
	        ll_direct_call.setOnClickListener(new ContactsFragmentCallClickListener(this, proxy, member, mobile));
	        ll_system_call.setOnClickListener(new ContactsSystemCallClickListener(this, mobile));
	    }
	    public class MessageReceiver extends BroadcastReceiver {

	    	@Override
	    	public void onReceive(Context context, Intent intent) {
	    		if("com.nortatec.contactsfragmen.UPDATE_FOLLOW".equals(intent.getAction())){
	    			String contactid = intent.getStringExtra("contactid");
	    			Member member = ContactsFragment.this.findMemberBySysid(contactid);
	    			if(member!=null){
	    				// Toggles the flag: "1" becomes "0", and any other value, null included,
	    				// becomes "1"; the change is made on the adapter's own object, so
	    				// notifying is enough to redraw.
	    				if("1".equals(member.getIsfollow())){
	    					member.setIsfollow("0");
	    				}else{
	    					member.setIsfollow("1");
	    				}
	    				ContactsFragment.this.adapter.notifyDataSetChanged();
	    			}
	    		}else if("com.nortatec.contactsfragmen.UPDATE_DATE".equals(intent.getAction())){
	    			// Refetches from the server; the reply then repopulates the list through
	    			// loadMembersFromCache.
	    			ContactsFragment.this.requestMemberList(socialListId, identitySysid);
	    		}
	    	}
	    }
	    /**
	     * Rebuilds the list from the application-wide map: clear both lists, copy every value
	     * except "item_groups", sort, refresh the adapter, copy to allMembers, then broadcast the
	     * count. The adapter may still be null when this runs before onViewCreated has built it,
	     * so the refresh is skipped then.
	     */
	    private void loadMembersFromCache() {
			
		    this.memberList.clear();
		    this.allMembers.clear();
		    for (Map.Entry<String, Member> entry : QKYApplication.getInstance().getmMemberMap().entrySet()) {
				// The "item_groups" entry is not a member and is left out of the list and the
				// count.
				if(entry.getKey().equals("item_groups")){
					continue;
				}
				this.memberList.add(entry.getValue());
			}
		    MemberUtils.sortByAlphaname(memberList);
		    if (adapter != null) {
			     adapter.notifyDataSetChanged();
		    }
		    allMembers.addAll(memberList);
		    
		    Intent intent = new Intent("com.nortatec.CONTACTS_ALL");
		    intent.putExtra("count", memberList.size());
		    context.sendBroadcast(intent);
		}
	    
	    public void registerMessageReceiver() {  
	    	this.receiver = new MessageReceiver();  
	        IntentFilter filter = new IntentFilter();  
	        // A priority of 1000 places this receiver early when these actions are sent as ordered
	        // broadcasts.
	        filter.setPriority(1000);
	        filter.addAction("com.nortatec.contactsfragmen.UPDATE_FOLLOW");  
	        filter.addAction("com.nortatec.contactsfragmen.UPDATE_DATE");
	        this.getActivity().registerReceiver(receiver, filter);   
	    } 

		@Override
		public String getFragmentName() {
			return pageName;
		}
		/**
		 * Scans the adapter's current items in order and returns the first with a matching sysid,
		 * or null when none match or the adapter is empty.
		 */
		private Member findMemberBySysid(String sysid){
			int len = this.adapter.getCount();
			for(int i=0;i<len;i++){
				Member member = this.adapter.getItem(i);
				if(member!=null&&member.getSysid().equals(sysid)){
					return member;
				}
			}
			return null;
		}
		
		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd(this.pageName);
		}
		
		@Override
	    public void onResume(){
	    	super.onResume();
	    	MobclickAgent.onPageStart(this.pageName);
	    }
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			// Unregistered from the activity it was registered with in onAttach.
			this.getActivity().unregisterReceiver(receiver);
		}
		@OnClick(R.id.title_back)
		private void clickBack(View v){
			this.getActivity().finish();
		}

    }
