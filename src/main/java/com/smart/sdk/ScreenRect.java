/*
 * Holds an image's position, its size in px and its rotation in public fields, which the getters
 * return unchanged.
 */
package com.smart.sdk;

public class ScreenRect {
    public int left;
    public int top;
    public int width;
    public int height;
    public int rotation;

    public int getTop() {
        return top;
    }

    /**
     * 获取实际图像的高，单位 px
     * @return 图像高度
     */
    public int getHeight() {
        return height;
    }

    /**
     * 获取实际图像的宽，单位 px
     * @return 图像宽度
     */
    public int getWidth() {
        return width;
    }

    public int getRotation() {
        return rotation;
    }

    public int getLeft() {
        return left;
    }

}
