// Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here).
package com.google.android.gms.ads;

public class AdError {
}
