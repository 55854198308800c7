package com.smart.socket.error;

/** Maps a websocket close code to an SDK code: 60500000 + the close code (1000 = normal close). */
public class SocketErrors {

    public static SocketErr getSocketErr(int closeCode) {
        // Codes below 1 come from the websocket library itself: the socket never opened or broke.
        int code = closeCode > 0 ? closeCode : 1006;
        String msg;
        switch (code) {
            case 1000:
                msg = "连接正常关闭";
                break;
            case 1001:
                msg = "服务端已离开";
                break;
            case 1006:
                msg = "连接异常断开";
                break;
            default:
                msg = "连接已关闭";
        }
        return new SocketErr(60500000 + code, msg + "[" + closeCode + "]");
    }

    public static class SocketErr {
        private final int sdkCode;
        private final String errMsg;

        public SocketErr(int sdkCode, String errMsg) {
            this.sdkCode = sdkCode;
            this.errMsg = errMsg;
        }

        public int getSdkCode() {
            return sdkCode;
        }

        public String getErrMsg() {
            return errMsg;
        }
    }
}
