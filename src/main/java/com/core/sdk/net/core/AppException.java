package com.core.sdk.net.core;

/**
 * A failed request: IO (no connection, cancelled, broken reply) or SERVER (an HTTP status other
 * than 200).
 */
public class AppException extends Exception {
    public enum ErrType {
        IO, SERVER
    }

    public AppException(ErrType type, String message) {
        super(type + ": " + message);
    }
}
