/*
 * Runs the radio stream in an Android foreground service built on the B4A runtime, and keeps its
 * state in static fields that outlive any one service instance. onCreate builds the shared
 * processBA once per process and raises service_create, which shows the ongoing notification,
 * creates the player, registers the headset receiver, starts the timers, takes a partial wake lock
 * and requests audio focus. _startujradiostanicu prepares and plays a stream. The player's ready
 * and error callbacks then start the polling timers or the reconnect timer with growing intervals.
 * Job1 fetches the station's title page and Job2 a stats URL; both return through _jobdone, which
 * queues a parser that sends text to actglavna's PesmaUpdate only while that activity is not
 * paused. The static subs read mostCurrent, so they assume a created instance exists.
 */
package net.soltanex.radio.romania;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * Service whose lifecycle callbacks forward into the static subs below by lowercase event name
 * through processBA.
 */
public class srvplayer extends  android.app.Service {
    /**
     * Turns any broadcast it receives into a start of srvplayer, carrying the received intent as
     * the extra "b4a_internal_intent" so it can be recovered on start.
     */
    public static class srvplayer_BR extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (srvplayer) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, srvplayer.class);
            // A null intent simply starts the service without the extra.
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
        }

    }
    /**
     * Set in onCreate and cleared in onDestroy; the static subs read mostCurrent._starter,
     * ._actmain and ._service, so calling them with no live instance throws.
     */
    static srvplayer mostCurrent;
	/**
	 * Shared by every instance in the process; only the first onCreate builds it, and later
	 * instances reuse its loaded subs.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    /**
     * Class handed to CallSubDelayed, JavaObject and StopService as the target of calls to this
     * service.
     */
    public static Class<?> getObject() {
		return srvplayer.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Work done only once per process: creating the BA, shell hooks, global initialisation and
        // sub lookup.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "net.soltanex.radio.romania", "net.soltanex.radio.romania.srvplayer");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}		
            try {
                // Reflection runs main.initializeProcessGlobals before any event is raised; any
                // failure becomes a RuntimeException, so the service cannot be created
                // half-initialised.
                Class<?> jc = Class.forName(BA.applicationContext.getPackageName() + ".main");
                jc.getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Registers this class's subs under lowercase names; handleStart and raiseEvent find
            // subs such as service_start through this table.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // A new helper for each instance; _service_create reaches it as mostCurrent._service for
        // StartForeground.
        _service = new ServiceHelper(this);
        processBA.service = this;
		
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "net.soltanex.radio.romania.srvplayer", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When the starter helper allows it, service_create is raised here. The else branch of
        // onStartCommand also raises service_create before it handles the start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
		    processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (srvplayer) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// Older start path routed into onStartCommand with zero flags and start id.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// When the helper accepts the runnable, the start is handled through it and nothing more
    	// happens here. Otherwise the start waits in the layout queue below.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
	        ;
        else {
			// The deferred runnable raises service_create and then service_start in that order,
			// because service_start expects the player and timers to exist. It then removes itself
			// from the wait queue.
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (srvplayer) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY: if the process is killed, Android does not restart the service with a
		// null intent.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    /**
     * Raises service_start only if that sub exists. Because _service_start takes one parameter,
     * the first branch wraps the start intent in an IntentWrapper and passes it.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (srvplayer) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	/**
	 * service_destroy is raised before mostCurrent and processBA.service are cleared, because
	 * _service_destroy still calls mostCurrent._service.StopForeground.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
		BA.LogInfo("** Service (srvplayer) Destroy **");
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

/**
 * Binding is not supported, so clients can only start and stop this service.
 */
@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Replaced in _service_create by a MySimpleExoPlayerWrapper created by name, so the instance made
 * in _process_globals is not the one that plays.
 */
public static anywheresoftware.b4a.objects.SimpleExoPlayerWrapper _player = null;
public static anywheresoftware.b4a.objects.Timer _tajmerzanaslovpesme = null;
public static anywheresoftware.b4a.objects.Timer _tajmerzaonline = null;
public static anywheresoftware.b4a.objects.Timer _tajmerzagasenje = null;
public static anywheresoftware.b4a.objects.Timer _tajmerzaanalitiku = null;
public static anywheresoftware.b4a.objects.Timer _tajmerzarekonetovanje = null;
/**
 * Set by _jobdone when a Job1 request finishes and cleared by every tick of _tajmerzanaslovpesme;
 * a tick keeps polling only if it finds this set.
 */
public static boolean _preuzettitproschake = false;
/**
 * True only when audio focus was lost while playing; the next focus gain restarts the station and
 * clears it.
 */
public static boolean _poslepauze = false;
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _wakestate = null;
/**
 * Set as soon as a start is requested, before the player reports ready; the title, online and
 * parser subs act only while it is true.
 */
public static boolean _isplaying = false;
public static com.rootsoft.broadcastreceiver.BroadCastReceiver _headsetreceiver = null;
/**
 * Set to true right after the receiver registers, so the first broadcast only resets it and does
 * not stop playback.
 */
public static boolean _receiverbusy = false;
/**
 * Number of reconnect ticks since the last ready or fresh start; it selects the retry interval in
 * _tajmerzarekonekciju_tick.
 */
public static int _rekonektovanjecount = 0;
public main _main = null;
public starter _starter = null;
public actglavna _actmain = null;
public modglobal _modglobal = null;
public httputils2service _httputilsservice = null;
public srvnotifplayer _notifplayerservice = null;
public actdownload _actdownload = null;
public srvreminder _reminderservice = null;
public srvremindstart _reminderstartservice = null;
public srvvolume _volumeservice = null;
/**
 * Receives listener calls from the audio-focus proxy created with prefix "audio" in
 * _service_create; only onAudioFocusChange is handled.
 */
public static Object  _audio_event(String _methodname,Object[] _args) throws Exception{
int _audiofocus = 0;
if ((_methodname).equals("onAudioFocusChange")) { 
_audiofocus = (int)(BA.ObjectToNumber(_args[(int)(0)]));
// a negative value means the audio focus was lost
if (_audiofocus<0) { 
// The pause is recorded only if audio was playing, so regaining focus never starts a station the
// user had already stopped.
if (_isplaying) { 
_poslepauze = anywheresoftware.b4a.keywords.Common.True;
 };
_stopirajradiostanicu();
 }else {
// A zero or positive value restarts playback only if the earlier loss recorded a pause, and only
// when the station's Stream is not empty.
if (_poslepauze==anywheresoftware.b4a.keywords.Common.True) { 
_poslepauze = anywheresoftware.b4a.keywords.Common.False;
if ((mostCurrent._starter._radiostation.Stream).equals("") == false) { 
_startujradiostanicu(mostCurrent._starter._radiostation.Stream);
 };
 };
 };
 };
return anywheresoftware.b4a.keywords.Common.Null;
}
/**
 * Handles the HEADSET_PLUG broadcasts registered in _service_create. A state of 0 stops playback,
 * pauses the main screen and redraws the notification with id 1.
 */
public static String  _broadcastreceiver_onreceive(String _tag,Object _value) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _ii = null;
uk.co.barxdroid.notificationbuilder.NotificationBuilder _builder = null;
uk.co.barxdroid.notificationbuilder.NotificationChannelBuilder _notif2 = null;
uk.co.barxdroid.notificationbuilder.NotificationCustomLayout _nl = null;
// The first broadcast after registration is consumed by the else branch, which only clears the
// busy flag.
if (_receiverbusy==anywheresoftware.b4a.keywords.Common.False) { 
_ii = new anywheresoftware.b4a.objects.IntentWrapper();
_ii.setObject((android.content.Intent)(_value));
// state 0 means the headset was unplugged
if ((int)(BA.ObjectToNumber(_ii.GetExtra("state")))==0) { 
// Queued with CallSubDelayed, so the stop runs after this handler returns, not inside the
// broadcast callback.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,srvplayer.getObject(),"StopirajRadioStanicu");
// cmdPause_Click is queued only while the main activity is not paused, matching every other UI
// call in this class.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._actmain.getObject())))) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._actmain.getObject()),"cmdPause_Click");
 };
// Rebuilds the same notification as _service_create, but always sets the station name and the
// pause and close buttons.
_builder = new uk.co.barxdroid.notificationbuilder.NotificationBuilder();
_notif2 = new uk.co.barxdroid.notificationbuilder.NotificationChannelBuilder();
_nl = new uk.co.barxdroid.notificationbuilder.NotificationCustomLayout();
if (_notif2.ChannelsSupported()) { 
_notif2.Initialize(processBA,"Channel_1",BA.ObjectToCharSequence("Player"),(int)(2));
_notif2.Build(processBA);};
_builder.Initialize(processBA,"Channel_1");
// A theme setting equal to 1 selects layout "laynotif"; any other value, including a missing one,
// selects "laynotifdark".
if (mostCurrent._starter._settings._get("IzabranaTema").equals(1)) { 
_nl.Initialize("laynotif");
 }else {
_nl.Initialize("laynotifdark");
 };
_nl.SetTextField("Title",anywheresoftware.b4a.keywords.Common.Application.getLabelName());
_nl.SetTextField("Radio",mostCurrent._starter._radiostation.ImeStanice);
_nl.SetImage("AppIcon",mostCurrent._starter._bmpappicon.getObject());
_nl.SetImage("Pauza",mostCurrent._starter._bmppauza.getObject());
_nl.SetImage("Close",mostCurrent._starter._bmpclose.getObject());
// Clicks on the two images are delivered to srvnotifplayer with tags "PauzaTag" and "CloseTag".
_nl.setEnableClickEvent(processBA,"Pauza",mostCurrent._notifplayerservice.getObject(),"PauzaTag");
_nl.setEnableClickEvent(processBA,"Close",mostCurrent._notifplayerservice.getObject(),"CloseTag");
_builder.setOnGoingEvent(anywheresoftware.b4a.keywords.Common.True);
_builder.setDefaultSound(anywheresoftware.b4a.keywords.Common.False);
_builder.setDefaultLight(anywheresoftware.b4a.keywords.Common.False);
_builder.setDefaultVibrate(anywheresoftware.b4a.keywords.Common.False);
_builder.setAutoCancel(anywheresoftware.b4a.keywords.Common.False);
_builder.setPriority((int)(2));
_builder.setShowTime(anywheresoftware.b4a.keywords.Common.False);
_builder.setCategory("call");
_builder.setSmallIcon("icona");
_builder.setVisibility((int)(1));
_builder.setCustomLayout(_nl.BuildLayout());
_builder.setActivity(processBA,mostCurrent._actmain.getObject());
// Id 1 is the id passed to StartForeground, so this call replaces the foreground notification and
// does not add a second one.
_builder.Notify(processBA,(int)(1));
 };
 }else {
_receiverbusy = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
/**
 * Receives the Job2 text from _jobdone; the value is "0" when the request failed or returned
 * nothing.
 */
public static String  _brojonlineslusalaca(String _brojonline) throws Exception{
return "";
}
/**
 * Completion callback for both httpjob requests sent with this service as target. It turns the
 * result into a string, releases the job, then queues the matching parser so that parsing runs
 * later.
 */
public static String  _jobdone(httpjob _job) throws Exception{
String _sonlinestatus = "";
String _btrenutnipusenaslov = "";
_sonlinestatus = "";
_btrenutnipusenaslov = "";
// Any finished Job1, whether it succeeded or failed, marks a response as received and turns title
// polling back on if it had been stopped.
switch (BA.switchObjectToInt(_job._jobname,(Object)("Job1"))) {
case 0: {
_preuzettitproschake = anywheresoftware.b4a.keywords.Common.True;
if (_tajmerzanaslovpesme.getEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
_tajmerzanaslovpesme.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
 break; }
}
;
// Job2 turns an empty or failed response into "0". Job1 keeps an empty response as an empty
// string.
if (_job._success) { 
switch (BA.switchObjectToInt(_job._jobname,(Object)("Job1"),(Object)("Job2"))) {
case 0: {
_btrenutnipusenaslov = _job._getstring();
if ((_btrenutnipusenaslov).equals("")) { 
_btrenutnipusenaslov = "";
 };
 break; }
case 1: {
_sonlinestatus = _job._getstring();
if ((_sonlinestatus).equals("")) { 
_sonlinestatus = "0";
 };
 break; }
}
;
 }else {
switch (BA.switchObjectToInt(_job._jobname,(Object)("Job1"),(Object)("Job2"))) {
case 0: {
_btrenutnipusenaslov = "";
 break; }
case 1: {
_sonlinestatus = "0";
 break; }
}
;
 };
// The body has already been copied into a local string, so the job is released before the text is
// dispatched.
_job._release();
// The parser is chosen from the station's title URL in lowercase, and the first match wins. For
// example, ".../CurrentSong.xspf" goes to PromeniNaslovPesmeCurrentSong. A URL that matches none
// of the three gets no update.
switch (BA.switchObjectToInt(_job._jobname,(Object)("Job1"),(Object)("Job2"))) {
case 0: {
if (mostCurrent._starter._radiostation.ImePesmeURL.toLowerCase().contains("/7.html")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,srvplayer.getObject(),"PromeniNaslovPesmeSedamHTML",(Object)(_btrenutnipusenaslov));
 }else {
if (mostCurrent._starter._radiostation.ImePesmeURL.toLowerCase().contains("/currentsong")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,srvplayer.getObject(),"PromeniNaslovPesmeCurrentSong",(Object)(_btrenutnipusenaslov));
 }else {
if (mostCurrent._starter._radiostation.ImePesmeURL.toLowerCase().contains(".xspf")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,srvplayer.getObject(),"PromeniNaslovPesmeXSPF",(Object)(_btrenutnipusenaslov));
 };
 };
 };
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,srvplayer.getObject(),"BrojOnlineSlusalaca",(Object)(_sonlinestatus));
 break; }
}
;
return "";
}
/**
 * Sends Job1 only while the main activity is visible and audio is playing. If it sends nothing,
 * _preuzettitproschake stays false and the next timer tick stops polling.
 */
