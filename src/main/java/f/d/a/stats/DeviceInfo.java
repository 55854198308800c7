/*
 * Captures the client device's android.os.Build properties once, in the constructor. toString
 * serializes them together with decodeName as a flat JSON object string, which StreamStats nests
 * as clientOsInfo.
 */
package f.d.a.stats;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * android 系统版本信息
 */
public class DeviceInfo {
    public int sdkInt;

    //厂商品牌
    public String brand;
    //型号
    public String model;
    //CPU ABI
    public String cpuAbi;
    //系统版本指纹
    public String fingerprint;
    //制造商产品
    public String product;
    public String version;
    public String maker;
    public String hardware;
    public String display;
    public String decodeName;

    /**
     * Each field is copied from Build at construction, so later reads return this snapshot.
     * decodeName is not set here and stays null until it is assigned.
     */
    public DeviceInfo() {
        this.sdkInt = Build.VERSION.SDK_INT;
        this.brand = Build.BRAND;
        this.model = Build.MODEL;
        this.cpuAbi = Build.CPU_ABI;
        this.fingerprint = Build.FINGERPRINT;
        this.product = Build.PRODUCT;
        this.version = Build.VERSION.RELEASE;
        this.maker = Build.MANUFACTURER;
        this.hardware = Build.HARDWARE;
        this.display = Build.DISPLAY;
    }

    @Override
    public String toString() {
        JSONObject outObj = new JSONObject();
        try {
            outObj.put("sdkInt", sdkInt);
            outObj.put("brand", brand);
            outObj.put("model", model);
            outObj.put("cpuAbi", cpuAbi);
            outObj.put("fingerprint", fingerprint);
            outObj.put("product", product);
            outObj.put("version", version);
            outObj.put("maker", maker);
            outObj.put("hardware", hardware);
            outObj.put("display", display);
            // While decodeName is null its key is absent from the JSON, because put with a null
            // value removes the mapping.
            outObj.put("decodeName", decodeName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outObj.toString();
    }
}
