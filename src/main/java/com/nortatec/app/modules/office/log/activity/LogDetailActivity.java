/*
 * Shows one work log fetched by logid, lets the log's assigned reviewer score and remark it, and
 * lists, posts and deletes comments on it. onCreate reads logid, sisid and an optional Event from
 * the Intent and builds the comment adapter. It then calls initialize(), which fills two parameter
 * sets: requestParams for the detail request, and the inherited abRequestParams, which is reused
 * for the comment list, remark, comment and delete requests. The detail callback parses the log,
 * and setLogTypeTexts and bindLogDetail then fill the views and decide whether the remark form or
 * the comment area is visible. After a successful remark, comment or delete, an EDIT_DYNAMIC
 * broadcast carrying the event id and a flag for the kind of change is sent, and every request
 * shares one lazily created progress dialog.
 */
package com.nortatec.app.modules.office.log.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.log.LogList;
import com.nortatec.app.model.space.DynamicComment;
import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.common.adapter.CommentAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Acts as the adapter's CommentClickListener, so delete and reply taps on a comment row come back
 * to onDeleteClick and onReplyClick with that row's position.
 */
public class LogDetailActivity extends BaseActivity implements CommentAdapter.CommentClickListener{

    private Context context;
    /**
     * Parameters for the log detail request only; the comment list, remark, comment and delete
     * requests use abRequestParams from the base class instead.
     */
    private AbRequestParams requestParams;
    
    @ViewInject(R.id.title_center_one)
    private TextView titleText;
    @ViewInject(R.id.title_center_two)
    private TextView logTitleText;
    /**
     * 今日总结、明日计划、今日感受标题
     */
    @ViewInject(R.id.log_summary_data)
    private TextView summaryText;
    @ViewInject(R.id.log_plan_data)
    private TextView planText;
    @ViewInject(R.id.log_feeling_data)
    private TextView feelingText;
    /**
     * 今日总结、明日计划、今日感受内容
     */
    @ViewInject(R.id.log_creattime)//日志创建时间
    private TextView createTimeText;
    @ViewInject(R.id.log_repair_image)//日志是否补写
    private ImageView repairImage;
    @ViewInject(R.id.log_work_summary_today)//今日总结
    private TextView summaryToday;
    @ViewInject(R.id.log_work_plan_tomorrow)//明日计划
    private TextView planTomorrow;
    @ViewInject(R.id.log_feelings_today)//今日感受
    private TextView feelingsToday;
    
    
    /**
     * 日志是否点评
     */
    @ViewInject(R.id.log_remsrk_person)
    private TextView markUserText;//点评人姓名
    @ViewInject(R.id.is_mark)//是否已经有点评情况
    private TextView markStatusText;
    @ViewInject(R.id.log_ismark)//已有点评的布局
    private LinearLayout markLayout;
    @ViewInject(R.id.log_text_mark_message)//点评信息
    private TextView markMessageText;
    @ViewInject(R.id.log_mark_grade)//点评程度
    private TextView markGradeText;
    @ViewInject(R.id.log_star_no1)//第一颗星
    private ImageView scoreStar1;
    @ViewInject(R.id.log_star_no2)
    private ImageView scoreStar2;
    @ViewInject(R.id.log_star_no3)
    private ImageView scoreStar3;
    @ViewInject(R.id.log_star_no4)
    private ImageView scoreStar4;
    @ViewInject(R.id.log_star_no5)
    private ImageView scoreStar5;
    @ViewInject(R.id.log_text_degree)//点评等级
    private TextView scoreText;
    @ViewInject(R.id.log_remark_content)//点评信息
    private EditText remarkInput;
    @ViewInject(R.id.log_detail_mark)//点评的布局
    private LinearLayout remarkLayout;
    @ViewInject(R.id.log_star_no11)
    private ImageView resultStar1;
    @ViewInject(R.id.log_star_no22)
    private ImageView resultStar2;
    @ViewInject(R.id.log_star_no33)
    private ImageView resultStar3;
    @ViewInject(R.id.log_star_no44)
    private ImageView resultStar4;
    @ViewInject(R.id.log_star_no55)
    private ImageView resultStar5;

    @ViewInject(R.id.ll_comment)//点评完可查看已评论数据的布局
    private LinearLayout commentLayout;
    
