package com.nortatec.app.modules.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.modules.im.adapter.ExpressionAdapter;
import com.nortatec.app.modules.im.adapter.ExpressionPagerAdapter;
import com.nortatec.app.modules.im.widget.ExpandGridView;
import com.nortatec.app.modules.office.sign.activity.SignReportPlaceActivity;
import com.nortatec.app.modules.office.space.activity.DynamicCreateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** An expression page as the comment and report screens build it: names in, pictures out; their face button shows and hides it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExpressionPanelTest {

    @Test
    public void aPageShowsEachExpressionAndTheDeleteKeyInFull() {
        // This test uses a plain Application. The face-button test overrides it with
        // QKYApplication so it can sign in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View page = View.inflate(activity, R.layout.expression_gridview, null);
        ExpandGridView grid = (ExpandGridView) page.findViewById(R.id.gridview);
        // The last name is the delete key. It is shown from its drawable like any expression.
        ExpressionAdapter adapter = new ExpressionAdapter(activity, 1, Arrays.asList("ee_1", "ee_2", "delete_expression"));
        grid.setAdapter(adapter);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new ExpressionPagerAdapter(Collections.singletonList(page)));
        activity.setContentView(pager);

        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("delete_expression", adapter.getItem(2));
        for (int i = 0; i < 3; i++) {
            ImageView picture = (ImageView) adapter.getView(i, null, grid).findViewById(R.id.iv_expression);
            // Each name must be a drawable resource. A name without one gives id 0, and getColor
            // then throws.
            int color = activity.getResources().getColor(activity.getResources().getIdentifier(adapter.getItem(i), "drawable", activity.getPackageName()));
            assertEquals(color, ((ColorDrawable) picture.getDrawable()).getColor());
        }

        // a parent with little room still gets every row: the page does not scroll by itself
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.AT_MOST));
        // The grid measures taller than its limit, so it shows every row instead of scrolling.
        assertTrue(grid.getMeasuredHeight() > 10);
    }

    @Test
    @Config(application = QKYApplication.class)
    public void theFaceButtonOpensAndClosesThePanelWithItsPages() throws Exception {
        StandIn.signIn("101", "1", "张伟", "2");
        // visible() attaches the window. Without it, isShown() would be false even for an opened
        // panel.
        facePanel(Robolectric.buildActivity(DynamicCreateActivity.class).setup().visible().get(), R.id.ll_face_contral_bar);
        facePanel(Robolectric.buildActivity(SignReportPlaceActivity.class).setup().visible().get(), R.id.image_face_btn);
    }

    /** The panel starts closed; the face button opens it (after the keyboard is gone) and closes it. */
    private static void facePanel(Activity screen, int faceButton) throws Exception {
        View pages = screen.findViewById(R.id.vPager);
        View dots = screen.findViewById(R.id.expression_page1);
        // The pages and their dots must both be hidden at start.
        assertFalse(pages.isShown() || dots.isShown());
        screen.findViewById(faceButton).performClick();
        // The panel shows only after the keyboard is gone, so it may take up to 10 rounds.
        for (int i = 0; i < 10 && !pages.isShown(); i++) {
            StandIn.settle();
        }
        assertTrue(pages.isShown() && dots.isShown());
        screen.findViewById(faceButton).performClick();
        // Closing takes effect at once, with no settling between the click and the check.
        assertFalse(pages.isShown() || dots.isShown());
    }
}
