package com.nortatec.app.modules.crm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.app.model.crm.Product;
import com.nortatec.app.modules.crm.product.activity.ProductCreateActivity;
import com.nortatec.app.modules.crm.product.activity.ProductMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** Job 7: a new product with its picture, in a new category, joins the product list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class ProductJobTest {

	private StandInServer server;

	@Before
	public void boss() throws Exception {
		server = StandIn.start();
		StandIn.signIn("101", "1", "张伟", "2");
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void aNewProductIsListed() throws Exception {
		ProductCreateActivity create = Robolectric.buildActivity(ProductCreateActivity.class).setup().get();
		create.findViewById(R.id.tv_title_save).performClick();
		StandIn.settle();
		assertTrue("a product without a name is not saved", !create.isFinishing());
		((EditText) create.findViewById(R.id.et_product_name)).setText("数据看板");
		((TextView) create.findViewById(R.id.tv_product_category)).setText("软件");
		((EditText) create.findViewById(R.id.et_product_price)).setText("5000");
		create.findViewById(R.id.iv_product_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_choice_picture).performClick();
		Uri picture = Uri.parse("content://media/external/images/media/9");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(create.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(picture));
		ListView list = savedAndListed(create);
		assertEquals(4, list.getAdapter().getCount());
		Product added = (Product) list.getAdapter().getItem(0);
		assertEquals("数据看板", added.getName());
		assertTrue(added.getImageurl(), added.getImageurl().startsWith(QKYHttpConfig.siteUrl));
	}

	@Test
	public void aProductSavedWithoutAPriceShowsInTheList() throws Exception {
		ProductCreateActivity create = Robolectric.buildActivity(ProductCreateActivity.class).setup().get();
		((EditText) create.findViewById(R.id.et_product_name)).setText("上门安装");
		((TextView) create.findViewById(R.id.tv_product_category)).setText("服务");
		ListView list = savedAndListed(create);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("上门安装", ((TextView) row.findViewById(R.id.tv_product_name)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
	}

	/** Saves the product on the create screen, waits for the screen to close, and opens the product list. */
	private static ListView savedAndListed(ProductCreateActivity create) throws Exception {
		create.findViewById(R.id.tv_title_save).performClick();
		for (int i = 0; i < 60 && !create.isFinishing(); i++) {
			StandIn.settle();
		}
		assertTrue(create.isFinishing());

		ProductMainActivity products = Robolectric.buildActivity(ProductMainActivity.class).setup().get();
		StandIn.settle();
		return (ListView) products.findViewById(R.id.list);
	}
}