    /**
     * 评论内容
     */
    @ViewInject(R.id.list)
    private NoScrollListView commentListView;
    /**
     * Backing list handed to the CommentAdapter in onCreate. commentListCallback clears and
     * refills this same object in place, so it must stay the instance the adapter was built with.
     */
    private List<DynamicComment> comments;
    /**
     * Accumulates fetched comments. loadComments clears it before each request so a reload
     * replaces the list rather than appending to it; onCreate's first fetch skips that clear
     * because the list is new.
     */
    private List<DynamicComment> commentList;
    /**
     * Result of the most recent list parse; it is emptied at the start of each list response, so a
     * response without a list array adds nothing.
     */
    private List<DynamicComment> parsedComments;
    private CommentAdapter commentAdapter;
    @ViewInject(R.id.comment_content)
    EditText commentInput;
    
    /**
     * One dialog shared by every request, and whichever call creates it first fixes its text.
     * initialize creates it with the loading message, so the later callbacks, which build one with
     * the sending message only when it is null, normally reuse that dialog.
     */
    public Dialog progressDialog;
    private int logType = 1;//1表示日报，2表示周报，3表示月报
    /**
     * Required: onCreate finishes the activity when the Intent has no non-empty logid.
     */
    private String logId;
    private LogList log;
    /**
     * Optional Event from the Intent extras. When present, its sysid replaces eventId in the
     * broadcasts, and its discussnum is adjusted after a comment is sent or deleted.
     */
    private Event event;
    /**
     * Taken from the detail response's eventid field; overwritten by event.getSysid() before a
     * broadcast whenever an Event was passed in.
     */
    private String eventId;
    /**
     * Score sent with a remark. The five star taps set it to 20, 40, 60, 80 or 100; it stays "0"
     * if no star was tapped.
     */
    private String markScore = "0";
    /**
     * Holds the trimmed text of whichever input was sent last; markSubmitCallback reads it again
     * to display the remark once the server accepts it.
     */
    private String commentText;
    /**
     * From the Intent's sisid extra; passed to the adapter through setEventCreatIds only when not
     * null.
     */
    private String sisId;
    
