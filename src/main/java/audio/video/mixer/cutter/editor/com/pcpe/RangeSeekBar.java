/*
 * Keeps the selection as two normalized doubles and converts them both ways. toNormalized maps
 * values or a screen x into 0..1, and toValue and toScreenX map back. setRangeValues must be
 * called before the selection setters, since they read the absolute bounds; onTouchEvent ignores
 * touches until it is called. Each drag changes one end, redraws, and reports both ends as T.
 */
package audio.video.mixer.cutter.editor.com.pcpe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that select a range between an absolute minimum and maximum. A touch
 * takes the nearer thumb and drags it; the minimum thumb never passes the maximum one. The line
 * runs between the left and right padding, so a thumb at either end stays whole.
 */
public class RangeSeekBar<T extends Number> extends View {
    private static final int THUMB_COLOR = Color.rgb(0x19, 0x76, 0xD2);
    private final Paint pcpe_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels. It also sets the side padding and, times four, the view height.
     */
    private final float pcpe_thumb_radius;
    private T pcpe_absolute_min, pcpe_absolute_max;
    /**
     * Selected values, normalized to 0..1 of the absolute range.
     */
    private double pcpe_norm_min = 0d, pcpe_norm_max = 1d;
    private boolean pcpe_dragging_min;
    private OnRangeSeekBarChangeListener<T> pcpe_listener;

    public RangeSeekBar(Context context) {
        super(context);
        pcpe_thumb_radius = 12 * getResources().getDisplayMetrics().density;
        int padding = (int) pcpe_thumb_radius;
        setPadding(padding, 0, padding, 0);
    }

    public void setRangeValues(T minValue, T maxValue) {
        pcpe_absolute_min = minValue;
        pcpe_absolute_max = maxValue;
    }

    public void setSelectedMinValue(T value) {
        // Clamped to the current max. With 0.1..0.2 selected, asking for a min at 0.5 stores 0.2,
        // so moving a range upward needs the max set first.
        pcpe_norm_min = Math.min(toNormalized(value), pcpe_norm_max);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        // Clamped to the current min in the same way.
        pcpe_norm_max = Math.max(toNormalized(value), pcpe_norm_min);
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        pcpe_listener = listener;
    }

    private double toNormalized(T value) {
        double range = pcpe_absolute_max.doubleValue() - pcpe_absolute_min.doubleValue();
        // An empty range maps every value to 0 instead of dividing by zero.
        if (range == 0) {
            return 0d;
        }
        // With bounds 10..30, a value of 25 gives 0.75 and 40 clamps to 1.
        return Math.max(0d, Math.min(1d, (value.doubleValue() - pcpe_absolute_min.doubleValue()) / range));
    }

    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        double value = pcpe_absolute_min.doubleValue()
                + normalized * (pcpe_absolute_max.doubleValue() - pcpe_absolute_min.doubleValue());
        // The type of the absolute minimum picks the boxed result. With Integer bounds 0..100,
        // 0.335 gives 33.5, which rounds to 34. Any other Number comes back as a Double.
        if (pcpe_absolute_min instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(value));
        }
        if (pcpe_absolute_min instanceof Long) {
            return (T) Long.valueOf(Math.round(value));
        }
        return (T) Double.valueOf(value);
    }

    private float toScreenX(double normalized) {
        return (float) (getPaddingLeft() + normalized * lineWidth());
    }

    /**
     * The inverse of toScreenX, clamped so a touch past either end of the line maps to that end.
     */
    private double toNormalized(float screenX) {
        return Math.max(0d, Math.min(1d, (screenX - getPaddingLeft()) / lineWidth()));
    }

    private float lineWidth() {
        // At least 1, so the divisions above never divide by zero before layout gives the view a
        // width.
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered width in any measure mode, with a fixed height of four thumb radii.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (pcpe_thumb_radius * 4));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        pcpe_paint.setStrokeWidth(pcpe_thumb_radius / 2);
        pcpe_paint.setColor(Color.LTGRAY);
        canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, pcpe_paint);
        // The coloured segment and thumbs are drawn after the grey line so they cover it.
        pcpe_paint.setColor(THUMB_COLOR);
        canvas.drawLine(toScreenX(pcpe_norm_min), y, toScreenX(pcpe_norm_max), y, pcpe_paint);
        canvas.drawCircle(toScreenX(pcpe_norm_min), y, pcpe_thumb_radius, pcpe_paint);
        canvas.drawCircle(toScreenX(pcpe_norm_max), y, pcpe_thumb_radius, pcpe_paint);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unhandled when the view is disabled or no range is set.
        if (!isEnabled() || pcpe_absolute_min == null) {
            return false;
        }
        double touched = toNormalized(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On a tie the minimum is taken when the thumbs sit in the right half, where it has
                // room to move left, so two thumbs at one spot can still be pulled apart.
                double toMin = Math.abs(touched - pcpe_norm_min);
                double toMax = Math.abs(touched - pcpe_norm_max);
                pcpe_dragging_min = toMin < toMax || (toMin == toMax && pcpe_norm_min > 0.5);
                return true;
            case MotionEvent.ACTION_MOVE:
            // ACTION_UP applies the final position just as a move does.
            case MotionEvent.ACTION_UP:
                if (pcpe_dragging_min) {
                    // The dragged end clamps at the other end, so the thumbs can meet but never
                    // cross.
                    pcpe_norm_min = Math.min(touched, pcpe_norm_max);
                } else {
                    pcpe_norm_max = Math.max(touched, pcpe_norm_min);
                }
                invalidate();
                // The listener hears both ends, converted back to T, on every move and not only on
                // release.
                if (pcpe_listener != null) {
                    pcpe_listener.onRangeSeekBarValuesChanged(this, toValue(pcpe_norm_min), toValue(pcpe_norm_max));
                }
                return true;
            default:
                // Other actions, such as cancel, are consumed without any change.
                return true;
        }
    }

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }
}
