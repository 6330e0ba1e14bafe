/*
 * Builds and shows the app's custom-styled dialogs: a progress dialog, a two-button confirm dialog
 * that hands caller data back through OnBtnClickListener, a one-button message dialog, and a
 * call-type picker. The static helpers inflate a layout, set its text and place it in a Dialog
 * using MyDialogStyle. The confirm and message helpers show the dialog before setting its content
 * view. The picker is an instance method because its reverse-callback option calls the
 * QiMoCallListener stored on the instance, so setQiMoListener must be called before the user taps
 * that option, or the tap only closes the dialog.
 */
package com.nortatec.app.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.feiyun.InCallActivity;
import com.nortatec.app.model.contacts.Member;

import java.util.ArrayList;

/**
 * 公用dialog工具类
 */
public class DialogUtils {
    
    /**
     * Receives the data and position passed to showMessageDialog unchanged, so one listener can
     * serve many list rows.
     */
    public interface OnBtnClickListener<T>{
        public void onOkClick(T data, int position);
        public void onCancelClick(T data, int position);
    }
    
    public interface QiMoCallListener{
    	//反向回拨
    	public void qiMoCall(String mobile);
    }
    
    /**
     * Invoked only by the system-dialer option of showPhoneDialog, right after the dial intent has
     * been started.
     */
    public interface FycallRecordCallBack{
    	public void onDialComplete();//发起拨号后回调
    }
    
    @SuppressLint("InflateParams")
    public static Dialog createProgressDialog(Context context, int rid_message) {
        LayoutInflater inflater = LayoutInflater.from(context);
        String message = context.getResources().getString(rid_message);
        LinearLayout llLoading = (LinearLayout) inflater.inflate(R.layout.dialog_progress_loading, null);
        TextView tv_message = (TextView) llLoading.findViewById(R.id.tv_progressBar);
        tv_message.setText(message);
        final Dialog dialog_loading = new Dialog(context, R.style.MyDialogStyle);
        dialog_loading.getWindow().setContentView(llLoading);
        return dialog_loading;
    }
    
    @SuppressLint("InflateParams")
    public static Dialog createProgressDialog(Context context, String message) {
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout llLoading = (LinearLayout) inflater.inflate(R.layout.dialog_progress_loading, null);
        TextView tv_message = (TextView) llLoading.findViewById(R.id.tv_progressBar);
        tv_message.setText(message);
        final Dialog dialog_loading = new Dialog(context, R.style.MyDialogStyle);
        dialog_loading.getWindow().setContentView(llLoading);
        return dialog_loading;
    }
    
