// Stand-in for the name popup library: a popup window by the anchor listing the items.
package a.a.b;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class d {
	private final Context context;
	private final int orientation;
	private final List<a_2> items = new ArrayList<a_2>();
	private f itemListener;
	private g dismissListener;
	private PopupWindow window;

	/** orientation: the rows' layout orientation (1 lists them vertically). */
	public d(Context context, int orientation) {
		this.context = context;
		this.orientation = orientation;
	}

	public void a(a_2 item) {
		items.add(item);
	}

	public void a(f listener) {
		itemListener = listener;
	}

	public void a(g listener) {
		dismissListener = listener;
	}

	/** The item at a position. */
	public a_2 a(int pos) {
		return items.get(pos);
	}

	/** Shows the items in a popup below the anchor; each row is a clickable TextView of the content view. */
	public void b(View anchor) {
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(orientation);
		for (int i = 0; i < items.size(); i++) {
			final int pos = i;
			final a_2 item = items.get(i);
			TextView row = new TextView(context);
			row.setText(item.a());
			row.setTextColor(Color.BLACK);
			row.setPadding(24, 16, 24, 16);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemListener != null) itemListener.a(d.this, pos, item.id);
					c();
				}
			});
			list.addView(row);
		}
		window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		window.setOutsideTouchable(true);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (dismissListener != null) dismissListener.a();
			}
		});
		window.showAsDropDown(anchor);
	}

	/** Dismisses the popup if it is showing. */
	public void c() {
		if (window != null && window.isShowing()) window.dismiss();
	}
}
