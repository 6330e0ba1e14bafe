/*
 * Binds ProductType items to a list whose selected row, at the index set by setSelectItem, gets a
 * visible green line and a highlight background. Every bind sets both the line and the background,
 * so recycled rows drop the styling from their earlier position.
 */
package com.nortatec.app.modules.crm.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.crm.ProductType;

import java.util.List;

public class ProductTypeSelectAdapter extends ArrayAdapter<ProductType> {

    private int layoutResource;

    private Context context;

    private LayoutInflater inflater;

    /**
     * -1 selects no row until a caller sets an index.
     */
    private int selectedItem = -1;

    public ProductTypeSelectAdapter(Context activity, int layout, List<ProductType> objects) {
        super(activity, layout, objects);
        this.layoutResource = layout;
        this.context = activity;
        this.inflater = LayoutInflater.from(this.context);
    }

    public int getSelectItem() {
        return this.selectedItem;
    }

    class ProductTypeSelectViewHolder {
        private TextView textView;
        private ImageView greenLine;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductTypeSelectViewHolder holder;

        if (convertView == null) {
            holder = new ProductTypeSelectViewHolder();
            convertView = inflater.inflate(layoutResource, null);
            holder.textView = (TextView) convertView.findViewById(R.id.groupItem);
            holder.greenLine = (ImageView) convertView.findViewById(R.id.iv_green_line);
            convertView.setTag(holder);
        } else {
            holder = (ProductTypeSelectViewHolder) convertView.getTag();
        }

        ProductType productType = getItem(position);
        // A null item skips the text but still gets the selection styling below, so a recycled row
        // keeps its old name.
        if (productType != null) {
            if (productType.getType() != null) {
                holder.textView.setText(productType.getType());
            } else {
                holder.textView.setText("");
            }
        }
        if (position == this.selectedItem) {
            holder.greenLine.setVisibility(View.VISIBLE);
            holder.textView.setBackgroundColor(context.getResources().getColor(R.color.color_approval_control_background));
        } else {
            // INVISIBLE rather than GONE keeps the line's space, so the row text does not shift
            // when the selection moves.
            holder.greenLine.setVisibility(View.INVISIBLE);
            holder.textView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        return convertView;
    }

    /**
     * Stores the index only; the list shows it once getView is called again, such as after
     * notifyDataSetChanged.
     */
    public void setSelectItem(int selectItem) {
        this.selectedItem = selectItem;
    }
}
