/*
 * Shows a help page about phone overheating, styling its title and detail texts with the App
 * typefaces and loading a banner ad and two native ads. About a second after onCreate, the back
 * area plays the zoom_out animation. A back press or a tap on that area opens CoolingTips with the
 * push-right transition and finishes this screen, so it does not stay on the back stack behind it.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

public class Help extends Activity {
    ImageView damageOverheatImage;
    Context context;
    ImageView causeOverheatImage;
    ImageView smartDeviceImage;
    private TextView damageDetailText;
    private TextView damageTitleText;
    private TextView footerText;
    private TextView subHeaderText;
    private TextView headerText;
    private TextView causeDetailText;
    ImageView consequenceImage;
    Animation pushAnim;
    AdView bannerAd;
    private TextView causeTitleText;
    NativeExpressAdView nativeMediumAd;
    NativeExpressAdView nativeLargeAd;
    private TextView consequenceDetailText;
    private TextView consequenceTitleText;
    private RelativeLayout backLayout;

    public void playEntryAnimation() {
        (new Handler()).postDelayed(new Runnable() {
            public void run() {

                Animation pushAnim = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
                backLayout.startAnimation(pushAnim);

            }
        }, 1000L);
    }

    public void openCoolingTips() {
        // Shared by onBackPressed and the backLayout tap, so both leave the same way.
        Intent intent = new Intent(this.context, CoolingTips.class);
        this.startActivity(intent);
        // Called right after startActivity so the push-right animation applies to this switch;
        // finish then removes Help.
        this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        this.finish();
    }

    public void onBackPressed() {
        // Replaces the default back behaviour, which super.onBackPressed would give, with the move
        // to CoolingTips.
        this.openCoolingTips();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_help);
        this.backLayout = (RelativeLayout)this.findViewById(R.id.Helpbacklay);


        bannerAd = (AdView)this.findViewById(R.id.Ads);
        // Every banner callback is empty, so ad events leave this screen unchanged.
        bannerAd.setAdListener(new AdListener() {
            public void onAdClosed() {

            }

            public void onAdFailedToLoad(int i) {
            }

            public void onAdLeftApplication() {
            }

            public void onAdOpened() {
            }

            public void onAdLoaded() {
            }
        });
        AdRequest banner = new AdRequest.Builder().build();
        bannerAd.loadAd(banner);

        // Each native ad gets its own listener and a fresh AdRequest: the large one
        // SecondAdListener, the medium one ThirdAdListener.
        nativeLargeAd = (NativeExpressAdView)this.findViewById(R.id.NativeLarge);
        nativeLargeAd.setAdListener(new Help.SecondAdListener());
        AdRequest nativeBannerLarge = new AdRequest.Builder().build();
        nativeLargeAd.loadAd(nativeBannerLarge);

        nativeMediumAd = (NativeExpressAdView) this.findViewById(R.id.NativeMedium);
        nativeMediumAd.setAdListener(new Help.ThirdAdListener());
        AdRequest nativeBannerMedium = new AdRequest.Builder().build();
        nativeMediumAd.loadAd(nativeBannerMedium);


        this.smartDeviceImage = (ImageView)this.findViewById(R.id.smartDeviceWorksImg);
        this.causeOverheatImage = (ImageView)this.findViewById(R.id.causeOverheatImgHelp);
        this.damageOverheatImage = (ImageView)this.findViewById(R.id.damageOverHeatImgHelp);
        this.consequenceImage = (ImageView)this.findViewById(R.id.consequenceOverHeatImgHelp);
        this.headerText = (TextView)this.findViewById(R.id.textView8);
        this.subHeaderText = (TextView)this.findViewById(R.id.textView9);
        this.footerText = (TextView)this.findViewById(R.id.textView10);
        this.causeTitleText = (TextView)this.findViewById(R.id.causeOverheatTitHelp);
        this.causeDetailText = (TextView)this.findViewById(R.id.causeOverheatTitHelpDetail);
        this.damageTitleText = (TextView)this.findViewById(R.id.damageOverHeatHeplTit);
        this.damageDetailText = (TextView)this.findViewById(R.id.damageOverHeatDetailHelp);
        this.consequenceTitleText = (TextView)this.findViewById(R.id.consequenceOverHeatTitHelp);
        this.consequenceDetailText = (TextView)this.findViewById(R.id.consequenceOverHeatDetailHelp);
        // Headings use App.titleTypeface and body texts App.textTypeface.
        this.headerText.setTypeface(App.textTypeface);
        this.subHeaderText.setTypeface(App.titleTypeface);
        this.footerText.setTypeface(App.textTypeface);
        this.causeTitleText.setTypeface(App.titleTypeface);
        this.causeDetailText.setTypeface(App.textTypeface);
        this.damageTitleText.setTypeface(App.titleTypeface);
        this.damageDetailText.setTypeface(App.textTypeface);
        this.consequenceTitleText.setTypeface(App.titleTypeface);
        this.consequenceDetailText.setTypeface(App.textTypeface);
        // Called once all views are found; the animation itself waits 1000 ms.
        this.playEntryAnimation();
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openCoolingTips();
            }
        });

    }

    /**
     * Builds a text log of ad events in Error: the constructor writes the first line and each
     * callback appends one more.
     */
    private class ThirdAdListener extends AdListener {
        String Error;
        public ThirdAdListener(){
            Error="Starting Admob NativeExpressAdView Ads";
        }

        public void onAdClosed() {
            Error = Error+"\n"+"Admob NativeExpressAdView Ads closed";

        }

        public void onAdFailedToLoad(int i) {
            String ADM="";
            // Codes 0 to 3 pick their own message; any other code gets the fallback line.
            switch (i){
                case 0:
                    ADM ="Enable to load ads due to internal error";
                    break;
                case 1:
                    ADM ="Internal error. Please check internet connectivity ";
                    break;
                case 2:
                    ADM ="AdMob is failed to respond or due to slow internet connection";
                    break;
                case 3:
                    ADM ="AdMob Unable to fill the ad request";
                    break;
                default:
                    ADM ="Unable to load a due unknown reason.";}
            Error = Error+"\n"+ ADM;

        }

        public void onAdLeftApplication() {
        }

        public void onAdOpened() {
            Error = Error+"\n"+"Admob NativeExpressAdView Ad opened";

        }

        public void onAdLoaded() {
            Error = Error+"\n"+"Admob NativeExpressAdView Ad loaded";

        }
    }

    /**
     * Same log-building behaviour as ThirdAdListener, used for the large native ad.
     */
    private class SecondAdListener extends AdListener {
        String Error;
        public SecondAdListener(){
            Error="Starting Admob NativeExpressAdView Ads";
        }

        public void onAdClosed() {
            Error = Error+"\n"+"Admob NativeExpressAdView Ads closed";

        }

        public void onAdFailedToLoad(int i) {
            String ADM="";
            // Same code-to-message choice as in ThirdAdListener.
            switch (i){
                case 0:
                    ADM ="Enable to load ads due to internal error";
                    break;
                case 1:
                    ADM ="Internal error. Please check internet connectivity ";
                    break;
                case 2:
                    ADM ="AdMob is failed to respond or due to slow internet connection";
                    break;
                case 3:
                    ADM ="AdMob Unable to fill the ad request";
                    break;
                default:
                    ADM ="Unable to load a due unknown reason.";}
            Error = Error+"\n"+ ADM;

        }

        public void onAdLeftApplication() {
        }

        public void onAdOpened() {
            Error = Error+"\n"+"Admob NativeExpressAdView Ad opened";

        }

        public void onAdLoaded() {
            Error = Error+"\n"+"Admob NativeExpressAdView Ad loaded";

        }
    }
}
