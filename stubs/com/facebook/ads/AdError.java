// Stand-in for the Audience Network ads SDK: a failed load.
package com.facebook.ads;

public class AdError {
}
