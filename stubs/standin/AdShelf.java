/*
 * Shared by the ad network stand-ins (ad services, not rebuilt here): one shelf per network keeps
 * the ads the host put up per unit id, serves a load the unit's ads of the kind asked for, and
 * keeps the app id and timeout the last load was made with.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdShelf {

    public static final int NO_FILL = 20001;

    private final Map<String, List<Object>> ads = new HashMap<>();
    private String appId;
    private long timeout;

    public synchronized void put(String unitId, Object... given) {
        List<Object> unitAds = ads.get(unitId);
        if (unitAds == null) {
            unitAds = new ArrayList<>();
            ads.put(unitId, unitAds);
        }
        Collections.addAll(unitAds, given);
    }

    public synchronized void clear() {
        ads.clear();
    }

    public synchronized String getAppId() {
        return appId;
    }

    public synchronized long getTimeout() {
        return timeout;
    }

    /**
     * Answers with at most count of the unit's ads of the kind, or with a no-fill error when it
     * holds none, on the caller's thread.
     */
    public <T> void load(String appId, String unitId, int count, long timeout, Class<T> kind, Listener<T> listener) {
        List<T> found = new ArrayList<>();
        synchronized (this) {
            this.appId = appId;
            this.timeout = timeout;
            List<Object> unitAds = ads.get(unitId);
            for (int i = 0; unitAds != null && i < unitAds.size() && found.size() < count; i++) {
                if (kind.isInstance(unitAds.get(i))) {
                    found.add(kind.cast(unitAds.get(i)));
                }
            }
        }
        if (found.isEmpty()) {
            listener.onError(NO_FILL, "no fill");
        } else {
            listener.onLoad(found);
        }
    }

    public interface Listener<T> {
        void onError(int code, String message);

        void onLoad(List<T> ads);
    }
}
