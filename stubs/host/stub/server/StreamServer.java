package stub.server;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for a cloud phone's stream server (which commands the remote phones and can't be had): a
 * WebSocket server on 127.0.0.1 speaking the frames of the app's own SocketProtocolEncoder and
 * socket.model parsers (big-endian int32 type, int32 length, then a UTF-8 JSON value, raw bytes for
 * video). It accepts the auth of a session the open API issued while the phone runs, answers the play
 * request with the play reply, the screen size and video frames, echoes the delay probes, and records
 * every frame it receives in {@link #received} and the server's log.
 */
public class StreamServer extends WebSocketServer {
    static final int AUTH = 1000, PLAY = 1002, CONTROL = 2002, DELAY = 2008, MIC = 3011, CAMERA = 3013;
    final SmartApi api;
    /** "type {json}" of every frame received, in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /** The open connections: each attached to its session (a JSONObject from SmartApi.sessions). */
    final List<WebSocket> streams = Collections.synchronizedList(new ArrayList<>());
    final CountDownLatch started = new CountDownLatch(1);

    StreamServer(SmartApi api) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.api = api;
        setReuseAddr(true);
    }

    /** Starts and waits until the port is bound. */
    void open() {
        start();
        try {
            started.await();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        streams.add(conn);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        streams.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        api.server.log("stream text " + message);
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer frame) {
        int type = frame.getInt(), length = frame.getInt();
        byte[] value = new byte[length];
        frame.get(value);
        String text = type == MIC || type == CAMERA ? length + " bytes" : new String(value, StandardCharsets.UTF_8);
        received.add(type + " " + text);
        // the delay probes and the delay reports (control type 0) come every second: recorded, not printed
        if (type != DELAY && !(type == CONTROL && text.startsWith("{\"type\":0,"))) api.server.log("stream " + type + " " + text);
        try {
            JSONObject in = type == MIC || type == CAMERA ? new JSONObject() : new JSONObject(text);
            if (type == AUTH) auth(conn, in);
            else if (conn.getAttachment() == null) conn.close(4001, "not authorized");
            else if (type == PLAY) play(conn, in);
            else if (type == DELAY) send(conn, 2009, new JSONObject().put("time", in.optLong("time")).put("sessionId", in.optString("sessionId")));
        } catch (Exception e) {
            api.server.log("stream error " + e);
        }
    }

    /** 1001: code 0 for a session the open API issued to that user (the frame's token) whose phone is not rebooting. */
    void auth(WebSocket conn, JSONObject in) throws Exception {
        JSONObject session = api.sessions.get(in.optString("sessionId"));
        String refusal = session == null || !session.optString("userId").equals(in.optString("token")) ? "会话无效" : api.busy(session) ? "云机重启中" : null;
        if (refusal == null) conn.setAttachment(session);
        send(conn, 1001, new JSONObject().put("code", refusal == null ? 0 : 1).put("message", refusal == null ? "ok" : refusal));
    }

    /**
     * 1003, then (as a phone starting its encoder, a little later) 4000 with the phone's screen (720×1280) and
     * every half second a video frame, an H.264 (Annex-B) SPS, PPS and key frame, while the connection lasts.
     */
    void play(WebSocket conn, JSONObject in) throws Exception {
        send(conn, 1003, new JSONObject().put("code", 0).put("audioCodec", 0).put("sampleRate", in.optInt("sampleRate")).put("channels", in.optInt("channels")));
        byte[][] units = {{0x67, 0x42, (byte) 0xc0, 0x1f, (byte) 0xda, 0x01, 0x40, 0x16, (byte) 0xe8, 0x06, (byte) 0xd0, (byte) 0xa1, 0x35},
                {0x68, (byte) 0xce, 0x06, (byte) 0xe2}, new byte[32]};
        units[2][0] = 0x65;
        ByteBuffer video = ByteBuffer.allocate(12 + units[0].length + units[1].length + units[2].length);
        for (byte[] unit : units) video.putInt(1).put(unit);
        Thread encoder = new Thread(() -> {
            try {
                Thread.sleep(200);
                send(conn, 4000, new JSONObject().put("rotation", 0).put("fps", 30).put("bitrate", 2048).put("width", 720).put("height", 1280));
                while (conn.isOpen()) {
                    frame(conn, 4009, video.array());
                    Thread.sleep(500);
                }
            } catch (Exception e) {
                // the connection ended
            }
        });
        encoder.setDaemon(true);
        encoder.start();
    }

    void send(WebSocket conn, int type, JSONObject value) {
        frame(conn, type, value.toString().getBytes(StandardCharsets.UTF_8));
    }

    void frame(WebSocket conn, int type, byte[] value) {
        if (conn.isOpen()) conn.send(ByteBuffer.allocate(8 + value.length).putInt(type).putInt(value.length).put(value).array());
    }

    /** The phone's request to its streams, e.g. 4006 {type, state 1 on / 0 off, sampleRate} for the user's microphone. */
    public void ask(String instanceCode, int type, JSONObject value) {
        synchronized (streams) {
            for (WebSocket conn : streams) {
                JSONObject session = conn.getAttachment();
                if (session != null && instanceCode.equals(session.optString("instanceNo"))) send(conn, type, value);
            }
        }
    }

    /** Ends the streams of a phone (it reboots): the connection closes. */
    void drop(String instanceCode) {
        synchronized (streams) {
            for (WebSocket conn : new ArrayList<>(streams)) {
                JSONObject session = conn.getAttachment();
                if (session != null && instanceCode.equals(session.optString("instanceNo"))) conn.close(4002, "phone rebooting");
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        api.server.log("stream error " + ex);
    }
}
