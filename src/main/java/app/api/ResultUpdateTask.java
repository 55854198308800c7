package app.api;

/** Ends a screenshot round: runs the cache's callback unless the round was cancelled. */
public class ResultUpdateTask implements Runnable {
    private final AppInfoCache cache;

    public ResultUpdateTask(AppInfoCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        if (!cache.cancelled && cache.callback != null) {
            cache.callback.run();
        }
    }
}
