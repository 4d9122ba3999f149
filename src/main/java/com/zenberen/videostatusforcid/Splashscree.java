/*
 * Shows a full-screen loading spinner, then opens MainActivity in one of two ways. If a splash
 * interstitial loads, it is shown at once and MainActivity opens when the user dismisses it. If no
 * interstitial has loaded within 8 seconds, SplashThread opens MainActivity instead. The
 * interstitial's placement id is read from the "splashinterestial" node, and each new value
 * rebuilds and reloads the ad. isAdsLoad links the ad callback and the delayed runnable. onDestroy
 * cancels the pending runnable and removes the database listener.
 */
package com.zenberen.videostatusforcid;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.victor.loading.rotate.RotateLoading;

import java.lang.ref.WeakReference;

public class Splashscree extends AppCompatActivity {
    ImageView imageView;
    private RotateLoading rotateLoading;
    InterstitialAd interstitialAd;
    AdView adView;
    LinearLayout adContainer;
    String splashPlacementId;
    /**
     * Kept so onDestroy can remove this same listener from splashInterstitialRef.
     */
    ValueEventListener splashListener;

    /**
     * Posted once in onCreate and cancelled in onDestroy.
     */
    private SplashThread splashThread;
    private Handler handler;

    // Set once the interstitial has loaded, so the timeout does not open the main screen
    private boolean isAdsLoad = false;
    private FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
    private DatabaseReference databaseReference = firebaseDatabase.getReference();
    private DatabaseReference splashInterstitialRef = databaseReference.child("splashinterestial");



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscree);

        // Hides the status bar while the splash screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);

        rotateLoading = findViewById(R.id.rotateloading);
        rotateLoading.start();

        // Created in onCreate, so it is bound to the main looper and the timeout runs on the UI
        // thread, where it may finish this activity and start another.
        handler = new Handler();
        splashThread = new SplashThread(this);
        // The timeout is 8000 ms; after that, SplashThread opens MainActivity unless an
        // interstitial has already loaded.
        handler.postDelayed(splashThread, 8000L);

        loadFacebookAds();
        loadSplashInterstitial();


    }

    private void loadSplashInterstitial() {
        splashListener = splashInterstitialRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                splashPlacementId = dataSnapshot.getValue(String.class);

                // A new id replaces any earlier ad, so only the newest one can load and be shown.
                if (interstitialAd != null) interstitialAd.destroy();
                interstitialAd = new InterstitialAd(getApplicationContext(), splashPlacementId);



                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // This is the only place where the ad path leaves the splash; the spinner
                        // stops, this activity closes and MainActivity opens.
                        rotateLoading.stop();
                        finish();

                        startActivity(new Intent(Splashscree.this, MainActivity.class));
                    }

                    // If loading fails nothing happens here and isAdsLoad stays false, so the 8
                    // second timeout opens MainActivity instead.
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Set before show(), so a timeout that fires while the ad is on screen
                        // leaves navigation to onInterstitialDismissed.
                        isAdsLoad = true;
                        // Interstitial ad is loaded and ready to be displayed
                        interstitialAd.show();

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

                interstitialAd.loadAd();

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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending timeout and later ad ids so neither can start MainActivity after this
        // activity is destroyed.
        handler.removeCallbacks(splashThread);
        splashInterstitialRef.removeEventListener(splashListener);
        if (interstitialAd != null)
            interstitialAd.destroy();
    }

    /**
     * Static, so it holds no implicit reference to the activity and can reach it only through the
     * weak reference.
     */
    static class SplashThread implements Runnable {

        // WeakReference is used for avoiding memory leaks
        WeakReference<Splashscree> weakReference;

        SplashThread(Splashscree activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            // Getting a strong reference (thus losing the "weak" part)
            Splashscree activity = weakReference.get();

            // isFinishing is true once the dismiss callback has called finish, so the timeout does
            // not open a second MainActivity.
            if (activity == null) return;
            if (activity.isFinishing()) return;

            // When an ad has loaded, the timeout does nothing and navigation waits for the user to
            // dismiss the ad.
            if (!activity.isAdsLoad) {
                activity.rotateLoading.stop();
                activity.rotateLoading.setVisibility(View.GONE);
                activity.finish();
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
            }
        }
    }
    private void loadFacebookAds() {

    }
}
