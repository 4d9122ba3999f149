/*
 * Plays YouTube videos in an embedded player and lists the entries of the "Local" database node
 * below it, with ads around them. The first video is the one passed in the "title" extra, and
 * tapping a row loads that row's video id into the same player through the shared youTubePlayer
 * field. Banner and interstitial placement ids come from two database nodes, and the matching ad
 * is rebuilt whenever either value changes. Those value listeners are registered in onCreate and
 * removed in onDestroy. The list adapter is built in onStart and cleaned up in onStop.
 */
package com.zenberen.videostatusforcid;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Localtwo extends AppCompatActivity {
    /**
     * Assigned only by the player's initialisation callback and read by the row click handler,
     * which loads each tapped video into it.
     */
    private YouTubePlayer youTubePlayer;
    YouTubePlayerView youTubePlayerView;
    YouTubePlayerFragment youTubePlayerFragment;

    InterstitialAd interstitialAd;
    InterstitialAd mInterstitialAd;
    AdView adView;
    AdView adView1;
    SharedPreferences mSharedpref;
    LinearLayoutManager mLayoutmanager;

    DatabaseReference mRef;
    RecyclerView mrecycleview;
    FirebaseDatabase mFirebaseDatabase;
    ProgressBar progressBar;
    LinearLayout adContainer;
    private FrameLayout adContainerView;
    /**
     * Read from the launching intent in onCreate, before the player is initialised, so it is set
     * by the time the success callback can use it.
     */
    String startVideoId;

    String bannerPlacementId;
    String interstitialPlacementId;
    String lindk3;
    /**
     * Kept so onDestroy can unregister these exact listener instances from bannerRef and
     * interstitialRef.
     */
    ValueEventListener bannerListener;
    ValueEventListener interstitialListener;
    FirebaseRecyclerAdapter<Member, ViewHolder> firebaseRecyclerAdapter;

    /**
     * Root of the default database; the two child references hold the placement ids for the
     * back-press interstitial and for the banner.
     */
    private FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
    private DatabaseReference databaseReference = firebaseDatabase.getReference();
    private DatabaseReference interstitialRef = databaseReference.child("cidbackpresdinterestial");
    private DatabaseReference bannerRef = databaseReference.child("banarlocal");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localtwo);
        // Initialises the Audience Network SDK before loadAds builds any AdView or InterstitialAd.
        AudienceNetworkAds.initialize(this);
         startVideoId = getIntent().getExtras().getString("title");

        // Looked up before loadAds() registers its listeners, because the banner callback adds
        // its view into this container.
        adContainer = findViewById(R.id.baner2);
        loadAds();
        mrecycleview = findViewById(R.id.recycleview2);
        progressBar = findViewById(R.id.progress2);
        // A grid with one span, so the rows stack in a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);

        mrecycleview.setLayoutManager(gridLayoutManager);
        mFirebaseDatabase = FirebaseDatabase.getInstance();

        mRef = mFirebaseDatabase.getReference("Local");

        // The player is found by its fragment id in the inflated layout, so this has to run after
        // setContentView.
        initializeYoutubePlayer();



    }

    /**
     * Both are value listeners, so each fires once with the current placement id and again on
     * every later change of "banarlocal" or "cidbackpresdinterestial", until onDestroy removes
     * them.
     */
    private void loadAds() {
        bannerListener = bannerRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                bannerPlacementId = dataSnapshot.getValue(String.class);

                // Each change of "banarlocal" builds a new 50dp banner in place of the earlier one.
                if (adView != null) {
                    // Removing and destroying the old banner first keeps a single banner in the
                    // container and releases the replaced ad.
                    adContainer.removeView(adView);
                    adView.destroy();
                }
                adView = new AdView(getApplicationContext(), bannerPlacementId, AdSize.BANNER_HEIGHT_50);
                adContainer.addView(adView);
                adView.loadAd();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });



        interstitialListener = interstitialRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                interstitialPlacementId = dataSnapshot.getValue(String.class);

                // Every change destroys and replaces the previous interstitial. onBackPressed only
                // sees the latest one, and only if that one has finished loading.
                if (interstitialAd != null) interstitialAd.destroy();
                // The placement id is given to the constructor, so a new id needs a new
                // InterstitialAd object.
                interstitialAd = new InterstitialAd(getApplicationContext(), interstitialPlacementId);



                // None of the callbacks shows the ad, so a loaded interstitial waits until
                // onBackPressed finds it through isAdLoaded.
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial ad dismissed callback
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                };

                // The listener is attached through the load config, and loading starts as soon as
                // the id arrives.
                interstitialAd.loadAd(
                        interstitialAd.buildLoadAdConfig()
                                .withAdListener(interstitialAdListener)
                                .build());


            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });



    }

    private void initializeYoutubePlayer() {

        // The platform fragment manager is used because YouTubePlayerFragment is a framework
        // fragment, not an AndroidX one.
        youTubePlayerFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.videoplayer);


        // Without this fragment in the layout the player is never set up, so youTubePlayer stays
        // null and row taps do nothing.
        if (youTubePlayerFragment == null) return;
        // Initialisation is asynchronous and its result arrives in exactly one of the two
        // callbacks below.
        youTubePlayerFragment.initialize(Constant.DEVELOPER_KEY, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player, boolean wasRestored) {

                // A restored player keeps its previous state, so the extra's video is only loaded
                // on a fresh start; row taps use the player either way.
                youTubePlayer = player;
                if (!wasRestored) {
                    // loadVideo starts playback as soon as the video is ready, unlike cueVideo.
                    youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    youTubePlayer.loadVideo(startVideoId);

                }

            }

            // On failure youTubePlayer stays null, so neither the start video nor any tapped row
            // plays.
            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            }
        });



    }

    @Override
    public void onStart() {
        super.onStart();
        // Built on every onStart against mRef, which onCreate has already pointed at "Local", and
        // cleaned up in onStop. Each row shows a Member's title and title2.
        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Member, ViewHolder>
                (

                        Member.class,
                        R.layout.secondimage,
                        ViewHolder.class,
                        mRef

                ) {
            @Override
            protected void populateViewHolder(ViewHolder viewHolder, Member model, int position) {

                viewHolder.setdetails(getApplicationContext(), model.getTitle(), model.getTitle2());


            }


            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The click listener is attached once per created holder rather than on each bind,
                // and it reads the row's text at tap time.
                ViewHolder viewHolder =  super.onCreateViewHolder(parent, viewType);

                viewHolder.setOnClickListener(new ViewHolder.ClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {


                        // The id comes from the tapped row's videoid1 text view, not from the
                        // Member model.
                        final TextView videoIdView = view.findViewById(R.id.videoid1);
                        String videoId = videoIdView.getText().toString();

                        // Null while the player is not ready or failed to initialise.
                        if (youTubePlayer != null) youTubePlayer.loadVideo(videoId);

                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                });


                // Holders are only created when rows exist, so the spinner stays visible if
                // "Local" has no children.
                progressBar.setVisibility(View.GONE);
                return viewHolder;
            }
        };

        // This replaces the adapter that the previous onStop cleaned up.
        mrecycleview.setAdapter(firebaseRecyclerAdapter);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaches the adapter from the database so no updates arrive while stopped; the next
        // onStart builds a new adapter.
        firebaseRecyclerAdapter.cleanup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both listeners stops later placement-id changes from building ads for this
        // destroyed activity.
        bannerRef.removeEventListener(bannerListener);
        interstitialRef.removeEventListener(interstitialListener);
        if (adView != null) adView.destroy();
        if (interstitialAd != null) interstitialAd.destroy();
    }



    @Override
    public void onBackPressed() {

        // The ad is only created once its placement id has arrived from the database
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();

        }
        // This runs whether or not an ad was shown, so leaving the screen does not wait for the ad
        // to be dismissed.
        super.onBackPressed();
    }

}
