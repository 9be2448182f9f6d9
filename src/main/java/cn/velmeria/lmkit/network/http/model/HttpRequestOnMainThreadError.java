/*
 * Error subclass that carries a detail message; being unchecked, callers need not declare it.
 */
package cn.velmeria.lmkit.network.http.model;

public class HttpRequestOnMainThreadError extends Error {
    public HttpRequestOnMainThreadError(String detailMessage) {
        super(detailMessage);
    }
}
