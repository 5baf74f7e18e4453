/*
 * Asks ActivityManager for the running processes and reports foreground only for the process named
 * after the app's package with IMPORTANCE_FOREGROUND. A null activity or a null list gives false.
 */
package util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class ForegroundUtil {
    /**
     * 应用是否在前台: true when the app's process is the foreground one.
     */
    public static boolean isForeground(Activity activity) {
        if (activity == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Other processes of the app, and importances such as visible or cached, give false.
            if (process.processName.equals(activity.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
