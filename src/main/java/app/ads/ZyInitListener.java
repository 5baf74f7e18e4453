/*
 * Init listener whose success callback does nothing; a failure is only logged as an error with its
 * code and message.
 */
package app.ads;

import com.evrimex.core.interf.normal.IInitListener;
import com.evrimex.core.util.common.ZyLog;

public final class ZyInitListener implements IInitListener {
    @Override
    public void onInitSuccess() {
    }

    @Override
    public void onInitFailed(int code, String msg) {
        ZyLog.showError("ZyActivity#onInitFailed ...code:" + code + ";msg:" + msg);
    }
}
