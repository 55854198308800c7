/*
 * Static recorders that fold one play session's samples into its StatsReport's StatisticalInfo:
 * network delay, packet loss, frame gaps, quality changes and reconnects, plus the start and end
 * of a decoder switch in the StreamStats. The running counts, sums, maxima and averages live in
 * those shared objects, so every call adds to what earlier calls left. reportTracking comes last:
 * it stamps the stop time, serialises the report through StatisticsHelper and marks it reported.
 */
package app.base.tracking.util;

import com.nortetec.base.uplog.StatisticsHelper;
import com.nortetec.base.uplog.UploadUtils;

import f.d.a.stats.DecodeChangeInfo;
import f.d.a.stats.StatisticalInfo;
import f.d.a.stats.StatsReport;
import f.d.a.stats.StreamStats;

/** Collects a session's quality samples into its StatsReport and sends the report. */
public class SWDataSourceTrackingData {

    /** Play info from the engine: its delayTime is one network delay sample. */
    public static void record(StatsReport report, String info) {
        // The delay is parsed before the null check, and a reading of zero or below counts as no
        // sample at all.
        int delay = UploadUtils.getNetDelay(info);
        if (report == null || delay <= 0) {
            return;
        }
        StatisticalInfo s = report.statisticalInfo;
        s.networkDelayTotalCount++;
        // Every valid sample lands in exactly one bucket, e.g. 45 ms goes to
        // networkDelay30to50Count and 300 ms to networkDelay300HighCount.
        if (delay < 30) s.networkDelay30LowCount++;
        else if (delay < 50) s.networkDelay30to50Count++;
        else if (delay < 70) s.networkDelay50to70Count++;
        else if (delay < 100) s.networkDelay70to100Count++;
        else if (delay < 150) s.networkDelay100to150Count++;
        else if (delay < 200) s.networkDelay150to200Count++;
        else if (delay < 300) s.networkDelay200to300Count++;
        else s.networkDelay300HighCount++;
        // Buckets keep counting past the limit, but only the first netWorkDelaySampleLimit samples
        // feed the sum, maximum and average.
        if (s.netWorkDelayNum < s.netWorkDelaySampleLimit) {
            s.netWorkDelayNum++;
            s.netWorkDelayTime += delay;
            s.netWorkDelayMaxValue = Math.max(s.netWorkDelayMaxValue, delay);
            // The average is cut to an int: 250 ms over 3 samples gives 83.
            s.netWorkDelayAverageValue = (int) (s.netWorkDelayTime / s.netWorkDelayNum);
        }
    }

    /** A packet loss rate sample; only losses above the threshold count. */
    public static void record(StatsReport report, float lossRate) {
        if (report == null) {
            return;
        }
        StatisticalInfo s = report.statisticalInfo;
        // Losses at or below the threshold, and any past the sample limit, leave every figure
        // unchanged.
        if (lossRate > s.packetLossThreshold && s.packetLossRateNum < s.packetLossSampleLimit) {
            s.packetLossRateNum++;
            s.packetLossAverageTotal += lossRate;
            s.packetLossRateMaxValue = Math.max(s.packetLossRateMaxValue, lossRate);
            s.packetLossAverageValue = s.packetLossAverageTotal / s.packetLossRateNum;
        }
    }

    /** Time in ms between two received frames. */
    public static void record(StatsReport report, int gap) {
        if (report == null) {
            return;
        }
        StatisticalInfo s = report.statisticalInfo;
        s.receiveFrameDelayNum++;
        s.receiveFrameDelayTime += gap;
        s.receiveFrameDelayMaxValue = Math.max(s.receiveFrameDelayMaxValue, gap);
        // Frame gaps have no sample limit; 40 and 50 ms give 45, and 40 and 45 give 42 after the
        // int cut.
        s.receiveFrameDelayAverageValue = (int) (s.receiveFrameDelayTime / s.receiveFrameDelayNum);
    }

    /**
     * Unlike the record methods, this and the calls below have no null check on the report or
     * stats.
     */
    public static void recordQuality(StatsReport report, String quality) {
        // Qualities are kept in call order as a comma-joined string, e.g. "高清,超清".
        StatisticalInfo s = report.statisticalInfo;
        if (s.qualityChangeInfo == null) {
            s.qualityChangeInfo = new StringBuilder(quality);
        } else {
            s.qualityChangeInfo.append(',').append(quality);
        }
    }

    /** One finished reconnect: how many attempts it took and how long. */
    public static void recordReconnect(StatsReport report, int count, long time) {
        StatisticalInfo s = report.statisticalInfo;
        // A running mean updated without a stored sum: after 2 reconnects averaging 3 attempts, a
        // third taking 6 gives (3×2+6)/3 = 4.
        s.reconnectAverageNum = (s.reconnectAverageNum * s.reconnectNum + count) / (s.reconnectNum + 1);
        s.reconnectMinAverageTime = (int) ((s.reconnectMinAverageTime * (long) s.reconnectNum + time) / (s.reconnectNum + 1));
        // The first reconnect sets the minimum time directly instead of comparing it with the
        // field's starting value.
        s.reconnectMinTime = s.reconnectNum == 0 ? time : Math.min(s.reconnectMinTime, time);
        s.reconnectNum++;
        s.reconnectMaxNum = Math.max(s.reconnectMaxNum, count);
        s.reconnectMinNum = Math.min(s.reconnectMinNum, count);
        s.reconnectMaxTime = Math.max(s.reconnectMaxTime, time);
        // Each history string is started on the first call and gets a comma before every later
        // value, so attempts 2, 5 read "2,5".
        s.reconnectHistoryNum = (s.reconnectHistoryNum == null ? new StringBuilder() : s.reconnectHistoryNum.append(',')).append(count);
        s.reconnectHistoryTime = (s.reconnectHistoryTime == null ? new StringBuilder() : s.reconnectHistoryTime.append(',')).append(time);
        s.lastReconnectTime = System.currentTimeMillis();
    }

    /** A decoder switch begins. */
    public static void reportSwitch(String from, String to, StreamStats stats) {
        DecodeChangeInfo info = new DecodeChangeInfo();
        info.changeStartTime = System.currentTimeMillis();
        info.originalType = from;
        info.targetType = to;
        // The previous switch's info, as text, is carried into the new one before the new one
        // replaces it.
        info.historicalInfo = stats.decodeChangeInfo == null ? null : stats.decodeChangeInfo.toString();
        stats.decodeChangeInfo = info;
    }

    /** The switched decoder got its stream (success) or the session ended first. */
    public static void notifyDecodeType(StreamStats stats, boolean success) {
        // Nothing is stamped when no switch has begun.
        DecodeChangeInfo info = stats.decodeChangeInfo;
        if (info != null) {
            info.changeEndTime = System.currentTimeMillis();
            info.changeTime = info.changeEndTime - info.changeStartTime;
            info.changResult = success ? 1 : 0;
        }
    }

    /** Sends the session's report as the play-quality statistics. */
    public static void reportTracking(StatsReport report, StreamStats stats) {
        if (report == null || stats == null) {
            return;
        }
        // Stamped before the report is turned to text.
        stats.stopPlayTime = System.currentTimeMillis();
        StatisticsHelper.setSdkTrackingData(report.toString());
        StatisticsHelper.upStatInfo(StatisticsHelper.STAT_INFO_KEYWORD_PLAY_QUALITY);
        report.reported = true;
    }
}
