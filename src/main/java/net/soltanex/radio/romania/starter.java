/*
 * Runs the app's starter service on the BA runtime: a broadcast receiver forwards intents into the
 * service, onCreate builds the process-wide BA object once, and each start request reaches the
 * service_start sub, either right away or later once pending layouts are ready. The static fields
 * are process-wide state that _process_globals fills with fresh objects. _service_create then
 * opens the local databases, writes default settings and starts analytics only when consent is
 * stored. The order matters: those fields stay null until _process_globals has run, so
 * _service_create depends on it having been called first.
 */
package net.soltanex.radio.romania;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.reflect.Method;

/**
 * Android service whose lifecycle callbacks are turned into BA events; onBind returns null, so it
 * can be started but not bound.
 */
public class starter extends  android.app.Service{
	/**
	 * Receiver that does no work itself and only hands its intent on to the starter service.
	 */
	public static class starter_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (starter) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, starter.class);
            // The received intent travels inside the new intent as an extra so the service can
            // recover it; with a null intent the service is started without that extra.
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
                (context, in, true, BA.class);
        }

	}
    /**
     * Latest instance, set in onCreate; _service_create reaches _modglobal through it.
     */
    static starter mostCurrent;
	/**
	 * Shared by every instance in the process: built only by the first onCreate and reused
	 * afterwards, and all event raising and the htSubs lookup go through it.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return starter.class;
	}

    @Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Guard so the BA object, the process globals and the sub table are built once per
        // process, even when the service is destroyed and created again.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "net.soltanex.radio.romania", "net.soltanex.radio.romania.starter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
		    }
            try {
                // Finds the main class from the package name and calls its static
                // initializeProcessGlobals by reflection; any failure, such as a missing class or
                // method, is rethrown as a RuntimeException and aborts onCreate.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Fills htSubs from this class's methods, which handleStart later searches for
            // service_start.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // Each instance gets its own helper, and processBA.service is pointed at the newest
        // instance.
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "net.soltanex.radio.romania.starter", processBA, _service, Common.Density);
		}
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        // Raising service_create is what runs _service_create below.
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        ServiceHelper.StarterHelper.runWaitForLayouts();
    }

    @Override
    public void onStart(android.content.Intent intent, int startId) {
		// The older start callback is routed to onStartCommand with zero flags and id.
		onStartCommand(intent, 0, 0);
    }

    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// When the helper returns true, the start is left to it together with the runnable that
    	// calls handleStart; when it returns false, the runnable below is queued instead.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            @Override
            public void run() {
                handleStart(intent);
            }
        })) {
            // the start is handled once the pending layouts are ready
            ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                @Override
                public void run() {
                    // The queued path raises service_create again before handling the start, then
                    // removes its wait entry.
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        // Runs on both branches, after the start was either handled or queued.
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// 2 is Service.START_NOT_STICKY, so the system does not restart the service on its own
		// after killing it.
		return 2;
    }

    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Dispatched to _service_taskremoved.
        processBA.raiseEvent(null, "service_taskremoved");
    }

    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	// No matching sub means the start is only logged.
    	Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// The sub's parameter count picks the call form; _service_start in this class declares
    		// one IntentWrapper, so when that method is found the intent is wrapped and passed in.
    		if (startEvent.getParameterTypes().length > 0) {
    			IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }

	@Override
	public void onDestroy() {
        super.onDestroy();
        // Only logs: processBA and the static fields keep their values, so a later onCreate in the
        // same process skips the one-time setup.
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
	}

    @Override
    public IBinder onBind(android.content.Intent intent) {
        return null;
    }

    /**
     * Returns true for every exception and class name and does nothing else.
     */
    public static boolean _application_error(anywheresoftware.b4a.objects.B4AException _exception,String _className) throws Exception{
        return true;
    }
    /**
     * Process-wide state in static fields; all of them are null, 0 or false until _process_globals
     * assigns them.
     */
    public static main._typjednaradiostanica _radiostation = null;
public static keyvaluestore _settings = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap1 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap2 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap3 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap4 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap5 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap6 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap7 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap8 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap9 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap10 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap11 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap12 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap13 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap14 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap15 = null;
public static localizator _localizer = null;
public static int _theme_value = 0;
public static anywheresoftware.b4a.objects.collections.List _list1 = null;
public static anywheresoftware.b4a.objects.collections.Map _map1 = null;
public static anywheresoftware.b4a.objects.collections.Map _map2 = null;
public static anywheresoftware.b4a.objects.collections.Map _map3 = null;
public static anywheresoftware.b4a.objects.collections.List _list2 = null;
public static anywheresoftware.b4a.objects.collections.List _list3 = null;
public static anywheresoftware.b4a.objects.collections.List _list4 = null;
public static anywheresoftware.b4a.objects.collections.List _list5 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap16 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap17 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap18 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap19 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap20 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap21 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap22 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap23 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap24 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap25 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap26 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap27 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap28 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap29 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap30 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap31 = null;
public static int _themeindex = 0;
public static boolean _analyticsenabled = false;
public static boolean _statusflag = false;
public static anywheresoftware.b4a.admobwrapper.ConsentManager _consentmanager = null;
public static anywheresoftware.b4a.objects.FirebaseAnalyticsWrapper _analytics = null;
public static net.soltanex.radio.romania.crashlytics _crashreporter = null;
/**
 * Instance references to the app's other modules; _service_create reads _modglobal through
 * mostCurrent.
 */
