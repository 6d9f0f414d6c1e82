// Stand-in for the consent platform's FormError (an ad consent service, not rebuilt).
package v2;

public class FormError {
    private final int code;

    public FormError(int code) {
        this.code = code;
    }

    /** The error code; 2 is an internet error. */
    public int a() {
        return code;
    }
}
