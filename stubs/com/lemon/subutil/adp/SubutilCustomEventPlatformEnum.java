// Stand-in for the ad SDK's enum of custom ad platforms (the SDK is served by no registry).
// MainUI only names the type; it serves no ads.
package com.lemon.subutil.adp;

public enum SubutilCustomEventPlatformEnum {
}
