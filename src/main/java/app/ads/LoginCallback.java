/*
 * Login listener that ignores success and only logs a failure's code and message through ZyLog,
 * changing no state.
 */
package app.ads;

import com.evrimex.core.interf.normal.ILoginListener;
import com.evrimex.core.util.common.ZyLog;

public final class LoginCallback implements ILoginListener {
    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onLoginFailed(int code, String msg) {
        ZyLog.showLog("OVMController#login failed code:" + code + ";msg:" + msg);
    }
}
