// Stand-in for the consent platform's FormError (an ad consent service, not rebuilt).
package com.google.android.ump;

public class FormError {
    public interface ErrorCode {
        int INTERNET_ERROR = 2;
        int INVALID_OPERATION = 3;
    }

    private final int code;

    /**
     * Takes no message, unlike the real FormError.
     */
    public FormError(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }
}
