/*
 * Describes the whole request body for the log collect endpoint: metric and collect types, user,
 * time, source, OS info and play data. One static instance is used, and it holds the OsInfo and
 * CollectData singletons, so anything LogUploadHelper.collect writes into the three shows up in
 * the next toJsonStr. toJsonStr nests osInfo.toJsonStr() and data.toJsonStr() inside its own
 * hand-built JSON. The nested enums give the metric, collect and business type names, which are
 * sent by name.
 */
package com.smart.base.stat.upload.collect;

import java.io.Serializable;

import com.smart.base.util.OsInfo;

/**
 * 文件名：CollectReq
 * 描述: 日志采集数据接收接口请求参数
 */
public class CollectReq implements Serializable {
    /**
     * getInstance returns this field, so every caller shares one object and each setter affects
     * all of them.
     */
    public static CollectReq instance = new CollectReq();
    public MetricType metricType;
    public Long tenantId;
    /**
     * Default source label sent with each request unless setCollectSource changes it.
     */
    public String collectSource = "ANDROID_SDK";
    public String userId;
    public Long collectTime;
    /**
     * Left null unless setBusinessType is called; in that case it is sent as the quoted text
     * "null".
     */
    public BusinessType businessType;
    /**
     * osInfo and data are bound to the OsInfo and CollectData singletons when this object is
     * built. Writes through getOsInfo() and getData() therefore reach those shared objects, until
     * setOsInfo or setData replaces them.
     */
    public OsInfo osInfo = OsInfo.getInstance();
    public CollectType collectType;
    public CollectData data = CollectData.getInstance();

    /**
     * 获取 CollectReq 实例。
     *
     * @return CollectReq 实例
     */
    public static CollectReq getInstance(){
        return instance;
    }

    /**
     * 获取 metricType。
     *
     * @return metricType
     */
    public MetricType getMetricType() {
        return metricType;
    }

    /**
     * 获取 tenantId。
     *
     * @return tenantId
     */
    public Long getTenantId() {
        return tenantId;
    }

    /**
     * 获取 collectSource。
     *
     * @return collectSource
     */
    public String getCollectSource() {
        return collectSource;
    }

    /**
     * 获取 userId。
     *
     * @return userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 获取 collectTime。
     *
     * @return collectTime
     */
    public Long getCollectTime() {
        return collectTime;
    }

    /**
     * 获取 businessType。
     *
     * @return businessType
     */
    public BusinessType getBusinessType() {
        return businessType;
    }

    /**
     * 获取 collectType。
     *
     * @return collectType
     */
    public CollectType getCollectType() {
        return collectType;
    }

    /**
     * 获取 OsInfo。
     *
     * @return osInfo
     */
    public OsInfo getOsInfo() {
        return osInfo;
    }

    /**
     * 获取 CollectData 实例。
     *
     * @return data
     */
    public CollectData getData() {
        return data;
    }

    /**
     * 设置 metricType。
     *
     * @param metricType metricType
     */
    public void setMetricType(MetricType metricType) {
        this.metricType = metricType;
    }

    /**
     * 设置 tenantId。
     *
     * @param tenantId tenantId
     */
    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    /**
     * 设置 collectSource。
     *
     * @param collectSource collectSource
     */
    public void setCollectSource(String collectSource) {
        this.collectSource = collectSource;
    }

    /**
     * 设置 userId。
     *
     * @param userId userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 设置 collectTime。
     *
     * @param collectTime collectTime
     */
    public void setCollectTime(Long collectTime) {
        this.collectTime = collectTime;
    }

    /**
     * 设置 businessType。
     *
     * @param businessType businessType
     */
    public void setBusinessType(BusinessType businessType) {
        this.businessType = businessType;
    }

    /**
     * 设置 collectType。
     *
     * @param collectType collectType
     */
    public void setCollectType(CollectType collectType) {
        this.collectType = collectType;
    }

    /**
     * 设置 osInfo。
     *
     * @param osInfo osInfo
     */
    public void setOsInfo(OsInfo osInfo) {
        this.osInfo = osInfo;
    }

    /**
     * 设置 data。
     *
     * @param data data
     */
    public void setData(CollectData data) {
        this.data = data;
    }

    /**
     * Enum values and collectSource are quoted without escaping, so a null enum is sent as the
     * quoted text "null". tenantId and collectTime are written bare, giving bare null when unset,
     * and only userId goes through CollectData.esc. A null osInfo or data throws
     * NullPointerException here.
     */
    public String toJsonStr(){
        return  "{" +
                "\"metricType\":\"" + metricType + '\"' +
                ",\"tenantId\":" + tenantId +
                ",\"userId\":\"" + CollectData.esc(userId) + '\"' +
                ",\"collectTime\":" + collectTime +
                ",\"collectSource\":\"" + collectSource + '\"' +
                ",\"collectType\":\"" + collectType + '\"' +
                ",\"businessType\":\"" + businessType + '\"' +
                ",\"osInfo\":" + osInfo.toJsonStr() +
                ",\"data\":" + data.toJsonStr() +
                "}";
    }

    @Override
    public String toString() {
        return "CollectReq{" +
                "metricType='" + metricType + '\'' +
                ", tenantId=" + tenantId +
                ", userId='" + userId + '\'' +
                ", collectTime=" + collectTime +
                ", collectSource='" + collectSource + '\'' +
                ", collectType='" + collectType + '\'' +
                ", businessType='" + businessType + '\'' +
                ", osInfo=" + osInfo +
                ", data=" + data +
                '}';
    }

    /**
     * 日志指标类型
     */
    public enum MetricType {
        /**
         * Sent as the metricType text. collect picks STAT_INFO for "STAT_INFO", and ERROR_INFO for
         * both "APP_ERROR" and "ERROR_INFO".
         */
        ERROR_INFO,
        STAT_INFO;

        MetricType() {
        }
    }

    /**
     * 日志采集类型
     */
    public enum CollectType {
        /**
         * Passed to collect and sent by name; getCollectType maps a name string onto these
         * constants.
         */
        SDK_ERROR,
        START_PLAY,
        FIRST_FRAME,
        RECONNECT,
        END_PLAY,
        API_ERROR,
        CONNECT_ERROR,
        PLAY_ERROR,
        IMG_DOWNLOAD_ERROR;

        /**
         * Returns the constant whose name equals errType exactly, so "RECONNECT" gives RECONNECT.
         * "reconnect" or an unknown name gives null instead of throwing as valueOf would, and a
         * null errType throws NullPointerException.
         */
        public static CollectType getCollectType(String errType) {
            CollectType[] types = values();
            for (CollectType collectType : types) {
                if (errType.equals(collectType.toString())) {
                    return collectType;
                }
            }
            return null;
        }

        CollectType() {
        }
    }

    /**
     * 业务类型
     */
    public enum BusinessType {
        CLOUD_PHONE,
        CLOUD_GAME;

        BusinessType() {
        }
    }
}
