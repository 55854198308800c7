/*
 * Bundles one session's report: a StreamStats base record made by the constructor, a
 * StatisticalInfo made at field initialization, and an optional ErrorInfo. toString nests each
 * part that is present under its own key by reparsing that part's JSON string. reported and
 * videoLevelChanged are left out of the output.
 */
package f.d.a.stats;

import org.json.JSONObject;

/**
 * 会话业务统计数据
 */
public class StatsReport {

    //基本信息
    public StreamStats baseInfo;

    //统计信息
    public StatisticalInfo statisticalInfo = new StatisticalInfo();

    //首次上报标记
    public boolean reported = false;
    //错误码
    public ErrorInfo errorCodeInfo;
    public boolean videoLevelChanged = false;

    public StatsReport() {
        baseInfo = new StreamStats();

    }


    @Override
    public String toString() {
        JSONObject outObj = new JSONObject();
        try {
            // Reparsing makes each part a nested object rather than an escaped string. A part set
            // to null is skipped.
            if (baseInfo != null) {
                outObj.put("baseInfo", new JSONObject(baseInfo.toString()));
            }

            if (statisticalInfo != null) {
                outObj.put("statisticalInfo", new JSONObject(statisticalInfo.toString()));
            }
            if (errorCodeInfo != null) {
                outObj.put("errorCodeInfo", new JSONObject(errorCodeInfo.toString()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return outObj.toString();
    }


}
