/*
 * Draws one path over the equalizer from the positions of its upright band sliders. The owning
 * view calls updateCurve or updateArea with the sliders after their levels or layout change. Each
 * call rebuilds the shared path from scratch and invalidates, and onDraw only strokes or fills it.
 * Both read each slider's left, right, top and bottom, so they give sensible points only after the
 * sliders have been laid out.
 */
package equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.widget.SeekBar;

import com.solvaro.fragmenti.EqualizerView;

import java.util.List;

/**
 * A layer over the whole EqualizerView drawing the bands' levels: kind 0 the curve through the
 * bars' thumbs, kind 1 the area under that curve down to the label strip.
 */
public final class BandScaleView extends View {
    private final EqualizerView parentView;
    private final int kind;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public BandScaleView(EqualizerView parentView, Context context, int kind) {
        super(context);
        this.parentView = parentView;
        this.kind = kind;
        if (kind == 0) {
            paint.setColor(0xFF4FC3F7);
            paint.setStyle(Paint.Style.STROKE);
            // Two density-independent pixels turned into real pixels, so the line keeps its look
            // on every screen density.
            paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        } else {
            // The curve's colour at about a quarter opacity, alpha 0x40 out of 0xFF.
            paint.setColor(0x404FC3F7);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    /** Draws the line through the bars' levels. */
    public void updateCurve(List<SeekBar> bars) {
        // An empty list leaves the path empty, so nothing is drawn.
        path.reset();
        addPoints(bars);
        invalidate();
    }

    /** Fills the area under the bars' levels. */
    public void updateArea(List<SeekBar> bars) {
        path.reset();
        if (bars.isEmpty()) {
            invalidate();
            return;
        }
        // The strip of frequency labels takes 2 × labelOffsetDp at the bottom.
        float bottom = parentView.getHeight()
                - 2 * parentView.labelOffsetDp * getResources().getDisplayMetrics().density;
        // The area starts at the bottom under the first band, and its first level point joins it
        // with a line, because addPoints only uses moveTo when kind is 0.
        path.moveTo(centerX(bars.get(0)), bottom);
        addPoints(bars);
        // Dropping to the bottom under the last band and closing the path runs the edge back along
        // the label strip's top.
        path.lineTo(centerX(bars.get(bars.size() - 1)), bottom);
        path.close();
        invalidate();
    }

    private void addPoints(List<SeekBar> bars) {
        boolean first = true;
        for (SeekBar bar : bars) {
            float x = centerX(bar);
            // The bar is turned upright about its centre: its track runs from the centre plus half
            // its width (less the padding) at the bottom up to the same distance above.
            float centerY = (bar.getTop() + bar.getBottom()) / 2f;
            float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
            // A zero max gives share 0, the bottom of the track, instead of dividing by zero.
            float share = bar.getMax() > 0 ? (float) bar.getProgress() / bar.getMax() : 0f;
            // For example, a 400 px wide slider with 20 px padding on each side has a 360 px
            // track. At progress 750 of 3000 the share is 0.25, so y is centreY + 180 − 90, that
            // is centreY + 90, a quarter of the way up.
            float y = centerY + track / 2f - share * track;
            if (first && kind == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            first = false;
        }
    }

    private static float centerX(SeekBar bar) {
        return (bar.getLeft() + bar.getRight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }
}
