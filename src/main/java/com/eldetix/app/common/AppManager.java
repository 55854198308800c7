package com.eldetix.app.common;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open activities: BaseActivity pushes each one as it is created and removes it as
 * it is destroyed.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    public final Stack<Activity> activities = new Stack<>();

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes the activity on top of the stack. */
    public void finishCurrentActivity() {
        if (!activities.isEmpty()) {
            activities.lastElement().finish();
        }
    }
}
