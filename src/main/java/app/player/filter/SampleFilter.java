package app.player.filter;

/**
 * Fragment shader plus an empty listener; adds no behaviour of its own.
 */
public class SampleFilter extends GlFilter {
  public SampleFilter() {
    // Fragment shader that passes the sampled color through unchanged.
    super("void main() {\n  gl_FragColor = sample(tc);\n}\n", new NullListener());
  }

  public static class NullListener implements Listener {
  }
}
