/*
 * Draws a graphic equalizer as a custom layout with one seek bar per band, two full-size scale
 * views, a row of frequency labels and a faint grid. Settings come from XML attributes or from
 * setBands and setMax. Those setters only store values, so buildBands must run afterwards to
 * create the child views. onLayout places each bar in a column of width getWidth()/bandCount and
 * refreshes both scales. Every progress change redraws the scales, writes the band level to the
 * shared equalizer and to preferences, and for user drags selects the user preset in the hosting
 * activity.
 */
package com.solvaro.fragmenti;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.audiofx.Equalizer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.core.content.res.ResourcesCompat;

import com.solvaro.EqualizerActivity;

import compat.ViewHelper;

import core.AppPrefs;
import core.AppServices;
import core.AppState;
import core.PresetEntry;

import kotlin.collections.CollectionsKt;

import callbacks.BandChangeListener;
import equalizer.BandScaleView;
import equalizer.BandSeekBar;
import equalizer.FrequencyLabelView;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import net.soltanex.radio.romania.R;

import org.json.JSONObject;

/**
 * The view is its own listener for every band bar, so all progress changes arrive through
 * onProgressChanged.
 */
public final class EqualizerView extends ViewGroup implements SeekBar.OnSeekBarChangeListener {
    /**
     * setBands ignores any list whose size is not greater than this, so three or fewer frequencies
     * leave the previous bands in place.
     */
    public final int minBands = 3;
    /**
     * Offset in dp, multiplied by screen density wherever it is used. Bars and the horizontal grid
     * line sit this far above the middle, and the labels take twice this height at the bottom.
     */
    public final float labelOffsetDp = 30.0F;
    public final int paddingDp = 20;
    /**
     * Read only when buildBands creates bars, so calling setMax after building leaves existing
     * bars unchanged. Each new bar starts at half, e.g. 25 of 50.
     */
    public int maxLevel = 50;
    /**
     * Band bars in creation order; each bar's id equals its index, which setBandProgress and
     * onProgressChanged rely on.
     */
    public final ArrayList bars = new ArrayList(0);

    public int bandCount;
    public int seekBarStyle;
    public int thumbDrawable;
    public FrequencyLabelView frequencyLabels;
    public BandScaleView leftScale;
    public BandScaleView rightScale;
    /**
     * Band frequencies in hertz, possibly null; when the list is shorter than bandCount, the extra
     * bars get no content description.
     */
    public ArrayList frequencies;
    public BandChangeListener bandListener;

    public EqualizerView(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0, 0);

