/*
 * Draws a track with two thumbs that select a range from 0 to maxValue. A touch picks the nearer
 * thumb on ACTION_DOWN and moves it on every event until ACTION_UP. setLeftProgress and
 * setRightProgress clamp each thumb against the other and notify the listener. toX and toValue
 * convert between values and pixels, leaving one thumb radius of margin at each end.
 */
package com.ba.yi.shipin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A range bar with two thumbs, values in ms from 0 to the max value. The listener gets both
 * values whenever a thumb moves, whether dragged or placed by code.
 */
public class VideoSliceSeekBar extends View {

  public interface SeekBarChangeListener {
    void SeekBarValueChanged(int leftThumb, int rightThumb);
  }

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final float thumbRadius;
  private SeekBarChangeListener listener;
  /**
   * The defaults give a 0..100 range with the right thumb at the end.
   */
  private int maxValue = 100;
  private int leftProgress;
  private int rightProgress = 100;
  /**
   * The smallest allowed gap between the thumbs, in the same units as the values.
   */
  private int progressMinDiff;
  private boolean draggingLeft;

  public VideoSliceSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    thumbRadius = 10 * context.getResources().getDisplayMetrics().density;
  }

  public void setSeekBarChangeListener(SeekBarChangeListener listener) {
    this.listener = listener;
  }

  /**
   * Existing thumb values are neither clamped nor reported again. Callers set this before placing
   * the thumbs.
   */
  public void setMaxValue(int maxValue) {
    this.maxValue = maxValue;
    invalidate();
  }

  public void setProgressMinDiff(int progressMinDiff) {
    this.progressMinDiff = progressMinDiff;
  }

  public void setLeftProgress(int progress) {
    // The left thumb stays at least progressMinDiff below the right one. With right at 100 and a
    // gap of 10, setting 95 gives 90.
    leftProgress = Math.max(0, Math.min(progress, rightProgress - progressMinDiff));
    notifyChanged();
  }

  public void setRightProgress(int progress) {
    // Math.min is applied last, so maxValue wins when leftProgress + progressMinDiff would pass
    // it.
    rightProgress = Math.min(maxValue, Math.max(progress, leftProgress + progressMinDiff));
    notifyChanged();
  }

  private void notifyChanged() {
    invalidate();
    if (listener != null) {
      listener.SeekBarValueChanged(leftProgress, rightProgress);
    }
  }

  private float toX(int value) {
    // Example: width 220, radius 10, max 100 and value 50 give 10 + 200 * 50 / 100 = 110. The
    // max(1, ...) keeps a zero maxValue from dividing by zero.
    return thumbRadius + (getWidth() - 2 * thumbRadius) * value / Math.max(1, maxValue);
  }

  private int toValue(float x) {
    // This is the inverse of toX. The fraction is clamped to 0..1, so touches past either end snap
    // to 0 or maxValue.
    float fraction = (x - thumbRadius) / Math.max(1, getWidth() - 2 * thumbRadius);
    return Math.round(Math.max(0, Math.min(1, fraction)) * maxValue);
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // On an exact tie the right thumb is chosen, since the comparison is strict.
      draggingLeft = Math.abs(event.getX() - toX(leftProgress)) < Math.abs(event.getX() - toX(rightProgress));
    }
    // ACTION_UP also sets the value, so the final touch point is applied.
    if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE
        || event.getAction() == MotionEvent.ACTION_UP) {
      if (draggingLeft) {
        setLeftProgress(toValue(event.getX()));
      } else {
        setRightProgress(toValue(event.getX()));
      }
    }
    // Returning true keeps the MOVE and UP events of the gesture coming to this view.
    return true;
  }

  @Override protected void onDraw(Canvas canvas) {
    float y = getHeight() / 2f;
    paint.setStrokeWidth(thumbRadius / 2);
    paint.setColor(Color.LTGRAY);
    canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
    paint.setColor(0xFF3F51B5);
    // The selected segment and both thumbs are drawn in the accent colour, over the grey
    // full-width track.
    canvas.drawLine(toX(leftProgress), y, toX(rightProgress), y, paint);
    canvas.drawCircle(toX(leftProgress), y, thumbRadius, paint);
    canvas.drawCircle(toX(rightProgress), y, thumbRadius, paint);
  }
}
