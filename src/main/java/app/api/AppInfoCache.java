package app.api;

import com.eldetix.app.model.Thumbnail;

import java.util.ArrayList;
import java.util.List;

/** The current round of screenshot loads: its thumbnails, and what runs once the round ends. */
public class AppInfoCache {
    private static final AppInfoCache instance = new AppInfoCache();
    public volatile boolean cancelled;
    public List<Thumbnail> items = new ArrayList<>();
    public Runnable callback;

    public static AppInfoCache getInstance() {
        return instance;
    }
}
