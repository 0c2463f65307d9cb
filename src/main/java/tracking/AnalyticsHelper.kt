package tracking

/** Made by the start screen with its event id; nothing further is recorded through it in this build. */
class AnalyticsHelper(id: Int)
