// Stand-in for the Facebook Audience Network SDK: an ad, as passed to AdListener.
package com.facebook.ads;

public interface Ad {
}
