/*
 * Wraps a volatile status code, starting at 0, that getCode reads.
 */
package f.d.a.state;

public class StatusInfo {

    public volatile int code = 0;

    public int getCode() {
        return code;
    }

    // 不修改状态值
    public void setCode(int code) {
    }
}
