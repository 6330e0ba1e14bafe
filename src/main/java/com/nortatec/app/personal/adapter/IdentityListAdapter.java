/*
 * Feeds a list of identities to an AdapterView, one row per identity. Each row shows the
 * identity's social name, company and icon, reusing recycled row views when given one. Icons are
 * loaded through an image loader configured once in the constructor.
 */
package com.nortatec.app.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.ab.util.AbViewHolder;
import com.nortatec.R;
import com.nortatec.app.model.personal.IdentityList;
import com.nortatec.core.widget.image.RoundAngleImageView;

import java.util.List;

/**
 * 身份列表适配器
 */
public class IdentityListAdapter extends BaseAdapter {

    private Context context; // 运行上下文
    /**
     * Held by reference, not copied, so count and rows follow whatever the caller's list contains.
     */
    private List<IdentityList> identityLists; // 列表信息 
    private LayoutInflater inflater; // 视图容器 
    private int itemLayoutId; // 当前的itemLayoutId 
    private AbImageLoader imageLoader = null;
    
    public IdentityListAdapter(Context context, List<IdentityList> identityLists, int itemLayoutId) { 
        this.context = context; 
        this.identityLists = identityLists; 
        this.itemLayoutId = itemLayoutId; 
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        this.imageLoader = new AbImageLoader(context);
        //设置默认显示图片
        this.imageLoader.setMaxWidth(150);
        this.imageLoader.setMaxHeight(150);
        this.imageLoader.setLoadingImage(R.drawable.image_loading);
        this.imageLoader.setErrorImage(R.drawable.image_error);
        this.imageLoader.setEmptyImage(R.drawable.image_no);
    }

    @Override
    public int getCount() { 
        return identityLists.size();
    } 

    @Override
    public Object getItem(int position) { 
        return identityLists.get(position); 
    } 

    @Override
    public long getItemId(int position) { 
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position; 
    } 

    @Override
    public View getView(int position, View convertView, ViewGroup parent) { 
        // 获取选项的视图容器 
        if (convertView == null) {
            // New rows are inflated with attachToRoot false because the AdapterView adds them
            // itself.
            convertView = inflater.inflate(itemLayoutId, parent, false); 
        }
        
        // 初始化组件
        RoundAngleImageView icon = AbViewHolder.get(convertView, R.id.itemsIcon);
        // The row layout must contain these three ids, and the icon view must be a
        // RoundAngleImageView.
        TextView title  = AbViewHolder.get(convertView, R.id.itemsTitle);
        TextView abstracted  = AbViewHolder.get(convertView, R.id.itemsAbstract);
        
        // 获取参数
        IdentityList identityList = identityLists.get(position); 
        // Every item must have a non-null social record, since its fields are read without a
        // check.
        String listicon = identityList.getSocial().getListicon();
        
        title.setText(identityList.getSocial().getListname());
        abstracted.setText(identityList.getSocial().getSpace_company());
        try {
            // An empty icon URL, or any exception while starting the load, falls back to the
            // launcher icon.
            if (!TextUtils.isEmpty(listicon)) {
                //加载图片
                this.imageLoader.display(icon,listicon);
            }else{
                icon.setImageResource(R.drawable.temp_core_ic_launcher);
            }
        } catch (Exception e) {
            icon.setImageResource(R.drawable.temp_core_ic_launcher);
        }
        
        return convertView; 
    } 

    
}
