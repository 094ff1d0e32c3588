// Stand-in for the RangeSeekBar widget library (not served by any registry): a bar with one
// thumb from 0 to 100 that snaps to seven steps (0, 17, 33, 50, 67, 83, 100).
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
  private static final int STEPS = 6;

  public static class SeekBar {
    float progress;

    public float getProgress() {
      return progress;
    }
  }

  private final SeekBar leftSeekBar = new SeekBar();
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final float radius;

  /**
   * This stub takes no range, step count or mode from the layout attributes, unlike the library's
   * bar, which reads them; here the range stays 0 to 100 in six steps.
   */
  public RangeSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    radius = 10 * context.getResources().getDisplayMetrics().density;
  }

  public SeekBar getLeftSeekBar() {
    return leftSeekBar;
  }

  public void setProgress(float progress) {
    int step = Math.round(Math.max(0, Math.min(100, progress)) * STEPS / 100f);
    leftSeekBar.progress = step * 100f / STEPS;
    invalidate();
  }

  private float toX(float progress) {
    return radius + (getWidth() - 2 * radius) * progress / 100f;
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    setProgress((event.getX() - radius) * 100f / Math.max(1, getWidth() - 2 * radius));
    return true;
  }

  @Override protected void onDraw(Canvas canvas) {
    float y = getHeight() / 2f;
    paint.setStrokeWidth(radius / 2);
    paint.setColor(Color.LTGRAY);
    canvas.drawLine(toX(0), y, toX(100), y, paint);
    paint.setColor(0xFF3F51B5);
    for (int i = 0; i <= STEPS; i++) {
      canvas.drawCircle(toX(i * 100f / STEPS), y, radius / 3, paint);
    }
    canvas.drawCircle(toX(leftSeekBar.progress), y, radius, paint);
  }
}
