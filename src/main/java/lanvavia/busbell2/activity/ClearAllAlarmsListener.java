/*
 * Handles the answer to the clear-all confirmation. Only choice 1 acts: it logs an analytics
 * event, purges the stored alarms, removes each map marker and list entry, drops the distance line
 * and collapses the alarm circle.
 */
package lanvavia.busbell2.activity;

import com.google.analytics.tracking.android.MapBuilder;

import lanvavia.busbell2.c.AppState;
import lanvavia.busbell2.view.DialogCallback;

/**
 * Handles the confirmation dialog callback for clearing all alarms.
 */
class ClearAllAlarmsListener implements DialogCallback {
    final BellActivity activity;

    ClearAllAlarmsListener(BellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoice(int choice) {
        int i;
        switch (choice) {
            case 1:
                AppState.getInstance().getTracker().send(MapBuilder.createEvent("ui_action", "button_press", "Clear all alarms", null).build());
                AppState.getInstance().getHandler().purgeBusbells();
                // Walking from the end means remove(i) never shifts an index not yet visited. Each
                // marker leaves the map before its entry leaves the list.
                for (i = activity.bells.size() - 1; i >= 0; i--) {
                    activity.bells.get(i).getMarker().remove();
                    activity.bells.remove(i);
                }
                if (activity.distanceLine != null) {
                    activity.distanceLine.remove();
                    activity.distanceLine = null;
                }
                // The circle object is kept at radius 0, while distanceLine is removed and set to
                // null.
                if (activity.alarmCircle.getRadius() > 0)
                    activity.alarmCircle.setRadius(0.0);
                activity.updateCounts();
                break;
        }
    }
}
