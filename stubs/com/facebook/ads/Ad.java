// Stand-in for the Audience Network ads SDK.
package com.facebook.ads;

public interface Ad {
}
