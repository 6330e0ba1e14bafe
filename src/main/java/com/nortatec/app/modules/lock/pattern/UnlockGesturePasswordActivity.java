package com.nortatec.app.modules.lock.pattern;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.nortatec.R;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.login.LoginActivity;
import com.nortatec.app.modules.lock.view.LockPatternUtils;
import com.nortatec.app.modules.lock.view.LockPatternView;
import com.nortatec.app.modules.lock.view.LockPatternView.Cell;

import java.util.List;

/**
 * 手势密码解锁：从后台回来时，以及设置页取消或修改手势密码前验证。
 * 画对返回 RESULT_OK；错 5 次清除手势密码并回到登录页；没有设置手势密码时直接关闭。
 */
public class UnlockGesturePasswordActivity extends Activity implements LockPatternView.OnPatternListener {

    /** 最多可错的次数 */
    private static final int MAX_FAILED = 5;

    private LockPatternUtils lockPatternUtils;
    private LockPatternView lockPatternView;
    private TextView tipText;
    /**
     * Counts wrong tries in this instance only; it starts from 0 each time the activity is
     * created.
     */
    private int failedCount = 0;

    private final Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            lockPatternView.clearPattern();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lockPatternUtils = new LockPatternUtils(this);
        // No result is set, so a caller waiting for one gets RESULT_CANCELED.
        if (!lockPatternUtils.savedPatternExists()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_gesture_password);
        ((TextView) findViewById(R.id.tv_lock_title)).setText(R.string.lock_unlock_title);
        tipText = (TextView) findViewById(R.id.tv_lock_tip);
        tipText.setText(R.string.lock_draw_to_unlock);
        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern_view);
        lockPatternView.setOnPatternListener(this);
    }

    @Override
    public void onBackPressed() {
        // 从后台回来时的锁屏不能用返回键跳过，只能把应用退到后台；设置页打开的可以取消
        if (getCallingActivity() == null) {
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPatternStart() {
        lockPatternView.removeCallbacks(clearPatternRunnable);
    }

    @Override
    public void onPatternDetected(List<Cell> pattern) {
        // A correct pattern ends at once; the failure count does not matter then.
        if (lockPatternUtils.checkPattern(pattern)) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        failedCount++;
        if (failedCount >= MAX_FAILED) {
            // The lock is cleared before logging out, so the next start does not ask for the
            // pattern again.
            lockPatternUtils.clearLock();
            QKYApplication.getInstance().logout();
            Toast.makeText(this, R.string.lock_too_many, Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK drops every screen of the task, so back cannot return
            // behind the login page.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }
        // The tip shows the tries left: after 2 wrong ones it shows 3.
        tipText.setText(getString(R.string.lock_wrong, MAX_FAILED - failedCount));
        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        lockPatternView.postDelayed(clearPatternRunnable, 1000);
    }
}