public static String  _kojijenaslovpesme() throws Exception{
httpjob _jod = null;
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._actmain.getObject())))) { 
if (_isplaying) { 
// A title URL of "-" stops polling and sends "xxx" to PromeniNaslovPesme, which finds no marker
// and ends with empty text.
if ((mostCurrent._starter._radiostation.ImePesmeURL).equals("-") == false) { 
_jod = new httpjob();
_jod._initialize(processBA,"Job1",srvplayer.getObject());
_jod._download(mostCurrent._starter._radiostation.ImePesmeURL);
_jod._getrequest().SetHeader("User-Agent",mostCurrent._modglobal._useragent);
// A 9 s timeout is below the 20 s tick interval, so Job1 normally finishes before the next tick
// checks for a response.
_jod._getrequest().setTimeout((int)(9000));
 }else {
_tajmerzanaslovpesme.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,srvplayer.getObject(),"PromeniNaslovPesme",(Object)("xxx"));
 };
 };
 };
return "";
}
public static String  _plejer_complete() throws Exception{
return "";
}
/**
 * Player failure callback. It stops playback and polling, then chooses between counting a failed
 * start and reconnecting, using _streamconnected.
 */
public static String  _plejer_error(String _message) throws Exception{
_isplaying = anywheresoftware.b4a.keywords.Common.False;
_player.Pause();
_tajmerzanaslovpesme.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_tajmerzaonline.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// the stream never started: count the failed attempts instead of reconnecting
if (mostCurrent._starter._streamconnected==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._starter._themeline = (int) (mostCurrent._starter._themeline+1);
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._actmain.getObject())))) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,(Object)(mostCurrent._actmain.getObject()),"PesmaUpdate",(Object)(mostCurrent._starter._localizer._localize("Radio stanica trenutno ne emituje... Pokušajte kasnije...")),(Object)(anywheresoftware.b4a.keywords.Common.False));
if (mostCurrent._starter._themeline>=3) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._actmain.getObject()),"PorukaZaUpozorenjeZaInternet");
 };
 };
 }else {
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._actmain.getObject())))) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,(Object)(mostCurrent._actmain.getObject()),"PesmaUpdate",(Object)(mostCurrent._starter._localizer._localize("Prekid... Rekonektovanje u toku...")),(Object)(anywheresoftware.b4a.keywords.Common.False));
 };
