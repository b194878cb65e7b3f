/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement
 * that lets the app run, with only the members the app calls. It shows and loads no real ads. */
package com.google.ads.mediation.admob;

/** Names the network whose extras a request carries. */
public class AdMobAdapter {
}
