/*
 * Collects video stream statistics for one playback session and turns them into a JSON summary.
 * Cumulative counters are passed to setters, which also store the difference from the previous
 * value, so each monitoring round measures only what changed since the last one. The bitrate,
 * packet-loss percentage and delay in the summary all come from these differences or from stored
 * fields. Within a round, received packets must be set before lost packets, and the total bitrate
 * before the last-packet timestamp.
 */
package com.nortetec.play.webrtc.bean;

import android.util.Log;

import com.baidu.armvm.mciwebrtc.AndroidVideoDecoder;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class PerformanceBean {
	public static final String TAG = "PerformanceBean";

	/**
	 * 卡顿的次数
	 */
	public int jankNum = 0;
	/**
	 * 严重卡顿的次数
	 */
	public int bigJankNum = 0;
	/**
	 * 渲染的帧率
	 */
	public int renderFps = 0;
	/**
	 * 上一帧的时间戳
	 */
	public long lastFrameTimestamp = 0;
	/**
	 * 上一个包的接收时间戳
	 */
	public long lastPacketReceivedTimestamp;
	/**
	 * 比特率
	 */
	public int bitRate;
	/**
	 * 帧率
	 */
	public int fps;
	/**
	 * 宽度
	 */
	public int width;
	/**
	 * 高度
	 */
	public int height;
	/**
	 * rtt
	 */
	public int rtt;
	/**
	 * 解码耗时
	 */
	public int decodeTime;
	// 累计的比特率
	public long totalBitRate;
	// 累计收包数
	public long totalVideoPacketsReceived;
	// 累计丢包数
	public long totalVideoPacketsLost;
	// 两次实时监控接口间的丢包数差值
	public long totalVideoPacketsLostGap;
	// 两次实时监控接口间的收包数差值
	public long totalVideoPacketsReceivedGap;

	// 累计接收音频包数
	public long totalAudioPacketsReceived;

	// 比特率差值
	public long bitRateGap;
	// 帧率差值
	public long fpsGap;

	// 累计丢帧数
	public long totalFramesDropped;
	// 累计收帧数
	public long totalFramesReceived;

	// 上行码率
	public long uPRate;

	public int getBigJankNum() {
		return bigJankNum;
	}

	/**
	 * A negative bitrate is written back as 0, so later reads of the field also see 0.
	 */
	public int getBitRate() {
		if (this.bitRate < 0) {
			this.bitRate = 0;
		}
		return this.bitRate;
	}

	public int getDecodeTime() {
		return this.decodeTime;
	}

	public int getFps() {
		return this.fps;
	}

	public int getHeight() {
		return this.height;
	}

	public int getJankNum() {
		return this.jankNum;
	}

	public long getLastFrameTimestamp() {
		return lastFrameTimestamp;
	}

	public long getLastPacketReceivedTimestamp() {
		return lastPacketReceivedTimestamp;
	}

	/**
	 * Loss is measured over the latest round only: with a received gap of 95 and a lost gap of 5,
	 * the result is 5 / 100 * 100, formatted as "5.00". With no packets in the round, the result
	 * is "0.00" and there is no division by zero.
	 */
	public String getPacketLost() {
		long totalCount = totalVideoPacketsReceivedGap + totalVideoPacketsLostGap;
		float packetLost = 0;
		if (totalCount != 0) {
			packetLost = (float) totalVideoPacketsLostGap / (totalVideoPacketsReceivedGap + totalVideoPacketsLostGap)
					* 100;
		}
		return new DecimalFormat("0.00").format(packetLost);
	}

	public int getRenderFps() {
		return renderFps;
	}

	public int getRtt() {
		return rtt;
	}

	public long getTotalAudioPacketsReceived() {
		return totalAudioPacketsReceived;
	}

	public long getTotalBitRate() {
		return totalBitRate;
	}

	public long getTotalFramesDropped() {
		return totalFramesDropped;
	}

	public long getTotalFramesReceived() {
		return totalFramesReceived;
	}

	public long getTotalVideoPacketsLost() {
		return totalVideoPacketsLost;
	}

	public long getTotalVideoPacketsReceived() {
		return totalVideoPacketsReceived;
	}

	public long getUpRate() {
		return uPRate;
	}

	public int getWidth() {
		return this.width;
	}

	/**
	 * 重置
	 */
	public void reset() {
		jankNum = 0;
		bigJankNum = 0;
		renderFps = 0;
	}

	public void setBigJankNum(int bigJankNum) {
		this.bigJankNum = bigJankNum;
	}

	public void setBitRate(int bitRate) {
		this.bitRate = bitRate;
	}

	public void setDecodeTime(int decodeTime) {
		this.decodeTime = decodeTime;
	}

	public void setFps(int fps) {
		this.fps = fps;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setJankNum(int jankNum) {
		this.jankNum = jankNum;
	}

	public void setLastFrameTimestamp(long lastFrameTimestamp) {
		this.lastFrameTimestamp = lastFrameTimestamp;
	}

	public void setLastPacketReceivedTimestamp(long lastPacketReceivedTimestamp) {
		// 参数未使用，码率直接取两次累计比特率的差值
		this.bitRate = (int) bitRateGap;
	}

	public void setRenderFps(int renderFps) {
		this.renderFps = renderFps;
	}

	public void setRtt(int rtt) {
		// The logged value is half the RTT, the same delay figure that toString reports.
		if (AndroidVideoDecoder.sAllowPrintEvaLog) {
			Log.d(TAG, "evaData delayTime = " + (rtt / 2));
		}
		this.rtt = rtt;
	}

	public void setTotalAudioPacketsReceived(long totalAudioPacketsReceived) {
		this.totalAudioPacketsReceived = totalAudioPacketsReceived;
	}

	public void setTotalBitRate(long totalBitRate) {
		// On the first call the stored total is still 0, so no gap is computed and bitRateGap
		// keeps its old value. For example, 1000 followed by 1500 gives a gap of 500.
		if (this.totalBitRate > 0) {
			bitRateGap = totalBitRate - this.totalBitRate;
		}

		this.totalBitRate = totalBitRate;
	}

	public void setTotalFramesDropped(long totalFramesDropped) {
		this.totalFramesDropped = totalFramesDropped;
	}

	public void setTotalFramesReceived(long totalFramesReceived) {
		// As with the bitrate, the first nonzero total only seeds the baseline for fpsGap.
		if (this.totalFramesReceived > 0) {
			fpsGap = totalFramesReceived - this.totalFramesReceived;
		}

		this.totalFramesReceived = totalFramesReceived;
	}

	public void setTotalVideoPacketsLost(long totalVideoPacketsLost) {
		this.totalVideoPacketsLostGap = totalVideoPacketsLost - this.totalVideoPacketsLost;
		this.totalVideoPacketsLost = totalVideoPacketsLost;
	}

	public void setTotalVideoPacketsReceived(long totalVideoPacketsReceived) {
		this.totalVideoPacketsReceivedGap = totalVideoPacketsReceived - this.totalVideoPacketsReceived;
		// Setting the received count clears the lost gap, so the lost count must be set after it
		// or that round reports 0% loss.
		this.totalVideoPacketsLostGap = 0;
		this.totalVideoPacketsReceived = totalVideoPacketsReceived;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setuPRate(long uPRate) {
		this.uPRate = uPRate;
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			// The raw field is tested here, so a negative bitrate is left out of the JSON rather
			// than reported as 0; the same rule omits negative fps, rtt and decode time.
			if (this.bitRate >= 0) {
				json.put("downRate", getBitRate());
			}
			json.put("upRate", uPRate);
			if (this.fps >= 0) {
				json.put("videoFps", fps);
			}
			if (this.rtt >= 0) {
				// 时延取RTT的一半
				json.put("delayTime", (rtt / 2));
			}
			if (this.decodeTime >= 0) {
				json.put("decodeTime", decodeTime);
			}
			json.put("packetsLost", getPacketLost());
			json.put("jank", jankNum);
			json.put("bigJank", bigJankNum);
			json.put("renderFps", renderFps);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
