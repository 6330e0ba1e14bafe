/*
 * Title bar that inflates a layout with a title label and a back label, then reads the title text
 * and the back label's visibility from XML attributes. A press on the back label goes to the
 * registered OnBackPressListener when one is set. Otherwise it finishes the hosting activity.
 */
package com.nortatec.app.feiyun.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortatec.R;

/**
 * A custom title bar composed with a back label and a title label.
 * 
 * <pre>
 *  |------------------------------------|
 * |             \ Title /              |
 * '------------------------------------'
 * </pre>
 * 
 */
public class TitleBarView extends RelativeLayout implements View.OnClickListener{

    private TextView titleView;
    private TextView backView;
    private Context context;
    private OnBackPressListener backPressListener;
    
    

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        
        LayoutInflater.from(this.context).inflate(R.layout.view_title_bar, this, true);
        this.titleView=(TextView) findViewById(R.id.tv_title);
        this.backView =(TextView) findViewById(R.id.tv_back);
        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.TitleBar);

        if (typedArray != null) {
            int indexCount = typedArray.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int index = typedArray.getIndex(i);
                // Raw positions in the TitleBar styleable array: position 0 must be the title and
                // position 1 the back-visible flag, which defaults to false when the attribute is
                // absent.
                switch (index) {
                case 0:
                    setTitleText(typedArray.getText(index));
                    break;
                case 1:
                    backVisible=typedArray.getBoolean(index, false);
                    break;
                }
            }
            typedArray.recycle();
            
            this.setBackgroundResource(R.color.bg_title);
            
            // The click listener is attached only when the back label is shown, so a hidden back
            // label never reaches onClick.
            if(backVisible){
                backView.setVisibility(View.VISIBLE);
                backView.setOnClickListener(this);
            }
            else{
                backView.setVisibility(View.GONE);
            }

        } else {
            throw new RuntimeException("TitleBarView get TypedArray is null.");
        }
    }
    
    /**
     * This field is assigned in the constructor before any read. Declaring it below the
     * constructor does not change that order.
     */
    private boolean backVisible;
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.tv_back:
            // Without a listener, the view's own context is cast to Activity and finished, so this
            // bar must be created with an Activity context rather than an application context.
            if(backVisible && backPressListener!=null){
                backPressListener.onBackPressed(v);
            }
            else{
                ((Activity) context).finish();
            }
            break;
        }
    }
    
    /***
     * 后退监听事件
     */
    public static interface OnBackPressListener{
        void onBackPressed(View v);
    }
    
    public void setBackPressListener(OnBackPressListener backPressListener){
        this.backPressListener=backPressListener;
    }

    
    public final void setTitleText(int resid) {
        titleView.setText(resid);
    }

    public final void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

}
