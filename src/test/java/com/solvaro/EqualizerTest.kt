/*
 * Runs the equalizer screen under Robolectric against a scripted device equalizer. DeviceEqualizer
 * answers the screen's parameter queries and applies preset levels as a device would. Each test
 * puts an Equalizer into AppState, opens the activity, and checks sliders, stored preferences and
 * equalizer levels together. tearDown releases it, because AppState outlives a single test.
 */
package com.solvaro

import android.app.AlertDialog
import android.content.DialogInterface
import android.media.audiofx.AudioEffect
import android.media.audiofx.Equalizer
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.solvaro.fragmenti.EqualizerView
import core.AppServices
import core.AppState
import equalizer.BandSeekBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEqualizer
import org.robolectric.shadows.ShadowLooper
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Optional

/**
 * A device equalizer: Robolectric's own gives 5 bands and no presets; this one adds the level range,
 * centre frequencies and three presets, and a chosen preset sets its band levels.
 */
@Implements(Equalizer::class)
class DeviceEqualizer : ShadowEqualizer() {
  /**
   * Answers parameters that have not been set yet. duplicate leaves the caller's buffer position
   * alone, and native order matches how AudioEffect packs ints. The first getInt reads the
   * parameter id; a second one, inside a branch, reads the band or preset number that follows it.
   */
  override fun getDefaultParameter(parameter: ByteBuffer): Optional<ByteBuffer> {
    val key = parameter.duplicate().order(ByteOrder.nativeOrder())
    return when (key.int) {
      // The lowest and highest band level in millibels; their 3000 mB span gives each slider a max
      // of 3000.
      Equalizer.PARAM_LEVEL_RANGE -> Optional.of(shorts(-1500, 1500))
      // Centre frequencies are in milliHertz, hence × 1000; band 3 reports 3 600 000, shown as "3
      // kHz".
      Equalizer.PARAM_CENTER_FREQ -> Optional.of(ByteBuffer.wrap(AudioEffect.intToByteArray(HZ[key.int] * 1000)))
      // Bands that have not been set start at 0 mB.
      Equalizer.PARAM_BAND_LEVEL -> Optional.of(shorts(0))
      Equalizer.PARAM_GET_NUM_OF_PRESETS -> Optional.of(shorts(PRESETS.size))
      // The zero byte after the name is where reading the name stops.
      Equalizer.PARAM_GET_PRESET_NAME -> Optional.of(ByteBuffer.wrap((PRESETS[key.int] + "\u0000").toByteArray()))
      else -> super.getDefaultParameter(parameter)
    }
  }

  /**
   * Choosing a preset is a 4-byte parameter, PARAM_CURRENT_PRESET on its own. After storing it,
   * the preset's levels are written band by band, each with an 8-byte key of parameter id plus
   * band and a 2-byte short, so getBandLevel returns them. The status of the first write is
   * returned.
   */
  @Implementation
  override fun native_setParameter(psize: Int, param: ByteArray, vsize: Int, value: ByteArray): Int {
    val status = super.native_setParameter(psize, param, vsize, value)
    if (psize == 4 && AudioEffect.byteArrayToInt(param) == Equalizer.PARAM_CURRENT_PRESET) {
      // For preset 1, Rock, band 0 gets 500 mB, band 2 gets −100 mB and band 4 gets 500 mB.
      LEVELS[AudioEffect.byteArrayToShort(value).toInt()].forEachIndexed { band, level ->
        val key = AudioEffect.concatArrays(AudioEffect.intToByteArray(Equalizer.PARAM_BAND_LEVEL), AudioEffect.intToByteArray(band))
        super.native_setParameter(8, key, 2, AudioEffect.shortToByteArray(level.toShort()))
      }
    }
    return status
  }

  /**
   * Packs each value as a 2-byte short and joins them, so shorts(-1500, 1500) makes four bytes.
   */
  private fun shorts(vararg v: Int) =
    ByteBuffer.wrap(v.map { AudioEffect.shortToByteArray(it.toShort()) }.reduce { a, b -> a + b })

  companion object {
    // In hertz, one per band, matching the shadow's 5 bands.
    val HZ = listOf(60, 230, 910, 3600, 14000)
    val PRESETS = listOf("Normal", "Rock", "Jazz")
    // One row of five band levels in millibels per preset, in the order of PRESETS.
    val LEVELS = listOf(listOf(0, 0, 0, 0, 0), listOf(500, 300, -100, 300, 500), listOf(400, 200, -200, 200, 500))
  }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceEqualizer::class])
class EqualizerTest {
  private val prefs get() = AppServices.prefs()
  private val userEntry get() = AppServices.strings().get("ekvilajzeri_user")

  /**
   * setup takes the activity through create, start and resume, so its views and listeners exist
   * before the checks.
   */
  private fun open(): EqualizerActivity = Robolectric.buildActivity(EqualizerActivity::class.java).setup().get()

