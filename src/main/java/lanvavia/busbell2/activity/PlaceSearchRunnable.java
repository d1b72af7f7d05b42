package lanvavia.busbell2.activity;

import android.text.Editable;

import lanvavia.busbell2.places.PlacesApiClient;

class PlaceSearchRunnable
  implements Runnable
{
final BellActivity activity;
  private final Editable query;

 PlaceSearchRunnable(BellActivity bellActivity, Editable editable)
  {
    activity = bellActivity;
      query = editable;
  }

  @Override
  public void run()
  {
      // A non-null result is sent as message 4000 for the handler to rebuild the list. A null
      // result sends nothing and leaves placeSuggestions null.
      activity.placeSuggestions = PlacesApiClient.getInstance().autocomplete(query.toString()); 
    if (activity.placeSuggestions != null)
    	activity.handler.sendEmptyMessage(4000);
       }
 }
