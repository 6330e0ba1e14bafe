package com.nortatec.app.modules.lock.view;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码工具类：只保存图案的 SHA-1 摘要（按点的序号 0-8 计算），保存在 SharedPreferences 中
 */
public class LockPatternUtils {

    private static final String PREFS_NAME = "lock_pattern";
    private static final String KEY_PATTERN_HASH = "pattern_hash";

    private final SharedPreferences preferences;

    public LockPatternUtils(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 图案转为字符串，每个点一个字符 '0'-'8'（行 * 3 + 列） */
    public static String patternToString(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(pattern.size());
        for (LockPatternView.Cell cell : pattern) {
            // Top row from left to right gives "012"; the middle of the right column is row 1,
            // column 2, so '5'.
            sb.append((char) ('0' + cell.getRow() * 3 + cell.getColumn()));
        }
        return sb.toString();
    }

    /** patternToString 的反过程 */
    public static List<LockPatternView.Cell> stringToPattern(String string) {
        List<LockPatternView.Cell> result = new ArrayList<LockPatternView.Cell>();
        if (string == null) {
            return result;
        }
        for (int i = 0; i < string.length(); i++) {
            // Reverses patternToString: '5' gives index 5, which is row 1 and column 2.
            int index = string.charAt(i) - '0';
            result.add(LockPatternView.Cell.of(index / 3, index % 3));
        }
        return result;
    }

    /** 图案的 SHA-1 摘要（十六进制） */
    private static String patternToHash(List<LockPatternView.Cell> pattern) {
        // The digest is taken over the raw values 0-8, not over the characters '0'-'8', so it
        // differs from a digest of patternToString.
        byte[] bytes = new byte[pattern.size()];
        for (int i = 0; i < bytes.length; i++) {
            LockPatternView.Cell cell = pattern.get(i);
            bytes[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(bytes);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // SHA-1 gives 20 bytes, so the stored hex string has 40 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 是否设置过手势密码 */
    public boolean savedPatternExists() {
        return preferences.contains(KEY_PATTERN_HASH);
    }

    /** 保存手势密码 */
    public void saveLockPattern(List<LockPatternView.Cell> pattern) {
        // commit writes at once, so the new hash is on disk before the screen closes.
        preferences.edit().putString(KEY_PATTERN_HASH, patternToHash(pattern)).commit();
    }

    /** 检查图案是否与保存的手势密码相同 */
    public boolean checkPattern(List<LockPatternView.Cell> pattern) {
        String saved = preferences.getString(KEY_PATTERN_HASH, null);
        // With nothing saved every pattern is rejected.
        return saved != null && pattern != null && saved.equals(patternToHash(pattern));
    }

    /** 清除手势密码 */
    public void clearLock() {
        preferences.edit().remove(KEY_PATTERN_HASH).commit();
    }
}
