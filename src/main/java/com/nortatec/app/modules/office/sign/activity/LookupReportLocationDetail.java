/*
 * Shows one log entry, taken from the Intent extras as either an "item" from the log list or a
 * "trajectory" from the footprint track. item wins when both are present, and each source fills
 * the same company, address, content and image views from its own getters. Empty fields hide or
 * blank their views, and tapping the image opens the full viewer only when an image URL was found.
 */
package com.nortatec.app.modules.office.sign.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.sign.LookupReportLocationList;
import com.nortatec.app.model.sign.TrajectoryList;
import com.nortatec.app.modules.common.activity.ImageViewActivity;
import com.nortatec.app.utils.SmileUtils;

/**
 * @ClassName: LookupReportLocationDetail 
 * @Description: 查看日志详情
 */
public class LookupReportLocationDetail extends BaseActivity {
    @ViewInject(R.id.tv_lookup_report_address)      // 位置
    private TextView addressText;                   // 位置
    @ViewInject(R.id.tv_lookup_report_company)      // 企业名称
    private TextView companyText;                   // 企业名称
    @ViewInject(R.id.ll_top)                        // 上层布局
    private LinearLayout topLayout;                 
    @ViewInject(R.id.tv_lookup_report_image)        // 日志图片
    private ImageView imageView;                    // 日志图片
    @ViewInject(R.id.tv_lookup_report_content)      // 日志内容
    private TextView contentText;                   // 日志内容
    private Context context;                        // 上下文
    @ViewInject(R.id.view)                          // 分隔视图
    private View divider;                           
    /**
     * Only one of item and trajectory is used; item is checked first.
     */
    LookupReportLocationList item;                  // 日志项（来自查看日志）
    private TrajectoryList trajectory;	            // 足迹轨迹
    /**
     * Set from whichever source was shown; the list item provides its small picture and the
     * trajectory its image URL. The click handler passes it on to the viewer.
     */
    private String imageUrl;	                    // 日志图片url

    
    /**
     * @param view
     * @Title: clickBack
     * @Description: 返回按钮监听事件
     */
    @OnClick(R.id.leftBtn)
    private void clickBack(View view) {
        finish();
    }

    
    /**
     * @param view
     * @Title: clickReportImage
     * @Description: 点击查看大图
     */
    @OnClick(R.id.tv_lookup_report_image)
    public void clickReportImage(View view) {       
        Intent intent = new Intent(context, ImageViewActivity.class);
        // Without a URL the prepared Intent is dropped and tapping the image does nothing.
        if (!TextUtils.isEmpty(imageUrl)) {
            intent.putExtra("imageUrl", imageUrl );
            context.startActivity(intent);                                  // 放大报告图片
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_lookup_report_location_detail);
        ViewUtils.inject(this);                                                 // 初始化注解XUtil框架
        context = this;
        Intent intent = getIntent();                                            // 获得启动本activity的Intent对象        
        if (intent != null) {
            // Both extras are read if present, and the branches below pick item before trajectory.
            if (intent.getExtras() != null) {
                item = (LookupReportLocationList) intent.getExtras().get("item");
                trajectory = (TrajectoryList) intent.getExtras().get("trajectory");
            }
            // 其他列表显示日志
            if (item != null) {
                // 企业名称
                if (!TextUtils.isEmpty(item.getCustomername())) 
                    companyText.setText(item.getCustomername());
                else 
                    topLayout.setVisibility(View.GONE);
                // 地址
                if (!TextUtils.isEmpty(item.getLocation())) 
                    addressText.setText(item.getLocation());
                else 
                    addressText.setText("");
                // 日志内容
                if (!TextUtils.isEmpty(item.getContent())) {
                    // Turns emoticon codes in the text into image spans, so the view is given the
                    // SPANNABLE buffer type.
                    Spannable span = SmileUtils.getSmiledText(context, item.getContent());
                    contentText.setText(span, TextView.BufferType.SPANNABLE);
                } else {
                    // The divider is hidden along with the empty content so no stray separator
                    // remains.
                    contentText.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                }
                // 日志缩略图片
                imageUrl = item.getSmallpic();                              
                // The thumbnail is loaded only when a URL exists; otherwise the image view keeps
                // its layout default.
                if (!TextUtils.isEmpty(imageUrl)) imageLoader.display(imageView, imageUrl); 
            // 足迹轨迹显示日志	
            } else if (trajectory != null) {
                // 企业名称
                if (!TextUtils.isEmpty(trajectory.getCustomername())) 
                    companyText.setText(trajectory.getCustomername());
                else 
                    topLayout.setVisibility(View.GONE);
                // 地址
                if (!TextUtils.isEmpty(trajectory.getAddress())) 
                    addressText.setText(trajectory.getAddress());
                else 
                    addressText.setText("");
                // 内容
                if (!TextUtils.isEmpty(trajectory.getContext())) {
                    Spannable span = SmileUtils.getSmiledText(context, trajectory.getContext());
                    contentText.setText(span, TextView.BufferType.SPANNABLE);
                } else {
                    contentText.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                }
                // 日志图片
                imageUrl = trajectory.getImageurl();                      
                // The same rule as the item branch, but the URL comes from the trajectory's image
                // field.
                if (!TextUtils.isEmpty(imageUrl)) imageLoader.display(imageView, imageUrl); 
            }
        }
    }
}
