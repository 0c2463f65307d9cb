package core

/** One row of the equalizer screen's preset list: an equalizer preset or the user entry. */
class PresetEntry(@JvmField val name: String?)
