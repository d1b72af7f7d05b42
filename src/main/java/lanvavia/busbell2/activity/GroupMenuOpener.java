/*
 * View handler that passes each handled view to show() on the PopupHelper it was built with, so
 * that view becomes the popup's argument.
 */
package lanvavia.busbell2.activity;

import android.view.View;

import popup.lib.core.PopupHelper;

class GroupMenuOpener implements ViewHandler { 
   final BellActivity activity;
   private final PopupHelper listener;
   
   GroupMenuOpener(BellActivity b, PopupHelper listener) {
      activity = b;
      this.listener = listener;
    }
   
   @Override
   public void handleView(View v) {
        listener.show(v);
   }
   
}
