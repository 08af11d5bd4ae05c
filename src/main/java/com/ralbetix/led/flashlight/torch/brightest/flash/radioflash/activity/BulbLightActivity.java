/*
 * Full-screen screen showing one chosen light image over a colored background. onCreate reads an
 * int "type" extra to pick the drawable and decodes it downsampled to the display size. It routes
 * touches on the root view through a GestureDetector. Vertical flings step the window brightness
 * held in brightnessLevel, while horizontal flings run a one-second color animation from lastColor
 * to a random color and store that target when the animation finishes. A first-run guide image
 * stays until tapped, and a banner ad is requested, and later resumed in onResume, only when the
 * ad-removed preference is unset.
 */
package com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.github.lzyzsd.randomcolor.RandomColor;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.R;
import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.util.Constants;
import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.util.NetworkUtils;
import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.util.PrefManager;
import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.util.SwipeDetector;

public class BulbLightActivity extends BaseActivity implements View.OnClickListener {
    private GestureDetector gestureDetector;
    private ImageView imageViewGuide;
    /**
     * Color the background currently ends at. It starts as colorPrimary and becomes the target of
     * each finished color animation, so it is the start point of the next one.
     */
    private int lastColor;
    private AdView mAdView;
    private PrefManager prefManager;
    private RandomColor randomColor;
    private View root;
    /**
     * Window brightness in percent, kept in 0..100 by the fling handler and divided by 100 for
     * screenBrightness. It starts at 50 whatever the device's actual brightness is, so the first
     * up-swipe sets 0.6.
     */
    private int brightnessLevel = 50;

