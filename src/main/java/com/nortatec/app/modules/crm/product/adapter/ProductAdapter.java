/*
 * Binds Product items to list rows showing the name, a formatted price, the unit, the type and a
 * thumbnail loaded through an AbImageLoader. Each row's views are found once and kept in a
 * ProductViewHolder stored as the row's tag, so recycled rows skip the lookups. Because rows are
 * reused, every field is rewritten on each bind, with empty text when a value is missing.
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

public class ProductAdapter extends ArrayAdapter<Product> {

    private int layoutResource;

    private Context context;

    private LayoutInflater inflater;

    private AbImageLoader imageLoader;

    private Resources resources;

    public ProductAdapter(Context activity, int layout, List<Product> products) {
        super(activity, layout, products);
        this.layoutResource = layout;
        this.context = activity;
        this.resources = context.getResources();
        this.inflater = LayoutInflater.from(this.context);
        // One loader per adapter serves all rows; it caps images at 160 by 160 and sets
        // placeholder drawables for loading, failure and empty results.
        this.imageLoader = new AbImageLoader(this.context);
        int width = 160;
        int height = 160;
        imageLoader.setMaxWidth(width);
        imageLoader.setMaxHeight(height);
        imageLoader.setLoadingImage(R.drawable.image_loading);
        imageLoader.setErrorImage(R.drawable.image_error);
        imageLoader.setEmptyImage(R.drawable.image_no);
    }

    class ProductViewHolder {
        private TextView nameText;
        private TextView priceText;
        private TextView typeText;
        private TextView unitText;
        private ImageView imageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder;

        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder attached; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            holder = new ProductViewHolder();
            convertView = inflater.inflate(layoutResource, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
            holder.unitText = (TextView) convertView.findViewById(R.id.tv_unit);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_product_image);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }

        Product product = getItem(position);

        // With a null item, a recycled row keeps showing whatever it last bound.
        if (product == null) {
            return convertView;
        }


        if (product.getName() != null) {
            holder.nameText.setText(product.getName());
        } else {
            holder.nameText.setText("");
        }

        if (!TextUtils.isEmpty(product.getPrice())) {
            // Commas are stripped so the string parses, e.g. "2,500" gives 2500.0. The original
            // string then decides the pattern: with a decimal point, as in "1234.5", ',##0.00' is
            // used, otherwise ',###'. The formatted number fills the price string resource.
            String priceTemp = product.getPrice().replaceAll(",", "");
            double priceDouble = Double.parseDouble(priceTemp);
            if (product.getPrice().contains(".")) {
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
            // The unit is prefixed with " /" so it reads after the price, e.g. "kg" shows as "
            // /kg".
            holder.unitText.setText(" /" + product.getUnit());
        } else {
            holder.unitText.setText("");
        }

        if (product.getType() != null) {
            holder.typeText.setText(product.getType());
        } else {
            holder.typeText.setText("");
        }

        if (!TextUtils.isEmpty(product.getImageurl_w100_h100())) {
            this.imageLoader.display(holder.imageView, product.getImageurl_w100_h100());
        } else {
            // Without a thumbnail URL a fixed list background is set, so a recycled row never
            // keeps another product's image.
            holder.imageView.setImageResource(R.drawable.product_background_list);
        }
        return convertView;
    }
}
