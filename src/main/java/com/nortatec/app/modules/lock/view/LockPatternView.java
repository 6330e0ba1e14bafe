package com.nortatec.app.modules.lock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 手势密码视图：3x3 的点阵，手指划过的点按顺序连成图案
 */
public class LockPatternView extends View {

    /** 点阵中的一个点，行列从 0 到 2 */
    public static class Cell {
        /**
         * One shared instance per position, so cells from of can be compared with ==.
         */
        private static final Cell[][] CELLS = new Cell[3][3];
        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new Cell(i, j);
                }
            }
        }

        final int row;
        final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * row and column must be 0 to 2, or the array lookup throws.
         */
        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /** 显示方式：正确（正常绘制）或错误（红色） */
    public enum DisplayMode {
        Correct, Wrong
    }

    /** 图案输入的监听 */
    public interface OnPatternListener {
        /** 开始画新的图案 */
        void onPatternStart();

        /** 手指抬起，图案画完 */
        void onPatternDetected(List<Cell> pattern);
    }

    private final List<Cell> pattern = new ArrayList<Cell>(9);
    /**
     * Mirrors pattern by position, so each point joins the pattern at most once.
     */
    private final boolean[][] selected = new boolean[3][3];
    private OnPatternListener onPatternListener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean inProgress = false;
    /**
     * Last finger position, where the line from the last point ends while drawing.
     */
    private float touchX = -1;
    private float touchY = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    /**
     * Also puts the display back to Correct, so a wrong pattern's red goes away with it.
     */
    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            Arrays.fill(row, false);
        }
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    public void disableInput() {
        inputEnabled = false;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    /** 手指所在的点（在点的圆内才算），没有则为 null */
    private Cell hitCell(float x, float y) {
        // A hit needs the finger inside the circle, not just the cell. On a 900 px square the
        // cells are 300 px, the circles have radius 100 and centers at 150, 450 and 750.
        float radius = Math.min(cellWidth(), cellHeight()) / 3f;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float dx = x - centerX(j);
                float dy = y - centerY(i);
                if (dx * dx + dy * dy <= radius * radius) {
                    return Cell.of(i, j);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        // A point already in the pattern is ignored when the finger passes over it again.
        if (cell != null && !selected[cell.row][cell.column]) {
            selected[cell.row][cell.column] = true;
            pattern.add(cell);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch always starts a fresh pattern, before listeners hear of it.
                clearPattern();
                inProgress = true;
                if (onPatternListener != null) {
                    onPatternListener.onPatternStart();
                }
                // The first point may be missed; later moves can still add points.
                addCell(hitCell(x, y));
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress) {
                    addCell(hitCell(x, y));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (inProgress) {
                    // The lift position can still add a point.
                    addCell(hitCell(x, y));
                    inProgress = false;
                    // A touch that hit no point does not report anything.
                    if (!pattern.isEmpty() && onPatternListener != null) {
                        // The listener gets a copy, so clearing the view later does not empty the
                        // list it holds.
                        onPatternListener.onPatternDetected(new ArrayList<Cell>(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is dropped without telling the listener.
                inProgress = false;
                clearPattern();
                break;
            default:
                break;
        }
        touchX = x;
        touchY = y;
        invalidate();
        // Consuming every event keeps MOVE and UP coming to this view.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 保持正方形
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // When one side measures 0, the other side is used, so the view does not collapse to
        // nothing.
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x2e, 0x8b, 0xe6);
        // Same radius as in hitCell, so the drawn circles are the areas that take a hit.
        float radius = Math.min(cellWidth(), cellHeight()) / 3f;

        // 连线
        paint.setColor(color);
        // Lines are a quarter of the radius wide, rings a tenth, and the filled centre a third of
        // the radius.
        paint.setStrokeWidth(radius / 4f);
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
        }
        // The loose line to the finger is drawn only while the finger is down.
        if (inProgress && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
        }

        // 点
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(radius / 10f);
                paint.setColor(selected[i][j] ? color : Color.GRAY);
                canvas.drawCircle(centerX(j), centerY(i), radius, paint);
                if (selected[i][j]) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(centerX(j), centerY(i), radius / 3f, paint);
                }
            }
        }
        // The paint is left stroked, as the lines at the start of the next draw expect.
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return new SavedState(super.onSaveInstanceState(),
                LockPatternUtils.patternToString(pattern), displayMode.ordinal(), inputEnabled);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        clearPattern();
        // Adding through addCell rebuilds the selected grid together with the list.
        for (Cell cell : LockPatternUtils.stringToPattern(ss.serializedPattern)) {
            addCell(cell);
        }
        // The mode is kept as its enum position, so reordering DisplayMode changes what a saved
        // state means.
        displayMode = DisplayMode.values()[ss.displayMode];
        inputEnabled = ss.inputEnabled;
    }

    /** 保存画出的图案、显示方式和是否可输入 */
    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        final String serializedPattern;
        final int displayMode;
        final boolean inputEnabled;

        SavedState(Parcelable superState, String serializedPattern, int displayMode,
                boolean inputEnabled) {
            super(superState);
            this.serializedPattern = serializedPattern;
            this.displayMode = displayMode;
            this.inputEnabled = inputEnabled;
        }

        SavedState(Parcel in) {
            super(in);
            // Values must be read in the order writeToParcel writes them.
            serializedPattern = in.readString();
            displayMode = in.readInt();
            inputEnabled = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(serializedPattern);
            dest.writeInt(displayMode);
            // The flag is written as 1 or 0, as the Parcel constructor reads it back.
            dest.writeInt(inputEnabled ? 1 : 0);
        }
    }
}
