package lanvavia.busbell2.activity;

import android.view.View;

import lanvavia.busbell2.view.DialogCallback;

class AnchorHideListener
  implements DialogCallback
{private final View anchorView;
final BellActivity activity;

AnchorHideListener(BellActivity bellActivity, View view)
{
   activity = bellActivity;
   anchorView = view;
  
  }

  @Override
  public void onChoice(int choice)
  {
    // Only choice 1 calls removeBellView with the anchor view; any other choice does nothing.
    if (choice == 1)
      activity.removeBellView(anchorView);
  }
}
