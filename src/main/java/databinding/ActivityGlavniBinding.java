/*
 * Inflates activity_glavni and looks up each of its views once by id, so the main screen uses
 * typed fields instead of repeated findViewById calls. The root is inflated with no parent, so the
 * caller must pass getRoot to setContentView. findViewById returns null rather than failing, so a
 * field is null when its id is absent from the inflated layout. Each result is cast by assignment,
 * so an id on a view of another type throws ClassCastException in the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import net.soltanex.radio.romania.R;

/** View binding of layout activity_glavni, the main screen. */
public final class ActivityGlavniBinding implements ViewBinding {
    /**
     * The inflated root, handed out by getRoot.
     */
    private final LinearLayout rootView;
    public final FrameLayout adViewContainer;
    public final Button backButton;
    public final Button backButton2;
    public final MediaRouteButton chromecastButton;
    public final ImageButton favoriteButton;
    public final Button infoButton;
    public final ImageView logoImage;
    public final Button menuButton;
    public final LinearLayout menuPanel;
    public final ImageButton muteButton;
    public final ImageButton pauseButton;
    public final ImageButton playButton;
    public final LinearLayout playerView;
    /**
     * Two RecyclerViews come from the same layout, so each must keep its own id for the lookups
     * below to tell them apart.
     */
    public final RecyclerView rvPretraga;
    public final RecyclerView rvUniverzalna;
    public final Button searchButton;
    public final LinearLayout searchPanel;
    public final LinearLayout searchResultsPanel;
    public final SearchView searchView;
    public final Button shareButton;
    public final Button subscriptionButton;
    public final TextView subtitle;
    public final TabLayout tabLayout;
    public final TextView title;
    public final ViewPager2 viewPager;
    public final SeekBar volumeSeekBar;

    /**
     * Private, so every binding comes through inflate, whose cast guarantees a LinearLayout root.
     */
    private ActivityGlavniBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // Each lookup searches the whole tree from the root; if an id appears twice in the layout,
        // the first match found is bound.
        adViewContainer = rootView.findViewById(R.id.adViewContainer);
        backButton = rootView.findViewById(R.id.backButton);
        backButton2 = rootView.findViewById(R.id.backButton2);
        chromecastButton = rootView.findViewById(R.id.chromecastButton);
        favoriteButton = rootView.findViewById(R.id.favoriteButton);
        infoButton = rootView.findViewById(R.id.infoButton);
        logoImage = rootView.findViewById(R.id.logoImage);
        menuButton = rootView.findViewById(R.id.menuButton);
        menuPanel = rootView.findViewById(R.id.menuPanel);
        muteButton = rootView.findViewById(R.id.muteButton);
        pauseButton = rootView.findViewById(R.id.pauseButton);
        playButton = rootView.findViewById(R.id.playButton);
        playerView = rootView.findViewById(R.id.playerView);
        rvPretraga = rootView.findViewById(R.id.rvPretraga);
        rvUniverzalna = rootView.findViewById(R.id.rvUniverzalna);
        searchButton = rootView.findViewById(R.id.searchButton);
        searchPanel = rootView.findViewById(R.id.searchPanel);
        searchResultsPanel = rootView.findViewById(R.id.searchResultsPanel);
        searchView = rootView.findViewById(R.id.searchView);
        shareButton = rootView.findViewById(R.id.shareButton);
        subscriptionButton = rootView.findViewById(R.id.subscriptionButton);
        subtitle = rootView.findViewById(R.id.subtitle);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        title = rootView.findViewById(R.id.title);
        viewPager = rootView.findViewById(R.id.viewPager);
        volumeSeekBar = rootView.findViewById(R.id.volumeSeekBar);
    }

    public static ActivityGlavniBinding inflate(LayoutInflater inflater) {
        // The cast requires the layout's root element to be a LinearLayout. With a null parent,
        // the root's XML layout parameters are not applied until it is placed.
        return new ActivityGlavniBinding((LinearLayout) inflater.inflate(R.layout.activity_glavni, null, false));
    }

    /**
     * Narrows ViewBinding's return type, so callers get a LinearLayout without casting.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
