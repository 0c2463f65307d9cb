/*
 * Handles clicks on the player's custom notification inside the B4A runtime. A nested broadcast
 * receiver forwards any intent into this service. onCreate builds the shared processBA once per
 * process and raises service_create. onStartCommand sends each start to handleStart, which raises
 * service_start. _service_start runs ResumableSub_Service_Start, a state machine that reads the
 * "Notification_Click_Tag" extra. It then either toggles playback through the player service and
 * rebuilds the notification, or on a close tag stops the player, the volume service and this
 * service, with short sleeps between steps.
 */
package net.soltanex.radio.romania;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import uk.co.barxdroid.notificationbuilder.NotificationBuilder;
import uk.co.barxdroid.notificationbuilder.NotificationChannelBuilder;
import uk.co.barxdroid.notificationbuilder.NotificationCustomLayout;

public class srvnotifplayer extends android.app.Service {
	/**
	 * Wraps whatever intent it receives under the "b4a_internal_intent" extra and starts the
	 * service through ServiceHelper, so a broadcast arrives as an ordinary service start.
	 */
	public static class srvnotifplayer_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (srvnotifplayer) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, srvnotifplayer.class);
			// A null intent is simply not attached; the service is still started.
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy; the resumable sub reaches the player service,
     * starter and main screen through this field.
     */
    static srvnotifplayer mostCurrent;
	/**
	 * Static and created once per process; onDestroy clears only its service reference, so the
	 * object outlives individual service instances.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return srvnotifplayer.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Process-wide setup runs only for the first creation in a process; later creations reuse
        // processBA and only rebind the service below.
        if (processBA == null) {
		processBA = new BA(this, null, null, "net.soltanex.radio.romania", "net.soltanex.radio.romania.srvnotifplayer");
		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "SHELL", false);
		}
		try {
			// Calls initializeProcessGlobals on the package's main class by reflection; any
			// failure, including a missing class or method, is rethrown as a RuntimeException and
			// aborts creation.
			java.lang.reflect.Method m = Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals");
			m.invoke(null, (Object[]) null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		processBA.loadHtSubs(this.getClass());
        ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
		
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "net.soltanex.radio.romania.srvnotifplayer", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When this returns false, service_create is not raised here; it is deferred to the
        // runnable that onStartCommand queues.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (srvnotifplayer) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
        // Delegates to onStartCommand, passing zero for both flags and startId.
        onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the starter helper declines the start, the work is queued behind the layout wait, and
    	// that runnable raises service_create before handleStart so create always precedes start,
    	// then removes the wait.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
                public void run() {
                    handleStart(intent);
                }}))
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (srvnotifplayer) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
        // Not sticky, so Android does not recreate the service after killing it unless start
        // intents are pending.
        return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public android.os.IBinder onBind(android.content.Intent intent) {
        // Binding is not supported; clients can only start the service.
        return null;
    }
    @Override 
    public void onTaskRemoved(android.content.Intent rootIntent) {
       super.onTaskRemoved(rootIntent);
       
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (srvnotifplayer) Start **");
    	// Nothing is raised when no service_start sub is registered; when it takes a parameter the
    	// intent is first wrapped by handleStartIntent.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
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
        BA.LogInfo("** Service (srvnotifplayer) Destroy **");
    	// service_destroy is raised before processBA.service and mostCurrent are cleared, so its
    	// handler can still reach both.
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public net.soltanex.radio.romania.main _main = null;
public net.soltanex.radio.romania.starter _starter = null;
public net.soltanex.radio.romania.actglavna _mainscreen = null;
public net.soltanex.radio.romania.srvplayer _playerservice = null;
public net.soltanex.radio.romania.modglobal _globalsmodule = null;
public net.soltanex.radio.romania.httputils2service _httputilsservice = null;
public net.soltanex.radio.romania.actdownload _downloadscreen = null;
public net.soltanex.radio.romania.srvreminder _reminderservice = null;
public net.soltanex.radio.romania.srvremindstart _reminderstartservice = null;
public net.soltanex.radio.romania.srvvolume _volumeservice = null;
/**
 * Empty subs; they exist only to be registered as events.
 */
public static String  _process_globals() throws Exception{
return "";
}
public static String  _service_create() throws Exception{
return "";
}

