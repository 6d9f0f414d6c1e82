// Stand-in for the ad SDK's initialisation status (an ad service, not rebuilt); nothing reads it.
package com.google.android.gms.ads.initialization;

/**
 * An empty class here, unlike the SDK's interface with adapter statuses.
 */
public class InitializationStatus {
}