// The reconnect timer starts with the interval last set (5000 ms after a ready or fresh start).
// Its ticks retry with growing intervals.
_tajmerzarekonetovanje.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Player ready callback. It ends any reconnect, then starts title polling, the online check and
 * the analytics minute counter.
 */
public static String  _plejer_ready() throws Exception{
_isplaying = anywheresoftware.b4a.keywords.Common.True;
// A count above 0 means this ready came from a reconnect, so the reconnect message is cleared with
// empty text.
if (_rekonektovanjecount>0) { 
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._actmain.getObject())))) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,(Object)(mostCurrent._actmain.getObject()),"PesmaUpdate",(Object)(""),(Object)(anywheresoftware.b4a.keywords.Common.True));
 };
 };
_tajmerzarekonetovanje.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// The interval returns to 5000 ms because reconnect ticks may have raised it to 10000 or 20000.
_tajmerzarekonetovanje.setInterval((long) (5000));
_rekonektovanjecount = (int) (0);
// One title request is sent at once; the 20 s timer then continues polling.
_kojijenaslovpesme();
_tajmerzanaslovpesme.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// Disabling before changing the interval and enabling again makes the first online check run 2 s
// after ready. That tick then sets the 8-minute period.
_tajmerzaonline.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_tajmerzaonline.setInterval((long) (2000));
_tajmerzaonline.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_tajmerzaanalitiku.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._starter._themeline = (int) (0);
// With _streamconnected true, a later player error starts reconnecting and does not count as a
// failed start.
mostCurrent._starter._streamconnected = anywheresoftware.b4a.keywords.Common.True;
// Counts the first minute straight away; the 60 s timer counts each minute after that.
_tajmerzaanalitiku_tick();
return "";
}
/**
 * Creates fresh, uninitialised wrappers and resets the flags; _service_create initialises the
 * timers, player and receiver before any of them is used.
 */
