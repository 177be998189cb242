// Stand-in for the AppLovin SDK: a loaded ad (never made by a network with no ad to serve).
package com.applovin.sdk;

public interface AppLovinAd {
}
