package sdk.core.util;

import java.security.MessageDigest;

public class StringUtil {

    /** MD5 hex of the text (a file name for it), "" when it cannot be made. */
    public static String encode(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
