/*
 * HttpManager calls onFailed with the HTTP status or Constants.ERR_CODE.
 */
package network;

/**
 * HttpManager's answer, delivered on the main thread.
 */
public interface ResponseCallback {
    void onSuccess(String response);

    void onFailed(int code, String msg);
}