    // Above 100 overlays white to brighten, below 100 overlays black to darken.
    public static PorterDuffColorFilter setBrightness(int progress) {
        // Alpha grows with the distance from 100: 150 gives 50*255/100 = 127 white and 40 gives
        // 60*255/100 = 153 black. 100 gives alpha 0, which leaves the image unchanged, and inputs
        // from 0 to 200 keep alpha within 0..255.
        int alpha;
        if (progress >= 100) {
            alpha = (progress - 100) * 255 / 100;
            return new PorterDuffColorFilter(Color.argb(alpha, 255, 255, 255), PorterDuff.Mode.SRC_ATOP);
        }
        alpha = (100 - progress) * 255 / 100;
        return new PorterDuffColorFilter(Color.argb(alpha, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws. The fullscreen
        // flag hides the status bar on this screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_bulb_light);
        this.imageViewGuide = findViewById(R.id.imageviewGuide);
        this.mAdView = findViewById(R.id.adView);
        this.prefManager = new PrefManager(this);
        // The guide overlay shows until the user taps it once, and that tap stores the done flag
        // so later launches start with it hidden.
        if (!this.prefManager.isBulbGuideDone()) {
            this.imageViewGuide.setVisibility(View.VISIBLE);
        } else {
            this.imageViewGuide.setVisibility(View.GONE);
        }
        this.imageViewGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BulbLightActivity.this.imageViewGuide.setVisibility(View.GONE);
                BulbLightActivity.this.prefManager.setBulbGuideDone(true);
            }
        });
        this.randomColor = new RandomColor();
        this.root = findViewById(R.id.root);
        // Vertical swipes change screen brightness in steps of 10; horizontal swipes animate to a random background color.
        this.gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Any exception while classifying or applying the swipe is swallowed, and the
                // fling is reported as not handled.
                try {
                    SwipeDetector swipeDetector = new SwipeDetector(e1, e2, velocityX, velocityY);
                    if (swipeDetector.isDownSwipe()) {
                        // Each down fling lowers brightness by 10 and clamps at 0, so 50 becomes
                        // 40 and gives screenBrightness 0.4. setAttributes must be called again
                        // because edits to the fetched LayoutParams take effect only when they are
                        // reapplied.
                        BulbLightActivity.this.brightnessLevel -= 10;
                        if (BulbLightActivity.this.brightnessLevel < 0) {
                            BulbLightActivity.this.brightnessLevel = 0;
                        }
                        WindowManager.LayoutParams layoutParams = BulbLightActivity.this.getWindow().getAttributes();
                        layoutParams.screenBrightness = BulbLightActivity.this.brightnessLevel / 100.0f;
                        BulbLightActivity.this.getWindow().setAttributes(layoutParams);
                        return true;
                    } else if (swipeDetector.isUpSwipe()) {
                        // Mirrors the down case, clamping at 100 so screenBrightness stays at or
                        // below 1.0.
                        BulbLightActivity.this.brightnessLevel += 10;
                        if (BulbLightActivity.this.brightnessLevel > 100) {
                            BulbLightActivity.this.brightnessLevel = 100;
                        }
                        WindowManager.LayoutParams layoutParams = BulbLightActivity.this.getWindow().getAttributes();
                        layoutParams.screenBrightness = BulbLightActivity.this.brightnessLevel / 100.0f;
                        BulbLightActivity.this.getWindow().setAttributes(layoutParams);
                        return true;
                    } else if (swipeDetector.isLeftSwipe()) {
                        // Left and right flings behave the same and return false even though an
                        // animation started. lastColor changes only when an animation ends, so a
                        // fling during a running animation starts another one from the earlier
                        // color.
                        BulbLightActivity.this.colorAnimation(BulbLightActivity.this.root, BulbLightActivity.this.lastColor, BulbLightActivity.this.randomColor.randomColor());
                        return false;
                    } else if (swipeDetector.isRightSwipe()) {
                        BulbLightActivity.this.colorAnimation(BulbLightActivity.this.root, BulbLightActivity.this.lastColor, BulbLightActivity.this.randomColor.randomColor());
                        return false;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
            }
        });
        this.root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // All of the root's touch handling goes to the detector, and its return value
                // decides whether the root consumes the event.
                return BulbLightActivity.this.gestureDetector.onTouchEvent(event);
            }
        });
        // A missing "type" extra falls back to TYPE_CFL. A value matching no case below leaves the
        // bulb ImageView without a bitmap.
        int type = getIntent().getIntExtra("type", Constants.TYPE_CFL);
        this.lastColor = getResources().getColor(R.color.colorPrimary);
        ImageView bulb = findViewById(R.id.bulb);
        DisplayMetrics metrics = new DisplayMetrics();
        // The display's pixel size is the requested decode size, so the bitmap is sampled down
        // only as far as the screen dimensions allow.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        switch (type) {
            case Constants.TYPE_CFL:
                bulb.setImageBitmap(decodeSampledBitmapFromResource(getResources(), R.drawable.cfl_on, w, h));
                break;
            case Constants.TYPE_BULB:
                bulb.setImageBitmap(decodeSampledBitmapFromResource(getResources(), R.drawable.bulb_on, w, h));
                break;
            case Constants.TYPE_HALOJAN:
                bulb.setImageBitmap(decodeSampledBitmapFromResource(getResources(), R.drawable.halojan_on, w, h));
                break;
            case Constants.TYPE_LAMP:
                bulb.setImageBitmap(decodeSampledBitmapFromResource(getResources(), R.drawable.lampl_on, w, h));
                break;
            case Constants.TYPE_CANDIL:
                bulb.setImageBitmap(decodeSampledBitmapFromResource(getResources(), R.drawable.candil_on, w, h));
                break;
            case Constants.TYPE_CANDLE:
                bulb.setImageBitmap(decodeSampledBitmapFromResource(getResources(), R.drawable.candle_on, w, h));
                break;
        }
        // Ads are requested only when the user has not removed them, and showBannerAd also checks
        // connectivity.
        if (!this.prefManager.isAdRemoved()) {
            showBannerAd();
        }
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        // Decodes in two passes. The first, with inJustDecodeBounds set, only fills outWidth and
        // outHeight without allocating pixels. The sample size is computed from those, and the
        // flag must be cleared before the second pass or it returns no bitmap.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Doubles the sample size while both halved dimensions divided by it still meet the
        // request. For a 4320x7680 image against 1080x1920, the halves are 2160x3840. At 1 and 2
        // both checks pass, and at 4 the height gives 960 < 1920, so the result is 4 and the
        // decode is 1080x1920. An image no larger than the request in both dimensions keeps 1.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (true) {
                if (halfHeight / inSampleSize < reqHeight || halfWidth / inSampleSize < reqWidth) {
                    break;
                }
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public void showBannerAd() {
        // The ad is loaded only when NetworkUtils reports a connection. Otherwise the ad view is
        // left untouched.
        if (NetworkUtils.checkConnection(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            this.mAdView.loadAd(adRequest);
            this.mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The ad view becomes visible only after an ad actually loads.
                    BulbLightActivity.this.mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void proceedAfterPermission(int requestCode) {
    }

    @Override
    public void grantPermissionfailed() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mAdView.pause();
        if (!this.prefManager.isAdRemoved()) {
            this.mAdView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        dontDimScreen();
        // Resume is skipped when ads are removed, matching onCreate, which requests no ad in that
        // case.
        if (!this.prefManager.isAdRemoved()) {
            this.mAdView.resume();
        }
    }

    void colorAnimation(final View view, int from, final int to) {
        // ArgbEvaluator interpolates each channel separately, so intermediate frames are blends of
        // the two colors rather than jumps between them.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                view.setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });
        colorAnimation.setDuration(1000L);
        colorAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Storing the target only at the end makes it the start of the next swipe's
                // animation. Setting the final color again ensures the view ends exactly on the
                // target.
                BulbLightActivity.this.lastColor = to;
                view.setBackgroundColor(to);
            }
        });
        colorAnimation.start();
    }
}
