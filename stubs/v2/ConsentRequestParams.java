// Stand-in for the consent platform's request parameters (an ad consent service, not rebuilt).
package v2;

public class ConsentRequestParams {
    final boolean underAge;

    ConsentRequestParams(boolean underAge) {
        this.underAge = underAge;
    }

    public static class Builder {
        private boolean underAge;

        /** Sets the under-age tag. */
        public Builder b(boolean underAge) {
            this.underAge = underAge;
            return this;
        }

        /** Builds the parameters. */
        public ConsentRequestParams a() {
            return new ConsentRequestParams(underAge);
        }
    }
}