        // Without attributes bandCount stays zero, and nothing is built until setBands and
        // buildBands are called.
        if (attrs != null) {
            final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EqualizerView, 0, 0);
            this.bandCount = typedArray.getInteger(R.styleable.EqualizerView_eqBands, 0);
            this.seekBarStyle = typedArray.getResourceId(R.styleable.EqualizerView_eqSeekBar, R.drawable.seekbar_style);
            this.thumbDrawable = typedArray.getResourceId(R.styleable.EqualizerView_eqThumb, R.drawable.seekbar_thumb);
            typedArray.recycle();
            this.buildBands();
        }
    }

    public final void setBands(final ArrayList<Integer> bands) {
        Objects.requireNonNull(bands);
        if (bands.size() > this.minBands) {
            this.bandCount = bands.size();
            this.frequencies = bands;
        }
    }

    /**
     * Finds the bar by id with a linear scan, and an index with no matching bar is ignored.
     * SeekBar.setProgress calls onProgressChanged with fromUser false, so the scales and stored
     * levels update but the preset is not switched.
     */
    public final void setBandProgress(final int bandIndex, final int progress) {
        Iterator iterator = this.bars.iterator();

        Object match;

        do {
            if (!iterator.hasNext()) {
                match = null;
                break;
            }

            match = iterator.next();
        } while (bandIndex != ((BandSeekBar) match).getId());

        BandSeekBar bar = (BandSeekBar) match;
        if (bar != null) {
            bar.setProgress(progress);
        }

    }

    public final void setMax(final int max) {
        this.maxLevel = max;
    }

    public final void setBandListener(final BandChangeListener bandListener) {
        this.bandListener = bandListener;
    }

    /**
     * Recreates every child view from the current settings, first discarding any bars, scales and
     * labels from an earlier call.
     */
    public final void buildBands() {
        if (this.bandCount == 0) return;
        // ViewGroups skip onDraw by default, so the grid lines are drawn only because of this
        // call.
        this.setWillNotDraw(false);
        this.removeAllViews();
        this.bars.clear();

        for (int i = 0; i < this.bandCount; ++i) {
            Context context = this.getContext();
            BandSeekBar bar = new BandSeekBar(context);
            bar.setProgressDrawable(ResourcesCompat.getDrawable(this.getResources(), this.seekBarStyle, null));
            bar.setThumb(ResourcesCompat.getDrawable(this.getResources(), this.thumbDrawable, null));
            bar.setMax(this.maxLevel);
            bar.setProgress(this.maxLevel / 2);

            if (Build.VERSION.SDK_INT >= 26) {
                ViewHelper.configure(bar);
            }

            bar.setId(i);
            List frequencies = (List) this.frequencies;

            Integer frequency = null;
            if (frequencies != null) {
                // The bounds check keeps a short frequency list from throwing; an index past its
                // end leaves frequency null.
                if (i >= 0 && i <= CollectionsKt.getLastIndex(frequencies)) {
                    frequency = (Integer) frequencies.get(i);
                }
            }

            if (frequency != null) {
                ArrayList list1 = this.frequencies;
                Objects.requireNonNull(list1);
                Object value = list1.get(i);
                int hertz = ((Number) value).intValue();
                String description;
                // Above 1000 Hz the value is shown in whole kilohertz by integer division, e.g.
                // 14000 gives "14 kHz" and 1500 gives "1 kHz", while 1000 itself stays "1000 Hz".
                if (hertz > 1000) {
                    Object[] kiloArgs = new Object[]{((Number) this.frequencies.get(i)).intValue() / 1000};
                    description = String.format("%s kHz", Arrays.copyOf(kiloArgs, kiloArgs.length));
                } else {
                    Object[] hertzArgs = new Object[]{this.frequencies.get(i)};
                    description = String.format("%s Hz", Arrays.copyOf(hertzArgs, hertzArgs.length));
                }

                bar.setContentDescription(description);
            }

            Context paddingContext = this.getContext();
            // Converts the 20 dp side padding to pixels, e.g. 40 px at density 2.
            int padding = (int)(paddingContext.getResources().getDisplayMetrics().density * (float)this.paddingDp);
            Context endPaddingContext = this.getContext();
            bar.setPadding(padding, 0, (int)(endPaddingContext.getResources().getDisplayMetrics().density * (float)this.paddingDp), 0);

            bar.setOnSeekBarChangeListener(this);
            this.bars.add(bar);
            this.addView(bar);
        }

        Context context = this.getContext();
        // The last argument tells the two scales apart: scale 0 gets updateCurve and scale 1 gets
        // updateArea in onLayout and onProgressChanged.
        BandScaleView scaleLeft = new BandScaleView(this, context, 0);
        this.addView(scaleLeft);
        this.leftScale = scaleLeft;
        Context context1 = this.getContext();
        BandScaleView scaleRight = new BandScaleView(this, context1, 1);
        this.addView(scaleRight);
        this.rightScale = scaleRight;

        Context context2 = this.getContext();
        FrequencyLabelView labels = new FrequencyLabelView(context2);
        // The labels get the same list reference, which may be null.
        labels.setHertz(this.frequencies);
        this.addView(labels);
        this.frequencyLabels = labels;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing before any bands exist, which also keeps setGridLines from dividing by a
        // zero band count.
        if (this.bandCount == 0) return;
        this.setGridLines(canvas);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        if (this.bandCount == 0) return;
        int width = this.getWidth();
        int height = this.getHeight();
        // Each bar gets a horizontal strip of length height minus twice the offset, centred on its
        // column. E.g. width 1000, 5 bands, height 600 and density 2 give bandWidth 200, offset
        // 60, left -140 and right 340, a length of 480 centred at x 100.
        int bandWidth = width / this.bandCount;
        int left = -height / 2;
        int right = bandWidth / 2;
        Context leftContext = this.getContext();
        left += right + (int)(leftContext.getResources().getDisplayMetrics().density * this.labelOffsetDp);

        int centerY = height / 2;
        Context rightContext = this.getContext();
        right += centerY - (int)(rightContext.getResources().getDisplayMetrics().density * this.labelOffsetDp);

        ArrayList barList = this.bars;

        // left and right both grow by bandWidth per bar, so each bar keeps its length and moves
        // one column to the right.
        for (Iterator iterator = barList.iterator(); iterator.hasNext(); left += bandWidth) {
            View bar = (View) iterator.next();
            Context topContext = this.getContext();
            // top and bottom form a strip 40 dp tall centred labelOffsetDp above the middle; with
            // the numbers above that is 200 to 280.
            int centerTop = (int)((float) centerY - 20 * topContext.getResources().getDisplayMetrics().density);
            Context topOffsetContext = this.getContext();
            int top = centerTop - (int)(topOffsetContext.getResources().getDisplayMetrics().density * this.labelOffsetDp);
            Context bottomContext = this.getContext();
            int centerBottom = (int)((float) centerY + 20 * bottomContext.getResources().getDisplayMetrics().density);
            Context bottomOffsetContext = this.getContext();
            int bottom = centerBottom - (int)(bottomOffsetContext.getResources().getDisplayMetrics().density * this.labelOffsetDp);
            // Raises the bar in drawing order above the full-size scale views, which are added
            // after the bars.
            bar.bringToFront();
            bar.layout(left, top, right, bottom);
            right += bandWidth;
        }

        View scaleView = this.leftScale;
        if (scaleView != null) {
            scaleView.layout(0, 0, this.getWidth(), this.getHeight());
        }

        BandScaleView scale = this.leftScale;
        if (scale != null) {
            // The scales are refreshed here as well as on each progress change, so they match the
            // bars after the first layout too.
            scale.updateCurve(this.bars);
        }

        scaleView = this.rightScale;
        if (scaleView != null) {
            scaleView.layout(0, 0, this.getWidth(), this.getHeight());
        }

        scale = this.rightScale;
        if (scale != null) {
            scale.updateArea(this.bars);
        }

        View labels = this.frequencyLabels;
        if (labels != null) {
            int labelsHeight = this.getHeight();
            Context labelsContext = this.getContext();
            // The labels fill a bottom strip twice labelOffsetDp tall, e.g. 120 px at density 2.
            int labelsTop = (int)((float)labelsHeight - labelsContext.getResources().getDisplayMetrics().density * this.labelOffsetDp * 2);
            labels.layout(0, labelsTop, this.getWidth(), this.getHeight());
        }

    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        BandScaleView scaleLeft;

        try {

            // The scales are redrawn before the listener check, so the picture updates even when
            // no listener is set.
            scaleLeft = this.leftScale;
            if (scaleLeft != null) {
                scaleLeft.updateCurve(this.bars);
            }

            scaleLeft = this.rightScale;
            if (scaleLeft != null) {
                scaleLeft.updateArea(this.bars);
            }

            BandChangeListener listener = this.bandListener;
            if (listener != null) {
                Integer seekBarId = seekBar != null ? seekBar.getId() : null;
                // The cast below requires the listener to be an EqualizerActivity; any other type
                // throws ClassCastException, which rethrow passes on unchanged.
                Objects.requireNonNull(seekBarId);
                int bandIndex = seekBarId.intValue();
                EqualizerActivity equalizerActivity = (EqualizerActivity) listener;

                Equalizer eq = AppState.equalizer;

                Short lowerBandLevel = null;
                if (eq != null) {
                    short[] bandLevelRange = eq.getBandLevelRange();
                    if (null != bandLevelRange) {
                        lowerBandLevel = bandLevelRange[0];
                    }
                }
                // With no equalizer or no level range there is nothing to apply the level to, so
                // the activity is closed instead.
                if (lowerBandLevel == null) {
                    equalizerActivity.finish();
                } else {
                    // Progress is an offset from the lowest band level
                    short normalizedLevelShort = (short)(lowerBandLevel.shortValue() + progress);
                    AppPrefs prefs = AppServices.prefs();
                    JSONObject levels = prefs.getPresetLevels();
                    // Preferences store the raw progress keyed by band index, not the computed
                    // level, and the whole JSON object is written back on each change.
                    levels.put(String.valueOf(bandIndex), Integer.valueOf(progress));
                    SharedPreferences.Editor editor = prefs.preferences.edit();
                    editor.putString(prefs.bandLevelsKey, levels.toString());
                    editor.apply();

                    // Apply band level
                    Equalizer bandEqualizer = AppState.equalizer;
                    if (bandEqualizer != null) {
                        bandEqualizer.setBandLevel((short) bandIndex, normalizedLevelShort);
                    }

                    // Switch to the user preset when the user moves a band
                    if (fromUser) {
                        ArrayList mPresetList = equalizerActivity.presetEntries;
                        ArrayList<Object> list1 = new ArrayList<>();

                        for (final Object item : mPresetList) {
                            String presetName = AppServices.strings().get("ekvilajzeri_user");
                            PresetEntry presetEntry = (PresetEntry) item;
                            if (StringsKt.equals(presetEntry.name, presetName, false)) {
                                list1.add(item);
                            }
                        }

                        // Picks the preset whose name equals, ignoring case, the string looked up
                        // under the user key. If none matches, get(0) throws and the exception
                        // propagates. The same filter runs twice: once for the index and once for
                        // the entry passed to onPresetSelected.
                        int presetIndex = mPresetList.indexOf(list1.get(0));
                        ArrayList<Object> list2 = new ArrayList<>();
                        for (final Object item : mPresetList) {
                            String userTag = AppServices.strings().get("ekvilajzeri_user");
                            PresetEntry presetEntry = (PresetEntry) item;
                            if (StringsKt.equals(presetEntry.name, userTag, false)) {
                                list2.add(item);
                            }
                        }

                        equalizerActivity.onPresetSelected(presetIndex, (PresetEntry) list2.get(0));
                    }
                }
            }

        } catch (Throwable error) {
            // rethrow passes checked and unchecked throwables through without wrapping; its return
            // type only lets this be written as a throw statement.
            throw rethrow(error);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    private final void setGridLines(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAlpha(50);

        Context strokeContext = this.getContext();
        float strokeWidth = 1.0F;
        strokeWidth *= strokeContext.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // Vertical lines fall at the centre of each band column, bandWidth/2 + i*bandWidth,
        // matching the bar centres from onLayout. E.g. 1000 px and 5 bands give x 100, 300, 500,
        // 700 and 900.
        float bandWidth = (float)this.getWidth() / (float)this.bandCount;
        float x = bandWidth - bandWidth / 2f;
        int count = this.bandCount;
        if (0 < count) {
            int index = 0;

            while(true) {
                Path verticalLine = new Path();
                float height = (float)this.getHeight();
                Context lineContext = this.getContext();
                // Each line runs from labelOffsetDp above the bottom edge to the top edge.
                verticalLine.moveTo(x, height - this.labelOffsetDp * lineContext.getResources().getDisplayMetrics().density);
                verticalLine.lineTo(x, 0);
                if (canvas != null) {
                    canvas.drawPath(verticalLine, paint);
                }

                x += bandWidth;
                if (index == count - 1) {
                    break;
                }

                ++index;
            }
        }

        Path horizontalLine = new Path();
        float centerY = (float)this.getHeight() / 2f;
        Context startContext = this.getContext();
        // The single horizontal line sits at the bars' vertical centre, labelOffsetDp above the
        // middle of the view.
        horizontalLine.moveTo(0, centerY - startContext.getResources().getDisplayMetrics().density * this.labelOffsetDp);
        float width = (float) this.getWidth();
        centerY = (float) this.getHeight() / 2f;
        Context endContext = this.getContext();
        horizontalLine.lineTo(width, centerY - this.labelOffsetDp * endContext.getResources().getDisplayMetrics().density);

        if (canvas != null) {
            canvas.drawPath(horizontalLine, paint);
        }

    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        // The unchecked cast erases to Throwable, so any throwable leaves here without a throws
        // clause at the call site.
        throw (T) t;
    }
}
