package lanvavia.busbell2.activity;

import android.os.Handler;

import com.google.android.gms.maps.l;

class MapIdleListener
  implements l
{
final BellActivity activity;

 MapIdleListener(BellActivity bellActivity)
  {
    this.activity = bellActivity;
  }

  @Override
  public void a()
  {
    // MyLocationCameraRunnable runs 500 ms later on this thread's Looper.
    new Handler().postDelayed(new MyLocationCameraRunnable(this), 500L);
  }
}
