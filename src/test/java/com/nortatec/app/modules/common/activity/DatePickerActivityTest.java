package com.nortatec.app.modules.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.nortatec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** The date picker hands the date it shows back to the screen that opened it. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerActivityTest {

    @Test
    public void confirmReturnsThePickedDate() {
        // The default time is a bare date and the picker returns it with a midnight time added, so
        // "2016-05-09" comes back as "2016-05-09 00:00:00".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DatePickerActivity.class)
                .putExtra("defaulttime", "2016-05-09");
        DatePickerActivity picker = Robolectric.buildActivity(DatePickerActivity.class, intent).setup().get();

        picker.findViewById(R.id.get_time_btn).performClick();

        ShadowActivity shadow = Shadows.shadowOf(picker);
        // Confirming both finishes the picker and sets the result the opener receives.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("2016-05-09 00:00:00", shadow.getResultIntent().getStringExtra("time"));
    }
}
