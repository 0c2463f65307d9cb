package res;

import net.soltanex.radio.romania.R;

/** The attribute sets of the app's own views (values/attrs_equalizer.xml). */
public final class StyleableAttrs {
    /** EqualizerView: 0 band count, 1 seek bar progress drawable, 2 thumb drawable. */
    public static final int[] EQUALIZER_VIEW = R.styleable.EqualizerView;

    private StyleableAttrs() {
    }
}
