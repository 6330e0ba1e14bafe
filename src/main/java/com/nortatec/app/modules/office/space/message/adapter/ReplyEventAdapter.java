/*
 * List adapter that renders each comment-on-event row: the commenter's avatar, name and
 * emoji-rendered text, the client the comment came from, an icon and short title for the source
 * event, and a relative time. Rows are recycled through a ViewHolder kept in the view's tag. Three
 * per-row listeners receive the row's event. The reply button and the see-more link open
 * ReplyDetailActivity with types 1 and 2. The source area opens the detail screen for the event
 * type.
 */
package com.nortatec.app.modules.office.space.message.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.nortatec.R;
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.global.http.FadeBitmapLoadCallBack;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.space.Event;
import com.nortatec.app.utils.SmileUtils;
import com.nortatec.core.utils.NortatecDateUtil;
import com.ab.image.AbImageLoader;
import com.nortatec.core.widget.image.RoundAngleImageView;

import java.util.List;

public class ReplyEventAdapter extends ArrayAdapter<Event> {
	/** 当前上下文 */
    Context context;
    /**
     * The row layout passed to the constructor; it must contain every id looked up in getView, or
     * the matching holder fields end up null.
     */
    private int layoutResId;
    private LayoutInflater inflater;
    /** Bitmap缓存 */
	private BitmapUtils bitmapUtils = null;
	private AbImageLoader imageLoader;

