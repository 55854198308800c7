package app.player.filter;

/**
 * Stand-in for the vendor's WebRTC GL drawer (a renamed org.webrtc.GlGenericDrawer: a fragment
 * shader written against sample(tc), plus shader callbacks), which can't be had. It holds the
 * shader and listener; nothing is drawn.
 */
public class GlFilter {
    public final String fragmentShader;
    public final Listener listener;

    public GlFilter(String fragmentShader, Listener listener) {
        this.fragmentShader = fragmentShader;
        this.listener = listener;
    }

    public interface Listener {
    }
}
