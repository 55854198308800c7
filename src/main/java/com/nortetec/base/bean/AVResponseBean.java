/*
 * Carries three integers, width, height and samples. parse reads them from JSON text, and
 * toJsonString and toString write them back out. The getters and setters only read and write the
 * public fields.
 */
package com.nortetec.base.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AVResponseBean {

    public int width;
    public int height;
    public int samples;

    /**
     * Empty or null input returns null. Otherwise the bean is created before parsing, so malformed
     * text or a missing key logs the stack trace and returns the bean anyway. Keys are read in the
     * order height, width, samples, so fields set before the failure keep their values and the
     * rest stay 0.
     */
    public static AVResponseBean parse(String responseString) {
        if (TextUtils.isEmpty(responseString)) return null;
        AVResponseBean avResponseBean = null;
        try {
            avResponseBean = new AVResponseBean();
            JSONObject jsonObject = new JSONObject(responseString);
            avResponseBean.setHeight(jsonObject.getInt("height"));
            avResponseBean.setWidth(jsonObject.getInt("width"));
            avResponseBean.setSamples(jsonObject.getInt("samples"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return avResponseBean;
    }

    public int getHeight() {
        return height;
    }

    public int getSamples() {
        return samples;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSamples(int samples) {
        this.samples = samples;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Builds the text by concatenation; for example, width 1280, height 720 and samples 0 give
     * {width:1280, height:720, samples:0}, with the names unquoted.
     */
    public String toJsonString(){
        return "{" +
                "width:" + width +
                ", height:" + height +
                ", samples:" + samples +
                '}';
    }

    @Override
    public String toString() {
        return "AVResponseBean{" +
                "width=" + width +
                ", height=" + height +
                ", samples=" + samples +
                '}';
    }
}
