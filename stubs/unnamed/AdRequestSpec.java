// Stand-in for the ad service's request: no ad network is reached from this build.
package unnamed;

/**
 * What a load asks the ad service for. It carries nothing here.
 */
public class AdRequestSpec {
    private AdRequestSpec() {
    }

    public static class Builder {
        public AdRequestSpec build() {
            return new AdRequestSpec();
        }
    }
}
