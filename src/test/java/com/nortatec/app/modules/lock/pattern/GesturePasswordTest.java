package com.nortatec.app.modules.lock.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.nortatec.R;
import com.nortatec.app.modules.lock.view.LockPatternUtils;
import com.nortatec.app.modules.lock.view.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A pattern set through the create screen unlocks the unlock screen; another one does not. */
@RunWith(RobolectricTestRunner.class)
public class GesturePasswordTest {

    /** Drags a finger through the given cells (index = row * 3 + column) of the screen's pattern view. */
    private static void draw(Activity activity, int... cells) {
        // Cell index runs row by row: cell 5 is row 1, column 2. The view must already have a size
        // from setup(), or every touch lands at 0,0.
        LockPatternView view = (LockPatternView) activity.findViewById(R.id.lock_pattern_view);
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // The first cell sends DOWN, the last sends UP and any between send MOVE. A single
            // cell sends only DOWN and never lifts.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == cells.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Aims at the centre of a cell. For cell 5 that is x = 2.5 × w and y = 1.5 × h.
            float x = w * (cells[i] % 3 + 0.5f), y = h * (cells[i] / 3 + 0.5f);
            // Every event shares the down time t and is 1 ms later than the one before it.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
        }
    }

    @Test
    public void patternSetIsAcceptedAndAnotherRefused() {
        Activity create = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
        draw(create, 0, 1, 2);            // too short: not taken
        draw(create, 0, 1, 2, 5, 8);
        // The first five-cell pattern is only the first entry, so the screen stays open until the
        // pattern is repeated.
        assertFalse(create.isFinishing());
        draw(create, 0, 1, 2, 5, 8);      // the same again: saved
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(create).getResultCode());
        assertTrue(new LockPatternUtils(create).savedPatternExists());

        Activity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
        // A pattern other than the saved one leaves the unlock screen open.
        draw(unlock, 0, 3, 6, 7, 8);
        assertFalse(unlock.isFinishing());
        draw(unlock, 0, 1, 2, 5, 8);
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(unlock).getResultCode());
    }
}