public static String  _process_globals() throws Exception{
_player = new anywheresoftware.b4a.objects.SimpleExoPlayerWrapper();
_tajmerzanaslovpesme = new anywheresoftware.b4a.objects.Timer();
_tajmerzaonline = new anywheresoftware.b4a.objects.Timer();
_tajmerzagasenje = new anywheresoftware.b4a.objects.Timer();
_tajmerzaanalitiku = new anywheresoftware.b4a.objects.Timer();
_tajmerzarekonetovanje = new anywheresoftware.b4a.objects.Timer();
_preuzettitproschake = false;
_poslepauze = false;
_wakestate = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
_isplaying = anywheresoftware.b4a.keywords.Common.False;
_headsetreceiver = new com.rootsoft.broadcastreceiver.BroadCastReceiver();
_receiverbusy = anywheresoftware.b4a.keywords.Common.False;
_rekonektovanjecount = (int) (0);
return "";
}
/**
 * Takes the text between the "Current Song:" HTML marker and the next "</b></td>". Empty results,
 * results shorter than 3 characters, and results containing "//" or "<?xml" are blanked, and title
 * polling stops. For example, input "xxx" has no marker, so the text becomes empty, polling stops,
 * and PesmaUpdate receives "" while the activity is visible and playing.
 */
public static String  _promeninaslovpesme(String _janemdeotitproschakeuphscakestationheaderhtml) throws Exception{
int _pos2 = 0;
int _pos3 = 0;
String _janemdeo = "";
try { 
_pos2 = 0;
_pos3 = 0;
_janemdeo = "";
_pos2 = _janemdeotitproschakeuphscakestationheaderhtml.indexOf("Current Song: </font></td><td><font class=default><b>");
// The test is greater than 0, not greater than or equal to 0, so a marker at index 0 counts as not
// found.
if (_pos2>0) { 
_pos3 = _janemdeotitproschakeuphscakestationheaderhtml.indexOf("</b></td>",_pos2+"Current Song: </font></td><td><font class=default><b>".length());};
if (_pos2>0 && _pos3>0) { 
_janemdeo = _janemdeotitproschakeuphscakestationheaderhtml.substring((int) (_pos2+"Current Song: </font></td><td><font class=default><b>".length()),_pos3).trim();
 }else {
_janemdeo = "";
_preuzettitproschake = anywheresoftware.b4a.keywords.Common.False;
_tajmerzanaslovpesme.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
 } 
       catch (Exception e29) {
			processBA.setLastException(e29);_janemdeo = "";
_preuzettitproschake = anywheresoftware.b4a.keywords.Common.False;
_tajmerzanaslovpesme.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
// A 2-character result such as "AB" is treated as no title.
if (_janemdeo.length()<3) { 
_janemdeo = "";
_preuzettitproschake = anywheresoftware.b4a.keywords.Common.False;
_tajmerzanaslovpesme.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
if (_janemdeo.contains("//")) { 
_janemdeo = "";
_preuzettitproschake = anywheresoftware.b4a.keywords.Common.False;
_tajmerzanaslovpesme.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
if (_janemdeo.contains("<?xml")) { 
_janemdeo = "";
_preuzettitproschake = anywheresoftware.b4a.keywords.Common.False;
_tajmerzanaslovpesme.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._actmain.getObject()))) && _isplaying) { 
_janemdeo = _janemdeo.replace("\n","");
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,(Object)(mostCurrent._actmain.getObject()),"PesmaUpdate",(Object)(_janemdeo),(Object)(anywheresoftware.b4a.keywords.Common.False));
 };
return "";
}
/**
 * Uses the whole response, trimmed, as the title. An empty or null body (a null trim is caught)
 * falls back to the localised default text.
 */
