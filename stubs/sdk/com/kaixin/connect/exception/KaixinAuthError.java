/*
 * Stand-in for the Kaixin open-platform SDK's sign-in error (com.kaixin.connect.exception.KaixinAuthError),
 * which no registry serves (README, "Stand-ins").
 */
package com.kaixin.connect.exception;

public class KaixinAuthError extends Exception {

    private final String errorDescription;

    public KaixinAuthError(String errorDescription) {
        super(errorDescription);
        this.errorDescription = errorDescription;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
