/*
 * Handles the answer to the unfavorite-all confirmation. Only choice 1 acts: it marks every
 * in-memory alarm as not favorite and clears the stored favorites.
 */
package lanvavia.busbell2.activity;

import lanvavia.busbell2.c.AppState;
import lanvavia.busbell2.view.DialogCallback;

/**
 * Handles the confirmation dialog callback for clearing all favorites.
 */
class UnfavoriteAllListener implements DialogCallback {
    final BellActivity activity;

    UnfavoriteAllListener(BellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoice(int choice) {
        int i;
        switch (choice) {
            case 1:
                for (i = 0; i < activity.bells.size(); i++) {
                    // "F" is also the favorite value a new AlarmLocation starts with.
                    activity.bells.get(i).setFavorite("F");
                }
                AppState.getInstance().getHandler().clearFavorites();
                // Counts are refreshed only after both the list and the stored favorites are
                // cleared.
                activity.updateCounts();
                break;
        }
    }
}
