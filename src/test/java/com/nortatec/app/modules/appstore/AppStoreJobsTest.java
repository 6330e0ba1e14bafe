package com.nortatec.app.modules.appstore;

import static com.nortatec.app.StandIn.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.alipay.AppPayActivity;
import com.nortatec.app.frame.fragment.HomeGridFragment;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.application.AppDetail;
import com.nortatec.app.modules.appstore.activity.AppStoreActivity;
import com.nortatec.app.modules.appstore.activity.ApplicationDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.StandInServer;

/** The app store through its screen: a free app is added to one's home apps, a charged one must be bought first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class AppStoreJobsTest {

	/**
	 * A fresh server per test, stopped in stop() so no stored row reaches the next test.
	 */
	private StandInServer server;

	@Before
	public void start() throws Exception {
		server = StandIn.start();
		// The user is signed in before any screen is built, so each screen loads this user's data
		// from its first request.
		StandIn.signIn("101", "1", "张伟", "2");
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The add button of the catalogue's row, freshly bound. */
	private static Button addButton(AppStoreActivity store, int position) {
		RecyclerView list = (RecyclerView) store.findViewById(R.id.list);
		RecyclerView.Adapter adapter = list.getAdapter();
		// The row's own view type is passed so that rows with a different layout get the holder
		// they would get on screen.
		RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
		adapter.onBindViewHolder(holder, position);
		return (Button) holder.itemView.findViewById(R.id.add);
	}

	@Test
	public void aFreeAppIsAddedOnce() throws Exception {
		AppStoreActivity store = Robolectric.buildActivity(AppStoreActivity.class).setup().get();
		settle();
		// The company's eleven apps come first; the attendance app (free) follows.
		Button add = addButton(store, 11);
		assertTrue(add.isEnabled());
		add.performClick();
		settle();
		// A fresh bind after the add, so the state comes from the adapter's data and not from the
		// button that was clicked.
		assertFalse(addButton(store, 11).isEnabled());
		// Exactly one stored row: the add was saved once.
		assertEquals(1, server.store().where("myapps", "appid", "41").size());
	}

	@Test
	public void aChargedAppThatIsNotBoughtCannotBeAdded() throws Exception {
		AppStoreActivity store = Robolectric.buildActivity(AppStoreActivity.class).setup().get();
		settle();
		// The e-contract app is charged and not bought: its row offers no add.
		assertEquals(View.INVISIBLE, addButton(store, 12).getVisibility());
		// The mail app was bought and has run out: its row says so and cannot be added.
		assertFalse(addButton(store, 13).isEnabled());
	}

	/** Lays the screen out at 480x800, as a phone would show it. */
	private static void layOut(Activity activity) {
		// Measures exactly and then lays out. Without a size the RecyclerView creates no holders,
		// and findViewHolderForAdapterPosition returns null.
		View screen = activity.getWindow().getDecorView();
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
	}

	@Test
	public void aChargedAppOpensFromItsRowAndStaysUnpaidAtTheCashier() throws Exception {
		AppStoreActivity store = Robolectric.buildActivity(AppStoreActivity.class).setup().get();
		settle();
		// The e-contract app's row (charged, not bought) opens its detail.
		RecyclerView list = (RecyclerView) store.findViewById(R.id.list);
		// scrollToPosition only takes effect at the next layout. The second layout after settling
		// puts row 12's holder on screen for the lookup below.
		list.scrollToPosition(12);
		layOut(store);
		settle();
		layOut(store);
		StandIn.tap(store, list.findViewHolderForAdapterPosition(12).itemView.findViewById(R.id.root_layout));
		// The detail is built from the intent the row started, so it gets the same extras.
		ApplicationDetailActivity detail = Robolectric.buildActivity(ApplicationDetailActivity.class,
				shadowOf(store).getNextStartedActivity()).setup().get();
		// The detail screen asks for its app 200 ms after it opens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		settle();
		layOut(detail);
		StandIn.tap(detail, detail.findViewById(R.id.pay));
		Intent opened = shadowOf(detail).getNextStartedActivity();
		AppDetail app = (AppDetail) opened.getSerializableExtra("app");
		// The cashier gets the tapped row's app, 42. The same id keys the order checked at the
		// end.
		assertEquals("42", app.getSysid());
		AppPayActivity cashier = Robolectric.buildActivity(AppPayActivity.class, opened).setup().get();
		StandIn.tap(cashier, cashier.findViewById(R.id.pay_btn));
		// The pay answer arrives later. This settles up to 100 times and stops at the first toast.
		// If no toast appears, the toast check below fails.
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
			settle();
		}
		// The payment stand-in answers unpaid: the order stays unpaid and the cashier says so.
		assertEquals(cashier.getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast());
		assertEquals("unpaid", server.store().find("apporders", "appid", "42").getString("status"));
	}

	@Test
	public void theHomeGridsLastTileOpensTheStore() throws Exception {
		// visible() attaches the window, so the grid lays out and holds a view holder at position
		// 11.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeGridFragment()).commitNow();
		RecyclerView grid = (RecyclerView) host.findViewById(R.id.recycler_view);
		// Waits, for at most 100 settles, until the apps have loaded and the grid holds more than
		// its fixed tiles.
		for (int i = 0; i < 100 && grid.getAdapter().getItemCount() < 3; i++) {
			settle();
		}
		// The header, the company's apps but the office app, then the store.
		assertEquals(1 + 10 + 1, grid.getAdapter().getItemCount());
		// Position 11 is the last of the twelve tiles, the store tile.
		grid.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.rc_layout).performClick();
		assertEquals(AppStoreActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}
}
