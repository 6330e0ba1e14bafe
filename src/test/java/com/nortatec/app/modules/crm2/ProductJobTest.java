package com.nortatec.app.modules.crm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.modules.crm.product.activity.ProductCreateActivity;
import com.nortatec.app.modules.crm.product.activity.ProductMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 7: a new product in a new category joins the product list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class ProductJobTest extends Crm2StandIn {

	@Before
	public void boss() {
		signIn("101", "2");
	}

	@Test
	public void aNewProductIsListed() throws Exception {
		ProductCreateActivity create = Robolectric.buildActivity(ProductCreateActivity.class).setup().get();
		create.findViewById(R.id.tv_title_save).performClick();
		settle();
		assertTrue("a product without a name is not saved", !create.isFinishing());
		((EditText) create.findViewById(R.id.et_product_name)).setText("数据看板");
		((TextView) create.findViewById(R.id.tv_product_category)).setText("软件");
		((EditText) create.findViewById(R.id.et_product_price)).setText("5000");
		create.findViewById(R.id.tv_title_save).performClick();
		settle();
		assertTrue(create.isFinishing());

		ProductMainActivity products = Robolectric.buildActivity(ProductMainActivity.class).setup().get();
		settle();
		assertEquals(4, ((ListView) products.findViewById(R.id.list)).getAdapter().getCount());
	}
}