public static String  _promeninaslovpesmecurrentsong(String _csvstring) throws Exception{
String _janemdeo = "";
try { 
_janemdeo = _csvstring.trim();
 } 
       catch (Exception e8) {
			processBA.setLastException(e8);_janemdeo = "";
 };
if (_janemdeo.equals("")) { 
_janemdeo = mostCurrent._starter._localizer._localize("Slušate radio uživo");
 };
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._actmain.getObject()))) && _isplaying) { 
_janemdeo = _janemdeo.replace("\n","");
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,(Object)(mostCurrent._actmain.getObject()),"PesmaUpdate",(Object)(_janemdeo),(Object)(anywheresoftware.b4a.keywords.Common.False));
 };
return "";
}
/**
 * Takes the title from a response whose fields are separated by commas. Example: for
 * "<body>1,2,3,4,5,6,Artist - Song</body>" the six searches end on the comma before "Artist", and
 * the text up to "</body>" is trimmed into the title.
 */
public static String  _promeninaslovpesmesedamhtml(String _sec7html) throws Exception{
int _brojac = 0;
int _pos2 = 0;
int _endpos = 0;
String _juzeorproschaka = "";
try { 
// the title follows the sixth comma and ends at </body>
{
final int step5 = 1;
final int limit5 = (int) (5);
// The loop runs six times (0 to 5). _pos2 starts at 0, so the first search begins at index 1. A
// failed search sets _pos2 to -1, and the next search restarts from index 0.
for (_brojac = (int) (0) ; (step5 > 0 && _brojac <= limit5) || (step5 < 0 && _brojac >= limit5); _brojac = ((int)(0 + _brojac + step5)) ) {
_pos2 = _sec7html.indexOf(",",(int) (_pos2+1));
 }
};
// With no "</body>" the end index is -1, substring throws, and the catch falls back to the default
// text.
_endpos = _sec7html.toLowerCase().lastIndexOf("</body>");
_pos2 = (int) (_pos2+1);
_juzeorproschaka = _sec7html.substring(_pos2,_endpos).trim();
 } 
       catch (Exception e18) {
			processBA.setLastException(e18);_juzeorproschaka = "";
 };
if (_juzeorproschaka.equals("")) { 
_juzeorproschaka = mostCurrent._starter._localizer._localize("Slušate radio uživo");
 };
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._actmain.getObject()))) && _isplaying) { 
_juzeorproschaka = _juzeorproschaka.replace("\n","");
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,(Object)(mostCurrent._actmain.getObject()),"PesmaUpdate",(Object)(_juzeorproschaka),(Object)(anywheresoftware.b4a.keywords.Common.False));
 };
return "";
}
/**
 * Takes the text between the last "<title>" and the last "</title>", where 7 is the length of
 * "<title>". Positions are found in the lowercased copy but cut from the original, so case is
 * kept.
 */
public static String  _promeninaslovpesmexspf(String _xspfhtml) throws Exception{
String _janemdeo = "";
try { 
_janemdeo = _xspfhtml.substring(_xspfhtml.toLowerCase().lastIndexOf("<title>")+7,_xspfhtml.toLowerCase().lastIndexOf("</title>")).trim();
 } 
       catch (Exception e8) {
			processBA.setLastException(e8);_janemdeo = "";
 };
if (_janemdeo.equals("")) { 
_janemdeo = mostCurrent._starter._localizer._localize("Slušate radio uživo");
 };
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._actmain.getObject()))) && _isplaying) { 
_janemdeo = _janemdeo.replace("\n","");
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,(Object)(mostCurrent._actmain.getObject()),"PesmaUpdate",(Object)(_janemdeo),(Object)(anywheresoftware.b4a.keywords.Common.False));
 };
