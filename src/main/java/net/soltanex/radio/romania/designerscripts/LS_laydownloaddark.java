/*
 * Positions the views stored under fixed keys once LayoutBuilder has scaled them all. A square
 * image is centred near the top with a label under it, and a wide image sits on the bottom edge
 * with a label and a view stacked above it. The method picks portrait or landscape proportions
 * from the width/height comparison. Each key must be present in the map, or the chained vw access
 * on a null entry throws.
 */
package net.soltanex.radio.romania.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_laydownloaddark {
	public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3);
		LayoutBuilder.scaleAll(views);
    // Reduces to width < height, so equal sides fall through to the landscape branch.
    if (100d / 100d * width < 100d / 100d * height)
    {
        views.get("imgsplashlogo").vw.setTop((int)((0.15) * height));
        views.get("imgsplashlogo").vw.setWidth((int)((0.5) * width));
        views.get("imgsplashlogo").vw.setHeight(views.get("imgsplashlogo").vw.getWidth());
        views.get("imgsplashlogo").vw.setLeft((int)((0.5) * width - views.get("imgsplashlogo").vw.getWidth() / 2));
		views.get("lbldomen").vw.setTop(views.get("imgsplashlogo").vw.getTop() + views.get("imgsplashlogo").vw.getHeight());
        
        
        
        views.get("imgteamlogo").vw.setWidth((int)((0.55) * width));
        // e.g. 1080 wide gives 594 / divisor = 93 high; the top on the next line subtracts this
        // height, so it must be set first.
        views.get("imgteamlogo").vw.setHeight((int)(views.get("imgteamlogo").vw.getWidth() / 6.3602484472049685));
        views.get("imgteamlogo").vw.setTop((int)((100d / 100d) * height - 10.0 * scale - views.get("imgteamlogo").vw.getHeight()));
        views.get("imgteamlogo").vw.setLeft((int)((0.5) * width - views.get("imgteamlogo").vw.getWidth() / 2));
		// Each of these tops is measured up from the view below it: imgteamlogo, then the label,
		// then loin.
		views.get("lblappseinizijalizuje").vw.setTop((int)(views.get("imgteamlogo").vw.getTop() - 20.0 * scale -views.get("lblappseinizijalizuje").vw.getHeight()));
		views.get("loin").vw.setTop((int)(views.get("lblappseinizijalizuje").vw.getTop() - views.get("loin").vw.getHeight() - 10.0 * scale));
		views.get("loin").vw.setLeft((int)((0.5) * width - views.get("loin").vw.getWidth() / 2));
        
    }
    else
    {
    	
        views.get("imgsplashlogo").vw.setTop((int)((0.0) * scale));
        // Landscape sizes from height, e.g. 720 high gives 360x360 at top 0.
        views.get("imgsplashlogo").vw.setWidth((int)((0.5) * height));
        views.get("imgsplashlogo").vw.setHeight(views.get("imgsplashlogo").vw.getWidth());
        views.get("imgsplashlogo").vw.setLeft((int)((0.5) * width - views.get("imgsplashlogo").vw.getWidth() / 2));
		// Pulls the label 5*scale up into the image's bottom edge, whereas the portrait branch
		// places it flush.
		views.get("lbldomen").vw.setTop((int)(views.get("imgsplashlogo").vw.getTop() + views.get("imgsplashlogo").vw.getHeight() - 5.0 * scale));
	
        views.get("imgteamlogo").vw.setWidth((int)((0.5) * height));
        views.get("imgteamlogo").vw.setHeight((int)(views.get("imgteamlogo").vw.getWidth() / 6.3602484472049685));
        views.get("imgteamlogo").vw.setTop((int)((100d / 100d) * height - 10.0 * scale - views.get("imgteamlogo").vw.getHeight()));
        views.get("imgteamlogo").vw.setLeft((int)((0.5) * width - views.get("imgteamlogo").vw.getWidth() / 2));
		views.get("lblappseinizijalizuje").vw.setTop((int)(views.get("imgteamlogo").vw.getTop() - 5.0 * scale -views.get("lblappseinizijalizuje").vw.getHeight()));
		views.get("loin").vw.setTop((int)(views.get("lblappseinizijalizuje").vw.getTop() - views.get("loin").vw.getHeight() - 3.0 * scale));
		views.get("loin").vw.setLeft((int)((0.5) * width - views.get("loin").vw.getWidth() / 2));
		
	}
	}}
