/*
 * Keeps the last byte array passed to updateVisualizer and redraws. onDraw turns each pair of
 * neighbouring samples into one line segment, stored in a float buffer that is reused between
 * draws.
 */
package audio.video.mixer.cutter.editor.com.pcpe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Waveform view of PCPE_ACT_D. It draws the last bytes from the visualizer as a line across its
 * width, each unsigned 8-bit sample from the bottom (0) to the top (255).
 */
public class PCPE_ACT_W extends View {
    private final Paint pcpe_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private byte[] pcpe_bytes;
    private float[] pcpe_points;

    public PCPE_ACT_W(Context context, AttributeSet attrs) {
        super(context, attrs);
        pcpe_paint.setColor(Color.rgb(0x19, 0x76, 0xD2));
        pcpe_paint.setStrokeWidth(2f);
    }

    public void updateVisualizer(byte[] bytes) {
        pcpe_bytes = bytes;
        // invalidate only schedules onDraw. The array is held by reference, so later writes by the
        // caller show on the next draw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fewer than two samples cannot make a segment.
        if (pcpe_bytes == null || pcpe_bytes.length < 2) {
            return;
        }
        // The buffer only grows. Four floats per sample leave room for length-1 segments of x0,
        // y0, x1, y1.
        if (pcpe_points == null || pcpe_points.length < pcpe_bytes.length * 4) {
            pcpe_points = new float[pcpe_bytes.length * 4];
        }
        float width = getWidth(), height = getHeight();
        for (int i = 0; i < pcpe_bytes.length - 1; i++) {
            // With 5 bytes on a 400 px width, segment i runs from x=100i to x=100(i+1). A byte of
            // -1 is 255 after & 0xFF and maps to y=0, the top.
            pcpe_points[i * 4] = width * i / (pcpe_bytes.length - 1);
            pcpe_points[i * 4 + 1] = height - height * (pcpe_bytes[i] & 0xFF) / 255f;
            pcpe_points[i * 4 + 2] = width * (i + 1) / (pcpe_bytes.length - 1);
            pcpe_points[i * 4 + 3] = height - height * (pcpe_bytes[i + 1] & 0xFF) / 255f;
        }
        // Only (length-1)*4 floats are drawn, so stale values left over from a longer earlier
        // array are ignored.
        canvas.drawLines(pcpe_points, 0, (pcpe_bytes.length - 1) * 4, pcpe_paint);
    }
}
