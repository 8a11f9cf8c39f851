/* Stand-in for the ad service's request: it carries nothing and shows no ads. */
package com.google.ads;

public class AdRequest {
}
