/*
 * Reads string rules from the rule map carried by an SWPlayInfo and turns each one into an integer
 * code or, for connection modes, into the play info's stream mode list. Every method uses the same
 * guard: a null play info, a null rule bean or a missing key falls through to a default result,
 * and any exception is logged and replaced by that default. getNextControlMode walks the stream
 * mode list to pick the mode after the current WebRTC one, so it depends on that list already
 * being filled, as parseControlModeRule does.
 */
package com.nortetec.play;

import android.text.TextUtils;

import com.baidu.armvm.log.SWLog;
import com.nortetec.base.SWPlayInfo;

import java.util.ArrayList;
import java.util.List;

public class ControlRuleUtil {
    public static final String TAG = "ControlRuleUtil";

    /**
     * 1:x264
     * 2:hw264
     * 10:h265
     */
    public static int parseEncodeModeRule(SWPlayInfo swPlayInfo, int preEncodeMode) {
        // Returns -1 when there is no play info, no rule bean, no android_encode_mode key, an
        // empty rule, or a preEncodeMode other than 1, 2 or 10. A value that is not a String fails
        // the cast and also ends at -1 through the catch.
        try {
            if (swPlayInfo != null && swPlayInfo.androidRuleBean != null) {
                if (swPlayInfo.androidRuleBean.getRuleMap().containsKey("android_encode_mode")) {
                    String encodeModeRule = (String) swPlayInfo.androidRuleBean.getRuleMap().get("android_encode_mode");
                    if (TextUtils.isEmpty(encodeModeRule)) {
                        return -1;
                    }
                    // Tokens are found by substring search. Each case tries the preferred mode
                    // first, then the others in a fixed order. Example: with rule "hw264,h265" and
                    // preEncodeMode 1, x264 is not found, so the result is 2; with preEncodeMode
                    // 10 the result is 10.
                    switch (preEncodeMode) {
                        case 1:
                            if (encodeModeRule.contains("x264")) {
                                return 1;
                            }
                            if (encodeModeRule.contains("hw264")) {
                                return 2;
                            }
                            if (encodeModeRule.contains("h265")) {
                                return 10;
                            }
                            break;
                        case 2:
                            if (encodeModeRule.contains("hw264")) {
                                return 2;
                            }
                            if (encodeModeRule.contains("x264")) {
                                return 1;
                            }
                            if (encodeModeRule.contains("h265")) {
                                return 10;
                            }
                            break;
                        case 10:
                            if (encodeModeRule.contains("h265")) {
                                return 10;
                            }
                            if (encodeModeRule.contains("hw264")) {
                                return 2;
                            }
                            if (encodeModeRule.contains("x264")) {
                                return 1;
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            SWLog.logException(TAG, e);
        }
        return -1;
    }

    /**
     * 1：已根据规则设置串流模式列表
     * -1：未设置
     */
    public static int parseControlModeRule(SWPlayInfo swPlayInfo) {
        // Returns 1 only when at least one recognised token was found and the list was stored.
        // Otherwise the play info is left unchanged and -1 is returned.
        try {

            if (swPlayInfo != null && swPlayInfo.androidRuleBean != null) {
                if (swPlayInfo.androidRuleBean.getRuleMap().containsKey("android_connection_mode")) {
                    String modeRule = (String) swPlayInfo.androidRuleBean.getRuleMap().get("android_connection_mode");
                    if (!TextUtils.isEmpty(modeRule)) {
                        // 规则示例：webrtc-p2p,control,tcp-p2p
                        String[] rules = modeRule.split(",");
                        List<String> list = new ArrayList<>();
                        // Tokens are compared exactly and are not trimmed, so " control" with a
                        // leading space or an unknown name is skipped. Order and duplicates are
                        // kept: the example above becomes ["1", "4", "2"].
                        for (String rule : rules) {
                            if (TextUtils.equals(rule, "webrtc-p2p")) {
                                list.add("1");
                            } else if (TextUtils.equals(rule, "tcp-p2p")) {
                                list.add("2");
                            } else if (TextUtils.equals(rule, "control")) {
                                list.add("4");
                            }
                        }

                        if (!list.isEmpty()) {
                            String[] ruleMode = list.toArray(new String[]{});
                            swPlayInfo.setStreamModeList(ruleMode);
                            return 1;
                        }
                    }

                }
            }
        } catch (Exception e) {
            SWLog.logException(TAG, e);
        }
        return -1;
    }

    public static int parseEvaDataRule(SWPlayInfo swPlayInfo) {
        // There are three results: 1 or 0 when the value is exactly "1" or "0", and -1 for a
        // missing rule, any other value or an error, so -1 means the rule gives no answer.
        try {
            if (swPlayInfo != null && swPlayInfo.androidRuleBean != null) {
                if (swPlayInfo.androidRuleBean.getRuleMap().containsKey("android_enable_evadata")) {
                    String enableEva = (String) swPlayInfo.androidRuleBean.getRuleMap().get("android_enable_evadata");
                    if (TextUtils.equals(enableEva, "1")) {
                        return 1;
                    } else if (TextUtils.equals(enableEva, "0")) {
                        return 0;
                    }
                }
            }
        } catch (Exception e) {
            SWLog.logException(TAG, e);
        }
        return -1;
    }

    // 规则中包含sdk版本2.30.0时返回20108
    public static int parseControlVersionRule(SWPlayInfo swPlayInfo) {
        // Unlike the other parsers, this one defaults to 0 rather than -1. The version is matched
        // as a substring, so a list such as "2.29.0,2.30.0" also yields 20108.
        try {
            if (swPlayInfo != null && swPlayInfo.androidRuleBean != null) {
                if (swPlayInfo.androidRuleBean.getRuleMap().containsKey("android_sdkversion_limit")) {
                    String modeRule = (String) swPlayInfo.androidRuleBean.getRuleMap().get("android_sdkversion_limit");
                    if (modeRule != null && modeRule.contains("2.30.0")) {
                        return 20108;
                    }
                }
            }
        } catch (Exception e) {
            SWLog.logException(TAG, e);
        }
        return 0;
    }

    // 根据当前webrtc模式，返回串流模式列表中下一种可用的模式
    public static int getNextControlMode(SWPlayInfo swPlayInfo) {
        // p2p -> 1
        // tcpP2P -> 2
        // tcp -> 4
        try {

            // Returns -1 without looking further when there is no connection-mode rule, or when
            // the stream mode list has one entry or fewer and so offers no other mode to move to.
            if (swPlayInfo != null && swPlayInfo.androidRuleBean != null) {
                if (swPlayInfo.androidRuleBean.getRuleMap().containsKey("android_connection_mode")) {
                    if (swPlayInfo.getStreamModeList().length > 1) {
                        String mode = "";
                        // Maps the current WebRTC mode name to its list code. An unknown name
                        // leaves mode empty, so nothing matches and the result stays -1. A null
                        // name makes the String switch throw, and the catch turns that into -1.
                        switch (swPlayInfo.getWebrtcMode()) {
                            case "p2p":
                                mode = "1";
                                break;
                            case "tcpP2P":
                                mode = "2";
                                break;
                            case "tcp":
                                mode = "4";
                                break;
                            default:
                                break;
                        }
                        int state = -1;
                        // The result uses a different code set from the list. A next entry of "1"
                        // gives 3, "2" gives 4 and "4" gives 1, each only when
                        // checkControlInfoIsValid accepts that mode; otherwise state stays -1 and
                        // no later entry is tried. Example: list ["1","4","2"] with mode "p2p"
                        // matches at index 0, the next entry is "4", and a valid "tcp" gives 1.
                        for (int i = 0; i < swPlayInfo.getStreamModeList().length; i++) {
                            String rule = swPlayInfo.getStreamModeList()[i];
                            if (TextUtils.equals(rule, mode)) {
                                // A match on the last entry returns at once with whatever state
                                // holds. Otherwise the loop keeps scanning after a match, so with
                                // a repeated entry the later match decides.
                                if (i == swPlayInfo.getStreamModeList().length - 1) {
                                    // 当前链接模式为最后一种
                                    return state;
                                }
                                String nextRule = swPlayInfo.getStreamModeList()[i + 1];
                                if (!TextUtils.isEmpty(nextRule)) {
                                    switch (nextRule) {
                                        case "1":
                                            if (swPlayInfo.checkControlInfoIsValid("p2p")) {
                                                state = 3;
                                            }
                                            break;
                                        case "2":
                                            if (swPlayInfo.checkControlInfoIsValid("tcpP2P")) {
                                                state = 4;
                                            }
                                            break;
                                        case "4":
                                            if (swPlayInfo.checkControlInfoIsValid("tcp")) {
                                                state = 1;
                                            }
                                            break;
                                        default:
                                            break;
                                    }


                                }
                            }

                        }

                        return state;
                    }
                }

            }
        } catch (Exception e) {
            SWLog.logException(TAG, e);
        }

        return -1;
    }

    /**
     * Defaults to true: no play info, no rule, an empty rule or an exception all allow switching.
     * A non-empty rule allows it only when h265 appears together with hw264 or x264; for example,
     * "h265" alone or "x264,hw264" returns false.
     */
    public static boolean isSupportSwitchEncodeMode(SWPlayInfo swPlayInfo) {
        try {
            if (swPlayInfo != null && swPlayInfo.androidRuleBean != null) {
                if (swPlayInfo.androidRuleBean.getRuleMap().containsKey("android_encode_mode")) {
                    String encodeModeRule = (String) swPlayInfo.androidRuleBean.getRuleMap().get("android_encode_mode");
                    if (encodeModeRule != null && !TextUtils.isEmpty(encodeModeRule)) {
                        if (encodeModeRule.contains("h265")) {
                            if (encodeModeRule.contains("hw264")) {
                                return true;
                            }
                            if (encodeModeRule.contains("x264")) {
                                return true;
                            }
                        }
                        return false;
                    }
                }
            }

        } catch (Exception e) {
            SWLog.logException(TAG, e);
        }

        return true;
    }

}
