package lanvavia.busbell2.activity;

import lanvavia.busbell2.db.AlarmLocation;

/**
 * Posted to the UI Handler to show search suggestions when the custom location layout is shown.
 */
class RefreshListRunnable implements Runnable {

    final ResolveAddressRunnable parent;
    private final AlarmLocation alarm;

    RefreshListRunnable(ResolveAddressRunnable parent, AlarmLocation alarm) {
        this.parent = parent;
        this.alarm = alarm;
    }

    @Override
    public void run() {
        // isShown also checks ancestors, so suggestions are dropped if the layout was hidden
        // during the 100 ms delay.
        if (parent.parent.activity.customLocationLayout.isShown()) {
            parent.parent.activity.showSearchSuggestions(alarm.getNameCandidates());
        }
    }
}
