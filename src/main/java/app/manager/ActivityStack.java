package app.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities of the sync screens that are alive, in the order they were created.
 */
public class ActivityStack {
    private static ActivityStack instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
