package com.nortatec.app.modules.lock.pattern;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.nortatec.R;
import com.nortatec.app.modules.lock.view.LockPatternUtils;
import com.nortatec.app.modules.lock.view.LockPatternView;
import com.nortatec.app.modules.lock.view.LockPatternView.Cell;

import java.util.List;

/**
 * 设置手势密码：画两次，两次相同且至少连接4个点才保存，保存后返回 RESULT_OK
 */
public class CreateGesturePasswordActivity extends Activity implements LockPatternView.OnPatternListener {

    /** 图案至少连接的点数 */
    private static final int MIN_CELLS = 4;

    private LockPatternView lockPatternView;
    private TextView tipText;
    /** 第一次画的图案，为 null 时表示在画第一次 */
    private String firstPattern;

    /**
     * Posted on the pattern view so the wrong pattern stays visible for a moment before it is
     * cleared.
     */
    private final Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            lockPatternView.clearPattern();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_password);
        ((TextView) findViewById(R.id.tv_lock_title)).setText(R.string.lock_create_title);
        tipText = (TextView) findViewById(R.id.tv_lock_tip);
        tipText.setText(R.string.lock_draw_pattern);
        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern_view);
        lockPatternView.setOnPatternListener(this);
    }

    @Override
    public void onPatternStart() {
        // A clear still pending from a wrong try would otherwise wipe the pattern being drawn now.
        lockPatternView.removeCallbacks(clearPatternRunnable);
    }

    @Override
    public void onPatternDetected(List<Cell> pattern) {
        // The length is only checked on the first draw; the second must equal the first, so it has
        // at least 4 points too.
        if (firstPattern == null) {
            if (pattern.size() < MIN_CELLS) {
                showWrong(R.string.lock_too_short);
                return;
            }
            // The first pattern is kept as a string so it can be compared with the second by
            // equals.
            firstPattern = LockPatternUtils.patternToString(pattern);
            tipText.setText(R.string.lock_draw_again);
            lockPatternView.clearPattern();
        } else if (firstPattern.equals(LockPatternUtils.patternToString(pattern))) {
            // Only the digest of the pattern is stored, never the sequence itself.
            new LockPatternUtils(this).saveLockPattern(pattern);
            Toast.makeText(this, R.string.lock_saved, Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        } else {
            // 两次不一致，从第一次重新开始
            firstPattern = null;
            // The tip shows the mismatch, and the next draw counts as a new first pattern.
            showWrong(R.string.lock_not_match);
        }
    }

    private void showWrong(int tipId) {
        tipText.setText(tipId);
        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        // After 1000 ms the pattern is cleared and the display goes back to normal.
        lockPatternView.postDelayed(clearPatternRunnable, 1000);
    }
}
