package lanvavia.busbell2.activity;

import popup.lib.core.PopupCallback;

/**
 * Popup callback that does nothing when its event fires.
 */
class BellEmptyCallback3 implements PopupCallback {
   final BellActivity activity;
   
   BellEmptyCallback3(BellActivity b) {
      activity = b;
   }
   @Override
   public void onEvent() {}
}
