// Stand-in for the consent platform's FormError (an ad consent service, not rebuilt).
package com.google.android.ump;

public class FormError {
    private final int code;

    public FormError(int code) {
        this.code = code;
    }

    /** The error code; 2 is an internet error. */
    public int getErrorCode() {
        return code;
    }
}
