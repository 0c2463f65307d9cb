/*
 * Builds the equalizer screen around the shared AppState.equalizer. onCreate inflates the layout
 * and wraps its views in a SharedScreenBinding. It syncs the on/off switch and overlay with the
 * stored preference. If the equalizer reports a band count and level range, onCreate configures
 * the EqualizerView sliders, fills the preset list with the device presets plus one user entry,
 * and re-applies the saved per-band levels. Otherwise it shows a warning dialog that cannot be
 * cancelled. Slider values are offsets above the minimum band level, and onPresetSelected converts
 * device levels back into such offsets, using the binding and adapter that onCreate set up.
 */
package com.solvaro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvaro.fragmenti.EqualizerView;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AppCompatActivity;

import logs.Logs;

import java.util.ArrayList;
import java.util.Objects;

import androidx.viewbinding.ViewBindings;

import org.json.JSONObject;

import logger.Logger;

import androidx.recyclerview.widget.DividerItemDecoration;

import listeners.DialogOkListener;
import listeners.EqualizerToggleListener;
import listeners.OverlayClickListener;
import listeners.PresetSelectListener;

import adapters.PresetAdapter;

import callbacks.BandChangeListener;

import core.AppPrefs;
import core.AppServices;
import core.AppState;
import core.PresetEntry;

import databinding.SharedScreenBinding;

/**
 * Equalizer screen with the band sliders, the preset list and the on/off switch.
 */