    /**
     * 设置请求参数并获取日志详情
     */
    private void initialize(){
        // Loads the identity list from the local database if the application does not hold it yet.
        // Without an identity or social entry, the ids and listid parameters are simply left out.
        if (qkyApplication.identityList == null) {
            qkyApplication.identityList = DbUtil.getIdentityList(context);
        }
        if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
            // The same sysid goes into both parameter sets and into the adapter, so the detail
            // request, every later abRequestParams request and the adapter all use the current
            // user's id.
            requestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
            abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
            commentAdapter.setIds(qkyApplication.identityList.getIdentity().getSysid());
        }
        if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null) {
            requestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
            abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
        }
        // logid is put only on requestParams; abRequestParams identifies the log through typeid
        // instead, set just below from the same logId.
        if (!TextUtils.isEmpty(logId)) {
            requestParams.put("logid", logId);
        }
        abRequestParams.put("comefrom", "1");
        abRequestParams.put("type", "24");//类型type=24，日志
        abRequestParams.put("typeid", logId);//typeid为日志的ID
        // The request is issued first and the dialog shown afterwards; logDetailCallback.onFinish
        // dismisses it.
        qkyApplication.httpConfig.qkyGetLogDetail(requestParams, new logDetailCallback(context));
        // Creates the shared dialog on first use and otherwise re-shows it only if it is hidden,
        // so this method does not open a second dialog.
        if (progressDialog == null) {
            progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
            progressDialog.show();
        } else {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }
    
    /**
     * Handles the log detail response. Code "1" parses the logevent field into log, stores eventid
     * and fills the screen; code "0" shows a toast; a null parse result or any other code changes
     * nothing on screen.
     */
    private class logDetailCallback extends NetworkErrorListener{
        public logDetailCallback(Context context) {
            super(context);
        }
        @Override
        public void onFailure(int arg0, String arg1, Throwable arg2) {
            super.onFailure(arg0, arg1, arg2);
            // Logs the failure and the HTTP status code; the views stay as laid out.
            AbLogUtil.i(context, "\u83b7\u53d6\u4fe1\u606f\u5217\u8868\u5931\u8d25");
            AbLogUtil.i(context, "statusCode = "+arg0);
        }
        @Override
        public void onFinish() {
            super.onFinish();
            try {
                // Any exception thrown by dismiss is swallowed so it cannot escape the callback.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
        @Override
        public void onStart() {
            super.onStart();
        }
        @Override
        public void onSuccess(int arg0, String arg1) {
            super.onSuccess(arg0, arg1);
            try {
                JSONObject result = JSONObject.parseObject(arg1);
                if (result != null) {
                    // The toast here shows the code value itself rather than a msg field.
                    if ("0".equals(result.getString("code"))) {
                        AbToastUtil.showToast(context, result.getString("code"));
                    } else if ("1".equals(result.getString("code"))) {
                        log = JSONObject.parseObject(result.getString("logevent"), LogList.class);
                        eventId = result.getString("eventid");
                        if (log != null) {
                            // logtype must be a decimal string. For example, "2" selects the
                            // weekly headings, while "x" or a null logtype throws
                            // NumberFormatException, which is caught below, so neither the
                            // headings nor the log content get filled in.
                            logType = Integer.parseInt(log.getLogtype());
                            setLogTypeTexts(logType);
                            bindLogDetail();
                        }
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Chooses the three section headings and the title by log type: 1, 2 and 3 use the daily,
     * weekly and monthly string resources, and any other value leaves the layout's texts. log must
     * already be set. The title is formatted with the author's user name and keeps its laid-out
     * text when log has no user.
     */
    private void setLogTypeTexts(int type){
        switch (type) {
        case 1:
            summaryText.setText(R.string.event_summery_today);
            planText.setText(R.string.event_plan_tomorrow);
            feelingText.setText(R.string.event_today_experience);
            if (log.getUser() != null) {
                titleText.setText(String.format(resources.getString(R.string.daily_detail_of_someone),log.getUser().getUser_name()));
            }
            break;
        case 2:
            summaryText.setText(R.string.event_summery_toweek);
            planText.setText(R.string.event_plan_next_week);
            feelingText.setText(R.string.event_experience_week);
            if (log.getUser() != null) {
                titleText.setText(String.format(resources.getString(R.string.weekly_detail_of_someone),log.getUser().getUser_name()));
            }
            break;
        case 3:
            summaryText.setText(R.string.event_summery_tomonth);
            planText.setText(R.string.event_plan_next_month);
            feelingText.setText(R.string.event_experience_month);
            if (log.getUser() != null) {
                titleText.setText(String.format(resources.getString(R.string.monthly_detail_of_someone),log.getUser().getUser_name()));
            }
            break;
        default:
            break;
        }
    }
    /** 
     * 获取日志评论列表
     */
    private void loadComments() {
        // Clearing commentList first means the response handler ends with exactly the server's
        // list. abRequestParams still holds any keys put earlier in this activity, such as content
        // after a sent comment or commentid after a delete.
        if (commentList != null)
            commentList.clear();
        qkyApplication.httpConfig.qkyGetLogCommentList(abRequestParams, new commentListCallback(context));
    }
    /**
     * Fills the comment list. On code "1" the list array is parsed, appended to commentList, and
     * the adapter's list is replaced by commentList; code "0" shows the server msg.
     */
    private class commentListCallback extends NetworkErrorListener {
        public commentListCallback(Context context) {
            super(context);
        }

        @Override
        public void onFailure(int arg0, String arg1, Throwable arg2) {
            super.onFailure(arg0, arg1, arg2);
            AbLogUtil.i(context, "\u83b7\u53d6\u5931\u8d25");
            AbLogUtil.i(context, "statusCode" + arg0);
        }

        /**
         * Overrides without calling super and without touching the dialog, so this request leaves
         * the shared progress dialog as it is.
         */
        @Override
        public void onFinish() {

        }

        @Override
        public void onStart() {
            AbLogUtil.i(context, "onStart");
        }

        @Override
        public void onSuccess(int arg0, String arg1) {
            // Cleared first so that, if the response lacks a list array, the size check below sees
            // no stale entries from an earlier response.
            if (parsedComments != null) {
                parsedComments.clear();
            }
            JSONObject jsonObject = JSON.parseObject(arg1);
            if (jsonObject != null) {
                String code = jsonObject.getString("code");
                if ("0".equals(code)) {
                    AbToastUtil.showToast(context, jsonObject.getString("msg"));
                } else if ("1".equals(code)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    if (jsonArray != null) {
                        parsedComments = JSON.parseArray(jsonArray.toString(), DynamicComment.class);
                    }
                    // An empty or missing list leaves commentList unchanged; after a loadComments
                    // clear, that means the adapter ends up showing no comments.
                    if (parsedComments != null && parsedComments.size() > 0) {
                        commentList.addAll(parsedComments);
                    }
                    // Copied into, not swapped, because the adapter holds the comments object. For
                    // example, a commentList of 4 replaces 3 shown rows with those 4.
                    comments.clear();
                    comments.addAll(commentList);
                    commentAdapter.notifyDataSetInvalidated();
                }
            }
        }
    }
    
    /**
     * 显示日志详细内容及点评状态
     */
    private void bindLogDetail(){
        // Each text below is set only when the log value is non-empty; otherwise the layout's
        // existing text remains.
        if (!TextUtils.isEmpty(log.getLogtitle())) {
            logTitleText.setText(log.getLogtitle());
        }
        if (!TextUtils.isEmpty(log.getCreatetime())) {
            createTimeText.setText(log.getCreatetime());
        }
        /**
         * 判断是否补写
         */
        if (!TextUtils.isEmpty(log.getFillup())) {
            // fillup "1" shows the marker image and any other non-empty value hides it; an empty
            // value leaves its visibility as laid out.
            if ("1".equals(log.getFillup())) {
                repairImage.setVisibility(View.VISIBLE);
            } else {
                repairImage.setVisibility(View.GONE);
            }
        }
        /**
         * 日志内容
         */
        if (!TextUtils.isEmpty(log.getSummary())) {
            summaryToday.setText(log.getSummary());
        }
        if (!TextUtils.isEmpty(log.getPlan())) {
            planTomorrow.setText(log.getPlan());
        }
        if (!TextUtils.isEmpty(log.getNote())) {
            feelingsToday.setText(log.getNote());
        }
        // The reviewer name is explicitly cleared when log has no markuser or no name, rather than
        // keeping the layout text.
        if (log.getMarkuser() != null && log.getMarkuser().getUser_name() != null) {
            markUserText.setText(log.getMarkuser().getUser_name());
        } else {
            markUserText.setText("");
        }
        /**
         * 点评状态
         */
        if (qkyApplication.identityList == null) {
            qkyApplication.identityList = DbUtil.getIdentityList(context);
        }
        if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
            // Status "0" with a reviewer whose sysid equals the current user's shows the remark
            // form and hides the comment area, so only the assigned reviewer gets the scoring form
            // for an unreviewed log.
            if ("0".equals(log.getStatus()) && log.getMarkuser() != null && log.getMarkuser().getSysid() != null && log.getMarkuser().getSysid().equals(qkyApplication.identityList.getIdentity().getSysid())) {
                markStatusText.setText(getResources().getString(R.string.log_not_comment));
                remarkLayout.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.GONE);
            } else if ("0".equals(log.getStatus()) && log.getMarkuser() != null && log.getMarkuser().getSysid() != null && !log.getMarkuser().getSysid().equals(qkyApplication.identityList.getIdentity().getSysid())) {
                markStatusText.setText(getResources().getString(R.string.log_not_comment));
                remarkLayout.setVisibility(View.GONE);
                commentLayout.setVisibility(View.VISIBLE);
            } else if ("1".equals(log.getStatus())) {
                markStatusText.setText(getResources().getString(R.string.log_has_comment));
                remarkLayout.setVisibility(View.GONE);
                commentLayout.setVisibility(View.VISIBLE);
                markLayout.setVisibility(View.VISIBLE);
                markMessageText.setText(log.getMarkcontent());
                String content = String.format(resources.getString(R.string.mark_score),log.getContentdata());
                markGradeText.setText(content);
                if ("20".equals(log.getContentdata())) {
                    resultStar1.setImageResource(R.drawable.star_blue);
                } else if ("40".equals(log.getContentdata())) {
                    resultStar1.setImageResource(R.drawable.star_blue);
                    resultStar2.setImageResource(R.drawable.star_blue);
                } else if ("60".equals(log.getContentdata())) {
                    resultStar1.setImageResource(R.drawable.star_blue);
                    resultStar2.setImageResource(R.drawable.star_blue);
                    resultStar3.setImageResource(R.drawable.star_blue);
                } else if ("80".equals(log.getContentdata())) {
                    resultStar1.setImageResource(R.drawable.star_blue);
                    resultStar2.setImageResource(R.drawable.star_blue);
                    resultStar3.setImageResource(R.drawable.star_blue);
                    resultStar4.setImageResource(R.drawable.star_blue);
                } else if ("100".equals(log.getContentdata())) {
                    resultStar1.setImageResource(R.drawable.star_blue);
                    resultStar2.setImageResource(R.drawable.star_blue);
                    resultStar3.setImageResource(R.drawable.star_blue);
                    resultStar4.setImageResource(R.drawable.star_blue);
                    resultStar5.setImageResource(R.drawable.star_blue);
                }
            }  else {
                remarkLayout.setVisibility(View.GONE);
                markStatusText.setText(getResources().getString(R.string.log_not_comment));
            }
        }
    }
    @OnClick({R.id.actionbar_home_btn_back})
    private void clickBack(View v){
        finish();
    }
    /**
     * 提交点评
     * @param v
     */
    @OnClick({R.id.log_remark_send})
    private void clickLogRemarkSend(View v){
        // Blank or empty input shows a toast and nothing is sent.
        commentText = remarkInput.getText().toString().trim();
        if (TextUtils.isEmpty(commentText)) {
            AbToastUtil.showToast(context, R.string.log_comment_null_msg);
        } else {
            if (qkyApplication.identityList == null) {
                qkyApplication.identityList = DbUtil.getIdentityList(context);
            }
            // Reads log, its user and its markuser without null checks; bindLogDetail reveals this
            // form only when log and a markuser sysid are present.
            abRequestParams.put("content", commentText);
            // The log is identified here by its typeid, not by the logid extra.
            abRequestParams.put("logid", log.getTypeid());
            abRequestParams.put("loguserid", log.getUser().getSysid());
            // markScore is whatever the last star tap set, or "0" if none was tapped.
            abRequestParams.put("mark", markScore);
            abRequestParams.put("markuserid", log.getMarkuser().getSysid());
            AbLogUtil.i(commentText, "\u53c2\u6570="+abRequestParams.getParamString());
            qkyApplication.httpConfig.qkyLogMark(abRequestParams, new markSubmitCallback(context));
        }
    }
    /**
     * Handles the remark response. On code "1" it switches the screen to the reviewed state
     * locally, without reloading the log, and broadcasts the change; otherwise it shows the server
     * msg.
     */
    private class markSubmitCallback extends NetworkErrorListener{
        public markSubmitCallback(Context context) {
            super(context);
        }
        @Override
        public void onFailure(int arg0, String arg1, Throwable arg2) {
            super.onFailure(arg0, arg1, arg2);
            AbLogUtil.i(context, "statusCode = "+arg0);
        }
        @Override
        public void onFinish() {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
        @Override
        public void onStart() {
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.sending);
                progressDialog.show();
            } else {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }
        @Override
        public void onSuccess(int arg0, String arg1) {
            JSONObject result = JSON.parseObject(arg1);
            if ("1".equals(result.getString("code"))) {
                AbToastUtil.showToast(context, R.string.mark_success);
                markMessageText.setText(commentText);
                // The score text and the stars come from the local markScore, not from the
                // response.
                markGradeText.setText(String.format(resources.getString(R.string.mark_score), markScore));
                markStatusText.setText(getResources().getString(R.string.log_has_comment));
                // Unlike bindLogDetail, each branch sets all five stars, blue up to the score and
                // white after; for example, "40" gives two blue and three white. A score of "0"
                // matches no branch and leaves the stars as they were.
                if ("20".equals(markScore)) {
                    resultStar1.setImageResource(R.drawable.star_blue);
                    resultStar2.setImageResource(R.drawable.star_white);
                    resultStar3.setImageResource(R.drawable.star_white);
                    resultStar4.setImageResource(R.drawable.star_white);
                    resultStar5.setImageResource(R.drawable.star_white);
                } else if ("40".equals(markScore)) {
                    resultStar1.setImageResource(R.drawable.star_blue);
                    resultStar2.setImageResource(R.drawable.star_blue);
                    resultStar3.setImageResource(R.drawable.star_white);
                    resultStar4.setImageResource(R.drawable.star_white);
                    resultStar5.setImageResource(R.drawable.star_white);
                } else if ("60".equals(markScore)) {
                    resultStar1.setImageResource(R.drawable.star_blue);
                    resultStar2.setImageResource(R.drawable.star_blue);
                    resultStar3.setImageResource(R.drawable.star_blue);
                    resultStar4.setImageResource(R.drawable.star_white);
                    resultStar5.setImageResource(R.drawable.star_white);
                } else if ("80".equals(markScore)) {
                    resultStar1.setImageResource(R.drawable.star_blue);
                    resultStar2.setImageResource(R.drawable.star_blue);
                    resultStar3.setImageResource(R.drawable.star_blue);
                    resultStar4.setImageResource(R.drawable.star_blue);
                    resultStar5.setImageResource(R.drawable.star_white);
                } else if ("100".equals(markScore)) {
                    resultStar1.setImageResource(R.drawable.star_blue);
                    resultStar2.setImageResource(R.drawable.star_blue);
                    resultStar3.setImageResource(R.drawable.star_blue);
                    resultStar4.setImageResource(R.drawable.star_blue);
                    resultStar5.setImageResource(R.drawable.star_blue);
                }
                // Same visibility as the status "1" branch of bindLogDetail: form hidden, comment
                // area and remark result shown.
                remarkLayout.setVisibility(View.GONE);
                commentLayout.setVisibility(View.VISIBLE);
                markLayout.setVisibility(View.VISIBLE);
                //将是否已点评信息，点评结果通知动态列表
                if (event != null) {
                    eventId = event.getSysid();
                }
                if (!TextUtils.isEmpty(eventId)) {
                    Intent intent = new Intent("com.nortatec.EDIT_DYNAMIC");
                    // intent_mark_log flags this broadcast as a remark; the comment and delete
                    // broadcasts use the same action with other boolean flags.
                    intent.putExtra("intent_mark_log", true);
                    intent.putExtra("eventid", eventId);
                    sendBroadcast(intent);
                }
            } else {
                AbToastUtil.showToast(context, result.getString("msg"));
            }
            AbLogUtil.i(context, result.toString());
        }
    }
    /**
     * 写入评论
     */
    @OnClick({R.id.comment_send})
    public void clickSend(View view) {
        // Blank input only shows a toast. Otherwise the keyboard is hidden and the text is put
        // under content in the shared abRequestParams before the comment request is sent.
        commentText = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(commentText)) {
            AbToastUtil.showToast(context, R.string.error_comment_null);
        } else {
            KeyboardUtils.hideSoftKeybord(this);
            abRequestParams.put("content", commentText);
            AbLogUtil.i(context, "\u53c2\u6570="+abRequestParams.getParamString());
            qkyApplication.httpConfig.qkyTaskComment(abRequestParams, new sendCommentCallback(context));
        }
    }
    /**
     * Handles the comment response; the shared progress dialog is shown in onStart and dismissed
     * in onFinish.
     */
    private class sendCommentCallback extends NetworkErrorListener {
        public sendCommentCallback(Context context) {
            super(context);
        }
        @Override
        public void onFailure(int arg0, String arg1, Throwable arg2) {
            super.onFailure(arg0, arg1, arg2);
            AbLogUtil.i(context, "statusCode = " + arg0);
        }
        @Override
        public void onFinish() {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
        @Override
        public void onStart() {
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.sending);
                progressDialog.show();
            } else {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }
        @Override
        public void onSuccess(int arg0, String arg1) {
            JSONObject jsonObject = JSON.parseObject(arg1);
            if ("1".equals(jsonObject.getString("code"))) {
                // On success the input is emptied, and loadComments refetches the whole list
                // instead of adding the new comment locally.
                commentInput.getText().clear();
                loadComments();
                //将评论数+1并通知动态列表更改评论数
                if (event != null) {
                    eventId = event.getSysid();
                    // discussnum falls back to 0 when it cannot be parsed and is then incremented:
                    // "5" becomes "6", while a null or non-numeric value becomes "1".
                    int discussnum = 0;
                    try {
                        discussnum = Integer.parseInt(event.getDiscussnum());
                    } catch (Exception e) {
                    }
                    discussnum = discussnum + 1;
                    event.setDiscussnum(discussnum + "");
                }
                // eventId may still come from the detail response when no Event was passed; the
                // broadcast is skipped if it is empty.
                if (!TextUtils.isEmpty(eventId)) {
                    Intent intent = new Intent("com.nortatec.EDIT_DYNAMIC");
                    intent.putExtra("intent_comment_event", true);
                    intent.putExtra("eventid", eventId);
                    sendBroadcast(intent);
                }
            } else {
                AbToastUtil.showToast(context, jsonObject.getString("msg"));
            }
            AbLogUtil.i(context, jsonObject.toString());
        }
    }
    
    /**
     * 点击打分星星事件
     * @param view
     */
    @OnClick({R.id.log_star_no1})
    public void clickStar1(View view) {
        // Tapping star n colours stars 1 to n blue and the rest white, and sets markScore to 20 ×
        // n; here n is 1, giving "20".
        scoreStar1.setImageResource(R.drawable.star_blue);
        scoreStar2.setImageResource(R.drawable.star_white);
        scoreStar3.setImageResource(R.drawable.star_white);
        scoreStar4.setImageResource(R.drawable.star_white);
        scoreStar5.setImageResource(R.drawable.star_white);
        markScore = "20";
        scoreText.setText(String.format(resources.getString(R.string.mark_score), markScore));
    }
    @OnClick({R.id.log_star_no2})
    public void clickStar2(View view) {
        // Same pattern with n = 2: stars 1 and 2 blue, markScore "40".
        scoreStar1.setImageResource(R.drawable.star_blue);
        scoreStar2.setImageResource(R.drawable.star_blue);
        scoreStar3.setImageResource(R.drawable.star_white);
        scoreStar4.setImageResource(R.drawable.star_white);
        scoreStar5.setImageResource(R.drawable.star_white);
        markScore = "40";
        scoreText.setText(String.format(resources.getString(R.string.mark_score), markScore));
    }
    @OnClick({R.id.log_star_no3})
    public void clickStar3(View view) {
        // n = 3: stars 1 to 3 blue, markScore "60".
        scoreStar1.setImageResource(R.drawable.star_blue);
        scoreStar2.setImageResource(R.drawable.star_blue);
        scoreStar3.setImageResource(R.drawable.star_blue);
        scoreStar4.setImageResource(R.drawable.star_white);
        scoreStar5.setImageResource(R.drawable.star_white);
        markScore = "60";
        scoreText.setText(String.format(resources.getString(R.string.mark_score), markScore));
    }
    @OnClick({R.id.log_star_no4})
    public void clickStar4(View view) {
        // n = 4: stars 1 to 4 blue, markScore "80".
        scoreStar1.setImageResource(R.drawable.star_blue);
        scoreStar2.setImageResource(R.drawable.star_blue);
        scoreStar3.setImageResource(R.drawable.star_blue);
        scoreStar4.setImageResource(R.drawable.star_blue);
        scoreStar5.setImageResource(R.drawable.star_white);
        markScore = "80";
        scoreText.setText(String.format(resources.getString(R.string.mark_score), markScore));
    }
    @OnClick({R.id.log_star_no5})
    public void clickStar5(View view) {
        // n = 5: all five stars blue, markScore "100".
        scoreStar1.setImageResource(R.drawable.star_blue);
        scoreStar2.setImageResource(R.drawable.star_blue);
        scoreStar3.setImageResource(R.drawable.star_blue);
        scoreStar4.setImageResource(R.drawable.star_blue);
        scoreStar5.setImageResource(R.drawable.star_blue);
        markScore = "100";
        // The score label uses the same mark_score format as the reviewed result, filled with the
        // chosen number.
        scoreText.setText(String.format(resources.getString(R.string.mark_score), markScore));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_logdetail);
        // Injection runs after setAbContentView so the @ViewInject fields and @OnClick handlers
        // bind to views of this layout.
        ViewUtils.inject(this);
        context = this;
        requestParams = new AbRequestParams();
        Intent intent = this.getIntent();
        if (intent != null) {
            logId = intent.getStringExtra("logid");
            sisId = intent.getStringExtra("sisid");
            if (intent.getExtras() != null) {
                // The extras value is cast to Event; event stays null when the Intent has no
                // extras.
                event = (Event) intent.getExtras().get("event");
            }
        }
        // Without a logid, nothing is requested and the activity closes.
        if (TextUtils.isEmpty(logId)) {
            finish();
        } else {
            /**
             * 评论内容
             */
            comments = new ArrayList<DynamicComment>();
            commentList = new ArrayList<DynamicComment>();
            commentAdapter = new CommentAdapter(context, R.layout.item_comment_list, comments);
            commentAdapter.setCommentClickListener(this);
            initialize();
            if (sisId != null) {
                commentAdapter.setEventCreatIds(sisId);
            }
            commentListView.setAdapter(commentAdapter);
            // Issued after initialize() so the keys initialize() put are already in
            // abRequestParams. This direct call skips the clear in loadComments, which a freshly
            // created commentList does not need.
            qkyApplication.httpConfig.qkyGetLogCommentList(abRequestParams, new commentListCallback(context));
        }
    }
    
    @Override
    public void onDeleteClick(int position) {
        // The comment object, not the position, is handed to the callback, so the row removed on
        // success is the object tapped here. commentid goes into the shared abRequestParams.
        final DynamicComment deletedComment = commentAdapter.getItem(position);
        abRequestParams.put("commentid", deletedComment.getSysid());
        AbLogUtil.i(context, "\u53c2\u6570="+abRequestParams.getParamString());
        qkyApplication.httpConfig.qkyDeleteComment(abRequestParams, new deleteCommentCallback(context, deletedComment));
    }
    /**
     * Handles the delete response by removing the captured comment from the adapter and lowering
     * the Event's comment count.
     */
    private class deleteCommentCallback extends NetworkErrorListener{
        private DynamicComment deletedComment;
        public deleteCommentCallback(Context context,DynamicComment deletedComment) {
            super(context);
            this.deletedComment = deletedComment;
        }
        @Override
        public void onFailure(int arg0, String arg1, Throwable arg2) {
            super.onFailure(arg0, arg1, arg2);
            AbLogUtil.i(context, "statusCode = " + arg0);
        }
        @Override
        public void onFinish() {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
        @Override
        public void onStart() {
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.sending);
                progressDialog.show();
            } else {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }
        @Override
        public void onSuccess(int arg0, String arg1) {
            JSONObject jsonObject = JSON.parseObject(arg1);
            if ("1".equals(jsonObject.getString("code"))) {
                // The comment input is emptied on a successful delete as well as on a sent
                // comment.
                commentInput.getText().clear();
                commentAdapter.remove(deletedComment);
                commentAdapter.notifyDataSetChanged();
                //将评论数-1并通知动态列表更改评论数
                if (event != null) {
                    eventId = event.getSysid();
                    // Decrement clamped at zero: "3" becomes "2", while "0" or a non-numeric value
                    // gives -1, which is stored as "0".
                    int discussnum = 0;
                    try {
                        discussnum = Integer.parseInt(event.getDiscussnum());
                    } catch (Exception e) {
                    }
                    discussnum = discussnum - 1;
                    if (discussnum >= 0) {
                        event.setDiscussnum(discussnum + "");
                    } else {
                        event.setDiscussnum("0");
                    }
                }
                if (!TextUtils.isEmpty(eventId)) {
                    Intent intent = new Intent("com.nortatec.EDIT_DYNAMIC");
                    intent.putExtra("intent_comment_delete", true);
                    intent.putExtra("eventid", eventId);
                    sendBroadcast(intent);
                }
            } else {
                AbToastUtil.showToast(context, jsonObject.getString("msg"));
            }
            AbLogUtil.i(context, jsonObject.toString());
        }
    }

    @Override
    public void onReplyClick(int position) {
        // Prefills the input with the reply_someone text formatted with the comment author's name,
        // moves the cursor to the end and focuses the field, then schedules ShowKeyboardTask on a
        // new Timer after 300 ms. comment.getUser() is read without a null check.
        DynamicComment comment = commentAdapter.getItem(position);
        commentInput.setText(String.format(resources.getString(R.string.reply_someone), comment.getUser().getUser_name()));
        commentInput.setSelection(commentInput.getText().length());
        commentInput.requestFocus();
        new Timer().schedule(new ShowKeyboardTask(this), 300L);
    }
}