public static String  _service_destroy() throws Exception{
return "";
}
public static void _service_start(IntentWrapper _startingintent) throws Exception{
// The sub is created with a null parent and resumed at once; anything after a Sleep continues
// later when the runtime resumes it.
ResumableSub_Service_Start rsub = new ResumableSub_Service_Start(null,_startingintent);
rsub.resume(processBA, null);
}
// Handles the pause/play and close buttons of the player notification.
public static class ResumableSub_Service_Start extends BA.ResumableSub {
public ResumableSub_Service_Start(net.soltanex.radio.romania.srvnotifplayer parent,IntentWrapper _startingintent) {
this.parent = parent;
this._startingintent = _startingintent;
}
/**
 * Locals live in fields because resume returns at each Sleep and must find them again when
 * re-entered.
 */
net.soltanex.radio.romania.srvnotifplayer parent;
IntentWrapper _startingintent;
String _dolaznitag = "";
NotificationBuilder _notif = null;
NotificationChannelBuilder _kanal = null;
String _kanalid = "";
String _kanalime = "";
NotificationCustomLayout _notilajaut = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{
    // Each case sets the next state and breaks back into the switch; state -1 ends the sub, while
    // the returns after Sleep suspend it until the runtime re-enters at 54, 55 or 56.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 53;
// Without the tag, state goes to 53 and then -1, so the start is ignored.
if (_startingintent.HasExtra("Notification_Click_Tag")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_dolaznitag = BA.ObjectToString(_startingintent.GetExtra("Notification_Click_Tag"));
if (true) break;

case 4:
this.state = 52;
// Any tag other than these two leaves state at 52, which falls through to the end.
if ((_dolaznitag).equals("PauzaTag")) { 
this.state = 6;
}else 
{if ((_dolaznitag).equals("CloseTag")) { 
this.state = 47;
}}
if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 45;
// A playing stream is paused; otherwise the branch at case 25 starts playback.
if (mostCurrent._playerservice._isplaying) { 
this.state = 9;
}else {
this.state = 25;
}if (true) break;

case 9:
this.state = 10;
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._playerservice.getObject()),"StopirajRadioStanicu");
if (true) break;

case 10:
this.state = 13;
// Not(True) is false, so this tests that the main screen is not paused, meaning it is in the
// foreground.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._mainscreen.getObject()))==anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.True)) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
// Queued through CallSubDelayed rather than called directly, unlike the stop call above.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._mainscreen.getObject()),"SaNotifikacijePauza");
if (true) break;

case 13:
this.state = 14;
// Cleared so the player service does not restart playback when audio focus returns.
mostCurrent._playerservice._resumeonfocus = anywheresoftware.b4a.keywords.Common.False;
_notif = new NotificationBuilder();
_kanal = new NotificationChannelBuilder();
_kanalid = "Channel_1";
_kanalime = "Player";
_notilajaut = new NotificationCustomLayout();
if (true) break;

case 14:
this.state = 17;
// A channel is created only where supported, but the builder uses the same channel id either way.
if (_kanal.ChannelsSupported()) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 17;
_kanal.Initialize(processBA,_kanalid,BA.ObjectToCharSequence(_kanalime),2);
_kanal.Build(processBA);
if (true) break;

case 17:
this.state = 18;
_notif.Initialize(processBA,_kanalid);
if (true) break;

case 18:
this.state = 23;
// This compares with Object.equals against an Integer 1, so only a stored value equal to that
// Integer picks laynotif; any other value, or a missing one, picks laynotifdark.
if (mostCurrent._starter._settings._get("IzabranaTema").equals((Object)(1))) { 
this.state = 20;
}else {
this.state = 22;
}if (true) break;

case 20:
this.state = 23;
_notilajaut.Initialize("laynotif");
if (true) break;

case 22:
this.state = 23;
_notilajaut.Initialize("laynotifdark");
if (true) break;

case 23:
this.state = 45;
_notilajaut.SetTextField("Title",anywheresoftware.b4a.keywords.Common.Application.getLabelName());
_notilajaut.SetTextField("Radio",mostCurrent._starter._radiostation.ImeStanice);
_notilajaut.SetImage("AppIcon",mostCurrent._starter._appiconbitmap.getObject());
// After pausing, the Pauza button shows the play bitmap; the play branch uses the pause bitmap
// instead.
_notilajaut.SetImage("Pauza",mostCurrent._starter._playbitmap.getObject());
_notilajaut.SetImage("Close",mostCurrent._starter._closebitmap.getObject());
// Both click events target this service with a tag, so the next click arrives as a new start
// carrying Notification_Click_Tag and re-enters this sub.
_notilajaut.setEnableClickEvent(processBA,"Pauza",srvnotifplayer.getObject(),"PauzaTag");
_notilajaut.setEnableClickEvent(processBA,"Close",srvnotifplayer.getObject(),"CloseTag");
_notif.setOnGoingEvent(anywheresoftware.b4a.keywords.Common.True);
_notif.setDefaultSound(anywheresoftware.b4a.keywords.Common.False);
_notif.setDefaultLight(anywheresoftware.b4a.keywords.Common.False);
_notif.setDefaultVibrate(anywheresoftware.b4a.keywords.Common.False);
_notif.setAutoCancel(anywheresoftware.b4a.keywords.Common.False);
_notif.setPriority(2);
_notif.setShowTime(anywheresoftware.b4a.keywords.Common.False);
_notif.setCategory("call");
_notif.setSmallIcon("icona");
_notif.setVisibility(1);
_notif.setCustomLayout(_notilajaut.BuildLayout());
_notif.setActivity(processBA,mostCurrent._mainscreen.getObject());
// Posting again with id 1 replaces the existing player notification rather than adding another.
_notif.Notify(processBA,1);
if (true) break;

case 25:
this.state = 26;
if (true) break;

case 26:
this.state = 29;
// With an empty station name, a translated toast is shown and resume returns directly, so playback
// does not start and the notification is not rebuilt.
if ((mostCurrent._starter._radiostation.ImeStanice.equals(""))) { 
this.state = 28;
}if (true) break;

case 28:
this.state = 29;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._localizer._translate("Niste izabrali radio stanicu")),anywheresoftware.b4a.keywords.Common.True);
return;