return "";
}
/**
 * Prepares everything the service needs before playback: it loads the bitmaps if needed, builds
 * and shows notification id 1, enters the foreground, then creates the player, receiver, timers,
 * wake lock and audio focus.
 */
public static String  _service_create() throws Exception{
uk.co.barxdroid.notificationbuilder.NotificationBuilder _builder = null;
uk.co.barxdroid.notificationbuilder.NotificationChannelBuilder _notif = null;
uk.co.barxdroid.notificationbuilder.NotificationCustomLayout _nl = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
anywheresoftware.b4j.object.JavaObject _am = null;
Object _afocusevent = null;
if (mostCurrent._starter._bmpappicon.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._modglobal._loadbitmaps(processBA);
 };
_builder = new uk.co.barxdroid.notificationbuilder.NotificationBuilder();
_notif = new uk.co.barxdroid.notificationbuilder.NotificationChannelBuilder();
_nl = new uk.co.barxdroid.notificationbuilder.NotificationCustomLayout();
if (_notif.ChannelsSupported()) { 
_notif.Initialize(processBA,"Channel_1",BA.ObjectToCharSequence("Player"),(int)(2));
_notif.Build(processBA);};
_builder.Initialize(processBA,"Channel_1");
if (mostCurrent._starter._settings._get("IzabranaTema").equals(1)) { 
_nl.Initialize("laynotif");
 }else {
_nl.Initialize("laynotifdark");
 };
_nl.SetTextField("Title",anywheresoftware.b4a.keywords.Common.Application.getLabelName());
_nl.SetImage("AppIcon",mostCurrent._starter._bmpappicon.getObject());
// With no station name a fixed placeholder is shown, and the pause and close images and clicks are
// not set up.
if (mostCurrent._starter._radiostation.ImeStanice.equals("")) { 
_nl.SetTextField("Radio","www.player.example");
 }else {
_nl.SetTextField("Radio",mostCurrent._starter._radiostation.ImeStanice);
_nl.SetImage("Pauza",mostCurrent._starter._bmppauza.getObject());
_nl.SetImage("Close",mostCurrent._starter._bmpclose.getObject());
_nl.setEnableClickEvent(processBA,"Pauza",mostCurrent._notifplayerservice.getObject(),"PauzaTag");
_nl.setEnableClickEvent(processBA,"Close",mostCurrent._notifplayerservice.getObject(),"CloseTag");
 };
_builder.setOnGoingEvent(anywheresoftware.b4a.keywords.Common.True);
_builder.setDefaultSound(anywheresoftware.b4a.keywords.Common.False);
_builder.setDefaultLight(anywheresoftware.b4a.keywords.Common.False);
_builder.setDefaultVibrate(anywheresoftware.b4a.keywords.Common.False);
_builder.setAutoCancel(anywheresoftware.b4a.keywords.Common.False);
_builder.setPriority((int)(2));
_builder.setShowTime(anywheresoftware.b4a.keywords.Common.False);
_builder.setCategory("call");
_builder.setSmallIcon("icona");
_builder.setVisibility((int)(1));
_builder.setCustomLayout(_nl.BuildLayout());
_builder.setActivity(processBA,mostCurrent._actmain.getObject());
_builder.Notify(processBA,(int)(1));
// The same id 1 is reused by the headset handler when it redraws, so both notifications refer to
// this foreground notification.
mostCurrent._service.StartForeground((int)(1),_builder.GetNotification(processBA));
_jo = new anywheresoftware.b4j.object.JavaObject();
// Builds the nested class from its runtime name, so renaming the class or moving it out of this
// package breaks playback at startup.
_jo.InitializeNewInstance(anywheresoftware.b4a.keywords.Common.Application.getPackageName()+".srvplayer$MySimpleExoPlayerWrapper",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_player = (anywheresoftware.b4a.objects.SimpleExoPlayerWrapper) _jo.getObject();
// Prefix "Plejer" routes player events to _plejer_ready, _plejer_error and _plejer_complete.
_player.Initialize(processBA,"Plejer");
// Prefix "BroadcastReceiver" routes broadcasts to _broadcastreceiver_onreceive; the priority is
// the largest int.
_headsetreceiver.Initialize(processBA,"BroadcastReceiver");
_headsetreceiver.SetPriority((int)(2147483647));
_headsetreceiver.registerReceiver("android.intent.action.HEADSET_PLUG");
_poslepauze = anywheresoftware.b4a.keywords.Common.False;
// Event names map to the _tick subs. "TajmerZaRekonekciju" reaches _tajmerzarekonekciju_tick even
// though the field is _tajmerzarekonetovanje. The intervals are 20 s, 2 s, 60 s, 15 s and 5 s. All
// timers start disabled.
_tajmerzanaslovpesme.Initialize(processBA,"TajmerZaNaslovPesme",(long) (20000));
_tajmerzanaslovpesme.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_tajmerzaonline.Initialize(processBA,"TajmerZaOnline",(long) (2000));
_tajmerzaonline.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_tajmerzaanalitiku.Initialize(processBA,"TajmerZaAnalitiku",(long) (60000));
_tajmerzaanalitiku.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_tajmerzagasenje.Initialize(processBA,"TajmerZaGasenje",(long) (15000));
_tajmerzagasenje.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_tajmerzarekonetovanje.Initialize(processBA,"TajmerZaRekonekciju",(long) (5000));
_tajmerzarekonetovanje.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_rekonektovanjecount = (int) (0);
_preuzettitproschake = anywheresoftware.b4a.keywords.Common.False;
// ignore the sticky headset broadcast delivered right after registering
_receiverbusy = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._starter._streamconnected = anywheresoftware.b4a.keywords.Common.False;
// The partial wake lock keeps the CPU running for playback while the screen is off;
// _service_destroy releases it.
_wakestate.PartialLock(processBA);
_am = new anywheresoftware.b4j.object.JavaObject();
_am.InitializeContext(processBA);
_am.setObject(_am.RunMethod("getSystemService",new Object[]{(Object)("audio")}));
// Creates an OnAudioFocusChangeListener proxy whose calls reach _audio_event through the "audio"
// prefix.
_afocusevent = _am.CreateEventFromUI(processBA,"android.media.AudioManager.OnAudioFocusChangeListener","audio",anywheresoftware.b4a.keywords.Common.Null);
new anywheresoftware.b4a.phone.Phone();
// 3 = STREAM_MUSIC, 1 = AUDIOFOCUS_GAIN
_am.RunMethod("requestAudioFocus",new Object[]{_afocusevent,(Object)(3),(Object)(1)});
return "";
}
/**
 * Undoes _service_create: stops timers, releases the player, gives up audio focus, unregisters the
 * receiver, releases the wake lock and leaves foreground. The IsInitialized guards skip timers that were never
 * initialized.
 */
public static String  _service_destroy() throws Exception{
if (_tajmerzanaslovpesme.IsInitialized()) { 
_tajmerzanaslovpesme.setEnabled(anywheresoftware.b4a.keywords.Common.False);};
if (_tajmerzaonline.IsInitialized()) { 
_tajmerzaonline.setEnabled(anywheresoftware.b4a.keywords.Common.False);};
if (_tajmerzaanalitiku.IsInitialized()) { 
_tajmerzaanalitiku.setEnabled(anywheresoftware.b4a.keywords.Common.False);};
if (_tajmerzagasenje.IsInitialized()) { 
_tajmerzagasenje.setEnabled(anywheresoftware.b4a.keywords.Common.False);};
if (_tajmerzarekonetovanje.IsInitialized()) { 
_tajmerzarekonetovanje.setEnabled(anywheresoftware.b4a.keywords.Common.False);};
_player.Release();
_isplaying = anywheresoftware.b4a.keywords.Common.False;
_am.RunMethod("abandonAudioFocus",new Object[]{_afocusevent});
_headsetreceiver.unregisterReceiver();
_wakestate.ReleasePartialLock();
mostCurrent._service.StopForeground((int)(1));
return "";
}
/**
 * Empty, but its one parameter makes handleStart build an IntentWrapper for each start.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
/**
 * Retry path used by the reconnect timer. It restarts the player but leaves _isplaying,
 * _streamconnected, the reconnect count and the reconnect timer alone, so the retry schedule
 * carries on.
 */
public static String  _startplaying(String _url) throws Exception{
_tajmerzanaslovpesme.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_tajmerzaonline.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_tajmerzaanalitiku.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_player.Pause();
// URLs ending in ".m3u8" in any case are played as HLS sources; every other URL becomes a plain
// URI source.
if (_url.toLowerCase().endsWith(".m3u8")) { 
_player.Prepare(_player.CreateHLSSource(_url));
 }else {
_player.Prepare(_player.CreateUriSource(_url));
 };
_player.Play();
_player.setVolume((float) (1.0));
return "";
}
/**
 * Fresh start for a station. It resets the reconnect state and clears _streamconnected, so an
 * error before the first ready counts as a failed start. All polling stops until _plejer_ready.
 */
public static String  _startujradiostanicu(String _brtstream) throws Exception{
_rekonektovanjecount = (int) (0);
mostCurrent._starter._streamconnected = anywheresoftware.b4a.keywords.Common.False;
_tajmerzarekonetovanje.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_tajmerzarekonetovanje.setInterval((long) (5000));
_tajmerzanaslovpesme.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_tajmerzaonline.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_tajmerzaanalitiku.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_isplaying = anywheresoftware.b4a.keywords.Common.True;
_player.Pause();
if (_brtstream.toLowerCase().endsWith(".m3u8")==anywheresoftware.b4a.keywords.Common.True) { 
_player.Prepare(_player.CreateHLSSource(_brtstream));
 }else {
_player.Prepare(_player.CreateUriSource(_brtstream));
 };
_player.Play();
_player.setVolume((float) (1.0));
return "";
}
/**
 * Pauses without releasing, so the same player can be prepared again. Clearing _streamconnected
 * makes the next error count as a failed start.
 */
public static String  _stopirajradiostanicu() throws Exception{
_tajmerzarekonetovanje.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_tajmerzaonline.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_tajmerzanaslovpesme.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_tajmerzaanalitiku.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._starter._streamconnected = anywheresoftware.b4a.keywords.Common.False;
_isplaying = anywheresoftware.b4a.keywords.Common.False;
_player.Pause();
return "";
}
/**
 * Sends one "Slusa" event with "Minuta" set to 1 on each call, but only when analytics is
 * initialised and turned on in starter.
 */
public static String  _tajmerzaanalitiku_tick() throws Exception{
if (mostCurrent._starter._analytics.IsInitialized()==anywheresoftware.b4a.keywords.Common.True && mostCurrent._starter._analyticsenabled==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._starter._analytics.SendEvent("Slusa",anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("Minuta"),(Object)(1)}));
 };
