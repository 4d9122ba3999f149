/*
 * Lists the entries of the "Serial" database node, each row showing a Member's title and title2.
 * Tapping a row opens Localtwo and passes it that row's video id. A banner takes its placement id
 * from the "tvbaner" node and is rebuilt whenever that value changes. The banner listener is
 * registered in onCreateView and removed in onDestroyView. The list adapter is built in onStart
 * and cleaned up in onStop, so both follow the fragment's lifecycle.
 */
package com.zenberen.videostatusforcid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.ByteArrayOutputStream;

/**
 * A simple {@link Fragment} subclass.
 */
public class TVstatus extends Fragment {
    private YouTubePlayer youTubePlayer;

    TextView id , packagename ;
    private InterstitialAd interstitialAd;

    YouTubePlayerFragment youTubePlayerFragment;
    private AdView adView;
    SharedPreferences mSharedpref;
    LinearLayoutManager mLayoutmanager;
    ImageView imageView;
    DatabaseReference mRef;
    RecyclerView mrecycleview;
    FirebaseDatabase mFirebaseDatabase;
    ProgressBar progressBar;
    LinearLayout adContainer;
    private FrameLayout adContainerView;
    String link;
    String link2;
    String bannerPlacementId;
    ValueEventListener bannerListener;
    /**
     * Replaced on every onStart; onStop cleans up whichever adapter that onStart built.
     */
    FirebaseRecyclerAdapter<Member, ViewHolder> firebaseRecyclerAdapter;

    private FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
    private DatabaseReference databaseReference = firebaseDatabase.getReference();
    private DatabaseReference first = databaseReference.child("Image3");
    private DatabaseReference second = databaseReference.child("Id3");
    /**
     * Holds the banner placement id that loadBanner listens to.
     */
    private DatabaseReference bannerRef = databaseReference.child("tvbaner");

    /**
     * The system recreates fragments through this no-argument constructor, so it has to stay
     * public and take no arguments.
     */
    public TVstatus() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_t_vstatus, container, false);

        id = view.findViewById(R.id.se);

        loadBanner();
        AudienceNetworkAds.initialize(getContext());


        adContainer = view.findViewById(R.id.bannertwo2);



        // The order is read from the "ShortSettings" preferences under "Sort" and defaults to
        // "newest"; any other stored value leaves mLayoutmanager null.
        mSharedpref = getActivity().getSharedPreferences("ShortSettings", Context.MODE_PRIVATE);
        String mSorting = mSharedpref.getString("Sort", "newest");
        if (mSorting.equals("newest")){
            //load newest data first
            mLayoutmanager = new LinearLayoutManager(getContext());
            mLayoutmanager.setReverseLayout(true);
            mLayoutmanager.setStackFromEnd(true);
        }else if (mSorting.equals("oldest")){
            //load oldest data first
            mLayoutmanager = new LinearLayoutManager(getContext());
            mLayoutmanager.setReverseLayout(false);
            mLayoutmanager.setStackFromEnd(false);

        }
        mrecycleview = view.findViewById(R.id.recycleviewtwo2);
        progressBar = view.findViewById(R.id.progresstwo2);
        // The list is laid out by this single-span grid, one row per entry.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        mrecycleview.setLayoutManager(gridLayoutManager);
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        // onStart attaches the adapter to this reference, and onCreateView runs before onStart, so
        // it is already set by then.
        mRef = mFirebaseDatabase.getReference("Serial");


        return view;
    }

    private void loadBanner() {
        bannerListener = bannerRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                bannerPlacementId = dataSnapshot.getValue(String.class);

                // Each change of "tvbaner" builds a new 90dp banner in place of the earlier one.
                // onDestroyView removes this listener, so the view and context are still there.
                if (adView != null) {
                    adContainer.removeView(adView);
                    adView.destroy();
                }
                adView = new AdView(getContext(), bannerPlacementId, AdSize.BANNER_HEIGHT_90);
                adContainer.addView(adView);
                adView.loadAd();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bannerRef.removeEventListener(bannerListener);
        // The banner is released together with the view; the next onCreateView registers a fresh
        // listener, which builds a fresh banner.
        if (adView != null) adView.destroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilt on every onStart, and cleaned up in onStop, with maincusommm rows, each showing a
        // Member's title and title2.
        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Member, ViewHolder>
                (

                        Member.class,
                        R.layout.maincusommm,
                        ViewHolder.class,
                        mRef
                ) {
            @Override
            protected void populateViewHolder(ViewHolder viewHolder, Member model, int position) {

                viewHolder.setdetails(getActivity(), model.getTitle(), model.getTitle2());


            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The listener is attached once per created holder and reads the tapped row's text
                // when the tap happens.
                ViewHolder viewHolder =  super.onCreateViewHolder(parent, viewType);

                viewHolder.setOnClickListener(new ViewHolder.ClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {


                        // The video id is read from the row's videoid1 text view and passed on as
                        // the "title" extra, which is what Localtwo plays.
                        final TextView videoIdView = view.findViewById(R.id.videoid1);
                        String videoId = videoIdView.getText().toString();

                        // Localtwo reads only the "title" extra from this intent, which it passes
                        // to its player as the start video.
                        Intent i = new Intent(view.getContext(), Localtwo.class);


                            i.putExtra("image", new ByteArrayOutputStream().toByteArray());
                            i.putExtra("title", videoId);
                            startActivity(i);



                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                });


                // Holders are created only for existing rows, so the spinner stays visible while
                // "Serial" has no children.
                progressBar.setVisibility(View.GONE);
                return viewHolder;
            }
        };

        // Setting the new adapter replaces the one cleaned up in the previous onStop.
        mrecycleview.setAdapter(firebaseRecyclerAdapter);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the adapter from listening to "Serial" while the fragment is stopped.
        firebaseRecyclerAdapter.cleanup();
    }
}
