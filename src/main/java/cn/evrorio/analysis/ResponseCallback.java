/*
 * Result of a BaseRequest: a failure code (-1 for I/O) or the body.
 */
package cn.evrorio.analysis;

public interface ResponseCallback {
    void onFailure(int code, String message);

    void onSuccess(String response);
}
