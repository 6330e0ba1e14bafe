/* Stand-in for xUtils 2's BitmapSize: the largest width and height a loaded bitmap is decoded to (0 = no limit). */
package com.lidroid.xutils.bitmap.core;

public class BitmapSize {
    private final int width;
    private final int height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "_" + width + "_" + height;
    }
}
