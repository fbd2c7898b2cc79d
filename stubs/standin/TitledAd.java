/*
 * Shared by the ad network stand-ins (ad services, not rebuilt here): the feed, splash and reward
 * ads that tell nothing but their title.
 */
package standin;

public class TitledAd {

    private final String title;

    public TitledAd(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