    /**
     * 显示消息窗口，留有额外数据参数的接口，提供【确定】和【取消】按钮的整体点击响应
     * @param context
     * @param message
     * @param data
     * @param position
     */
    @SuppressLint("InflateParams")
    public static <T> void showMessageDialog(Context context, String message, final T data, final int position, final OnBtnClickListener<T> listener){

        try {
        	LinearLayout dialogLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
        	TextView tv_message_detail = (TextView) dialogLayout.findViewById(R.id.tv_message_detail); 
        	TextView tv_submit_ok = (TextView) dialogLayout.findViewById(R.id.tv_submit_ok);
        	TextView tv_submit_cancel = (TextView) dialogLayout.findViewById(R.id.tv_submit_cancel); 
        	
        	tv_message_detail.setText(message);
        	
            final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
            dialog.show();
            dialog.getWindow().setContentView(dialogLayout);

            tv_submit_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A null listener is allowed: both buttons then just close the dialog.
					if ( listener != null ){
						listener.onOkClick(data, position);
					}
					dialog.dismiss();
				}
			});
            
            tv_submit_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if ( listener != null ){
						listener.onCancelClick(data, position);
					}
					dialog.dismiss();
				}
			});
            
        } catch (Exception e) {
            // Any exception while building or showing the dialog is printed and swallowed, so the
            // caller gets no signal that nothing appeared.
            e.printStackTrace();
        }
    }
    
  /**
   * 显示消息窗口
   * @param message
   * @param activity
   * @param okbtn
   */
    @SuppressLint("InflateParams")
    public static void showMessageDialog (String message, Context activity, String okbtn) {
        
        try {
            LinearLayout dialogLayout = (LinearLayout) LayoutInflater.from(activity).inflate(
                R.layout.dialog_alert, null);
            
            TextView msgs = (TextView) dialogLayout.findViewById(R.id.dialog_one);
            TextView btnok = (TextView) dialogLayout.findViewById(R.id.dialog_two);
            msgs.setText(message);
            // An empty or null okbtn keeps the button label defined in the layout.
            if (!TextUtils.isEmpty(okbtn)) {
                btnok.setText(okbtn);
            }
            final Dialog dialog = new Dialog(activity, R.style.MyDialogStyle);
            // Touching outside the dialog closes it as well as the OK button.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            dialog.getWindow().setContentView(dialogLayout);
            
            btnok.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            Log.e("DialogUtil", "show error");
        }
    }

	/**
	 * Set through setQiMoListener and read only when the reverse-callback option is tapped; while
	 * it is null that option just closes the dialog.
	 */
	QiMoCallListener qiMoListener;
	
	public void setQiMoListener(QiMoCallListener listener){
		qiMoListener = listener;
	}

	/**
	 * 创建回拨方式选择对话框，可选反向回拨、飞语IP直拨、系统免费电话
	 * @param context
	 * @param phoneNumber
	 * @param member
	 * @param showQimo
	 */
	@SuppressLint("InflateParams")
	public void showPhoneDialog(final Context context, final String phoneNumber, Member member, boolean showQimo){
		// Delegates with no extra data and no dial callback, so the system-dialer option reports
		// no completion.
		showPhoneDialog(context, phoneNumber, member, showQimo, null,null);
	}

	/**
	 * 创建回拨方式选择对话框，可选反向回拨、飞语IP直拨、系统免费电话
	 * @param context
	 * @param member
	 * @param phoneNumber
	 * @param showQimo
	 */
    @SuppressLint("InflateParams")
    public void showPhoneDialog(final Context context, final String phoneNumber, final Member member,
                                boolean showQimo,final String jsonString,final FycallRecordCallBack callBack) {


        // Read once when the dialog opens; the click handler later reads the flag at index 6, so
        // this list must hold at least seven entries.
        final ArrayList<Boolean> proxyList = ProxyUtils.GetProxy(context);

        LinearLayout dialogLayout = (LinearLayout) LayoutInflater.from(context).inflate(
            R.layout.dialog_feiyu_calltype_pick, null);
        LinearLayout layoutNC = (LinearLayout) dialogLayout.findViewById(R.id.ll_network_call); 
        LinearLayout layoutD = (LinearLayout) dialogLayout.findViewById(R.id.ll_direct_call);
        LinearLayout layoutQM = (LinearLayout) dialogLayout.findViewById(R.id.ll_bidirectional_reversal);
        View lineView = dialogLayout.findViewById(R.id.line);
        LinearLayout layoutSC = (LinearLayout) dialogLayout.findViewById(R.id.ll_system_call);
        View lineView1 = dialogLayout.findViewById(R.id.line_net_call);
        
        
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        
        // showQimo only hides or shows the ll_network_call row and its divider; the
        // reverse-callback row is decided by the list id below.
        if(!showQimo) //隐藏网络电话入口
        {
        	lineView1.setVisibility(View.GONE);
        	layoutNC.setVisibility(View.GONE);
        }
        
        String listid = QkyCommonUtils.getListId(context.getApplicationContext());
        // The reverse-callback row and its divider stay visible only when the list id equals one
        // of these two fixed values; any other value, including null, hides them.
        if(!"13".equals(listid) && !"4977".equals(listid)){
	        lineView.setVisibility(View.GONE);
	        layoutQM.setVisibility(View.GONE);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setContentView(dialogLayout);
        
        //网络电话拨打
        layoutD.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // When this flag is false the user gets a message dialog built from
                // msg_no_fy_account instead of a call, and any failure showing that message is
                // ignored.
                if(proxyList.get(6)){
                	
                    // InCallActivity receives an outgoing flag, the number, call type 1 and, only
                    // when present, the member and the JSON string; an empty jsonString is not
                    // sent.
                    Intent intent = new Intent();
                    intent.putExtra("Flag_Incoming", false);
                    if(member != null)
		            	intent.putExtra("member", member);
		            intent.putExtra("CallNumber", phoneNumber);
		            intent.putExtra("CallType", 1);// ip直拨
		            if(!TextUtils.isEmpty(jsonString))
		            	intent.putExtra("extradata", jsonString);
		            intent.setClass(context, InCallActivity.class);
		            context.startActivity(intent);
                }else{
                	try
        			{
        				QkyCommonUtils.showMessageDialog(context.getResources().getString
        				        (R.string.msg_no_fy_account), context);
        			}catch(Exception e){}
                }
                // The picker closes whichever branch ran.
                dialog.dismiss();
            }
        });

        //反向回拨
        layoutQM.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (qiMoListener != null) {
                    qiMoListener.qiMoCall(phoneNumber);
                }
                dialog.dismiss();
            }
        });
        
        layoutSC.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				// The number is appended as is to a tel: URI, and ACTION_DIAL only opens the
				// dialer with it filled in; the user still has to place the call.
				intent.setData(Uri.parse("tel:" + phoneNumber));
				context.startActivity(intent);
				// onDialComplete fires as soon as the dialer is launched, not after any call is
				// made.
				if(callBack!=null)
					callBack.onDialComplete();
				dialog.dismiss();
			}
		});
    }
}
