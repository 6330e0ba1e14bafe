package com.nortatec.app.frame.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ab.util.AbToastUtil;
import com.baidu.android.pushservice.PushManager;
import com.nortatec.R;
import com.nortatec.app.baidu.AppPrefsUtil;
import com.nortatec.app.model.personal.Identity;
import com.nortatec.app.modules.chat.rongyun.RongYunManager;
import com.nortatec.app.utils.ProxyUtils;
import com.nortatec.app.utils.QkyCommonUtils;

/**
 * 企业列表-item点击监听类
 */
class CommunityItemClickListener implements android.widget.AdapterView.OnItemClickListener{
    /**
     * The activity is used both as the context and as the source of the community list.
     */
    final CommunityListActivity activity;

    CommunityItemClickListener(CommunityListActivity communityListActivity)
    {
        activity = communityListActivity;
    }

            /**
             * Handles a tap on a community row and makes that community the current one.
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // With no network nothing else runs: the current community stays as it was and no
                // push or chat connection starts.
                if(!QkyCommonUtils.isNetWorkConnected(activity))
                {
                    AbToastUtil.showToast(activity.activity, R.string.network_isnot_available);
                } else
                {
                    // The row position indexes qkyApplication.identityLists directly, so that list
                    // must be in the order the rows are shown. This is set before the expiry and
                    // disabled checks, so it changes even when a toast refuses the choice.
                    activity.qkyApplication.identityList = activity.qkyApplication.identityLists.get(position);
                    Identity identity = activity.qkyApplication.identityList.getIdentity();
                    // Push work starts before the checks below, so it also runs for an expired or
                    // disabled community.
                    PushManager.startWork(activity.context, 0, AppPrefsUtil.getMetaValue(activity.context, "api_key"));
                    // A community without an identity can't be entered. Only the string "1" marks
                    // expiry.
                    if(identity == null)
                    {
                        AbToastUtil.showToast(activity.context, R.string.load_company_fail);
                    } else
                    if(identity != null && "1".equals(identity.getIsExpired()))
                    {
                        AbToastUtil.showToast(activity.context, R.string.community_is_expired);
                    } else
                    if(ProxyUtils.isCommunityDisable(activity.context))
                    {
                        AbToastUtil.showToast(activity.context, R.string.community_is_disabled);
                    } else
                    {
                        // The chat connection is opened before local data is saved.
                        RongYunManager.getInstance(activity.context).connect(identity.getImtoken(), activity.context);
                        activity.saveLocalData();
                    }
                }
            }
}
