// Stand-in for the tutorial library: a screen showing each step's text by its target; a tap moves on.
package ylh.libtutorial;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Tutorial extends Activity implements View.OnClickListener {
	private static a_2[] steps;
	private TextView text;
	private int index;

	/** The steps the next start shows. */
	public static void a(a_2[] newSteps) {
		steps = newSteps;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frame = new FrameLayout(this);
		frame.setBackgroundColor(0xB0000000);
		frame.setOnClickListener(this);
		text = new TextView(this);
		text.setTextColor(Color.WHITE);
		text.setTextSize(18);
		text.setPadding(16, 16, 16, 16);
		text.setOnClickListener(this);
		frame.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(frame);
		showStep();
	}

	/** Places the current step's text beside its target: below or above it, aligned to its nearer edge. */
	private void showStep() {
		a_2 step = steps[index];
		int[] at = new int[2];
		step.target.getLocationOnScreen(at);
		DisplayMetrics screen = getResources().getDisplayMetrics();
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int horizontal;
		if (at[0] + step.target.getWidth() / 2 < screen.widthPixels / 2) {
			horizontal = Gravity.LEFT;
			lp.leftMargin = at[0];
		} else {
			horizontal = Gravity.RIGHT;
			lp.rightMargin = screen.widthPixels - at[0] - step.target.getWidth();
		}
		if (at[1] + step.target.getHeight() / 2 < screen.heightPixels / 2) {
			lp.gravity = Gravity.TOP | horizontal;
			lp.topMargin = at[1] + step.target.getHeight();
		} else {
			lp.gravity = Gravity.BOTTOM | horizontal;
			lp.bottomMargin = screen.heightPixels - at[1];
		}
		text.setLayoutParams(lp);
		text.setText(step.text);
	}

	/** A tap shows the next step, or finishes after the last. */
	@Override
	public void onClick(View v) {
		index++;
		if (index < steps.length) showStep();
		else finish();
	}

	/** The view showing the current step's text. */
	public TextView getStepView() {
		return text;
	}
}
