/*
 * Turns the five main buttons back on: show map, search, bell, bookmark and settings. Each is
 * looked up by id in BellActivity, and because this changes views it belongs on the UI thread.
 */
package lanvavia.busbell2.activity;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import lanvavia.busbell2.R;

class ButtonEnableRunnable
  implements Runnable
{
  final BellActivity activity;

  ButtonEnableRunnable(BellActivity bellActivity)
  {
    activity = bellActivity;
  }

  @Override
  public void run()
  {
    ((LinearLayout) activity.findViewById(R.id.btn_showmap)).setEnabled(true);
    ((RelativeLayout) activity.findViewById(R.id.btn_search)).setEnabled(true);
    ((RelativeLayout) activity.findViewById(R.id.btn_bell)).setEnabled(true);
    ((RelativeLayout) activity.findViewById(R.id.btn_bookmark)).setEnabled(true);
    ((LinearLayout) activity.findViewById(R.id.btn_setting)).setEnabled(true);
  }
}