public Common __c = null;
public net.soltanex.radio.romania.main _main = null;
public net.soltanex.radio.romania.actglavna _actglavna = null;
public net.soltanex.radio.romania.srvplayer _srvplayer = null;
public net.soltanex.radio.romania.modglobal _modglobal = null;
public net.soltanex.radio.romania.httputils2service _httpservice = null;
public net.soltanex.radio.romania.srvnotifplayer _srvnotifplayer = null;
public net.soltanex.radio.romania.actdownload _actdownload = null;
public net.soltanex.radio.romania.srvreminder _srvreminder = null;
public net.soltanex.radio.romania.srvremindstart _srvremindstart = null;
public net.soltanex.radio.romania.srvvolume _srvvolume = null;

public static String _service_create() throws Exception{
 // copy the bundled database on first run
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"data.db")==anywheresoftware.b4a.keywords.Common.False) { 
// Copies only when the internal file is absent, so a database that already exists, with any
// changes, is kept across starts.
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"data.db",anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"data.db");
 };
// Settings store kept in the internal directory; every settings read and write below goes through
// it.
_settings._initialize(processBA,anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"setsdb");
_localizer._initialize(processBA,anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"translatere.db");
// Language comes from _modglobal, so the localizer must be initialised before this call.
_localizer._setlanguage(mostCurrent._modglobal._language);
 // default values for settings that are not stored yet
if (anywheresoftware.b4a.keywords.Common.Not(_settings._containskey("DatumZaInterAd"))) { 
// Each default is written only when its key is missing, so stored values survive restarts.
// Example: on a first run at time T this key gets T plus one day, the next gets T minus 90 days,
// and the two after both get T.
_settings._put("DatumZaInterAd",(long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()+1*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay));
 };
if (anywheresoftware.b4a.keywords.Common.Not(_settings._containskey("PoslednjiDownload"))) { 
_settings._put("PoslednjiDownload",(long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-(90)*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay));
 };
if (anywheresoftware.b4a.keywords.Common.Not(_settings._containskey("ProveraVerzije"))) { 
_settings._put("ProveraVerzije",anywheresoftware.b4a.keywords.Common.DateTime.getNow());
 };
if (anywheresoftware.b4a.keywords.Common.Not(_settings._containskey("PoslednjeSlusanje"))) { 
_settings._put("PoslednjeSlusanje",anywheresoftware.b4a.keywords.Common.DateTime.getNow());
 };
if (anywheresoftware.b4a.keywords.Common.Not(_settings._containskey("IzabranaTema"))) { 
// Theme default 2; _themeindex below is set separately to 0.
_settings._put("IzabranaTema",2);
 };
if (anywheresoftware.b4a.keywords.Common.Not(_settings._containskey("SaglasnostAnalitika"))) { 
// Consent default 0, which the check further down treats as not agreed.
_settings._put("SaglasnostAnalitika",0);
 };
// Runs only after every default above has been written.
mostCurrent._modglobal._loadglobals(processBA);
_themeindex = (int) (0);
// Initialize runs only when the object from _process_globals is not yet initialised, so an
// existing value is left untouched.
if (_radiostation.IsInitialized==anywheresoftware.b4a.keywords.Common.False) { 
_radiostation.Initialize();};
// Reset on every create; only the consent branch sets it back to true.
_analyticsenabled = anywheresoftware.b4a.keywords.Common.False;
 // analytics and crash reporting only start after the user has agreed
if ((int) (anywheresoftware.b4a.BA.ObjectToNumber(_settings._get("SaglasnostAnalitika")))==BA.numberCast(int.class, 1)) { 
_analytics.Initialize();
_analyticsenabled = anywheresoftware.b4a.keywords.Common.True;
// The crash reporter is handed a JavaObject wrapping the process context.
JavaObject _context = new JavaObject();
_context.InitializeContext(processBA);
_crashreporter._initialize(processBA,_context);
 };
return "";
}
/**
 * Empty handler; onDestroy logs only and does not raise this event.
 */
public static String _service_destroy() throws Exception{
return "";
}
/**
 * Receives the wrapped intent from handleStart because it declares a parameter, but does nothing
 * with it.
 */
public static String _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
/**
 * Target of the event raised in onTaskRemoved; returns without action.
 */
public static String _service_taskremoved() throws Exception{
return "";
}
/**
 * Gives every static field a new object and resets the numbers and flags. The objects start
 * uninitialised, and later code must initialise them, as _service_create does for the settings
 * store and the localizer.
 */
public static String _process_globals() throws Exception{
_radiostation = new main._typjednaradiostanica();
_settings = new keyvaluestore();
_bitmap1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap2 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap3 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap4 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap5 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap6 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap7 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap8 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap9 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap10 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap11 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap12 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap13 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap14 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap15 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_localizer = new localizator();
_theme_value = 0;
_list1 = new anywheresoftware.b4a.objects.collections.List();
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_map2 = new anywheresoftware.b4a.objects.collections.Map();
_map3 = new anywheresoftware.b4a.objects.collections.Map();
_list2 = new anywheresoftware.b4a.objects.collections.List();
_list3 = new anywheresoftware.b4a.objects.collections.List();
_list4 = new anywheresoftware.b4a.objects.collections.List();
_list5 = new anywheresoftware.b4a.objects.collections.List();
_bitmap16 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap17 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap18 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap19 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap20 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap21 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap22 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap23 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap24 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap25 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap26 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap27 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap28 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap29 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap30 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap31 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_themeindex = 0;
_analyticsenabled = false;
_statusflag = false;
// The consent manager is only created here and is not used anywhere else in this class.
_consentmanager = new anywheresoftware.b4a.admobwrapper.ConsentManager();
_analytics = new anywheresoftware.b4a.objects.FirebaseAnalyticsWrapper();
// Created unconditionally, but _service_create initialises it only when consent is 1.
_crashreporter = new net.soltanex.radio.romania.crashlytics();
return "";
}
}
