package com.google.android.gms.ads;

/** Stand-in for Google Play services' AdRequest: what a load asks for. No ad server is reached. */
public class AdRequest {
    public static final int GENDER_UNKNOWN = 0;
    public static final String DEVICE_ID_EMULATOR = "emulator";

    private AdRequest() {
    }

    /**
     * These setters ignore their arguments; the library's keep them.
     */
    public static class Builder {
        public Builder setGender(int gender) {
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
