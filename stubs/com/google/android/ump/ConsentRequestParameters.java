// Stand-in for the consent platform's request parameters (an ad consent service, not rebuilt).
package com.google.android.ump;

public class ConsentRequestParameters {
    /**
     * Never read here; the real platform honours this tag.
     */
    final boolean underAge;

    ConsentRequestParameters(boolean underAge) {
        this.underAge = underAge;
    }

    public static class Builder {
        private boolean underAge;

        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            this.underAge = underAge;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(underAge);
        }
    }
}
