package callbacks;

/**
 * Marks the screen that takes the band changes of an EqualizerView (EqualizerActivity); the view
 * reports a moved band to it directly.
 */
public interface BandChangeListener {
}
