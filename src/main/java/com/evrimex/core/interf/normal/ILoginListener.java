/*
 * Reports a login's outcome; OvmController hands it to GameService.login.
 */
package com.evrimex.core.interf.normal;

public interface ILoginListener {
    void onLoginSuccess();

    void onLoginFailed(int code, String msg);
}
