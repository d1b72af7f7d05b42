package lanvavia.busbell2.activity;

import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import lanvavia.busbell2.R;
import lanvavia.busbell2.db.AlarmLocation;

class PlaceItemClickListener
  implements a.a.b.f
{
	final BellActivity activity;
	
	PlaceItemClickListener(BellActivity bellActivity) {
	activity = bellActivity;
	
	}

	@Override
	public void a(a.a.b.d base, int position, int itemId) {
		// Copies the chosen item's a() text into the label and the name field. It then renames the
		// bell at selectedIndex, calls update() on it and shows help tip 2.
		Log.e("q3D","onItemClick " + base.a(position).a() + " " + position + " " + itemId);
				((EditText) activity.findViewById(R.id.edtxt_custom_name)).setText("");
				((TextView) activity.findViewById(R.id.txt_custom_name)).setText(base.a(position)
				.a());
				((TextView) activity.findViewById(R.id.edtxt_custom_name)).setText(base.a(position)
				.a());
				AlarmLocation currentBell = activity.bells.get(activity.selectedIndex);
				currentBell.setName(base.a(position)
				.a());
				currentBell.update();
				activity.showTutorial(2);
	 
		}
  }
