/*
 * Clickable row that inflates a layout holding a left icon, a title, detail text and a right icon,
 * and fills them from XML attributes during construction. Title and detail can later be changed by
 * text or by string resource. Either icon can be swapped or hidden through bindImage.
 */
package com.nortatec.app.feiyun.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;

/**
 * A custom view composed with {@link ImageView} and {@link TextView}.<br>
 * <br>
 * The view layout.
 * 
 * <pre>
 *        
 *  +.-------------------------------------------.
 *  |                                           |
 *  |  Left-Icon   Title         Detail  & Right-Icon
 *  |                                           |
 *  '-------------------------------------------'
 * </pre>
 * 
 */
public class HorizontalView extends FrameLayout {

    private ImageView leftIcon;
    private TextView titleView;
    private TextView detailView;
    private ImageView rightIcon;

    public HorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_horizontal_view, this, true);
        leftIcon = (ImageView) this.findViewById(R.id.img_icon);
        titleView = (TextView) this.findViewById(R.id.tv_title);
        detailView = (TextView) this.findViewById(R.id.tv_detail);
        rightIcon = (ImageView) this.findViewById(R.id.img_right_icon);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalView);

        if (typedArray != null) {
            // -1 marks an icon attribute that was not given, and bindImage hides any icon whose id
            // is not positive.
            int leftImgResId = -1;
            int rightImgResId = -1;
            int indexCount = typedArray.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int index = typedArray.getIndex(i);
                // The cases are raw positions in the HorizontalView styleable array, so its
                // attributes must be declared in the order left image, title, detail, right image.
                // Reordering that declaration would send values to the wrong setter. Only
                // attributes that are present get visited, so an absent title leaves the inflated
                // text unchanged.
                switch (index) {
                    case 0:
                        leftImgResId = typedArray.getResourceId(index, -1);
                        break;
                    case 3:
                        rightImgResId = typedArray.getResourceId(index, -1);
                        break;
                    case 1:
                        setTitle(typedArray.getText(index));
                        break;
                    case 2:
                        setDetail(typedArray.getText(index));
                        break;
                }
            }
            typedArray.recycle();

            // Icons are bound after the loop, once both ids are known. For example, a row given
            // only a left image shows it and sets the right icon to GONE.
            bindImage(leftIcon, leftImgResId);
            bindImage(rightIcon, rightImgResId);

            setClickable(true);
            setFocusable(true);
            this.setBackgroundResource(R.drawable.selector_list_item);
        } else {
            throw new RuntimeException("HorizontalView get TypedArray is null.");
        }
    }

    private final void bindImage(ImageView imgview, int resId) {
        // A resource id of zero, which Android uses to mean no resource, hides the view, as does
        // any negative id, instead of loading an image.
        if (resId > 0) {
            imgview.setVisibility(View.VISIBLE);
            imgview.setImageResource(resId);
        } else {
            imgview.setVisibility(View.GONE);
        }
    }

    public final void setDetail(int resId) {
        setDetail(getContext().getResources().getText(resId));
    }

    public final void setDetail(CharSequence text) {
        detailView.setText(text);
    }

    public void setLeftImage(int resId) {
        bindImage(leftIcon, resId);
    }

    public void setRightImage(int resId) {
        bindImage(rightIcon, resId);
    }

    public final void setTitle(int resId) {
        setTitle(getContext().getResources().getText(resId));
    }

    public final void setTitle(CharSequence text) {
        titleView.setText(text);
    }

}
