// Stand-in for Play In-App Review (a store service, not rebuilt here).
package com.google.android.play.core.review;

public class ReviewInfo {
}
