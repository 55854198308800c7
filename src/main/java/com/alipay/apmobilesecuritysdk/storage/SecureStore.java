/*
 * Stores string values under a key, either in a named SharedPreferences file or as members of a
 * JSON object kept in a file. Each value goes through DataCipher.encrypt with DataCipher.getKey()
 * on write and through DataCipher.decrypt on read. The read methods return null for blank
 * arguments, for absent or blank stored values, or on any Throwable. The write methods return
 * silently in the same cases. The two JSON methods share the class lock, so a read-modify-write of
 * a file through this class is not interleaved with another thread's.
 */
package com.alipay.apmobilesecuritysdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import common.storage.StorageUtils;

import java.util.HashMap;

import org.json.JSONObject;

import sdk.security.core.crypto.cipher.DataCipher;

public class SecureStore {

    /**
     * 往preference中写入值
     *
     * @param context
     * @param prefenceName
     * @param keyName
     * @param keyValue
     */
    public static void writePreference(Context context, String prefenceName, String keyName, String keyValue) {
        // A blank name or key skips the write entirely, with no exception.
        if (StorageUtils.isBlank(prefenceName) || StorageUtils.isBlank(keyName)){
            return;
        }
        if(context == null){
            return;
        }
        // Any Throwable from the cipher or the storage call is caught, so a failed write cannot be
        // told apart from a successful one.
        try {
            String encryValue = DataCipher.encrypt(DataCipher.getKey(), keyValue);
            HashMap<String, String> kVs = new HashMap<String, String>();
            kVs.put(keyName, encryValue);
            StorageUtils.writePreferences(context, prefenceName, kVs);
        } catch (Throwable th) {
        }
    }

    /**
     * 获取pref中的值
     *
     * @param context
     * @param prefenceName
     * @param keyName
     * @return
     */
    public static String readPreference(Context context, String prefenceName, String keyName) {
        if(context == null){
            return null;
        }
        if (StorageUtils.isBlank(prefenceName) || StorageUtils.isBlank(keyName)){
            return null;
        }
        String ret = null;
        try {
            // Reads the same preference name directly, and expects the value under keyName to be
            // the cipher output written by writePreference.
            SharedPreferences sp = context.getSharedPreferences(prefenceName, Context.MODE_PRIVATE);
            String encryValue = sp.getString(keyName, "");
            // A missing key yields the "" default, which is blank, so an absent entry returns null
            // without calling decrypt.
            if (StorageUtils.isBlank(encryValue)){
                return null;
            }
            ret = DataCipher.decrypt(DataCipher.getKey(), encryValue);
        } catch (Throwable th) {
        }

        // Stays null if decrypt throws.
        return ret;
    }

    /**
     * 往文件中写入keyValue
     *
     * @param filePath
     * @param keyName
     * @param keyValue
     */
    public static synchronized void writeJsonValue(String filePath, String keyName, String keyValue) {
        if (StorageUtils.isBlank(filePath) || StorageUtils.isBlank(keyName)){
            return;
        }
        try {
            String content = StorageUtils.readFile(filePath);
            JSONObject newbody;
            // Unparseable file content is replaced with an empty object, so every other key
            // previously in that file is lost on this write.
            if (StorageUtils.isNotBlank(content)) {
                try {
                    newbody = new JSONObject(content);
                } catch (Exception ex) {
                    newbody = new JSONObject();
                }
            } else {
                newbody = new JSONObject();
            }
            // Only this key is replaced; the other keys parsed from the file are written back
            // unchanged.
            newbody.put(keyName, DataCipher.encrypt(DataCipher.getKey(), keyValue));
            StorageUtils.writeFile(filePath, newbody.toString());
        } catch (Throwable th) {
        }
    }

    /**
     * 获取文件中的jsonValue
     *
     * @param filePath
     * @param keyName
     * @return
     */
    public static synchronized String readJsonValue(String filePath, String keyName) {
        if (StorageUtils.isBlank(filePath) || StorageUtils.isBlank(keyName)){
            return null;
        }
        String result = null;
        try {
            String content = StorageUtils.readFile(filePath);
            if (StorageUtils.isBlank(content)) {
                return null;
            }
            JSONObject oldBody = new JSONObject(content);
            // getString throws when the key is absent, and the catch below turns that into a null
            // result.
            String value = oldBody.getString(keyName);
            if(StorageUtils.isBlank(value)){
                return null;
            }
            result = DataCipher.decrypt(DataCipher.getKey(), value);

        } catch (Throwable th) {
        }

        return result;
    }
}
