package com.ixdato;

/**
 * Hands the answer of a native method back to the page script that called it.
 */
public interface CompletionHandler<T> {
    void complete(T value);
}
