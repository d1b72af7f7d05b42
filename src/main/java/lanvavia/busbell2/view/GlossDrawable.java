/*
 * The top layer of the BellDialog background: a rounded-rect shape with a transparent paint. Its
 * onDraw paints a translucent white radial-gradient oval over the upper part of the shape. It then
 * restores the paint's shader and colour, so the Paint it was handed is unchanged for later draws.
 */
package lanvavia.busbell2.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

class GlossDrawable extends ShapeDrawable {
	final BellDialog dialog;

	public GlossDrawable(BellDialog bellDialog) {
		dialog = bellDialog;
		super.setShape(new RoundRectShape(new float[] { 8, 8, 8, 8, 8, 8 ,8 ,8 }, null, null));
		this.getPaint().setColor(Color.TRANSPARENT);
		getPaint().setDither(true);
		getPaint().setAntiAlias(true);
		getPaint().setFilterBitmap(true);
	}

	@Override
	protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
		Shader shader = paint.getShader();
		int color = paint.getColor();

		paint.setColor(Color.argb(240, 255, 255, 255));

		float a = shape.getWidth();
		// a, b and c are the sides of an isosceles triangle whose base is the shape width and
		// whose apex lies h/8 off the base's middle. rr = abc/(4·area), with the area from Heron's
		// formula, is its circumradius. For example, width 200 and height 80 give b ≈ 100.5, area
		// 1000 and rr = 505.
		float b = (float) Math.sqrt(((shape.getWidth() / 2) * (shape.getWidth() / 2)) + ((shape.getHeight() / 8) * (shape.getHeight() / 8)));
		float c = b;
		float s = (a + b + c) / 2;
		float rr = ((a * b * c) / (4 * (float) Math.sqrt(s * (s - a) * (s - b) * (s - c))));

		// A circle of radius rr whose lowest point sits at a quarter of the height, so only a
		// shallow cap falls inside the shape; in the example the circle spans y from -990 to 20.
		RectF mRect = new RectF((shape.getWidth() / 2) - rr,
				(shape.getHeight() / 4) - (rr * 2),
				(shape.getWidth() / 2) + rr,
				(shape.getHeight() / 4));

		float[] stops = new float[]{ 0.6f, 1.0f };
		int[] colors = new int[]{ 0x05ffffff, 0x5fffffff };

		// The gradient goes from nearly clear (alpha 0x05) at 60% of rr to alpha 0x5f at the edge,
		// centred rr above mid-height.
		paint.setShader(new RadialGradient((int) (shape.getWidth() / 2), (int) ((shape .getHeight() / 2) - rr), rr, colors, stops, Shader.TileMode.CLAMP));
		canvas.drawOval(mRect, paint);

		// Restores the paint for the other layers' draws.
		paint.setShader(shader);
		paint.setColor(color);
	}

}
