/*
 * Serializable holder for an app id, access key and access secret.
 */
package com.eldetix.app.user;

import java.io.Serializable;

// 鉴权信息数据结构
public class Credentials implements Serializable {
    public String appId;
    public String accessKey;
    public String accessSecret;
}
