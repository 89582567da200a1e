package fma.resources.callback;

/**
 * Receives one result of an asynchronous call, such as the time AppUtil.getNtpTime fetches.
 */
public interface ResultCallback<T> {
    void onResult(T rs);
}
