/*
 * Static helpers and process-wide values shared across the app's modules, mostly about the visual
 * theme. _process_globals fills the string fields and the item list and zeroes every colour field,
 * then applyTheme reads the "IzabranaTema" setting from starter.settings and writes the colour
 * fields here plus a theme style id and a set of asset bitmaps into starter's static fields.
 * buildThemeSelector reads the same setting to choose its pressed-state tint, while
 * buildLightSelector always uses the white tint. Because _process_globals resets the colours to 0,
 * applyTheme has to run after it, before any screen reads a colour or a starter bitmap. The
 * remaining helpers (screen-size test, SDK version label, first-letter capitalising) stand alone
 * and keep no state.
 */
package net.soltanex.radio.romania;

import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.drawable.StateListDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;

/**
 * Code module: every member callers use is static, so the class is used as a namespace and its
 * instance fields only serve as handles to the other modules.
 */
public class modglobal {
    /**
     * The one instance, created at class load; its module reference fields are never assigned in
     * this class, and the static members of starter are reached through the class itself.
     */
    private static modglobal mostCurrent = new modglobal();
    /**
     * Filled by _process_globals from BA.__b results; these stay empty strings until that method
     * runs.
     */
    public static String encodedTextA = "";
    public static String encodedTextB = "";
    public static String encodedTextC = "";
    /**
     * Reset to an empty string by _process_globals and not otherwise written here.
     */
    public static String textBuffer = "";
    /**
     * Packed ARGB colour ints making up the current palette, 0 (fully transparent black) after
     * _process_globals and set by applyTheme according to the chosen theme.
     */
    public static int colorBackground = 0;
    public static int colorAccent = 0;
    public static int colorPrimary = 0;
    public static int colorPrimaryDark = 0;
    public static int colorText = 0;
    public static int colorTextOnAccent = 0;
    public static int colorShadow = 0;
    public static int colorSurface = 0;
    public static int colorHighlight = 0;
    public static int colorIcon = 0;
    public static String encodedTextD = "";
    public static String encodedTextE = "";
    public static String encodedTextF = "";
    public static String encodedTextG = "";
    public static String encodedTextH = "";
    /**
     * Null until _process_globals replaces it with a list of eight entries.
     */
    public static List itemList = null;
    /**
     * Built by _process_globals as a BA.__b prefix followed by the application's version name.
     */
    public static String appVersion = "";
    public static String encodedTextI = "";
    public static String encodedTextJ = "";
    public Common __c = null;
    public main mainRef = null;
    public starter starterRef = null;
    public actglavna actglavnaRef = null;
    public srvplayer srvplayerRef = null;
    public httputils2service httputils2serviceRef = null;
    public srvnotifplayer srvnotifplayerRef = null;
    public actdownload actdownloadRef = null;
    public srvreminder srvreminderRef = null;
    public srvremindstart srvremindstartRef = null;
    public srvvolume srvvolumeRef = null;

    /**
     * Always throws, since a code module has no wrapped object to return.
     */
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    public static boolean isLargeScreen(BA ba) throws Exception {
        // True when the approximate diagonal reported by the layout values is 6.0 or more: 5.5
        // gives false, 6.0 and 7.0 give true.
        return !(Common.GetDeviceLayoutValues(ba).getApproximateScreenSize() < 6.0);
    }

