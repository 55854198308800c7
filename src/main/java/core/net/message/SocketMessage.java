package core.net.message;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * A frame from the stream server: its value bytes hold one UTF-8 JSON object, read by the getters
 * of each message class.
 */
public abstract class SocketMessage {
    public final JSONObject json;

    public SocketMessage(ByteBuffer value) {
        byte[] bytes = new byte[value.remaining()];
        value.get(bytes);
        try {
            json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IllegalArgumentException("message value is not a JSON object", e);
        }
    }
}