return "";
}
/**
 * Runs once: it disables itself, clears _poslepauze so a later focus gain cannot restart audio,
 * stops playback, notifies the visible activity, and then stops the service, which leads to
 * service_destroy.
 */
public static String  _tajmerzagasenje_tick() throws Exception{
_tajmerzagasenje.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_poslepauze = anywheresoftware.b4a.keywords.Common.False;
_stopirajradiostanicu();
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._actmain.getObject())))) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._actmain.getObject()),"SaServisaTajmerGasenje");
 };
anywheresoftware.b4a.keywords.Common.StopService(processBA,srvplayer.getObject());
return "";
}
/**
 * Every 20 s, a new title request is sent only if a Job1 response came in since the last tick and
 * audio is playing. Otherwise polling stops and the title is blanked through "xxx". The flag is
 * cleared on every tick, so each period needs its own response.
 */
public static String  _tajmerzanaslovpesme_tick() throws Exception{
if (_preuzettitproschake && _isplaying) { 
_kojijenaslovpesme();
 }else {
_tajmerzanaslovpesme.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,srvplayer.getObject(),"PromeniNaslovPesme",(Object)("xxx"));
 };
_preuzettitproschake = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Reports the station to the stats URL. It returns early only when audio is stopped and the
 * station id is 0 or less, keeping the 2 s retry interval.
 */