@SuppressLint({"NotifyDataSetChanged"}) public final class EqualizerActivity extends AppCompatActivity
    implements BandChangeListener {

  // Set to 0 once, in the static initializer below.
  public static final int DEFAULT_FLAGS;

  // Assigned once in onCreate. Every later read checks for null and throws Kotlin's
  // uninitialized-property exception, so methods that use it must run after onCreate.
  public SharedScreenBinding binding;
  // Per-band slider offsets loaded from preferences. Keys are band indexes as strings, for example
  // "0" and "1", and values are read with getString and parsed as ints.
  public JSONObject savedLevels;
  // Created in onCreate; onPresetSelected only updates it when it is non-null.
  public PresetAdapter presetAdapter;
  // Reused list of preset rows. The adapter is given this same list object, so later changes here
  // are seen by the adapter after a notify.
  public final ArrayList<PresetEntry> presetEntries = new ArrayList<>(0);

  static {
    DEFAULT_FLAGS = 0;
  }

  // Any exception, checked or not, is rethrown unchanged through rethrow. This includes the
  // NullPointerException for a missing view and the JSON or number-format errors raised while
  // restoring saved levels.
  @Override public final void onCreate(Bundle bundle) {
    try {
      super.onCreate(bundle);

      // Inflated with no parent. The root becomes the content view only after every required child
      // has been found.
      View view = getLayoutInflater()
          .inflate(net.soltanex.radio.romania.R.layout.activity_equalizer, null, false);
      // missingId always holds the id of the view being looked up, so the exception after the
      // nested checks names the first view that was absent.
      int missingId = net.soltanex.radio.romania.R.id.imageView2;
      ImageView logoImage = (ImageView) ViewBindings.findChildViewById(view,
          net.soltanex.radio.romania.R.id.imageView2);
      if (logoImage != null) {
        missingId = net.soltanex.radio.romania.R.id.rvEqualizerPresets;
        RecyclerView presetList = (RecyclerView) ViewBindings.findChildViewById(view,
            net.soltanex.radio.romania.R.id.rvEqualizerPresets);
        if (presetList != null) {
          missingId = net.soltanex.radio.romania.R.id.swEqualizer;
          SwitchCompat equalizerSwitch = (SwitchCompat) ViewBindings.findChildViewById(view,
              net.soltanex.radio.romania.R.id.swEqualizer);
          if (equalizerSwitch != null) {
            missingId = net.soltanex.radio.romania.R.id.textView2;
            TextView titleText = (TextView) ViewBindings.findChildViewById(view,
                net.soltanex.radio.romania.R.id.textView2);
            if (titleText != null) {
              missingId = net.soltanex.radio.romania.R.id.view_eq;
              EqualizerView equalizerView = (EqualizerView) ViewBindings.findChildViewById(view,
                  net.soltanex.radio.romania.R.id.view_eq);
              if (equalizerView != null) {
                missingId = net.soltanex.radio.romania.R.id.viewPrekoEq;
                View overlayView = ViewBindings.findChildViewById(view,
                    net.soltanex.radio.romania.R.id.viewPrekoEq);
                if (overlayView != null) {
                  missingId = net.soltanex.radio.romania.R.id.viewTop2;
                  View topView = ViewBindings.findChildViewById(view,
                      net.soltanex.radio.romania.R.id.viewTop2);
                  if (topView != null) {
                    // The cast assumes the layout root is a ConstraintLayout. The binding stores
                    // the found views in fields A to F, which the rest of this class uses.
                    ConstraintLayout constraintLayout = (this.binding = new SharedScreenBinding((ConstraintLayout) view,
                        logoImage, presetList, equalizerSwitch, titleText, equalizerView, overlayView,
                        topView, 1)).getRoot();
                    Intrinsics.checkNotNullExpressionValue(constraintLayout, "getRoot(...)");

                    setContentView(constraintLayout);

                    SharedScreenBinding binding = this.binding;
                    if (binding == null) {
                      Intrinsics.throwUninitializedPropertyAccessException("binding");
                    }
                    ((SwitchCompat) binding.C).setChecked(AppServices.prefs().isEqualizerOn());

                    binding = this.binding;
                    if (binding == null) {
                      Intrinsics.throwUninitializedPropertyAccessException("binding");
                    }
                    // This view is hidden only while the switch starts checked.
                    if (((SwitchCompat) binding.C).isChecked()) {
                      binding = this.binding;
                      if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                      }
                      binding.F.setVisibility(View.INVISIBLE);
                    } else {
                      binding = this.binding;
                      if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                      }
                      binding.F.setVisibility(View.VISIBLE);
                    }

                    binding = this.binding;
                    if (binding == null) {
                      Intrinsics.throwUninitializedPropertyAccessException("binding");
                    }
                    binding.F.setOnClickListener(new OverlayClickListener());

                    binding = this.binding;
                    if (binding == null) {
                      Intrinsics.throwUninitializedPropertyAccessException("binding");
                    }
                    ((SwitchCompat) binding.C).setOnCheckedChangeListener(new EqualizerToggleListener(this, 0));

                    binding = this.binding;
                    if (binding == null) {
                      Intrinsics.throwUninitializedPropertyAccessException("binding");
                    }
                    ((ImageView) binding.A).setContentDescription(AppServices.strings().get("logo_radio_expert"));

                    binding = this.binding;
                    if (binding == null) {
                      Intrinsics.throwUninitializedPropertyAccessException("binding");
                    }
                    ((TextView) binding.D).setText(AppServices.strings().get("ekvilajzeri"));

                    // Band count and the two ends of the level range are read separately. Each
                    // becomes null when no equalizer exists, and the null check below chooses
                    // between building the sliders and showing the warning dialog.
                    Equalizer bandsEqualizer = AppState.equalizer;
                    Short numberOfBands = bandsEqualizer != null ? Short.valueOf(bandsEqualizer.getNumberOfBands()) : null;

                    Equalizer minEqualizer = AppState.equalizer;
                    short[] minRange;
                    Short minLevel;
                    if (minEqualizer != null && (minRange = minEqualizer.getBandLevelRange()) != null) {
                      minLevel = minRange[0];
                    } else {
                      minLevel = null;
                    }

                    Equalizer maxEqualizer = AppState.equalizer;
                    short[] maxRange;
                    Short maxLevel;
                    if (maxEqualizer != null && (maxRange = maxEqualizer.getBandLevelRange()) != null) {
                      maxLevel = maxRange[1];
                    } else {
                      maxLevel = null;
                    }

                    if (numberOfBands != null && minLevel != null && maxLevel != null) {
                      // Re-reads the same three values from AppState.equalizer. The slider setup
                      // runs only if they are still all present.
                      Equalizer countEqualizer = AppState.equalizer;
                      Short bandCount;
                      if (countEqualizer != null) {
                        bandCount = countEqualizer.getNumberOfBands();
                      } else {
                        bandCount = null;
                      }

                      Equalizer minFilteredEqualizer = AppState.equalizer;
                      short[] minFilteredRange;
                      Short minLevelFiltered;
                      if (minFilteredEqualizer != null
                          && (minFilteredRange = minFilteredEqualizer.getBandLevelRange()) != null) {
                        minLevelFiltered = minFilteredRange[0];
                      } else {
                        minLevelFiltered = null;
                      }

                      Equalizer maxFilteredEqualizer = AppState.equalizer;
                      short[] maxFilteredRange;
                      Short maxLevelFiltered;
                      if (maxFilteredEqualizer != null
                          && (maxFilteredRange = maxFilteredEqualizer.getBandLevelRange()) != null) {
                        maxLevelFiltered = maxFilteredRange[1];
                      } else {
                        maxLevelFiltered = null;
                      }

                      if (bandCount != null && minLevelFiltered != null && maxLevelFiltered != null) {
                        // Level range span in millibels. For example, a range of -1500 to 1500
                        // gives 3000, which becomes the slider maximum, so a slider value of 0
                        // maps to the minimum level.
                        int maxLevelRaw = maxLevelFiltered.shortValue() - minLevelFiltered.shortValue();

                        Logger logger = Logs.logger;
                        Objects.toString(savedLevels);
                        Object[] args = new Object[0];
                        logger.getClass();
                        Logger.logArgs(args);
                        Logger.log();
                        // Millibels divided by 100 gives decibels, so -1500 becomes -15.
                        int minDb = minLevelFiltered.shortValue() / 100;
                        Logger.log();
                        int maxDb = maxLevelFiltered.shortValue() / 100;
                        Logger.log();
                        Logger.log();

                        ArrayList<Integer> centerFrequencies = new ArrayList<>(0);
                        short bandCountRaw = bandCount;
                        ArrayList<Integer> frequencies = new ArrayList<>();
                        // Collects one center frequency per band. An entry is null if the
                        // equalizer is gone at the time of the read.
                        for (int band = 0; band < bandCountRaw; ++band) {
                          Equalizer equalizerRange = AppState.equalizer;
                          frequencies.add(equalizerRange != null
                              ? Integer.valueOf(equalizerRange.getCenterFreq((short) band)) : null);
                        }

                        for (Integer freqNumber : frequencies) {
                          Integer freqKhz;
                          if (freqNumber != null) {
                            // getCenterFreq reports milliHertz, so dividing by 1000 gives hertz.
                            // For example, 60000 becomes 60.
                            freqKhz = freqNumber.intValue() / 1000;
                          } else {
                            freqKhz = null;
                          }
                          // Throws if any frequency entry was null.
                          Intrinsics.checkNotNull(freqKhz);
                          centerFrequencies.add(Integer.valueOf(freqKhz.intValue()));
                        }

                        binding = this.binding;
                        if (binding == null) {
                          Intrinsics.throwUninitializedPropertyAccessException("binding");
                        }
                        ((EqualizerView) binding.E).setBands(centerFrequencies);

                        binding = this.binding;
                        if (binding == null) {
                          Intrinsics.throwUninitializedPropertyAccessException("binding");
                        }
                        ((EqualizerView) binding.E).setMax(maxLevelRaw);

                        binding = this.binding;
                        if (binding == null) {
                          Intrinsics.throwUninitializedPropertyAccessException("binding");
                        }
                        ((EqualizerView) binding.E).setBandListener(this);

                        binding = this.binding;
                        if (binding == null) {
                          Intrinsics.throwUninitializedPropertyAccessException("binding");
                        }
                        ((EqualizerView) binding.E).buildBands();
                      }

                      AppPrefs appPrefs = AppServices.prefs();
                      String presetKey = appPrefs.presetKey;
                      SharedPreferences preferences = appPrefs.preferences;

                      String savedPresetName = "Normal";
                      // The preset name defaults to "Normal" when nothing is stored. A stored
                      // empty string also leaves "Normal", because only a null or non-empty value
                      // replaces it.
                      String savedPresetRaw = preferences.getString(presetKey, "Normal");

                      if (savedPresetRaw == null || savedPresetRaw.length() != 0) {
                        savedPresetName = savedPresetRaw;
                      }

                      // The selection listener gets this activity, and the adapter starts with the
                      // saved preset name as its current selection.
                      PresetAdapter presetAdapter = this.presetAdapter =
                          new PresetAdapter(new PresetSelectListener(0, this));
                      if (savedPresetName != null) {
                        presetAdapter.presetName = savedPresetName;
                      }

                      binding = this.binding;
                      if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                      }
                      ((RecyclerView) binding.B).setLayoutManager(new LinearLayoutManager(this));

                      binding = this.binding;
                      if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                      }
                      ((RecyclerView) binding.B).addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

                      binding = this.binding;
                      if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                      }
                      ((RecyclerView) binding.B).setNestedScrollingEnabled(true);

                      binding = this.binding;
                      if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                      }
                      ((RecyclerView) binding.B).setAdapter(this.presetAdapter);

                      // Emptied first so the list holds only the entries built below.
                      presetEntries.clear();

                      Equalizer equalizerPresets = AppState.equalizer;
                      Short presetCount;
                      if (equalizerPresets != null) {
                        presetCount = equalizerPresets.getNumberOfPresets();
                      } else {
                        presetCount = null;
                      }

                      // Throws if the equalizer disappeared after the earlier checks.
                      Intrinsics.checkNotNull(presetCount);
                      short presetCountRaw = presetCount;

                      ArrayList<String> presetNames = new ArrayList<>();

                      // Device presets fill positions 0 to presetCount - 1, in the equalizer's own
                      // preset order.
                      for (int preset = 0; preset < presetCountRaw; ++preset) {
                        Equalizer equalizerRange = AppState.equalizer;
                        presetNames.add(equalizerRange != null ? equalizerRange.getPresetName((short) preset) : null);
                      }

                      for (String presetName : presetNames) {
                        presetEntries.add(new PresetEntry(presetName));
                      }

                      // The user entry is always last, at position presetCount. onPresetSelected
                      // treats any position at or past that count as "no device preset to apply".
                      presetEntries.add(new PresetEntry(AppServices.strings().get("ekvilajzeri_user")));
                      presetAdapter = this.presetAdapter;
                      if (presetAdapter != null) {
                        // The adapter gets the same list reference, so the notify call below
                        // redraws the rows just built.
                        presetAdapter.items = presetEntries;
                      }

                      if (presetAdapter != null) {
                        presetAdapter.notifyDataSetChanged();
                      }

                      // Loaded after the preset list is built. Only bands that have a key in this
                      // object are restored; the others keep whatever level the equalizer already
                      // has.
                      this.savedLevels = AppServices.prefs().getPresetLevels();
                      Equalizer equalizerBands = AppState.equalizer;
                      Short bandsTotal;
                      if (equalizerBands != null) {
                        bandsTotal = equalizerBands.getNumberOfBands();
                      } else {
                        bandsTotal = null;
                      }

                      Intrinsics.checkNotNull(bandsTotal);
                      short bandsTotalRaw = bandsTotal;

                      for (int band = 0; band < bandsTotalRaw; ++band) {
                        JSONObject jsonObject = this.savedLevels;
                        Boolean bandHasPreset;
                        if (jsonObject != null) {
                          bandHasPreset = jsonObject.has(String.valueOf(band));
                        } else {
                          bandHasPreset = null;
                        }

                        // Throws if getPresetLevels returned null.
                        Intrinsics.checkNotNull(bandHasPreset);
                        if (bandHasPreset) {
                          JSONObject jsonObject1 = this.savedLevels;
                          String bandLevelString;
                          Integer savedLevelRaw;
                          if (jsonObject1 != null
                              && (bandLevelString = jsonObject1.getString(String.valueOf(band))) != null) {
                            // parseInt throws NumberFormatException on a non-numeric stored value.
                            // The catch in onCreate rethrows it.
                            savedLevelRaw = Integer.parseInt(bandLevelString);
                          } else {
                            savedLevelRaw = null;
                          }

                          Equalizer levelEqualizer = AppState.equalizer;
                          short[] levelRange;
                          Short minLevelRaw;
                          if (levelEqualizer != null && (levelRange = levelEqualizer.getBandLevelRange()) != null) {
                            minLevelRaw = levelRange[0];
                          } else {
                            minLevelRaw = null;
                          }

                          Integer adjustedLevel;
                          if (savedLevelRaw != null) {
                            int savedLevel = savedLevelRaw;
                            Intrinsics.checkNotNull(minLevelRaw);
                            // The stored offset is added back to the range minimum. For example,
                            // with a minimum of -1500 and a saved offset of 1800, the band is set
                            // to 300 millibels.
                            adjustedLevel = minLevelRaw.shortValue() + savedLevel;
                          } else {
                            adjustedLevel = null;
                          }

                          short bandIndex = (short) band;
                          Intrinsics.checkNotNull(adjustedLevel);
                          // Narrowed to short. A sum outside the short range wraps rather than
                          // clamping.
                          short bandLevel = (short) adjustedLevel.intValue();
                          Equalizer targetEqualizer = AppState.equalizer;
                          if (targetEqualizer != null) {
                            targetEqualizer.setBandLevel(bandIndex, bandLevel);
                          }

                          binding = this.binding;
                          if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                          }
                          ((EqualizerView) binding.E).setBandProgress(band, savedLevelRaw);
                        }
                      }
                    } else {
                      // The equalizer reports no bands or level range.
                      AlertDialog.Builder builder = new AlertDialog.Builder(this);
                      builder.setTitle(AppServices.strings().get("ekvilajzeri"));
                      builder.setMessage(AppServices.strings().get("ekvilajzeri_upozorenje"));
                      builder.setPositiveButton(AppServices.strings().get("ok"), new DialogOkListener(this, 0));
                      // With cancelable off, back presses and outside taps do not close the
                      // dialog; only the positive button remains.
                      builder.setCancelable(false);
                      builder.show();
                    }
                    // Reached only after every required view was found, which skips the
                    // missing-view exception below.
                    return;
                  }
                }
              }
            }
          }
        }
      }
      // Reached only when a lookup returned null. missingId then names that view's resource.
      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    } catch (Throwable thrown) {
      // rethrow lets checked exceptions leave onCreate without declaring them.
      throw rethrow(thrown);
    }
  }

  // Called with the tapped row's position and entry. If the name matches the stored one, only the
  // adapter highlight is refreshed. Otherwise the name is saved first, and a position below the
  // device preset count also applies that preset and moves every slider to match.
  public final void onPresetSelected(int position, PresetEntry preset) {
    AppPrefs prefs = AppServices.prefs();
    String presetKey = prefs.presetKey;
    String savedPreset = prefs.preferences.getString(presetKey, "Normal");

    String presetName = preset.name;

    // Objects.equals treats two nulls as equal, so the comparison is null-safe on both sides.
    if (!Objects.equals(savedPreset, presetName)) {
      AppPrefs prefs1 = AppServices.prefs();
      SharedPreferences.Editor editor = prefs1.preferences.edit();
      String presetKey1 = prefs1.presetKey;
      String selectedName = preset.name;
      // apply writes the new name asynchronously. It is saved before the equalizer check below, so
      // it persists even when the activity finishes.
      editor.putString(presetKey1, selectedName).apply();

      Equalizer equalizerRange = AppState.equalizer;
      Short presetCount;
      if (equalizerRange != null) {
        presetCount = equalizerRange.getNumberOfPresets();
      } else {
        presetCount = null;
      }

      if (presetCount == null) {
        // With no equalizer there is nothing to apply, so the screen closes.
        this.finish();
        return;
      }

      // Positions below the device preset count are device presets. The trailing user entry at
      // position presetCount takes the else branch, which only updates the highlight.
      if (position < presetCount.shortValue()) {
        equalizerRange = AppState.equalizer;
        if (equalizerRange != null) {
          equalizerRange.usePreset((short) position);
        }

        equalizerRange = AppState.equalizer;
        Short bandCountRaw;
        if (equalizerRange != null) {
          bandCountRaw = equalizerRange.getNumberOfBands();
        } else {
          bandCountRaw = null;
        }

        Equalizer bandRange = AppState.equalizer;
        short[] levelRange;
        Short minLevel;
        if (bandRange != null && (levelRange = bandRange.getBandLevelRange()) != null) {
          minLevel = levelRange[0];
        } else {
          minLevel = null;
        }

        Intrinsics.checkNotNull(bandCountRaw);
        short bandCountRaw1 = bandCountRaw;

        for (int band = 0; band < bandCountRaw1; ++band) {
          Equalizer levelForBand = AppState.equalizer;

          Integer bandProgressValue;
          if (levelForBand != null) {
            short bandLevel = levelForBand.getBandLevel((short) band);

            Intrinsics.checkNotNull(minLevel);
            // Converts each absolute band level back into a slider offset. For example, a level of
            // 300 with a minimum of -1500 gives 1800, the inverse of the restore step in onCreate.
            bandProgressValue = bandLevel - minLevel.shortValue();
          } else {
            bandProgressValue = null;
          }

          SharedScreenBinding binding = this.binding;

          if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
          }
          EqualizerView equalizerView = (EqualizerView) binding.E;
          Intrinsics.checkNotNull(bandProgressValue);
          equalizerView.setBandProgress(band, bandProgressValue);
        }

        if (presetAdapter != null) {
          // String.valueOf turns a null name into the text "null" rather than leaving the field
          // null.
          presetAdapter.presetName = String.valueOf(selectedName);
        }

        if (presetAdapter != null) {
          presetAdapter.notifyDataSetChanged();
        }
      } else {
        if (presetAdapter != null) {
          presetAdapter.presetName = String.valueOf(selectedName);
        }

        if (presetAdapter != null) {
          presetAdapter.notifyDataSetChanged();
        }
      }

    } else {
      if (presetAdapter != null) {
        presetAdapter.presetName = String.valueOf(presetName);
      }

      if (presetAdapter != null) {
        presetAdapter.notifyDataSetChanged();
      }
    }
  }

  // Rethrows checked exceptions (such as JSONException) unchanged.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Generic types are erased, so this cast is never checked at runtime and the original
    // throwable propagates as-is. Declaring a RuntimeException return lets callers write throw
    // rethrow(x) to end a code path.
    throw (T) thrown;
  }
}
