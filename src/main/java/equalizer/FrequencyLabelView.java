/*
 * Draws one centred text label per frequency, each in an equal slice of the view's width. setHertz
 * swaps the list and asks for a redraw.
 */
package equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

/** The strip under the equalizer bands with each band's centre frequency. */
public final class FrequencyLabelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Integer> hertz;

    public FrequencyLabelView(Context context) {
        super(context);
        paint.setColor(0xFFFFFFFF);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 sp turned into pixels, so the labels follow the user's font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
    }

    /** The bands' centre frequencies in hertz, in band order; null shows no labels. */
    public void setHertz(List<Integer> hertz) {
        this.hertz = hertz;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hertz == null || hertz.isEmpty()) return;
        float bandWidth = (float) getWidth() / hertz.size();
        // Ascent is negative and descent positive, so taking away their mean puts the text's
        // middle on the view's middle.
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        for (int i = 0; i < hertz.size(); i++) {
            int value = hertz.get(i);
            // Above 1000 the value becomes whole kilohertz, rounded down: 3600 gives "3 kHz" and
            // 14000 gives "14 kHz", while exactly 1000 stays "1000 Hz".
            String label = value > 1000 ? (value / 1000) + " kHz" : value + " Hz";
            canvas.drawText(label, bandWidth * i + bandWidth / 2f, y, paint);
        }
    }
}
