package lanvavia.busbell2.activity;

import popup.lib.core.PopupCallback;

/**
 * Popup callback that does nothing when its event fires.
 */
class BellEmptyCallback2 implements PopupCallback {
   final BellActivity activity;
   
   BellEmptyCallback2(BellActivity b) {
      activity = b;
   }
   @Override
   public void onEvent() {}
}