    /**
     * Maps the running SDK level to a readable label, falling back to a generic label for levels
     * outside 21 to 29 and to a fixed label on any exception.
     */
    public static String getAndroidVersionName(BA ba) throws Exception {
        try {
            new Phone();
            String versionName;
            // switchObjectToInt returns the position of the SDK level in the listed values, so 29
            // gives 0 and 21 gives 8; any level not listed, such as 30 or 19, gives -1 and lands
            // in default.
            switch (BA.switchObjectToInt(Phone.getSdkVersion(), 29, 28, 27, 26, 25, 24, 23, 22, 21)) {
                case 0:
                    versionName = "Android 10.0 (Api 29)";
                    break;
                case 1:
                    versionName = "Android 9.0 (Api 28)";
                    break;
                case 2:
                    versionName = "Android 8.1 (Api 27)";
                    break;
                case 3:
                    versionName = "Android 8.0 (Api 26)";
                    break;
                case 4:
                    versionName = "Android 7.1 (Api 25)";
                    break;
                case 5:
                    versionName = "Android 7.0 (Api 24)";
                    break;
                case 6:
                    versionName = "Android 6.0 (Api 23)";
                    break;
                case 7:
                    versionName = "Android 5.1 (Api 22)";
                    break;
                case 8:
                    versionName = "Android 5.0 (Api 21)";
                    break;
                default:
                    // Unknown levels keep the real number, e.g. SDK 30 produces "Android X.X (Api
                    // 30)".
                    versionName = new StringBuffer().append("Android X.X (Api ").append(BA.NumberToString(Phone.getSdkVersion())).append(")").toString();
                    break;
            }
            return versionName;
        } catch (Exception e) {
            // The exception is recorded on the process-level BA when one exists, so it is stored
            // in the same place no matter which component's BA was passed in.
            if (ba.processBA != null) {
                ba = ba.processBA;
            }
            ba.setLastException(e);
            // A fixed label is returned instead of rethrowing, so callers always get a string.
            return "Android 0.0 (Api 00)";
        }
    }

    /**
     * Initialises the process globals; every colour is reset to 0 here, so applyTheme must run
     * afterwards for the palette to hold real colours.
     */
    public static String _process_globals() throws Exception {
        encodedTextA = BA.__b(new byte[0], 691857);
        encodedTextB = BA.__b(new byte[0], 662948);
        encodedTextC = BA.__b(new byte[0], 837571);
        textBuffer = "";
        // Zero is a placeholder; the real values come from applyTheme.
        colorBackground = 0;
        colorAccent = 0;
        colorPrimary = 0;
        colorPrimaryDark = 0;
        colorText = 0;
        colorTextOnAccent = 0;
        colorShadow = 0;
        colorSurface = 0;
        colorHighlight = 0;
        colorIcon = 0;
        encodedTextD = BA.__b(new byte[0], 532473);
        encodedTextE = BA.__b(new byte[0], 828236);
        encodedTextF = BA.__b(new byte[0], 769160);
        encodedTextG = BA.__b(new byte[0], 520890);
        encodedTextH = BA.__b(new byte[0], 163670);
        // The empty List is replaced on the next line, so itemList ends up holding exactly the
        // eight entries passed to ArrayToList.
        itemList = new List();
        itemList = Common.ArrayToList(new String[]{BA.__b(new byte[0], 444532), BA.__b(new byte[0], 608929), BA.__b(new byte[0], 451403), BA.__b(new byte[0], 195678), BA.__b(new byte[0], 863073), BA.__b(new byte[0], 996896), BA.__b(new byte[0], 952311), BA.__b(new byte[0], 134167)});
        // Concatenates a decoded prefix with Application.getVersionName(), so the result changes
        // whenever the package version name changes.
        appVersion = new StringBuffer().append(BA.__b(new byte[0], 461789)).append(Common.Application.getVersionName()).toString();
        encodedTextI = BA.__b(new byte[0], 612049);
        encodedTextJ = BA.__b(new byte[0], 31803);
        return "";
    }

    /**
     * Returns s with its first character upper-cased and the rest unchanged, e.g. "radio" becomes
     * "Radio"; s must have at least one character, since an empty string makes substring(0, 1)
     * throw StringIndexOutOfBoundsException.
     */
    public static String capitalizeFirst(BA ba, String s) throws Exception {
        String substring = s.substring(0, 1);
        // substring(1, s.length()) yields an empty string for a one-character input, so "a"
        // becomes "A".
        return new StringBuffer().append(substring.toUpperCase()).append(s.substring(1, s.length())).toString();
    }

