package com.smart.base.stat.upload;

/** A reply of the log service: code 0 is success, msg the reason, times the server's count. */
public abstract class BaseRsp<T> {
    public int code;
    public String msg;
    public long times;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public abstract T getData();

    public abstract void setData(T data);
}
