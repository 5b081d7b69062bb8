// Stand-in for the ad service's interstitial ad: no network, nothing is shown.
package unnamed;

import android.content.Context;

/**
 * A load makes it ready at once and reports onLoaded; show reports onOpened, then onClosed.
 */
public class FullScreenAd {
    private String unitId;
    private AdEventListener listener;
    private boolean ready;

    public FullScreenAd(Context context) {
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void load(AdRequestSpec request) {
        ready = true;
        if (listener != null) {
            listener.onLoaded();
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        if (listener != null) {
            listener.onOpened();
            listener.onClosed();
        }
    }
}