    /**
     * Builds a touch-feedback background: a translucent tint while pressed and fully transparent
     * otherwise, with the tint colour chosen by the theme setting.
     */
    public static ColorDrawable buildThemeSelector(BA ba) throws Exception {
        ColorDrawable colorDrawable = new ColorDrawable();
        ColorDrawable colorDrawable2 = new ColorDrawable();
        starter starterVar = mostCurrent.starterRef;
        // getValue returns an Object and equals(1) compares it with a boxed Integer, so only an
        // Integer 1 matches; a Long, a String "1" or any other value falls into the else branch.
        if (starter.settings.getValue("IzabranaTema").equals(1)) {
            Colors colors = Common.Colors;
            // Alpha 100 out of 255 gives about 39% opacity, so the red pressed tint lets the
            // content beneath show through.
            int ARGB = Colors.ARGB(100, 255, 0, 0);
            int DipToCurrent = Common.DipToCurrent(0);
            int DipToCurrent2 = Common.DipToCurrent(0);
            Colors colors2 = Common.Colors;
            // The arguments are colour, corner radius, border width and border colour; with radius
            // and width both 0 the border colour -1 has no visible effect.
            colorDrawable.Initialize2(ARGB, DipToCurrent, DipToCurrent2, -1);
        } else {
            Colors colors3 = Common.Colors;
            // Same alpha of 100 as the other branch, but white instead of red.
            int ARGB2 = Colors.ARGB(100, 255, 255, 255);
            int DipToCurrent3 = Common.DipToCurrent(0);
            int DipToCurrent4 = Common.DipToCurrent(0);
            Colors colors4 = Common.Colors;
            colorDrawable.Initialize2(ARGB2, DipToCurrent3, DipToCurrent4, -1);
        }
        Colors colors5 = Common.Colors;
        int DipToCurrent5 = Common.DipToCurrent(0);
        int DipToCurrent6 = Common.DipToCurrent(0);
        Colors colors6 = Common.Colors;
        // Colour 0 is fully transparent, so the item shows nothing extra when not pressed.
        colorDrawable2.Initialize2(0, DipToCurrent5, DipToCurrent6, -1);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.Initialize();
        // States are matched in the order they are added and the first match wins, so the pressed
        // entry has to come before the catch-all.
        stateListDrawable.AddState(android.R.attr.state_pressed, (Drawable) colorDrawable.getObject());
        // The catch-all matches every state; if it were added first, the pressed tint would never
        // be picked.
        stateListDrawable.AddCatchAllState((Drawable) colorDrawable2.getObject());
        // Wraps the underlying StateListDrawable in a ColorDrawable wrapper so callers can handle
        // it as a ColorDrawable; the native drawable inside is still the state list.
        return (ColorDrawable) AbsObjectWrapper.ConvertToWrapper(new ColorDrawable(), (Drawable) stateListDrawable.getObject());
    }

    /**
     * Same construction as buildThemeSelector, except that the white pressed tint is used without
     * reading the theme setting.
     */
    public static ColorDrawable buildLightSelector(BA ba) throws Exception {
        ColorDrawable colorDrawable = new ColorDrawable();
        ColorDrawable colorDrawable2 = new ColorDrawable();
        Colors colors = Common.Colors;
        // Alpha 100 of 255 white, about 39% opacity, shown only while pressed.
        int ARGB = Colors.ARGB(100, 255, 255, 255);
        int DipToCurrent = Common.DipToCurrent(0);
        int DipToCurrent2 = Common.DipToCurrent(0);
        Colors colors2 = Common.Colors;
        colorDrawable.Initialize2(ARGB, DipToCurrent, DipToCurrent2, -1);
        Colors colors3 = Common.Colors;
        int DipToCurrent3 = Common.DipToCurrent(0);
        int DipToCurrent4 = Common.DipToCurrent(0);
        Colors colors4 = Common.Colors;
        // Unpressed state is fully transparent, the same as in buildThemeSelector.
        colorDrawable2.Initialize2(0, DipToCurrent3, DipToCurrent4, -1);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.Initialize();
        stateListDrawable.AddState(android.R.attr.state_pressed, (Drawable) colorDrawable.getObject());
        stateListDrawable.AddCatchAllState((Drawable) colorDrawable2.getObject());
        // The catch-all is added after the pressed state for the same first-match reason as in
        // buildThemeSelector.
        return (ColorDrawable) AbsObjectWrapper.ConvertToWrapper(new ColorDrawable(), (Drawable) stateListDrawable.getObject());
    }

