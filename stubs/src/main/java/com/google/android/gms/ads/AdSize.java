package com.google.android.gms.ads;

/** Stand-in for Google Play services' AdSize: a banner's height in dp, spanning the full width. */
public class AdSize {
    /**
     * Fixed at 50 dp; the library's varies with screen height.
     */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
