/*
 * Binds ProductType items to rows that show the type name, with a check icon on at most one row,
 * the one whose index is held in selectedItem. Callers set and read that index. It starts at -1,
 * so no row is marked until one is chosen.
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

public class ProductTypeAdapter extends ArrayAdapter<ProductType> {

    private int layoutResource;

    private Context context;

    private LayoutInflater inflater;

    /**
     * -1 matches no position, so nothing is marked at first.
     */
    private int selectedItem = -1;

    public ProductTypeAdapter(Context activity, int layout, List<ProductType> objects) {
        super(activity, layout, objects);
        this.layoutResource = layout;
        this.context = activity;
        this.inflater = LayoutInflater.from(this.context);
    }

    public int getSelectItem() {
        return this.selectedItem;
    }

    class ProductTypeViewHolder {
        private TextView textView;
        private ImageView imageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductTypeViewHolder holder;

        // The holder set on a new row's tag avoids repeated findViewById calls when the row is
        // recycled.
        if (convertView == null) {
            holder = new ProductTypeViewHolder();
            convertView = inflater.inflate(layoutResource, null);
            holder.textView = (TextView) convertView.findViewById(R.id.select_company_number_text);
            holder.imageView = (ImageView) convertView.findViewById(R.id.select_company_number_image);
            convertView.setTag(holder);
        } else {
            holder = (ProductTypeViewHolder) convertView.getTag();
        }

        ProductType productType = getItem(position);
        // A null item returns the row unbound.
        if (productType == null) {
            return convertView;
        }

        if (productType.getType() != null) {
            holder.textView.setText(productType.getType());
        } else {
            holder.textView.setText("");
        }
        // Visibility is set in both branches because a recycled row may arrive with the icon still
        // showing from an earlier position.
        if (position == this.selectedItem) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageDrawable(convertView.getResources().getDrawable(R.drawable.icon_company_select));
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Only stores the index; rows change once getView runs again, for example after
     * notifyDataSetChanged.
     */
    public void setSelectItem(int selectItem) {
        this.selectedItem = selectItem;
    }
}
