/*
 * Accumulates a session's playback quality statistics as public counters. These cover delay and
 * packet-loss maxima and averages, reconnect counts and times, and bucketed histograms for network
 * delay, playback fps, render fps, jank and big jank. Nothing in the class updates the fields.
 * toString only reads them, writes most of them into one flat JSON object, and derives two stutter
 * ratios from the jank totals and frameTotal.
 */
package f.d.a.stats;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticalInfo {

    /**
     * Network delay sample cap, default 100. toString does not write it, nor the packet loss
     * threshold and limit, lastReconnectTime or reconnectStartTime.
     */
    public int netWorkDelaySampleLimit = 100;
    //采样数量
    public long netWorkDelayNum = 0;
    //最大网络延迟
    public int netWorkDelayMaxValue = 0;
    //平均网络延迟
    public int netWorkDelayAverageValue = 0;
    //网络延迟求和，为计算平均值使用
    public long netWorkDelayTime = 0;
    //时延情况(< 30ms、30-50ms、50-70ms、70-100ms、100-150ms、150-200ms、200-300ms、>=300ms)
    public long networkDelayTotalCount = 0;
    /**
     * The eight network delay buckets use the ranges in the comment above. networkDelayTotalCount
     * is a separate field, so toString reports it as stored rather than summing the buckets.
     */
    public long networkDelay30LowCount = 0;
    public long networkDelay30to50Count = 0;
    public long networkDelay50to70Count = 0;

    public long networkDelay70to100Count = 0;
    public long networkDelay100to150Count = 0;
    public long networkDelay150to200Count = 0;
    public long networkDelay200to300Count = 0;
    public long networkDelay300HighCount = 0;
    //帧率情况(< 5fps、5-10fps、10-15fps、15-20fps、20-25fps、25-30fps、30-60fps、> 60fps)
    public long playbackfpsTotalCount = 0;
    /**
     * There are eight playback fps buckets, from below 5 to above 60 fps. As with the delay
     * buckets, toString writes each one next to playbackfpsTotalCount without checking that they
     * add up.
     */
    public long playbackfps5LowCount = 0;
    public long playbackfps5to10Count = 0;
    public long playbackfps10to15Count = 0;
    public long playbackfps15to20Count = 0;
    public long playbackfps20to25Count = 0;
    public long playbackfps25to30Count = 0;
    public long playbackfps30to60Count = 0;
    public long playbackfps60HighCount = 0;

    //总帧数，用于计算卡顿率
    public long frameTotal = 0;
    //渲染帧率情况(< 5fps、5-10fps、10-15fps、15-20fps、20-25fps、25-30fps、30-60fps、> 60fps)
    public long renderFpsTotalCount = 0;
    /**
     * Render fps buckets use the same eight ranges as the playback ones but are counted separately
     * under renderFps keys.
     */
    public long renderFps5LowCount = 0;
    public long renderFps5to10Count = 0;
    public long renderFps10to15Count = 0;
    public long renderFps15to20Count = 0;
    public long renderFps20to25Count = 0;
    public long renderFps25to30Count = 0;
    public long renderFps30to60Count = 0;
    public long renderFps60HighCount = 0;
    //卡顿次数
    public long jankTotalCount = 0;
    /**
     * There are only six jank buckets, ending with 20-30 and 30 or more, per the labels in
     * toString.
     */
    public long jank5LowCount = 0;
    public long jank5to10Count = 0;
    public long jank10to15Count = 0;
    public long jank15to20Count = 0;
    public long jank20to30Count = 0;
    public long jank30HighCount = 0;

    //严重卡顿次数
    public long bigJankTotalCount = 0;
    /**
     * Big jank buckets use the same six ranges as the jank buckets. bigJankTotalCount also feeds
     * the bigStutter ratio.
     */
    public long bigJank5LowCount = 0;
    public long bigJank5to10Count = 0;
    public long bigJank10to15Count = 0;
    public long bigJank15to20Count = 0;
    public long bigJank20to30Count = 0;
    public long bigJank30HighCount = 0;
    //丢包门限
    public float packetLossThreshold = 0.001F;
    //丢包率采样数量
    public int packetLossRateNum = 0;
    //最大丢包率
    public float packetLossRateMaxValue = 0;
    //平均丢包率
    public float packetLossAverageValue = 0;
    //丢包率总和
    public float packetLossAverageTotal = 0;
    //丢包率采样上限
    public int packetLossSampleLimit = 100;

    //接收帧延迟采样数量
    public long receiveFrameDelayNum = 0;
    //最大接收帧延迟
    public int receiveFrameDelayMaxValue = 0;
    //平均接收帧延迟
    public int receiveFrameDelayAverageValue = 0;
    //接收帧延迟总和(为求平均数使用)
    public long receiveFrameDelayTime = 0;
    //分辨率切换情况
    public StringBuilder qualityChangeInfo = null;

    //信令重连次数
    public int reconnectNum = 0;

    //信令重连最大次数
    public int reconnectMaxNum = 0;

    //信令重连最小次数
    public int reconnectMinNum = 8;

    //信令重连平均次数
    public int reconnectAverageNum = 0;

    //信令重连开始时间
    public long reconnectStartTime = 0;

    //信令重连最长耗时
    public long reconnectMaxTime = 0;

    //信令重连最短耗时
    public long reconnectMinTime = 0;

    //信令重连平均耗时
    public int reconnectMinAverageTime = 0;

    //每次重连次数
    public StringBuilder reconnectHistoryNum = null;

    //每次连接时长
    public StringBuilder reconnectHistoryTime = null;

    //最后一次重连时间
    public long lastReconnectTime = 0;

    /**
     * Builds one flat JSON object. If a put throws, the stack trace is printed and the keys added
     * so far are still returned.
     */
    @Override
    public String toString() {
        JSONObject outObj = new JSONObject();
        try {

            // Averages are written as stored; toString does not recompute them from
            // netWorkDelayTime or packetLossAverageTotal.
            outObj.put("netWorkDelayNum", netWorkDelayNum);
            outObj.put("netWorkDelayMaxValue", netWorkDelayMaxValue);
            outObj.put("netWorkDelayAverageValue", netWorkDelayAverageValue);
            outObj.put("packetLossRateNum", packetLossRateNum);
            outObj.put("packetLossRateMaxValue", packetLossRateMaxValue);
            outObj.put("packetLossAverageValue", packetLossAverageValue);

            // Receive-frame delay is reported as count, maximum and stored average; its running
            // sum receiveFrameDelayTime is not written.
            outObj.put("receiveFrameDelayNum", receiveFrameDelayNum);

            outObj.put("receiveFrameDelayMaxValue", receiveFrameDelayMaxValue);

            outObj.put("receiveFrameDelayAverageValue", receiveFrameDelayAverageValue);

            // Null by default, so the key is absent until a StringBuilder is assigned. Once one
            // is, org.json writes the builder's text as a string.
            outObj.put("qualityChangeInfo", qualityChangeInfo);

            // reconnectNum and reconnectMaxNum are written raw; only the minimum is remapped.
            outObj.put("reconnectNum", reconnectNum);
            outObj.put("reconnectMaxNum", reconnectMaxNum);
            //默认值为8，此时表示没有重连，输出0
            outObj.put("reconnectMinNum", reconnectMinNum == 8 ? 0 : reconnectMinNum);
            outObj.put("reconnectAverageNum", reconnectAverageNum);
            outObj.put("reconnectMaxTime", reconnectMaxTime);
            outObj.put("reconnectMinTime", reconnectMinTime);
            outObj.put("reconnectMinAverageTime", reconnectMinAverageTime);
            // Both history builders are converted to plain strings and written only when non-null,
            // so their keys are absent until they are assigned.
            if (reconnectHistoryNum != null) {
                outObj.put("reconnectHistoryNum", reconnectHistoryNum.toString());
            }
            if (reconnectHistoryTime != null) {

                outObj.put("reconnectHistoryTime", reconnectHistoryTime.toString());
            }

            outObj.put("networkDelayTotalCount", networkDelayTotalCount);
            //30ms以内
            outObj.put("networkDelay30LowCount", networkDelay30LowCount);
            //30-50ms
            outObj.put("networkDelay30to50Count", networkDelay30to50Count);
            //50-70ms
            outObj.put("networkDelay50to70Count", networkDelay50to70Count);
            //70-100ms
            outObj.put("networkDelay70to100Count", networkDelay70to100Count);
            //100-150ms
            outObj.put("networkDelay100to150Count", networkDelay100to150Count);
            //150-200ms
            outObj.put("networkDelay150to200Count", networkDelay150to200Count);
            //200-300ms
            outObj.put("networkDelay200to300Count", networkDelay200to300Count);
            //300ms以上
            outObj.put("networkDelay300HighCount", networkDelay300HighCount);

            outObj.put("playbackfpsTotalCount", playbackfpsTotalCount);

            //<5fps
            outObj.put("playbackfps5LowCount", playbackfps5LowCount);
            //5-10fps
            outObj.put("playbackfps5to10Count", playbackfps5to10Count);
            //10-15fps
            outObj.put("playbackfps10to15Count", playbackfps10to15Count);
            //15-20fps
            outObj.put("playbackfps15to20Count", playbackfps15to20Count);
            //20-25fps
            outObj.put("playbackfps20to25Count", playbackfps20to25Count);
            //25-30fps
            outObj.put("playbackfps25to30Count", playbackfps25to30Count);
            //30-60fps
            outObj.put("playbackfps30to60Count", playbackfps30to60Count);
            //60fps以上
            outObj.put("playbackfps60HighCount", playbackfps60HighCount);

            outObj.put("renderFpsTotalCount", renderFpsTotalCount);

            //<5fps
            outObj.put("renderFps5LowCount", renderFps5LowCount);
            //5-10fps
            outObj.put("renderFps5to10Count", renderFps5to10Count);
            //10-15fps
            outObj.put("renderFps10to15Count", renderFps10to15Count);
            //15-20fps
            outObj.put("renderFps15to20Count", renderFps15to20Count);
            //20-25fps
            outObj.put("renderFps20to25Count", renderFps20to25Count);
            //25-30fps
            outObj.put("renderFps25to30Count", renderFps25to30Count);
            //30-60fps
            outObj.put("renderFps30to60Count", renderFps30to60Count);
            //60fps以上
            outObj.put("renderFps60HighCount", renderFps60HighCount);

            // The jank total is also the numerator of the stutter ratio below.
            outObj.put("jankTotalCount", jankTotalCount);


            //5次以内
            outObj.put("jank5LowCount", jank5LowCount);
            //5-10次
            outObj.put("jank5to10Count", jank5to10Count);
            //10-15
            outObj.put("jank10to15Count", jank10to15Count);
            //15-20次
            outObj.put("jank15to20Count", jank15to20Count);
            //20-30次
            outObj.put("jank20to30Count", jank20to30Count);
            //30次以上
            outObj.put("jank30HighCount", jank30HighCount);


            outObj.put("bigJankTotalCount", bigJankTotalCount);


            //5次以内
            outObj.put("bigJank5LowCount", bigJank5LowCount);
            //5-10次
            outObj.put("bigJank5to10Count", bigJank5to10Count);
            //10-15
            outObj.put("bigJank10to15Count", bigJank10to15Count);
            //15-20次
            outObj.put("bigJank15to20Count", bigJank15to20Count);
            //20-30次
            outObj.put("bigJank20to30Count", bigJank20to30Count);
            //30次以上
            outObj.put("bigJank30HighCount", bigJank30HighCount);

            // When frameTotal is 0 or less, the division is skipped and both ratios are written as
            // the number 0. Otherwise they are strings from DecimalFormat.
            if (frameTotal > 0) {
                // The pattern "#.###" keeps at most three decimals and drops trailing zeros. For
                // example, 50 janks over 3000 frames is 0.01666…, written as "0.017", and 100 over
                // 1000 is written as "0.1".
                DecimalFormat decimalFormat = new DecimalFormat("#.###");

                outObj.put("stutter", decimalFormat.format((double) jankTotalCount / frameTotal));
                outObj.put("bigStutter", decimalFormat.format((double) bigJankTotalCount / frameTotal));

            } else {

                outObj.put("stutter", 0);
                outObj.put("bigStutter", 0);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outObj.toString();
    }


}