case 29:
this.state = 34;
// A foreground main screen handles play through cmdPlay_Click; otherwise the player service is
// started directly with the station's Stream.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._mainscreen.getObject()))==anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.True)) { 
this.state = 31;
}else 
{this.state = 33;
}if (true) break;

case 31:
this.state = 34;
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._mainscreen.getObject()),"cmdPlay_Click");
if (true) break;

case 33:
this.state = 34;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)(mostCurrent._playerservice.getObject()),"StartujRadioStanicu",(Object)(mostCurrent._starter._radiostation.Stream));
if (true) break;

case 34:
this.state = 35;
// Same build as the pause branch, on fresh builder objects, differing only in the Pauza image.
_notif = new NotificationBuilder();
_kanal = new NotificationChannelBuilder();
_kanalid = "Channel_1";
_kanalime = "Player";
_notilajaut = new NotificationCustomLayout();
if (true) break;

case 35:
this.state = 38;
if (_kanal.ChannelsSupported()) { 
this.state = 37;
}if (true) break;

case 37:
this.state = 38;
_kanal.Initialize(processBA,_kanalid,BA.ObjectToCharSequence(_kanalime),2);
_kanal.Build(processBA);
if (true) break;

case 38:
this.state = 39;
_notif.Initialize(processBA,_kanalid);
if (true) break;

case 39:
this.state = 44;
if (mostCurrent._starter._settings._get("IzabranaTema").equals((Object)(1))) { 
this.state = 41;
}else {
this.state = 43;
}if (true) break;

case 41:
this.state = 44;
_notilajaut.Initialize("laynotif");
if (true) break;

case 43:
this.state = 44;
_notilajaut.Initialize("laynotifdark");
if (true) break;

case 44:
this.state = 45;
_notilajaut.SetTextField("Title",anywheresoftware.b4a.keywords.Common.Application.getLabelName());
_notilajaut.SetTextField("Radio",mostCurrent._starter._radiostation.ImeStanice);
_notilajaut.SetImage("AppIcon",mostCurrent._starter._appiconbitmap.getObject());
_notilajaut.SetImage("Pauza",mostCurrent._starter._pausebitmap.getObject());
_notilajaut.SetImage("Close",mostCurrent._starter._closebitmap.getObject());
_notilajaut.setEnableClickEvent(processBA,"Pauza",srvnotifplayer.getObject(),"PauzaTag");
_notilajaut.setEnableClickEvent(processBA,"Close",srvnotifplayer.getObject(),"CloseTag");
_notif.setOnGoingEvent(anywheresoftware.b4a.keywords.Common.True);
_notif.setDefaultSound(anywheresoftware.b4a.keywords.Common.False);
_notif.setDefaultLight(anywheresoftware.b4a.keywords.Common.False);
_notif.setDefaultVibrate(anywheresoftware.b4a.keywords.Common.False);
_notif.setAutoCancel(anywheresoftware.b4a.keywords.Common.False);
_notif.setPriority(2);
_notif.setShowTime(anywheresoftware.b4a.keywords.Common.False);
_notif.setCategory("call");
_notif.setSmallIcon("icona");
_notif.setVisibility(1);
_notif.setCustomLayout(_notilajaut.BuildLayout());
_notif.setActivity(processBA,mostCurrent._mainscreen.getObject());
_notif.Notify(processBA,1);
if (true) break;

case 45:
this.state = 52;
if (true) break;

case 47:
this.state = 48;
// The stop is called directly before the first 100 ms sleep, which suspends the sub until case 54.
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._playerservice.getObject()),"StopirajRadioStanicu");
mostCurrent._playerservice._resumeonfocus = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (100));
this.state = 54;
return;
case 54:
this.state = 48;
// The player and volume services are stopped, then another 100 ms pause leads to case 55.
anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(mostCurrent._playerservice.getObject()));
anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(mostCurrent._volumeservice.getObject()));
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (100));
this.state = 55;
return;
case 55:
this.state = 48;
if (true) break;

case 48:
this.state = 51;
// The main screen is told to close only when it is in the foreground.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._mainscreen.getObject()))==anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.True)) { 
this.state = 50;
}if (true) break;

case 50:
this.state = 51;
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._mainscreen.getObject()),"UgasiAktivitiSaNotifikacije");
if (true) break;

case 51:
this.state = 52;
// A final 100 ms pause precedes stopping this service, which triggers onDestroy.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (100));
this.state = 56;
return;
case 56:
this.state = 52;
anywheresoftware.b4a.keywords.Common.StopService(processBA,srvnotifplayer.getObject());
if (true) break;

case 52:
this.state = 53;
if (true) break;

case 53:
// Setting -1 makes the next loop iteration return, ending the sub.
this.state = -1;
if (true) break;

            }
        }
    }
}
}
