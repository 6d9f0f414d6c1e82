// Stand-in for the ad SDK's initialisation status (an ad service, not rebuilt); nothing reads it.
package g1;

public class InitializationStatus {
}
