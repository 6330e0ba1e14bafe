/*
 * Binds Product items to selectable list rows showing the name, price, unit, thumbnail and a mark
 * for each product's isSelect flag. Rows are recycled through a holder kept in the row's tag, and
 * every view is rewritten on each bind so reused rows keep nothing stale. The price handling is
 * tolerant: only a null price is blanked, and text that does not parse is shown as it stands.
 */
package com.nortatec.app.modules.crm.product.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.nortatec.R;
import com.nortatec.app.model.crm.Product;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.List;

public class ProductSeclectAdapter extends ArrayAdapter<Product> {

    private int layoutResource;

    private Context context;

    private LayoutInflater inflater;

    private AbImageLoader imageLoader;

    private Resources resources;

    public ProductSeclectAdapter(Context activity, int layout, List<Product> products) {
        super(activity, layout, products);
        this.layoutResource = layout;
        this.context = activity;
        this.resources = context.getResources();
        this.inflater = LayoutInflater.from(this.context);
        // A single loader serves all rows, limiting images to 160 by 160 and supplying drawables
        // for loading, error and empty states.
        this.imageLoader = new AbImageLoader(this.context);
        int width = 160;
        int height = 160;
        imageLoader.setMaxWidth(width);
        imageLoader.setMaxHeight(height);
        imageLoader.setLoadingImage(R.drawable.image_loading);
        imageLoader.setErrorImage(R.drawable.image_error);
        imageLoader.setEmptyImage(R.drawable.image_no);
    }

    class ProductSelectViewHolder {
        private TextView nameText;
        private TextView priceText;
        private TextView unitText;
        private ImageView imageView;
        private ImageView selectImage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductSelectViewHolder holder;

        // Views are looked up only when a fresh row is inflated; recycled rows carry their holder
        // in the tag.
        if (convertView == null) {
            holder = new ProductSelectViewHolder();
            convertView = inflater.inflate(layoutResource, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.unitText = (TextView) convertView.findViewById(R.id.tv_unit);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_product_image);
            holder.selectImage = (ImageView) convertView.findViewById(R.id.isSelect);
            convertView.setTag(holder);
        } else {
            holder = (ProductSelectViewHolder) convertView.getTag();
        }

        Product product = getItem(position);

        // With no item the row is returned as is, so a recycled row keeps its previous content.
        if (product == null) {
            return convertView;
        }


        if (product.getName() != null) {
            holder.nameText.setText(product.getName());
        } else {
            holder.nameText.setText("");
        }

        if (product.getPrice() != null) {
            // Thousands separators are removed before parsing, so "2,500" parses as 2500.0; a
            // price that is still not numeric is shown as it is, without formatting.
            String priceTemp = product.getPrice().replaceAll(",", "");
            // NaN marks a failed parse. An empty price therefore reaches the raw-text branch and
            // shows as "", as does the text "NaN", which parses to NaN itself.
            double priceDouble;
            try {
                priceDouble = Double.parseDouble(priceTemp);
            } catch (NumberFormatException e) {
                priceDouble = Double.NaN;
            }
            if (Double.isNaN(priceDouble)) {
                holder.priceText.setText(product.getPrice());
            } else if (product.getPrice().contains(".")) {
                holder.priceText.setText(String.format(resources.getString(R.string.price),
                        QkyCommonUtils.customFormatDouble(",##0.00", priceDouble)));
            } else {
                holder.priceText.setText(String.format(resources.getString(R.string.price),
                        QkyCommonUtils.customFormatDouble(",###", priceDouble)));
            }
        } else {
            holder.priceText.setText("");
        }

        if (!TextUtils.isEmpty(product.getUnit())) {
            holder.unitText.setText(" /" + product.getUnit());
        } else {
            holder.unitText.setText("");
        }


        if (!TextUtils.isEmpty(product.getImageurl_w100_h100())) {
            this.imageLoader.display(holder.imageView, product.getImageurl_w100_h100());
        } else {
            // A missing URL shows a fixed background, replacing any image a recycled row held.
            holder.imageView.setImageResource(R.drawable.product_background);
        }

        // Both branches set an icon, so the mark reflects this product's flag rather than the
        // row's earlier one.
        if (product.isSelect()) {
            holder.selectImage.setImageResource(R.drawable.icon_company_select);
        } else {
            holder.selectImage.setImageResource(R.drawable.icon_company_unselect);
        }
        return convertView;
    }
}
