/*
 * Holds the BellActivity it was built with, but onEvent never reads it, so firing changes no
 * state.
 */
package lanvavia.busbell2.activity;

import popup.lib.core.PopupCallback;

/**
 * Popup callback that does nothing when its event fires.
 */
class BellMenuDismissCallback implements PopupCallback {
   final BellActivity activity;
   
   BellMenuDismissCallback(BellActivity b) {
      activity = b;
   }
   @Override
   public void onEvent() {}
}
