/*
 * Lays out the main screen by key after LayoutBuilder scales all views. It first places the splash
 * block and bottom image in either orientation. It then sets a top bar of two square,
 * right-aligned buttons with inset images and a row of five equal tabs with centred images and
 * matching label widths. An underline view is sized by screen size, and a content area fills the
 * space between the tab row and a view placed directly above pnlplayer. Many values read ones set
 * earlier in the method, so statement order matters, and every key must be present or the chained
 * vw access throws.
 */
package net.soltanex.radio.romania.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_layglavna {
	public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3);
		LayoutBuilder.scaleAll(views);
    // width < height once the factors of 1 cancel; equal sides take the landscape branch.
    if (100d / 100d * width < 100d / 100d * height)
    {
        views.get("imgsplashlogo").vw.setTop((int)((0.15) * height));
        views.get("imgsplashlogo").vw.setWidth((int)((0.5) * width));
        views.get("imgsplashlogo").vw.setHeight(views.get("imgsplashlogo").vw.getWidth());
        views.get("imgsplashlogo").vw.setLeft((int)((0.5) * width - views.get("imgsplashlogo").vw.getWidth() / 2));
		views.get("lbldomen").vw.setTop(views.get("imgsplashlogo").vw.getTop() + views.get("imgsplashlogo").vw.getHeight());
        
        
        
        views.get("imgteamlogo").vw.setWidth((int)((0.55) * width));
        // e.g. 1080 wide gives 594 / divisor = 93 after the cast; this is set before the top line
        // below, which subtracts it.
        views.get("imgteamlogo").vw.setHeight((int)(views.get("imgteamlogo").vw.getWidth() / 6.3602484472049685));
        views.get("imgteamlogo").vw.setTop((int)((100d / 100d) * height - 10.0 * scale - views.get("imgteamlogo").vw.getHeight()));
        views.get("imgteamlogo").vw.setLeft((int)((0.5) * width - views.get("imgteamlogo").vw.getWidth() / 2));
		views.get("lblappseinizijalizuje").vw.setTop((int)(views.get("imgteamlogo").vw.getTop() - 20.0 * scale -views.get("lblappseinizijalizuje").vw.getHeight()));
		views.get("loin").vw.setTop((int)(views.get("lblappseinizijalizuje").vw.getTop() - views.get("loin").vw.getHeight() - 10.0 * scale));
		views.get("loin").vw.setLeft((int)((0.5) * width - views.get("loin").vw.getWidth() / 2));
        
    }
    else
    {
    	
        views.get("imgsplashlogo").vw.setTop((int)((0.0) * scale));
        // Landscape sizes from height, e.g. 720 high gives a 360x360 square at top 0.
        views.get("imgsplashlogo").vw.setWidth((int)((0.5) * height));
        views.get("imgsplashlogo").vw.setHeight(views.get("imgsplashlogo").vw.getWidth());
        views.get("imgsplashlogo").vw.setLeft((int)((0.5) * width - views.get("imgsplashlogo").vw.getWidth() / 2));
		views.get("lbldomen").vw.setTop((int)(views.get("imgsplashlogo").vw.getTop() + views.get("imgsplashlogo").vw.getHeight() - 5.0 * scale));
	
        views.get("imgteamlogo").vw.setWidth((int)((0.5) * height));
        views.get("imgteamlogo").vw.setHeight((int)(views.get("imgteamlogo").vw.getWidth() / 6.3602484472049685));
        views.get("imgteamlogo").vw.setTop((int)((100d / 100d) * height - 10.0 * scale - views.get("imgteamlogo").vw.getHeight()));
        views.get("imgteamlogo").vw.setLeft((int)((0.5) * width - views.get("imgteamlogo").vw.getWidth() / 2));
		views.get("lblappseinizijalizuje").vw.setTop((int)(views.get("imgteamlogo").vw.getTop() - 5.0 * scale -views.get("lblappseinizijalizuje").vw.getHeight()));
		views.get("loin").vw.setTop((int)(views.get("lblappseinizijalizuje").vw.getTop() - views.get("loin").vw.getHeight() - 3.0 * scale));
		views.get("loin").vw.setLeft((int)((0.5) * width - views.get("loin").vw.getWidth() / 2));
		
	}
        // Makes the button square from its scaled height; the following lines depend on this
        // width.
        views.get("cmdtopmenu").vw.setWidth(views.get("cmdtopmenu").vw.getHeight());
        // Shrinking by 20*scale while offsetting by 10*scale leaves an equal 10*scale margin on
        // all sides of a box the button's size, e.g. a 48 button at scale 1 holds a 28x28 image at
        // 10,10.
        views.get("imgtopmenu").vw.setWidth((int)(views.get("cmdtopmenu").vw.getWidth() - 20.0 * scale));
        views.get("imgtopmenu").vw.setHeight((int)(views.get("cmdtopmenu").vw.getHeight() - 20.0 * scale));
        views.get("imgtopmenu").vw.setLeft((int)(10.0 * scale));
        views.get("imgtopmenu").vw.setTop((int)(10.0 * scale));
		// Right-aligns with a 5*scale gap. It needs the width set above, and cmdtopsearch's left
		// reads this value.
		views.get("cmdtopmenu").vw.setLeft((int)((100d / 100d) * width - 5.0 * scale - views.get("cmdtopmenu").vw.getWidth()));
        views.get("cmdtopsearch").vw.setWidth(views.get("cmdtopsearch").vw.getHeight());
        // Same inset pattern with 9*scale margins.
        views.get("imgtopsearch").vw.setWidth((int)(views.get("cmdtopsearch").vw.getWidth() - 18.0 * scale));
        views.get("imgtopsearch").vw.setHeight((int)(views.get("cmdtopsearch").vw.getHeight() - 18.0 * scale));
        views.get("imgtopsearch").vw.setLeft((int)(9.0 * scale));
        views.get("imgtopsearch").vw.setTop((int)(9.0 * scale));
		views.get("cmdtopsearch").vw.setLeft((int)(views.get("cmdtopmenu").vw.getLeft() - 2.0 * scale - views.get("cmdtopsearch").vw.getWidth()));
    views.get("imgtoplogo").vw.setLeft((int)(5.0 * scale));
    // Five tabs at 20% each span the width, e.g. 1080 gives 216 each; truncation can leave a few
    // pixels free at the right, as 1081 also gives 216.
    views.get("pnltabzemlje").vw.setWidth((int)((0.2) * width));
    views.get("pnltabzanrovi").vw.setWidth((int)((0.2) * width));
    views.get("pnltabgradovi").vw.setWidth((int)((0.2) * width));
    views.get("pnltabistorija").vw.setWidth((int)((0.2) * width));
    views.get("pnltabfavoriti").vw.setWidth((int)((0.2) * width));
    views.get("pnltabzemlje").vw.setLeft(0);
    // Each tab starts where the previous one ends, giving lefts 0, 216, 432, 648 and 864 for width
    // 1080, so these lines must stay in order.
    views.get("pnltabzanrovi").vw.setLeft(views.get("pnltabzemlje").vw.getLeft() + views.get("pnltabzemlje").vw.getWidth());
    views.get("pnltabgradovi").vw.setLeft(views.get("pnltabzanrovi").vw.getLeft() + views.get("pnltabzanrovi").vw.getWidth());
    views.get("pnltabistorija").vw.setLeft(views.get("pnltabgradovi").vw.getLeft() + views.get("pnltabgradovi").vw.getWidth());
    views.get("pnltabfavoriti").vw.setLeft(views.get("pnltabistorija").vw.getLeft() + views.get("pnltabistorija").vw.getWidth());
    // Centres each image within its tab using the tab width just set, e.g. tab 216 and image 60
    // give left 78.
    views.get("imgtabzemlje").vw.setLeft((int)(views.get("pnltabzemlje").vw.getWidth() / 2.0 - views.get("imgtabzemlje").vw.getWidth() / 2.0));
    views.get("imgtabzanrovi").vw.setLeft((int)(views.get("pnltabzanrovi").vw.getWidth() / 2.0 - views.get("imgtabzanrovi").vw.getWidth() / 2.0));
    views.get("imgtabgradovi").vw.setLeft((int)(views.get("pnltabgradovi").vw.getWidth() / 2.0 - views.get("imgtabgradovi").vw.getWidth() / 2.0));
    views.get("imgtabistorija").vw.setLeft((int)(views.get("pnltabistorija").vw.getWidth() / 2.0 - views.get("imgtabistorija").vw.getWidth() / 2.0));
    views.get("imgtabfavoriti").vw.setLeft((int)(views.get("pnltabfavoriti").vw.getWidth() / 2.0 - views.get("imgtabfavoriti").vw.getWidth() / 2.0));
    views.get("lbltabzemlje").vw.setWidth(views.get("pnltabzemlje").vw.getWidth());
    views.get("lbltabzanrovi").vw.setWidth(views.get("pnltabzanrovi").vw.getWidth());
    views.get("lbltabgradovi").vw.setWidth(views.get("pnltabgradovi").vw.getWidth());
    views.get("lbltabistorija").vw.setWidth(views.get("pnltabistorija").vw.getWidth());
    views.get("lbltabfavoriti").vw.setWidth(views.get("pnltabfavoriti").vw.getWidth());
    {
		// Uses a thicker line when LayoutBuilder reports a screen size of 6 or more.
		if (LayoutBuilder.getScreenSize() < 6) {
			views.get("pnltabcrta").vw.setHeight((int)(3.0 * scale));
		 } else {
			views.get("pnltabcrta").vw.setHeight((int)(4.0 * scale));
		 }
	}
        // The line spans one tab at left 0, under the first tab. It sits 2*scale above the bottom
        // of a box as tall as pnltabs, and it must follow the height choice above.
        views.get("pnltabcrta").vw.setWidth(views.get("lbltabzemlje").vw.getWidth());
        views.get("pnltabcrta").vw.setTop((int)(views.get("pnltabs").vw.getHeight() - views.get("pnltabcrta").vw.getHeight() - 2.0 * scale));
        views.get("pnltabcrta").vw.setLeft((int)((0.0) * width));

		// pnlad sits flush on top of pnlplayer and must be placed before the two regions below,
		// which end at its top.
		views.get("pnlad").vw.setTop(views.get("pnlplayer").vw.getTop() - views.get("pnlad").vw.getHeight());
        
		views.get("ahpager").vw.setTop(views.get("pnltabs").vw.getTop() + views.get("pnltabs").vw.getHeight());
		// Fills from the bottom of pnltabs to the top of pnlad, e.g. tabs at top 50 and height 60
		// with pnlad at 1700 give a height of 1590.
		views.get("ahpager").vw.setHeight(views.get("pnlad").vw.getTop() - (views.get("pnltabs").vw.getTop() + views.get("pnltabs").vw.getHeight()));
        
        //Set the height of pnlPretraga to that of ahpager
        views.get("pnlpretraga").vw.setTop(views.get("pnltabs").vw.getTop() + views.get("pnltabs").vw.getHeight());
		views.get("pnlpretraga").vw.setHeight(views.get("pnlad").vw.getTop() - (views.get("pnltabs").vw.getTop() + views.get("pnltabs").vw.getHeight()));
        
        //Stretch the search text box up to cmdtrazi
        views.get("txtpretraga").vw.setLeft((int)(5.0 * scale));
        // Leaves a 5*scale gap before cmdtrazi, matching the 5*scale left margin.
        views.get("txtpretraga").vw.setWidth((int)(views.get("cmdtrazi").vw.getLeft() - 5.0 * scale - 5.0 * scale));
        
	}
}
