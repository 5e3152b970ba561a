/*
 * Callback pair for asynchronous requests: onResponse gets the result, onFailed a message.
 */
package com.ixvolix.belvotra.map.services;

public interface ApiListener<T> {
    void onResponse(T response);
    void onFailed(String failedMessage);
}