    /**
     * Besides keeping the layout and inflater, it gives bitmapUtils loading and failure
     * placeholders, which show while an avatar loads or after it fails.
     */
    public ReplyEventAdapter(Context context, int layoutResourceId, List<Event> data) {
        super(context, layoutResourceId, data);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Avatars are cached on external storage under NortaTec/ImageCache. They are decoded as
        // RGB_565 and capped at 160x160, which keeps each row's bitmap small.
        bitmapUtils = BitmapUtilsCache.getDiskBitmapUtils(this.context, Environment.getExternalStorageDirectory()+"/NortaTec/ImageCache");
        bitmapUtils.configDefaultLoadingImage(R.drawable.image_loading);
    	bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_error);
    	bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    	bitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160));
    	imageLoader = new AbImageLoader(this.context); 
    	imageLoader.setMaxWidth(160);
		imageLoader.setMaxHeight(160);
		imageLoader.setLoadingImage(R.drawable.image_loading);
		imageLoader.setErrorImage(R.drawable.image_error);
		imageLoader.setEmptyImage(R.drawable.image_no);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convertView is null only when the list has no row to recycle; the layout is then
        // inflated and its children cached in a ViewHolder, so later passes skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, null);
            holder = new ViewHolder();
            holder.headView = (RoundAngleImageView) convertView.findViewById(R.id.iv_reply_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_commentName);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_reply_content);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_type);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_name_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.replyButton = (ImageView) convertView.findViewById(R.id.iv_reply_button);
            holder.fromView = (TextView) convertView.findViewById(R.id.tv_comfrom);
            holder.seeMoreView = (TextView) convertView.findViewById(R.id.tv_reply_see_more);
            holder.sourceLayout = (LinearLayout) convertView.findViewById(R.id.ll_source);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Event event = getItem(position);
        // A null item sets nothing, so a recycled view keeps the previous row's content.
        if(event != null) {
        	Member user = event.getCommentuser();
        	Member sourceUser = event.getUser();
        	// Client codes: "0" web, "1" Android, "2" iOS; any other text clears the label, and a
        	// null value leaves the label as it was.
        	if(event.getCommentcomefrom() != null){
        		if("0".equals(event.getCommentcomefrom())) {
        			holder.fromView.setText(R.string.dynamic_comfrom_web);
        		} else if("1".equals(event.getCommentcomefrom())) {
        			holder.fromView.setText(R.string.dynamic_comfrom_android);
        		} else if("2".equals(event.getCommentcomefrom())) {
        			holder.fromView.setText(R.string.dynamic_comfrom_ios);
        		} else {
        			holder.fromView.setText("");
        		}
        	}
        	// Name, avatar and comment text are filled only when a comment user exists; otherwise
        	// these views keep what they held before.
        	if(user != null){
        		if(user.getUser_name() != null){
        			holder.nameView.setText(user.getUser_name());
        		} else {
        			holder.nameView.setText("");
        		}
        		// With no 160px avatar URL the default header icon is set directly, which also
        		// replaces any image left by a recycled row.
        		if(user.getUserhead_160() != null){
        			bitmapUtils.display(holder.headView, user.getUserhead_160(), new FadeBitmapLoadCallBack());
        		} else {
        			holder.headView.setImageResource(R.drawable.icon_header_default);
        		}
        		if(!TextUtils.isEmpty(event.getCommentcontent())){
        			// Comments longer than 140 characters are cut to their first 137 plus "...",
        			// exactly 140 in all, and the see-more link is shown; for example, a
        			// 200-character comment shows characters 0 to 136 and "...".
        			if(event.getCommentcontent().length() > 140){
        				holder.seeMoreView.setVisibility(View.VISIBLE);
        				Spannable span = SmileUtils.getSmiledText(context, event.getCommentcontent().substring(0, 137) + "...");
            			holder.contentView.setText(span, TextView.BufferType.SPANNABLE);
        			} else {
        				holder.seeMoreView.setVisibility(View.GONE);
            			Spannable span = SmileUtils.getSmiledText(context, event.getCommentcontent());
            			holder.contentView.setText(span, TextView.BufferType.SPANNABLE);
        			}
        		} else {
        			holder.contentView.setText("");
        		}
        	}
        	
        	// A null or unparsable type stays 0 and falls to the final else branch, which shows
        	// the row as a dynamic.
        	int eventType = 0;
        	try {
        		eventType = Integer.parseInt(event.getEventtype());
        	} catch (Exception e) {}
        	//24日志，21任务，23CRM，18审批，3笔记，其余为动态
        	if(24 == eventType){
        		holder.typeIcon.setImageResource(R.drawable.log_reply_icon);
        		// Log titles use getEventtitle instead of getContent and are never shortened.
        		if(event.getEventtitle() != null && sourceUser != null && sourceUser.getUser_name() != null){
        			holder.titleView.setText(sourceUser.getUser_name() + ": " + event.getEventtitle());
        		} else {
        			holder.titleView.setText("");
        		}
        	} else if(21 == eventType) {
        		holder.typeIcon.setImageResource(R.drawable.task_reply_icon);
        		if(event.getContent() != null && sourceUser != null && sourceUser.getUser_name() != null){
        			// Content over 40 characters is cut to 37 plus "..." after the source user's
        			// name; for example, 50 characters of task content show as "name: " plus 37
        			// characters and "...".
        			if(event.getContent().length() > 40){
        				holder.titleView.setText(sourceUser.getUser_name() + ": " + event.getContent().subSequence(0, 37) + "...");
        			} else {
        				holder.titleView.setText(sourceUser.getUser_name() + ": " + event.getContent());
        			}
        		} else {
        			holder.titleView.setText("");
        		}
        	} else if (23 == eventType) {
        		holder.typeIcon.setImageResource(R.drawable.crm_reply_icon);
        		if(event.getContent() != null && sourceUser != null && sourceUser.getUser_name() != null){
        			if(event.getContent().length() > 40){
        				holder.titleView.setText(sourceUser.getUser_name() + ": " + event.getContent().subSequence(0, 37) + "...");
        			} else {
        				holder.titleView.setText(sourceUser.getUser_name() + ": " + event.getContent());
        			}
        		} else {
        			holder.titleView.setText("");
        		}
        	} else if (18 == eventType) {
        		holder.typeIcon.setImageResource(R.drawable.apply_reply_icon);
        		if(event.getContent() != null && sourceUser != null && sourceUser.getUser_name() != null){
        			if(event.getContent().length() > 40){
        				holder.titleView.setText(sourceUser.getUser_name() + ": " + event.getContent().subSequence(0, 37) + "...");
        			} else {
        				holder.titleView.setText(sourceUser.getUser_name() + ": " + event.getContent());
        			}
        		} else {
        			holder.titleView.setText("");
        		}
        	} else if (3 == eventType) {
        		holder.typeIcon.setImageResource(R.drawable.note_reply_icon);
        		if(event.getContent() != null && sourceUser != null && sourceUser.getUser_name() != null){
        			if(event.getContent().length() > 40){
        				holder.titleView.setText(sourceUser.getUser_name() + ": " + event.getContent().subSequence(0, 37) + "...");
        			} else {
        				holder.titleView.setText(sourceUser.getUser_name() + ": " + event.getContent());
        			}
        		} else {
        			holder.titleView.setText("");
        		}
        	} else {
        		// Only this general branch runs the title through SmileUtils.getSmiledText; the
        		// typed branches above set plain text.
        		holder.typeIcon.setImageResource(R.drawable.trends_reply_icon);
        		if(event.getContent() != null && sourceUser != null && sourceUser.getUser_name() != null){
        			if(event.getContent().length() > 40){
        				Spannable span = SmileUtils.getSmiledText(context, sourceUser.getUser_name() + ": " + event.getContent().subSequence(0, 37) + "...");
        				holder.titleView.setText(span, TextView.BufferType.SPANNABLE);
        			} else {
        				Spannable span = SmileUtils.getSmiledText(context, sourceUser.getUser_name() + ": " + event.getContent());
        				holder.titleView.setText(span, TextView.BufferType.SPANNABLE);
        			}
        		} else {
        			holder.titleView.setText("");
        		}
        	}
			
			// NortatecDateUtil.formatDate turns the server time string into the displayed time,
			// and a null time clears the view.
			if(event.getCommentcreatetime() != null) {
				String dateTime = event.getCommentcreatetime();
				String smartTime = NortatecDateUtil.formatDate(context, dateTime);
				holder.timeView.setText(smartTime);
			} else {
				holder.timeView.setText("");
			}
			
			// New listeners are attached on every pass, so a recycled view acts on its current
			// event, not the one it was first built for.
			holder.replyButton.setOnClickListener(new ReplyButtonClickListener(this, event));
			
			holder.seeMoreView.setOnClickListener(new ReplySeeMoreClickListener(this, event));
			
			holder.sourceLayout.setOnClickListener(new EventDetailClickListener(this, event));	//总体弹出详细
        }
        
        return convertView;
    }

    /**
     * Holds the row's child views; it is stored as the row's tag, so getView reaches them without
     * searching again.
     */
    class ViewHolder {
    	private RoundAngleImageView headView;
    	private TextView nameView;
    	private TextView contentView;
    	private ImageView typeIcon;
    	private TextView titleView;
    	private TextView timeView;
    	private TextView seeMoreView;
    	private ImageView replyButton;
    	private TextView fromView;
    	private LinearLayout sourceLayout;
    }
}
