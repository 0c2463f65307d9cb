/*
 * Rotation changes only how the slider is drawn and touched, not its measured box, which is why
 * BandScaleView takes the track length from its width.
 */
package equalizer;

import android.content.Context;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The slider of one equalizer band. EqualizerView lays it out as a horizontal box as wide as the
 * view is tall and centred on its band; turned by -90° it stands upright, the high end at the top.
 */
public final class BandSeekBar extends AppCompatSeekBar {
    public BandSeekBar(Context context) {
        super(context);
        setRotation(-90f);
    }
}
