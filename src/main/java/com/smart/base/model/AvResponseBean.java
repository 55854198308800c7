/*
 * Holds the width, height and sample rate that a capture request asks for, read from JSON;
 * CaptureManager treats positive values as overrides.
 */
package com.smart.base.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AvResponseBean {

    public int width;
    public int height;
    public int sampleRate;

    /**
     * Returns null only for an empty or null string. Malformed JSON still yields a bean with all
     * zeros, because the bean is created before parsing; missing keys also read as 0 via optInt.
     * The sample rate key is lowercase samplerate.
     */
    public static AvResponseBean parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        AvResponseBean bean = null;
        try {
            bean = new AvResponseBean();
            JSONObject object = new JSONObject(json);
            bean.setHeight(object.optInt("height"));
            bean.setWidth(object.optInt("width"));
            bean.setSampleRate(object.optInt("samplerate"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bean;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "AVResponseBean{" +
                "width=" + width +
                ", height=" + height +
                ", samples=" + sampleRate +
                '}';
    }
}
