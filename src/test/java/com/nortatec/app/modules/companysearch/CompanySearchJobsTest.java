package com.nortatec.app.modules.companysearch;

import static com.nortatec.app.StandIn.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.company.SearchCompany;
import com.nortatec.app.modules.company.activity.CompanyActivity;
import com.nortatec.app.modules.companysearch.activity.CompanySearchMainActivity;
import com.nortatec.app.modules.companysearch.activity.CompanySearchResultAcitivity;
import com.nortatec.app.modules.companysearch.activity.QueryCompanyDetailAcitivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/** The registry search through its screens: a product found within a city opens with its managers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class CompanySearchJobsTest {

	private StandInServer server;

	@Before
	public void start() throws Exception {
		server = StandIn.start();
		StandIn.signIn("101", "1", "张伟", "2");
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void aProductSearchedInACityOpensWithItsManagers() throws Exception {
		// The result screen takes its query from the keywords and areaCode extras; the same
		// keyword with another area code finds nothing in the next test.
		Intent search = new Intent().putExtra("keywords", "照明").putExtra("areaCode", "330100");
		CompanySearchResultAcitivity results = Robolectric.buildActivity(CompanySearchResultAcitivity.class, search).setup().get();
		settle();
		ListView list = (ListView) results.findViewById(R.id.list);
		// This list has no header row: the single company is at position 0.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("杭州明辉照明有限公司", ((SearchCompany) list.getAdapter().getItem(0)).getQymc());

		list.performItemClick(null, 0, 0);
		QueryCompanyDetailAcitivity detail = Robolectric.buildActivity(QueryCompanyDetailAcitivity.class,
				shadowOf(results).getNextStartedActivity()).setup().get();
		settle();
		assertEquals("杭州明辉照明有限公司", ((TextView) detail.findViewById(R.id.tv_company_name)).getText().toString());
		// The two contact rows are the managers named in the class comment.
		assertEquals(2, ((ListView) detail.findViewById(R.id.contact_list)).getAdapter().getCount());
	}

	@Test
	public void anotherCityFindsNothing() throws Exception {
		// Same keyword, other areaCode: the empty result shows the area narrows the search, not
		// only the keyword.
		Intent search = new Intent().putExtra("keywords", "照明").putExtra("areaCode", "110000");
		CompanySearchResultAcitivity results = Robolectric.buildActivity(CompanySearchResultAcitivity.class, search).setup().get();
		settle();
		assertEquals(0, ((ListView) results.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void theCompanyLibraryOpensTheRegistrySearch() throws Exception {
		CompanyActivity library = Robolectric.buildActivity(CompanyActivity.class).setup().get();
		// The search opens from the first view in the title bar's right layout; reordering that
		// layout breaks this tap.
		StandIn.tap(library, library.getTitleBar().getRightLayout().getChildAt(0));
		CompanySearchMainActivity search = Robolectric.buildActivity(CompanySearchMainActivity.class,
				shadowOf(library).getNextStartedActivity()).setup().get();
		((EditText) search.findViewById(R.id.et_product_and_service)).setText("照明");
		// The click only records the result screen's intent; building from it carries the keyword
		// through the extras.
		search.findViewById(R.id.tv_search).performClick();
		CompanySearchResultAcitivity results = Robolectric.buildActivity(CompanySearchResultAcitivity.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		settle();
		assertEquals("杭州明辉照明有限公司", ((SearchCompany) ((ListView) results.findViewById(R.id.list)).getAdapter().getItem(0)).getQymc());
	}
}
