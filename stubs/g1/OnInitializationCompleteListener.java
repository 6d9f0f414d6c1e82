// Stand-in for the ad SDK's initialisation listener (an ad service, not rebuilt).
package g1;

public interface OnInitializationCompleteListener {
    void a(InitializationStatus status);
}