public static String  _tajmerzaonline_tick() throws Exception{
httpjob _job2 = null;
if (_isplaying==anywheresoftware.b4a.keywords.Common.False && mostCurrent._starter._radiostation.ID<=0) { 
_tajmerzaonline.setInterval((long) (2000));
if (true) return "";
 };
if (mostCurrent._modglobal._textbuffer.equals("")) { 
// The user-agent suffix is computed once and stored in _textbuffer for later requests.
mostCurrent._modglobal._textbuffer = mostCurrent._modglobal._getuseragentsuffix(processBA);};
// 8 × TicksPerMinute (60000) = 480000 ms, so after the first check the station is reported every 8
// minutes.
_tajmerzaonline.setInterval((long) (8*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMinute));
_job2 = new httpjob();
_job2._initialize(processBA,"Job2",srvplayer.getObject());
_job2._download(mostCurrent._modglobal._baseurl+"/stats/station-online.aspx?zemlja="+mostCurrent._modglobal._country+"&xstanicexyzre="+BA.NumberToString(mostCurrent._starter._radiostation.ID)+"&xosxyzre=Android");
_job2._getrequest().SetHeader("User-Agent",mostCurrent._modglobal._appuseragent+" "+mostCurrent._modglobal._textbuffer);
_job2._getrequest().setTimeout((int)(10000));
return "";
}
/**
 * Backoff for a dropped stream. Ticks 1 to 3 each retry playback, and the fourth gives up.
 * Starting at 5000 ms: tick 1 at 5 s, tick 2 5 s later (sets 10 s), tick 3 10 s later (sets 20 s),
 * tick 4 20 s later stops everything. _plejer_ready disables the timer if a retry succeeds.
 */
public static String  _tajmerzarekonekciju_tick() throws Exception{
_rekonektovanjecount = (int) (_rekonektovanjecount+1);
if (_rekonektovanjecount>3) { 
_tajmerzarekonetovanje.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._starter._streamconnected = anywheresoftware.b4a.keywords.Common.False;
_stopirajradiostanicu();
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,(Object)(mostCurrent._actmain.getObject()),"PesmaUpdate",(Object)(mostCurrent._starter._localizer._localize("Radio stanica trenutno ne emituje... Pokušajte kasnije...")),(Object)(anywheresoftware.b4a.keywords.Common.False));
if (true) return "";
 }else if(_rekonektovanjecount>2) { 
_tajmerzarekonetovanje.setInterval((long) (20000));
 }else if(_rekonektovanjecount>1) { 
_tajmerzarekonetovanje.setInterval((long) (10000));
 };
_startplaying(mostCurrent._starter._radiostation.Stream);
return "";
}
/**
 * Player wrapper that _service_create creates by name. It overrides the data source factory so
 * that stream requests use the application context and a fixed User-Agent string.
 */
public static class MySimpleExoPlayerWrapper extends anywheresoftware.b4a.objects.SimpleExoPlayerWrapper 
{
    @Override
    public com.google.android.exoplayer2.upstream.DefaultDataSourceFactory createDefaultDataFactory() {
        return new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(
        		anywheresoftware.b4a.BA.applicationContext, "StreamPlayerApp/1.0 (Linux;Android 10.0)");
    }
}
}
