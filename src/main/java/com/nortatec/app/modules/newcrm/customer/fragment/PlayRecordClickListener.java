/*
 * Plays the recording attached to a contact record when its play control is tapped. A record with
 * a call id is fetched through qkyGetFyRecord with a signed parameter set, and PlayVoiceCallback
 * receives the reply. Any other record plays its video URL through the fragment's single
 * MediaPlayer, whose completion, error, buffering and prepared events go to the fragment.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.ab.util.AbToastUtil;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.R;
import com.nortatec.app.model.crm.CrmRecord;
import com.nortatec.app.modules.newcrm.customer.adapter.CrmCustomerRecordAdapter;
import com.nortatec.app.utils.MD5;
import com.nortatec.app.utils.QkyCommonUtils;

import java.io.IOException;
import java.util.Date;

/**
 * 录音播放
 */
class PlayRecordClickListener implements CrmCustomerRecordAdapter.PlayRecordListener {
    final CrmCustomerDetailRecordFragment fragment;
    PlayRecordClickListener(CrmCustomerDetailRecordFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void playRecordClick(int pos) {
        //存储正在播放的item索引
        fragment.playingPos = pos;
        CrmRecord record = fragment.recordAdapter.getItem(pos);
        String callId = record.getFycallid();
        if(!TextUtils.isEmpty(callId)){ // 播放纷云录音
            //判断是否有fy相关信息
            if(TextUtils.isEmpty(fragment.appId) || TextUtils.isEmpty(fragment.appToken)){
                QkyCommonUtils.showMessageDialog(
                        fragment.resources.getString(R.string.msg_no_fy_account),
                        fragment.context);
                return;
            }
            String ver = record.getFyversion();

            // extraParams is a shared map on the fragment; these keys, with ti and au, overwrite
            // the values left by an earlier play.
            fragment.extraParams.put("listid", fragment.listId);
            fragment.extraParams.put("appId", fragment.appId);
            fragment.extraParams.put("ver", ver);
            fragment.extraParams.put("fyCallId", callId);

            // ti is the current time in milliseconds, written as decimal text.
            String ti = new Date().getTime() + "";
            MD5 mdString = new MD5();
            // au is the MD5 of appId, appToken and ti joined in that order. ti is sent next to au,
            // but appToken itself is not put in the map.
            String au = mdString.getMD5(fragment.appId + fragment.appToken + ti);
            fragment.extraParams.put("ti", ti);
            fragment.extraParams.put("au", au);
            fragment.app.httpConfig.qkyGetFyRecord(fragment.extraParams,
                    fragment.new PlayVoiceCallback(fragment.context));
        }else{ // 播放录音
            String playUrl = record.getVideourl();
            // An empty video URL does nothing: no dialog and no message appear.
            if(!TextUtils.isEmpty(playUrl)){
                //打开等待框
                if(fragment.progressDialog == null ){
                    fragment.progressDialog = QkyCommonUtils.createProgressDialog(fragment.context,
                            fragment.resources.getString(R.string.loading));
                    fragment.progressDialog.show();
                }else if(!fragment.progressDialog.isShowing()){
                    fragment.progressDialog.show();
                }

                try {
                    // The player is created once and reused, so the fragment's listeners are
                    // attached only at creation.
                    if(fragment.mediaPlayer == null){
                        fragment.mediaPlayer = new MediaPlayer();
                        fragment.mediaPlayer.setOnCompletionListener(fragment);
                        fragment.mediaPlayer.setOnErrorListener(fragment);
                        fragment.mediaPlayer.setOnBufferingUpdateListener(fragment);
                        fragment.mediaPlayer.setOnPreparedListener(fragment);
                    }
                    // reset returns the player to idle, so setDataSource can be called again after
                    // an earlier play.
                    fragment.mediaPlayer.reset();
                    // 根据录音来源确定播放地址
                    if("1".equals(record.getCallrecordfrom())){
                        fragment.mediaPlayer.setDataSource(playUrl);
                    }else{
                        fragment.mediaPlayer.setDataSource(QKYHttpConfig.mobileUrl + "downloadvideourl?videourl="+playUrl);
                    }
                    // 异步缓冲
                    fragment.mediaPlayer.prepareAsync();
                } catch (IllegalArgumentException e) {
                    // Failures from setDataSource or prepareAsync each show load_fail; the
                    // progress dialog opened above is closed in these branches.
                    fragment.progressDialog.dismiss();
                    // The same three steps repeat in each catch branch below.
                    AbToastUtil.showToast(fragment.context, R.string.load_fail);
                    e.printStackTrace();
                } catch (SecurityException e) {
                    fragment.progressDialog.dismiss();
                    AbToastUtil.showToast(fragment.context, R.string.load_fail);
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    fragment.progressDialog.dismiss();
                    AbToastUtil.showToast(fragment.context, R.string.load_fail);
                    e.printStackTrace();
                } catch (IOException e) {
                    fragment.progressDialog.dismiss();
                    AbToastUtil.showToast(fragment.context, R.string.load_fail);
                    e.printStackTrace();
                }
            }
        }
    }
}