    /**
     * Applies the chosen theme by setting starter's style id, the colour fields here and every
     * themed bitmap in starter, then returns an empty string.
     */
    public static String applyTheme(BA ba) throws Exception {
        XmlLayoutBuilder xmlLayoutBuilder = new XmlLayoutBuilder();
        starter starterVar = mostCurrent.starterRef;
        // Theme 1 selects the light style, anything else the dark one
        if (starter.settings.getValue("IzabranaTema").equals(1)) {
            starter starterVar2 = mostCurrent.starterRef;
            // Looks up the style resource by name at runtime; starter._theme_value holds the id
            // for screens to apply.
            starter._theme_value = xmlLayoutBuilder.GetResourceId("style", "PeTheme");
        } else {
            starter starterVar3 = mostCurrent.starterRef;
            starter._theme_value = xmlLayoutBuilder.GetResourceId("style", "PeThemeDark");
        }
        starter starterVar4 = mostCurrent.starterRef;
        // The setting is read a second time with the same Integer-equality rule, so both decisions
        // always take the same branch.
        if (starter.settings.getValue("IzabranaTema").equals(1)) {
            Colors colors = Common.Colors;
            // In this branch the colours are built with Colors.RGB, so each value is fully opaque.
            colorBackground = Colors.RGB(70, 70, 70);
            Colors colors2 = Common.Colors;
            colorAccent = Colors.RGB(204, 52, 51);
            Colors colors3 = Common.Colors;
            colorPrimary = Colors.RGB(204, 52, 51);
            Colors colors4 = Common.Colors;
            colorPrimaryDark = Colors.RGB(255, 170, 170);
            Colors colors5 = Common.Colors;
            // -3355444 is 0xFFCCCCCC, an opaque light grey.
            colorText = -3355444;
            Colors colors6 = Common.Colors;
            // -1 is 0xFFFFFFFF, opaque white.
            colorTextOnAccent = -1;
            Colors colors7 = Common.Colors;
            colorShadow = Colors.Black;
            Colors colors8 = Common.Colors;
            colorSurface = -1;
            Colors colors9 = Common.Colors;
            colorHighlight = Colors.RGB(204, 52, 51);
            Colors colors10 = Common.Colors;
            colorIcon = -1;
            starter starterVar6 = mostCurrent.starterRef;
            File file = Common.File;
            // Bitmaps in this branch come from the asset names without the "-dark" suffix and
            // replace any bitmaps loaded by an earlier call.
            starter.bmpTabCountries = Common.LoadBitmap(File.getDirAssets(), "tab-drzave-icon.png");
            starter starterVar7 = mostCurrent.starterRef;
            File file2 = Common.File;
            starter.bmpTabGenres = Common.LoadBitmap(File.getDirAssets(), "tab-zanrovi-icon.png");
            starter starterVar8 = mostCurrent.starterRef;
            File file3 = Common.File;
            starter.bmpTabCities = Common.LoadBitmap(File.getDirAssets(), "tab-gradovi-icon.png");
            starter starterVar9 = mostCurrent.starterRef;
            File file4 = Common.File;
            starter.bmpTabHistory = Common.LoadBitmap(File.getDirAssets(), "tab-istorija-icon.png");
            starter starterVar10 = mostCurrent.starterRef;
            File file5 = Common.File;
            starter.bmpTabFavorites = Common.LoadBitmap(File.getDirAssets(), "tab-favorit-icon.png");
            starter starterVar11 = mostCurrent.starterRef;
            File file6 = Common.File;
            // The "-on" variants are loaded from separate files, so selected tabs can look
            // different from unselected ones in this theme.
            starter.bmpTabCountriesOn = Common.LoadBitmap(File.getDirAssets(), "tab-drzave-icon-on.png");
            starter starterVar12 = mostCurrent.starterRef;
            File file7 = Common.File;
            starter.bmpTabGenresOn = Common.LoadBitmap(File.getDirAssets(), "tab-zanrovi-icon-on.png");
            starter starterVar13 = mostCurrent.starterRef;
            File file8 = Common.File;
            starter.bmpTabCitiesOn = Common.LoadBitmap(File.getDirAssets(), "tab-gradovi-icon-on.png");
            starter starterVar14 = mostCurrent.starterRef;
            File file9 = Common.File;
            starter.bmpTabHistoryOn = Common.LoadBitmap(File.getDirAssets(), "tab-istorija-icon-on.png");
            starter starterVar15 = mostCurrent.starterRef;
            File file10 = Common.File;
            starter.bmpTabFavoritesOn = Common.LoadBitmap(File.getDirAssets(), "tab-favorit-icon-on.png");
            starter starterVar16 = mostCurrent.starterRef;
            File file11 = Common.File;
            starter.bmpStationRight = Common.LoadBitmap(File.getDirAssets(), "station-right.png");
            starter starterVar17 = mostCurrent.starterRef;
            File file12 = Common.File;
            starter.bmpSearch = Common.LoadBitmap(File.getDirAssets(), "top-search-icon.png");
            starter starterVar18 = mostCurrent.starterRef;
            File file13 = Common.File;
            starter.bmpSearchOn = Common.LoadBitmap(File.getDirAssets(), "top-search-icon-on.png");
            starter starterVar19 = mostCurrent.starterRef;
            File file14 = Common.File;
            starter.bmpFavoriteYes = Common.LoadBitmap(File.getDirAssets(), "pl-favorit-yes-icon.png");
            starter starterVar20 = mostCurrent.starterRef;
            File file15 = Common.File;
            starter.bmpFavoriteNo = Common.LoadBitmap(File.getDirAssets(), "pl-favorit-no-icon.png");
            starter starterVar21 = mostCurrent.starterRef;
            File file16 = Common.File;
            // Menu icons are resized to 32 dip squares with the aspect ratio not kept; on a screen
            // with a 2.0 density scale 32 dip becomes 64 px.
            starter.bmpMenuAppInfo = Common.LoadBitmapResize(File.getDirAssets(), "menu-ap-info.png", Common.DipToCurrent(32), Common.DipToCurrent(32), false);
            starter starterVar22 = mostCurrent.starterRef;
            File file17 = Common.File;
            starter.bmpMenuAddStation = Common.LoadBitmapResize(File.getDirAssets(), "menu-dodaj-stanicu.png", Common.DipToCurrent(32), Common.DipToCurrent(32), false);
            starter starterVar23 = mostCurrent.starterRef;
            File file18 = Common.File;
            starter.bmpMenuExit = Common.LoadBitmapResize(File.getDirAssets(), "menu-izadji.png", Common.DipToCurrent(32), Common.DipToCurrent(32), false);
            starter starterVar24 = mostCurrent.starterRef;
            File file19 = Common.File;
            starter.bmpMenuContact = Common.LoadBitmapResize(File.getDirAssets(), "menu-kontakt.png", Common.DipToCurrent(32), Common.DipToCurrent(32), false);
            starter starterVar25 = mostCurrent.starterRef;
            File file20 = Common.File;
            starter.bmpMenuRateApp = Common.LoadBitmapResize(File.getDirAssets(), "menu-oceni-app.png", Common.DipToCurrent(32), Common.DipToCurrent(32), false);
            starter starterVar26 = mostCurrent.starterRef;
            File file21 = Common.File;
            starter.bmpMenuDownloadList = Common.LoadBitmapResize(File.getDirAssets(), "menu-preuzmi-listu.png", Common.DipToCurrent(32), Common.DipToCurrent(32), false);
            starter starterVar27 = mostCurrent.starterRef;
            File file22 = Common.File;
            starter.bmpMenuPlaceholder = Common.LoadBitmapResize(File.getDirAssets(), "", Common.DipToCurrent(32), Common.DipToCurrent(32), false);
            starter starterVar28 = mostCurrent.starterRef;
            File file23 = Common.File;
            starter.bmpMenuSleepTimer = Common.LoadBitmapResize(File.getDirAssets(), "menu-zakazi-pauziranje.png", Common.DipToCurrent(32), Common.DipToCurrent(32), false);
            starter starterVar29 = mostCurrent.starterRef;
            File file24 = Common.File;
            starter.bmpMenuReportProblem = Common.LoadBitmapResize(File.getDirAssets(), "menu-prijavite-problem.png", Common.DipToCurrent(32), Common.DipToCurrent(32), false);
            starter starterVar30 = mostCurrent.starterRef;
            File file25 = Common.File;
            starter.bmpMenuPrivacy = Common.LoadBitmapResize(File.getDirAssets(), "menu-privacy.png", Common.DipToCurrent(32), Common.DipToCurrent(32), false);
            starter starterVar31 = mostCurrent.starterRef;
            File file26 = Common.File;
            starter.bmpMenuTheme = Common.LoadBitmapResize(File.getDirAssets(), "menu-tema.png", Common.DipToCurrent(32), Common.DipToCurrent(32), false);
            starter starterVar32 = mostCurrent.starterRef;
            File file27 = Common.File;
            // Loaded at full size, unlike the other menu icons, which are resized to 32 dip.
            starter.bmpMenuFavSort = Common.LoadBitmap(File.getDirAssets(), "menu-fav-sort.png");
            starter starterVar33 = mostCurrent.starterRef;
            File file28 = Common.File;
            // LoadBitmapSample decodes at a reduced sample size close to 56 dip, which saves
            // memory for the larger splash image.
            starter.bmpLogo = Common.LoadBitmapSample(File.getDirAssets(), "logo-splash.png", Common.DipToCurrent(56), Common.DipToCurrent(56));
            starter starterVar34 = mostCurrent.starterRef;
            File file29 = Common.File;
            // The three notification icons are sampled near 50 dip.
            starter.bmpNotifPause = Common.LoadBitmapSample(File.getDirAssets(), "noti-pause-icon.png", Common.DipToCurrent(50), Common.DipToCurrent(50));
            starter starterVar35 = mostCurrent.starterRef;
            File file30 = Common.File;
            starter.bmpNotifPlay = Common.LoadBitmapSample(File.getDirAssets(), "noti-play-icon.png", Common.DipToCurrent(50), Common.DipToCurrent(50));
            starter starterVar36 = mostCurrent.starterRef;
            File file31 = Common.File;
            starter.bmpNotifClose = Common.LoadBitmapSample(File.getDirAssets(), "noti-close-icon.png", Common.DipToCurrent(50), Common.DipToCurrent(50));
        } else {
            Colors colors11 = Common.Colors;
            // The palette in this branch is also opaque, apart from the -1 values, which are
            // opaque white.
            colorBackground = Colors.RGB(255, 255, 255);
            Colors colors12 = Common.Colors;
            colorAccent = Colors.RGB(255, 255, 255);
            Colors colors13 = Common.Colors;
            colorPrimary = Colors.RGB(242, 15, 15);
            Colors colors14 = Common.Colors;
            colorPrimaryDark = Colors.RGB(120, 0, 0);
            Colors colors15 = Common.Colors;
            colorText = Colors.RGB(115, 115, 115);
            Colors colors16 = Common.Colors;
            colorTextOnAccent = Colors.RGB(32, 32, 32);
            Colors colors17 = Common.Colors;
            // -1 is opaque white, whereas the other branch uses black here.
            colorShadow = -1;
            Colors colors18 = Common.Colors;
            colorSurface = Colors.RGB(32, 32, 32);
            Colors colors19 = Common.Colors;
            colorHighlight = Colors.RGB(52, 52, 52);
            Colors colors20 = Common.Colors;
            colorIcon = -1;
            starter starterVar38 = mostCurrent.starterRef;
            File file32 = Common.File;
            // Bitmaps in this branch use the "-dark" file names.
            starter.bmpTabCountries = Common.LoadBitmap(File.getDirAssets(), "tab-drzave-icon-dark.png");
            starter starterVar39 = mostCurrent.starterRef;
            File file33 = Common.File;
            starter.bmpTabGenres = Common.LoadBitmap(File.getDirAssets(), "tab-zanrovi-icon-dark.png");
            starter starterVar40 = mostCurrent.starterRef;
            File file34 = Common.File;
            starter.bmpTabCities = Common.LoadBitmap(File.getDirAssets(), "tab-gradovi-icon-dark.png");
            starter starterVar41 = mostCurrent.starterRef;
            File file35 = Common.File;
            starter.bmpTabHistory = Common.LoadBitmap(File.getDirAssets(), "tab-istorija-icon-dark.png");
            starter starterVar42 = mostCurrent.starterRef;
            File file36 = Common.File;
            starter.bmpTabFavorites = Common.LoadBitmap(File.getDirAssets(), "tab-favorit-icon-dark.png");
            starter starterVar43 = mostCurrent.starterRef;
            File file37 = Common.File;
            // The selected tab bitmaps here load the same files as the unselected ones above, so
            // in this theme tabs look the same whether selected or not.
            starter.bmpTabCountriesOn = Common.LoadBitmap(File.getDirAssets(), "tab-drzave-icon-dark.png");
            starter starterVar44 = mostCurrent.starterRef;
            File file38 = Common.File;
            starter.bmpTabGenresOn = Common.LoadBitmap(File.getDirAssets(), "tab-zanrovi-icon-dark.png");
            starter starterVar45 = mostCurrent.starterRef;
            File file39 = Common.File;
            starter.bmpTabCitiesOn = Common.LoadBitmap(File.getDirAssets(), "tab-gradovi-icon-dark.png");
            starter starterVar46 = mostCurrent.starterRef;
            File file40 = Common.File;
            starter.bmpTabHistoryOn = Common.LoadBitmap(File.getDirAssets(), "tab-istorija-icon-dark.png");
            starter starterVar47 = mostCurrent.starterRef;
            File file41 = Common.File;
            starter.bmpTabFavoritesOn = Common.LoadBitmap(File.getDirAssets(), "tab-favorit-icon-dark.png");
            starter starterVar48 = mostCurrent.starterRef;
            File file42 = Common.File;
            // Loaded at full size, as in the other branch.
            starter.bmpStationRight = Common.LoadBitmap(File.getDirAssets(), "station-right-dark.png");
            starter starterVar49 = mostCurrent.starterRef;
            File file43 = Common.File;
            starter.bmpSearch = Common.LoadBitmap(File.getDirAssets(), "top-search-icon-dark.png");
            starter starterVar50 = mostCurrent.starterRef;
            File file44 = Common.File;
            // The search icon is the one asset in this branch with a separate "-on-dark" file for
            // its active state.
            starter.bmpSearchOn = Common.LoadBitmap(File.getDirAssets(), "top-search-icon-on-dark.png");
            starter starterVar51 = mostCurrent.starterRef;
            File file45 = Common.File;
            starter.bmpFavoriteYes = Common.LoadBitmap(File.getDirAssets(), "pl-favorit-yes-icon-dark.png");
            starter starterVar52 = mostCurrent.starterRef;
            File file46 = Common.File;
            starter.bmpFavoriteNo = Common.LoadBitmap(File.getDirAssets(), "pl-favorit-no-icon-dark.png");
            starter starterVar53 = mostCurrent.starterRef;
            File file47 = Common.File;
            // Resized to 32 dip squares as in the other branch, with the aspect ratio not kept.
            starter.bmpMenuAppInfo = Common.LoadBitmapResize(File.getDirAssets(), "menu-ap-info-dark.png", Common.DipToCurrent(32), Common.DipToCurrent(32), false);
            starter starterVar54 = mostCurrent.starterRef;
            File file48 = Common.File;
            starter.bmpMenuAddStation = Common.LoadBitmapResize(File.getDirAssets(), "menu-dodaj-stanicu-dark.png", Common.DipToCurrent(32), Common.DipToCurrent(32), false);
            starter starterVar55 = mostCurrent.starterRef;
            File file49 = Common.File;
            starter.bmpMenuExit = Common.LoadBitmapResize(File.getDirAssets(), "menu-izadji-dark.png", Common.DipToCurrent(32), Common.DipToCurrent(32), false);
            starter starterVar56 = mostCurrent.starterRef;
            File file50 = Common.File;
            starter.bmpMenuContact = Common.LoadBitmapResize(File.getDirAssets(), "menu-kontakt-dark.png", Common.DipToCurrent(32), Common.DipToCurrent(32), false);
            starter starterVar57 = mostCurrent.starterRef;
            File file51 = Common.File;
            starter.bmpMenuRateApp = Common.LoadBitmapResize(File.getDirAssets(), "menu-oceni-app-dark.png", Common.DipToCurrent(32), Common.DipToCurrent(32), false);
            starter starterVar58 = mostCurrent.starterRef;
            File file52 = Common.File;
            starter.bmpMenuDownloadList = Common.LoadBitmapResize(File.getDirAssets(), "menu-preuzmi-listu-dark.png", Common.DipToCurrent(32), Common.DipToCurrent(32), false);
            starter starterVar59 = mostCurrent.starterRef;
            File file53 = Common.File;
            starter.bmpMenuPlaceholder = Common.LoadBitmapResize(File.getDirAssets(), "", Common.DipToCurrent(32), Common.DipToCurrent(32), false);
            starter starterVar60 = mostCurrent.starterRef;
            File file54 = Common.File;
            starter.bmpMenuSleepTimer = Common.LoadBitmapResize(File.getDirAssets(), "menu-zakazi-pauziranje-dark.png", Common.DipToCurrent(32), Common.DipToCurrent(32), false);
            starter starterVar61 = mostCurrent.starterRef;
            File file55 = Common.File;
            starter.bmpMenuReportProblem = Common.LoadBitmapResize(File.getDirAssets(), "menu-prijavite-problem-dark.png", Common.DipToCurrent(32), Common.DipToCurrent(32), false);
            starter starterVar62 = mostCurrent.starterRef;
            File file56 = Common.File;
            starter.bmpMenuPrivacy = Common.LoadBitmapResize(File.getDirAssets(), "menu-privacy-dark.png", Common.DipToCurrent(32), Common.DipToCurrent(32), false);
            starter starterVar63 = mostCurrent.starterRef;
            File file57 = Common.File;
            starter.bmpMenuTheme = Common.LoadBitmapResize(File.getDirAssets(), "menu-tema-dark.png", Common.DipToCurrent(32), Common.DipToCurrent(32), false);
            starter starterVar64 = mostCurrent.starterRef;
            File file58 = Common.File;
            // Loaded at full size, like its counterpart in the other branch.
            starter.bmpMenuFavSort = Common.LoadBitmap(File.getDirAssets(), "menu-fav-sort-dark.png");
            starter starterVar65 = mostCurrent.starterRef;
            File file59 = Common.File;
            // The splash logo uses the same file in both themes.
            starter.bmpLogo = Common.LoadBitmapSample(File.getDirAssets(), "logo-splash.png", Common.DipToCurrent(56), Common.DipToCurrent(56));
            starter starterVar66 = mostCurrent.starterRef;
            File file60 = Common.File;
            // The notification icons here use their "-dark" files, sampled near 50 dip.
            starter.bmpNotifPause = Common.LoadBitmapSample(File.getDirAssets(), "noti-pause-icon-dark.png", Common.DipToCurrent(50), Common.DipToCurrent(50));
            starter starterVar67 = mostCurrent.starterRef;
            File file61 = Common.File;
            starter.bmpNotifPlay = Common.LoadBitmapSample(File.getDirAssets(), "noti-play-icon-dark.png", Common.DipToCurrent(50), Common.DipToCurrent(50));
            starter starterVar68 = mostCurrent.starterRef;
            File file62 = Common.File;
            starter.bmpNotifClose = Common.LoadBitmapSample(File.getDirAssets(), "noti-close-icon-dark.png", Common.DipToCurrent(50), Common.DipToCurrent(50));
        }
        // The empty return value has no meaning; the results of this method are the fields it
        // writes.
        return "";
    }
}
