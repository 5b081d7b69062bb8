// Stand-in for the ad service's listener: no ad network is reached from this build.
package unnamed;

/**
 * Told when a full-screen ad has loaded, opened and closed.
 */
public interface AdEventListener {
    void onClosed();

    void onOpened();

    void onLoaded();
}
