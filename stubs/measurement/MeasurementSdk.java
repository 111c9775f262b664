// Stand-in for the measurement (analytics) service, which is not rebuilt here.
package measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// While data collection is enabled it keeps each logged event in memory and hands it, numbered, to every
// listener registered on it.
public class MeasurementSdk {
    public interface EventListener {
        void onEvent(int number, Bundle event);
    }

    private final List<Bundle> events = new ArrayList<>();
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean dataCollectionEnabled;

    public MeasurementSdk(boolean dataCollectionEnabled) {
        this.dataCollectionEnabled = dataCollectionEnabled;
    }

    public void setDataCollectionEnabled(boolean enabled) {
        dataCollectionEnabled = enabled;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    // The kept event is a copy of the params with the origin and name added.
    public void logEvent(String origin, String name, Bundle params) {
        if (!dataCollectionEnabled) {
            return;
        }
        Bundle event = new Bundle(params);
        event.putString("origin", origin);
        event.putString("name", name);
        int number;
        synchronized (events) {
            events.add(event);
            number = events.size();
        }
        for (EventListener listener : listeners) {
            listener.onEvent(number, event);
        }
    }
}
