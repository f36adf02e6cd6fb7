package com.core.sdk.net.core;

/**
 * A failed request: IO (it was cancelled) or SERVER (an HTTP status other than 200).
 */
public class AppException extends Exception {
    public enum ErrType {
        IO, SERVER
    }

    public AppException(ErrType type, String message) {
        super(type + ": " + message);
    }
}
