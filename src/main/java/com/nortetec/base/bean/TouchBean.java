/*
 * Records one touch event: an action code, the number of pointers, and parallel arrays of
 * per-pointer x, y and force values.
 */
package com.nortetec.base.bean;

public class TouchBean {
    public int eventAction;
    public int pointerCount; // 几指触控
    public int[] x; // x坐标数组
    public int[] y; // y坐标数组
    public float[] force; // force数组

    /**
     * The arrays are stored by reference, not copied, so later changes the caller makes to them
     * show up here. pointerCount is not checked against the array lengths.
     */
    public TouchBean(int eventAction, int pointerCount, int[] x, int[] y, float[] force) {
        this.eventAction = eventAction;
        this.pointerCount = pointerCount;
        this.x = x;
        this.y = y;
        this.force = force;
    }

    public int getEventAction() {
        return eventAction;
    }

    public float[] getForce() {
        return force;
    }

    public int getPointerCount() {
        return pointerCount;
    }

    public int[] getX() {
        return x;
    }

    public int[] getY() {
        return y;
    }

    public void setEventAction(int eventAction) {
        this.eventAction = eventAction;
    }

    public void setForce(float[] force) {
        this.force = force;
    }

    public void setPointerCount(int pointerCount) {
        this.pointerCount = pointerCount;
    }

    public void setX(int[] x) {
        this.x = x;
    }

    public void setY(int[] y) {
        this.y = y;
    }
}