  /**
   * Priority 0 on audio session 7, placed in AppState, where the screen looks for the equalizer.
   */
  private fun withEqualizer(): Equalizer = Equalizer(0, 7).also { AppState.equalizer = it }

  @Suppress("UNCHECKED_CAST")
  private fun bars(activity: EqualizerActivity) = (activity.binding.E as EqualizerView).bars as List<BandSeekBar>

  @After fun tearDown() {
    // AppState is static, so it is cleared here rather than carrying this equalizer into the next
    // test.
    AppState.equalizer?.release()
    AppState.equalizer = null
  }

  @Test fun showsBandsPresetsAndStoredLevels() {
    val eq = withEqualizer()
    // Both values are committed before the screen opens, so it reads them as it starts.
    prefs.preferences.edit().putString(prefs.bandLevelsKey, """{"0":"2000"}""").putString(prefs.presetKey, "Rock").commit()
    val activity = open()

    val bars = bars(activity)
    assertEquals(5, bars.size)
    // Each slider spans the 3000 mB from −1500 to 1500.
    assertEquals(listOf(3000, 3000, 3000, 3000, 3000), bars.map { it.max })
    assertEquals(listOf("60 Hz", "230 Hz", "910 Hz", "3 kHz", "14 kHz"), bars.map { it.contentDescription })
    // The stored offset 2000 above -1500 is 500 mB on the equalizer and on the slider.
    assertEquals(2000, bars[0].progress)
    assertEquals(500.toShort(), eq.getBandLevel(0))
    // The three device presets come first and the user entry last, the same four rows as the list.
    assertEquals(listOf("Normal", "Rock", "Jazz", userEntry), activity.presetEntries.map { it.name })
    assertEquals("Rock", activity.presetAdapter.presetName)
    assertEquals(4, (activity.binding.B as RecyclerView).adapter!!.itemCount)
  }

  @Test fun presetAppliesLevelsAndMovedBandSelectsUserEntry() {
    val eq = withEqualizer()
    val activity = open()
    val list = activity.binding.B as RecyclerView
    // Row 1 is Rock; clicking its view runs the row's listener.
    list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

    val rock = DeviceEqualizer.LEVELS[1]
    assertEquals(rock, (0 until 5).map { eq.getBandLevel(it.toShort()).toInt() })
    // Each slider shows its level plus 1500: band 2 at −100 mB reads 1400.
    assertEquals(rock.map { it + 1500 }, bars(activity).map { it.progress })
    assertEquals("Rock", prefs.preferences.getString(prefs.presetKey, null))
    assertEquals("Rock", activity.presetAdapter.presetName)

    // The user moves band 2 one key step up.
    val bar = bars(activity)[2]
    // The step is read from the bar itself, so the expected value does not depend on its size.
    val moved = bar.progress + bar.keyProgressIncrement
    // DPAD_RIGHT raises a left-to-right SeekBar by one step; the rotation does not change key
    // handling.
    bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
    // The new progress is stored under the band number as a string key, and the equalizer gets it
    // minus 1500.
    assertEquals(moved, prefs.getPresetLevels().getInt("2"))
    assertEquals((moved - 1500).toShort(), eq.getBandLevel(2))
    // Moving a band by hand leaves the preset, so the user entry becomes the stored and shown
    // preset.
    assertEquals(userEntry, prefs.preferences.getString(prefs.presetKey, null))
    assertEquals(userEntry, activity.presetAdapter.presetName)
  }

  @Test fun switchIsStoredAndCoversTheBandsWhileOff() {
    val eq = withEqualizer()
    val activity = open()
    val switch = activity.binding.C as SwitchCompat
    val cover = activity.binding.F as View
    // With no stored choice, the switch starts off and the cover is shown.
    assertFalse(switch.isChecked)
    assertEquals(View.VISIBLE, cover.visibility)

    switch.performClick()
    assertTrue(prefs.isEqualizerOn())
    assertTrue(eq.enabled)
    assertEquals(View.INVISIBLE, cover.visibility)

    // A second activity reads the stored choice; preferences persist within one test.
    val reopened = open()
    assertTrue((reopened.binding.C as SwitchCompat).isChecked)
    assertEquals(View.INVISIBLE, (reopened.binding.F as View).visibility)

    // The first activity's switch still works, so clicking it again turns everything off.
    switch.performClick()
    assertFalse(prefs.isEqualizerOn())
    assertFalse(eq.enabled)
    assertEquals(View.VISIBLE, cover.visibility)
  }

  @Test fun noEqualizerShowsTheWarningWhoseOkClosesTheScreen() {
    AppState.equalizer = null
    val activity = open()
    val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    assertEquals(AppServices.strings().get("ekvilajzeri_upozorenje"), shadowOf(dialog).message)
    // Back and taps outside do not close it, which leaves OK as the way out.
    assertFalse(shadowOf(dialog).isCancelable)
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    // The dialog button's click arrives as a handler message, so the main looper must run before
    // finishing is checked.
    ShadowLooper.idleMainLooper()
    assertTrue(activity.isFinishing)
  }
}
