package com.nortatec.app.modules.crm.agreement.adapter;

import java.util.List;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.crm.Product;

/**
 * The products of a contract being created or edited: name, unit price and quantity. Tapping the
 * quantity asks the screen to set it (SetProductNumberActivity).
 */
public class AgreementProductAdapter extends ArrayAdapter<Product> {

	/** Called when a row's quantity is tapped. */
	public interface ProductNumberListener {
		void onSetProductNum(int position);
	}

	private int layoutResId;
	private LayoutInflater inflater;
	private ProductNumberListener productNumListener;

	public AgreementProductAdapter(Context context, int layoutResId, List<Product> products) {
		super(context, layoutResId, products);
		this.layoutResId = layoutResId;
		this.inflater = LayoutInflater.from(context);
	}

	public void setProductNumListener(ProductNumberListener listener) {
		this.productNumListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ProductViewHolder holder;
		if (convertView == null) {
			// The given layout must contain tv_product_name, tv_product_price and
			// tv_product_number.
			convertView = inflater.inflate(layoutResId, null);
			holder = new ProductViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_product_name);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_product_price);
			holder.numberView = (TextView) convertView.findViewById(R.id.tv_product_number);
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}
		Product product = getItem(position);
		holder.nameView.setText(product.getName() == null ? "" : product.getName());
		// The price is shown only when it is set, and the unit follows a "/" only when it is set.
		// Price "12" with unit "box" shows money_icon + "12/box".
		holder.priceView.setText(TextUtils.isEmpty(product.getPrice()) ? ""
				: getContext().getString(R.string.money_icon) + product.getPrice()
						+ (TextUtils.isEmpty(product.getUnit()) ? "" : "/" + product.getUnit()));
		// a product just picked counts one until its quantity is set
		holder.numberView.setText(TextUtils.isEmpty(product.getNum()) ? "1" : product.getNum());
		// The listener is bound again on every call, so a recycled row reports its current
		// position.
		holder.numberView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener, tapping the quantity does nothing.
				if (productNumListener != null) {
					productNumListener.onSetProductNum(position);
				}
			}
		});
		return convertView;
	}

	class ProductViewHolder {
		private TextView nameView, priceView, numberView;
	}
}
