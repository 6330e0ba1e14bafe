package com.nortatec.app.modules.office.backstage.activity.company;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.conversation.ChatMember;
import com.nortatec.app.modules.office.backstage.adapter.PermissionMemberAdapter;
import com.nortatec.app.utils.DbUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of colleagues from the server ("list"), ending with a minus cell that switches the grid
 * into removing: then a tap on a colleague's mark removes them (what removing means is the
 * screen's own).
 */
abstract class BackMemberGridActivity extends BaseActivity implements PermissionMemberAdapter.GridViewImageListener {

	Context activityContext;
	PermissionMemberAdapter memberAdapter;
	/**
	 * The adapter shows this same list. A cell is a colleague, the plus cell or the minus cell.
	 */
	final List<ChatMember> members = new ArrayList<ChatMember>();

	abstract int titleId();

	/** Whether the grid starts with a plus cell for adding. */
	abstract boolean canAdd();

	abstract void load();

	/** Removes the colleague at position. */
	abstract void remove(Member member);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_member_grid);
		activityContext = this;
		((TextView) findViewById(R.id.title)).setText(titleId());
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		memberAdapter = new PermissionMemberAdapter(activityContext, R.layout.item_permisson_member_list, members);
		memberAdapter.setmGridViewImageListener(this);
		((GridView) findViewById(R.id.gridview)).setAdapter(memberAdapter);
		// The identity is read from the local database only when the application holds none yet.
		// ids and listid are sent only when known.
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(activityContext);
		}
		if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
			abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
		}
		if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null) {
			abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
		}
		// Runs last, so the subclass's first request already carries ids and listid.
		load();
	}

	@Override
	public void onGridViewImageClick(View v, int position) {
		ChatMember member = memberAdapter.getItem(position);
		// Taps count only while removing, and only on colleague cells; the plus and minus cells
		// have no user.
		if (memberAdapter.isDeleteState() && member.getUser() != null) {
			remove(member.getUser());
		}
	}

	/** Fills the grid from an answer's "list", with the plus and minus cells. */
	class MembersCallback extends NetworkErrorListener {
		MembersCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			if (json == null || !"1".equals(json.getString("code"))) {
				if (json != null) {
					AbToastUtil.showToast(activityContext, json.getString("msg"));
				}
				return;
			}
			// A missing "list" is treated as no colleagues.
			List<Member> list = JSON.parseArray(json.getString("list"), Member.class);
			members.clear();
			for (Member m : list == null ? new ArrayList<Member>() : list) {
				ChatMember cell = new ChatMember();
				cell.setUser(m);
				members.add(cell);
			}
			// The plus cell follows the colleagues, and the minus cell comes last only when there
			// is someone to remove. Three colleagues with canAdd give five cells; none without
			// canAdd gives none.
			if (canAdd()) {
				ChatMember add = new ChatMember();
				add.setAdd(true);
				members.add(add);
			}
			if (list != null && !list.isEmpty()) {
				ChatMember delete = new ChatMember();
				delete.setDelete(true);
				members.add(delete);
			}
			memberAdapter.notifyDataSetChanged();
		}
	}

	/** After a change, reload. */
	class ChangeCallback extends NetworkErrorListener {
		ChangeCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			if (json != null && "1".equals(json.getString("code"))) {
				AbToastUtil.showToast(activityContext, R.string.success);
				// The whole grid reloads, so the changed colleague drops out.
				load();
			} else if (json != null) {
				AbToastUtil.showToast(activityContext, json.getString("msg"));
			}
		}
	}
}
