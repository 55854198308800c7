/*
 * Mutable record of the current stream session's identity and address, tied to a CommonStates
 * status.
 */
package com.smart.play;

import sdk.core.state.CommonStates;

/** Who and where the current stream session is, with the connection status it belongs to. */
public class StatsSession {
    /**
     * status is set at construction and is null after release().
     */
    public CommonStates.Status status;
    public String userId, deviceId, token, businessId, address;

    public StatsSession(CommonStates.Status status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void release() {
        // Only status is dropped; userId, deviceId, token, businessId and address keep their
        // values.
        status = null;
    }
}
