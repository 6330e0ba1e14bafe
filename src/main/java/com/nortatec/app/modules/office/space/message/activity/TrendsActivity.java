/*
 * Screen with four swipeable pages in a HackyViewPager: trends, replies, received comments and
 * sent comments. xUtils injects the views and binds the tab clicks. Each tab handler moves the
 * pager to its page, and onPageSelected then recolors the tabs and toggles the two indicators, so
 * a swipe and a tap end in the same tab look. Umeng analytics records the page start on resume and
 * the page end on pause.
 */
package com.nortatec.app.modules.office.space.message.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.modules.office.apply.adapter.ApplyViewPagerAdapter;
import com.nortatec.app.modules.office.space.comment.fragment.ReceiverCommentFragment;
import com.nortatec.app.modules.office.space.comment.fragment.SendCommentFragment;
import com.nortatec.app.modules.office.space.message.fragment.ReplyFragment;
import com.nortatec.app.modules.office.space.message.fragment.TrendsFragment;
import com.nortatec.core.widget.HackyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态和回复，收到的评论和发出的评论
 * 
 */
@SuppressLint("ResourceAsColor")
public class TrendsActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
	
    /** 当前上下文 */
    private Context context;
    
    /**
     * trendsTab and replyTab each have an indicator view under them; the two comment tabs have
     * none and show selection only by text color.
     */
    @ViewInject(R.id.tv_trends)
	private TextView trendsTab;

	@ViewInject(R.id.tv_trends_view)
	private View trendsIndicator;

	@ViewInject(R.id.tv_reply)
	private TextView replyTab;

	@ViewInject(R.id.tv_reply_view)
	private View replyIndicator;

	@ViewInject(R.id.tv_receive_comment)
	private TextView receiveCommentTab;

	@ViewInject(R.id.tv_send_comment)
	private TextView sendCommentTab;
	
	/** Fragments */
	private List<Fragment> fragments;
	
    /** 适配器 */
	private ApplyViewPagerAdapter pagerAdapter;
	
	/**
	 * Injected by ViewUtils.inject in onCreate, so it is null before that call.
	 */
	@ViewInject(R.id.trends_viewpager)
	private HackyViewPager viewPager;
    
	/** 当前索引 */
	private int currentIndex = 0;
	
    /**
     * Repaints the top two tabs directly. When the page actually changes, setCurrentItem also
     * fires onPageSelected, which paints them the same way and blackens both comment tabs.
     */
    @OnClick(R.id.tv_reply)
	private void clickReply(View v){
		currentIndex = 1;
		viewPager.setCurrentItem(1);
		trendsTab.setTextColor(getResources().getColor(R.color.text_color_home_black));
		trendsIndicator.setVisibility(View.GONE);
		replyTab.setTextColor(getResources().getColor(R.color.bg_blue_task));
		replyIndicator.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.tv_trends)
	private void clickTrends(View v){
		currentIndex = 0;
		viewPager.setCurrentItem(0);
		trendsTab.setTextColor(getResources().getColor(R.color.bg_blue_task));
		trendsIndicator.setVisibility(View.VISIBLE);
		replyTab.setTextColor(getResources().getColor(R.color.text_color_home_black));
		replyIndicator.setVisibility(View.GONE);
	}
    
	/**
	 * Unlike the top tabs, this neither sets currentIndex nor colors anything itself; all
	 * recoloring for pages 2 and 3 comes from onPageSelected.
	 */
	@OnClick(R.id.tv_receive_comment)
	private void clickReceiveComment(View v){
		viewPager.setCurrentItem(2);
	}

	@OnClick(R.id.tv_send_comment)
	private void clickSendComment(View v){
		viewPager.setCurrentItem(3);
	}

    /**
     * Bound to the shared header back button; finishing the activity still runs onPause, so the
     * analytics page end is logged.
     */
    @OnClick(R.id.common_head_back_btn)
    public void clickBack(View v){
    	this.finish();
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before ViewUtils.inject because injection looks up the annotated ids
		// in the content view.
		setAbContentView(R.layout.activity_trendstemp);
		
		ViewUtils.inject(this);
		
		context = this;
		
		// The order fixes page indices: 0 is TrendsFragment, 1 ReplyFragment, 2 the received and 3
		// the sent comments. The tab handlers and onPageSelected rely on these indices.
		fragments = new ArrayList<Fragment>();
		fragments.add(new TrendsFragment());
		fragments.add(new ReplyFragment());
		fragments.add(new ReceiverCommentFragment());
		fragments.add(new SendCommentFragment());
		
		//设置adapter  
        pagerAdapter = new ApplyViewPagerAdapter(getSupportFragmentManager(), context, fragments);
        // onCreate colors no tab, so the look of the first page comes from the layout XML until a
        // page is selected.
        viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * Scroll progress is ignored; only a settled page choice changes the tabs.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	/**
	 * Example: selecting page 3 turns sendCommentTab blue and receiveCommentTab black, then the
	 * default branch blackens both top tabs and hides both indicators.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onPageSelected(int arg0) {
		// Pages 2 and 3 light their own tab and dim the first two.
		receiveCommentTab.setTextColor(getResources().getColor(arg0 == 2 ? R.color.bg_blue_task : R.color.text_color_home_black));
		sendCommentTab.setTextColor(getResources().getColor(arg0 == 3 ? R.color.bg_blue_task : R.color.text_color_home_black));
		switch (arg0) {
		case 0:
			trendsTab.setTextColor(getResources().getColor(R.color.bg_blue_task));
			trendsIndicator.setVisibility(View.VISIBLE);
			replyTab.setTextColor(getResources().getColor(R.color.text_color_home_black));
			replyIndicator.setVisibility(View.GONE);
			break;
		case 1:
			trendsTab.setTextColor(getResources().getColor(R.color.text_color_home_black));
			trendsIndicator.setVisibility(View.GONE);
			replyTab.setTextColor(getResources().getColor(R.color.bg_blue_task));
			replyIndicator.setVisibility(View.VISIBLE);
			break;
		default:
			trendsTab.setTextColor(getResources().getColor(R.color.text_color_home_black));
			trendsIndicator.setVisibility(View.GONE);
			replyTab.setTextColor(getResources().getColor(R.color.text_color_home_black));
			replyIndicator.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * Page end is logged before the session pause, the reverse of onResume, so each page span lies
	 * inside its session span.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TrendsActivity"); 
		MobclickAgent.onPause(this);
	}

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TrendsActivity"); //统计页面
        MobclickAgent.onResume(this); 
    }
}
