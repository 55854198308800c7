/*
 * Holds the result of the log token request. BaseRsp supplies the code and message, and data
 * carries the key pair that LogUploadHelper.fetchAuth sets only on success and that upload copies
 * into its static cache.
 */
package com.smart.base.stat.upload.auth;

import com.smart.base.stat.upload.BaseRsp;

import java.io.Serializable;

/**
 * 文件名: AuthRsp
 * 描述: 鉴权接口返回数据
 */
public class AuthRsp extends BaseRsp<AuthRsp.RspData> implements Serializable {
    /**
     * Stays null unless fetchAuth reached its success branch, so callers should read getData()
     * only after a code of 0, as upload does.
     */
    public RspData data;

    @Override
    public RspData getData() {
        return data;
    }

    @Override
    public void setData(RspData rspData) {
        this.data = rspData;
    }

    @Override
    public String toString() {
        return "AuthRsp{" +
                "data=" + data +
                '}';
    }

    /**
     * 日志上传鉴权接口响应字段 data
     */
    public static class RspData implements Serializable{
        /**
         * accessSecretKey is stored already trimmed by fetchAuth, without its first 3 and last 5
         * characters.
         */
        public String accessKey;
        public String accessSecretKey;

        public String getAccessKey() {
            return accessKey;
        }

        public String getAccessSecretKey() {
            return accessSecretKey;
        }

        public void setAccessKey(String accessKey) {
            this.accessKey = accessKey;
        }

        public void setAccessSecretKey(String accessSecretKey) {
            this.accessSecretKey = accessSecretKey;
        }

        @Override
        public String toString() {
            return "RspData{" +
                    "accessKey='" + accessKey + '\'' +
                    ", accessSecretKey='" + accessSecretKey + '\'' +
                    '}';
        }
    }
}
