/*
 * Collects the user's gender and age before signup, while showing banner and interstitial ads from
 * two ad networks, FAN and AdMob. onCreate reads ad unit IDs and one platform code per ad format
 * from the preferences file named after the package, falling back to string resources when a value
 * is not stored. It then builds either a FAN banner or an AdMob banner through loadAdmobBanner,
 * and preloads the chosen interstitial. Gender taps and the age picker write into the same
 * preferences file. The Let's Go handler saves the age and then opens one of two signup screens,
 * picked by a stored flag. The loading dialog, handler and runnable are shared between that click
 * path and the pause and destroy callbacks, which cancel a pending ad display.
 */
package com.chat.livetalk.randomvideocall.callingactivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chat.livetalk.randomvideocall.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.shawnlin.numberpicker.NumberPicker;

import app.openad.session.BaseActivity;
import app.openad.dialog.prompt.ShowingDialog;
import app.openad.util.AdPlatform;

import net.idik.lib.cipher.so.CipherClient;

@SuppressWarnings ("ALL")
public class SigninInfoActivity extends BaseActivity {
	// facebook Ads
	public InterstitialAd fanInterstitial;
	// Created on every onCreate whatever the platform, because it also serves as the fallback when
	// a FAN interstitial fails.
	public com.google.android.gms.ads.InterstitialAd admobInterstitial;
	
	public AdView fanBanner;
	// Assigned only by loadAdmobBanner, so it stays null while a FAN banner is in use; the
	// lifecycle callbacks check it for null.
	public com.google.android.gms.ads.AdView admobBanner;
	
	public ImageView maleIcon, femaleIcon;
	
	public NumberPicker agePicker;
	
	public SharedPreferences prefs = null;
	public SharedPreferences.Editor prefsEditor;
	
	public LinearLayout adContainer;
	
	// These three are created only on the FAN path of a Let's Go tap and stay null until then,
	// hence the null checks in onPause and onDestroy.
	public ShowingDialog.ShowingDialogBuilder loadingDialog;
	public Handler delayHandler;
	public Runnable showAdRunnable;
	
	// A stored code of 1 selects AdMob; any other value, including a missing one, selects FAN.
	public AdPlatform interstitialProvider, bannerProvider;
	
	public static void start (Context context) {
		Intent starter = new Intent (context, SigninInfoActivity.class);
		context.startActivity (starter);
	}
	
	// Static pass-through used by the FAN banner's error callback to reach the instance method.
	public static void retryAdmobBanner (SigninInfoActivity activity, String id, boolean fallback) {
		activity.loadAdmobBanner (id, fallback);
	}
	
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.signininfo_activity);
		// A value stored under the CipherClient key overrides the bundled resource string.
		String fanInterstitialId = getSharedPreferences (getPackageName (), MODE_PRIVATE)
			.getString (CipherClient.key_fan_int (), getResources ().getString (R.string.fanintid));
		String fanBannerId = getSharedPreferences (getPackageName (), MODE_PRIVATE)
			.getString (CipherClient.key_fan_ban (), getResources ().getString (R.string.fanbanid));
		
		String admobInterstitialId = getSharedPreferences (getPackageName (), MODE_PRIVATE)
			.getString (CipherClient.key_admob_int (), getResources ().getString (R.string.admob_intid));
		String admobBannerId = getSharedPreferences (getPackageName (), MODE_PRIVATE)
			.getString (CipherClient.key_admob_ban (), getResources ().getString (R.string.admob_banid));
		
		// A missing code reads as 0, which falls to default: for example, 1 gives AdMob and 0 or 2
		// give FAN.
		int interstitialPlatformCode = getSharedPreferences (getPackageName (), MODE_PRIVATE)
			.getInt (CipherClient.plat_int (), 0);
		switch (interstitialPlatformCode) {
			case 1:
				interstitialProvider = AdPlatform.AM;
				break;
			default:
				interstitialProvider = AdPlatform.FAN;
				break;
		}
		
		int bannerPlatformCode = getSharedPreferences (getPackageName (), MODE_PRIVATE)
			.getInt (CipherClient.plat_ban (), 0);
		// Although default is written first, a value of 1 still matches case 1; the order of the
		// labels does not change which one matches.
		switch (bannerPlatformCode) {
			default:
				bannerProvider = AdPlatform.FAN;
				break;
			case 1:
				bannerProvider = AdPlatform.AM;
				break;
		}
		
		prefs = getSharedPreferences (getPackageName (), MODE_PRIVATE);
		prefsEditor = prefs.edit ();
		adContainer = findViewById (R.id.fabbancontainer);
		maleIcon = findViewById (R.id.male_ic);
		femaleIcon = findViewById (R.id.female_ic);
		if (bannerProvider == AdPlatform.FAN) {
			fanBanner = new AdView (this, fanBannerId, AdSize.BANNER_HEIGHT_90);
			fanBanner.loadAd ();
			fanBanner.setAdListener (new AdListener () {
				// A FAN banner failure switches to an AdMob banner with adaptive sizing (fallback
				// false), using the stored AdMob ID.
				@Override
				public void onError (Ad ad, AdError adError) {
					// Ad error callback
					retryAdmobBanner (SigninInfoActivity.this, admobBannerId, false);
					
				}
				
				@Override
				public void onAdLoaded (Ad ad) {
					// Ad loaded callback
					adContainer.removeAllViews ();
					// The container is cleared before adding, so a second load does not stack
					// banners, and it is made visible only once an ad exists.
					adContainer.setVisibility (View.VISIBLE);
					adContainer.addView (fanBanner);
				}
				
				@Override
				public void onAdClicked (Ad ad) {
					// Ad clicked callback
				}
				
				@Override
				public void onLoggingImpression (Ad ad) {
					// Ad impression logged callback
				}
			});
		} else {
			loadAdmobBanner (admobBannerId,false);
		}
		
		admobInterstitial = new com.google.android.gms.ads.InterstitialAd (this);
		admobInterstitial.setAdUnitId (admobInterstitialId);
		admobInterstitial.setAdListener (new com.google.android.gms.ads.AdListener () {
			@Override
			public void onAdClosed () {
				// Reloads as soon as the ad closes, so a later tap can find isLoaded() true again.
				admobInterstitial.loadAd (new AdRequest.Builder ().build ());
			}
		});
		if (interstitialProvider == AdPlatform.FAN) {
			fanInterstitial = new InterstitialAd (this, fanInterstitialId);
			fanInterstitial.loadAd ();
			fanInterstitial.setAdListener (new InterstitialAdListener () {
				@Override
				public void onInterstitialDismissed (Ad ad) {
					// Interstitial dismissed callback
				}
				
				@Override
				public void onError (Ad ad, AdError adError) {
					
					// A FAN load error hands the interstitial over to admobInterstitial.
					admobInterstitial.loadAd (new AdRequest.Builder ().build ());
				}
				
				@Override
				public void onAdLoaded (Ad ad) {
				
				}
				
				@Override
				public void onAdClicked (Ad ad) {
					// Ad clicked callback
				}
				
				@Override
				public void onLoggingImpression (Ad ad) {
					// Interstitial ad impression logged callback
				}
				
				@Override
				public void onInterstitialDisplayed (Ad ad) {
				
				}
			});
		} else {
			// On the AdMob platform the interstitial is preloaded here, ready for the first Let's
			// Go tap.
			admobInterstitial.loadAd (new AdRequest.Builder ().build ());
		}
		maleIcon.setOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick (View v) {
				// The two icons are swapped so that exactly one looks selected, and the choice is
				// saved at once with apply, which writes to disk in the background.
				maleIcon.setImageResource (R.drawable.male_selected);
				femaleIcon.setImageResource (R.drawable.female_notselected);
				// Kept where the chat profile keeps it: "1" male, "0" female
				prefsEditor.putString ("gndr", "1").apply ();
			}
		});
		
		femaleIcon.setOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick (View v) {
				maleIcon.setImageResource (R.drawable.male_notselected);
				femaleIcon.setImageResource (R.drawable.female_selected);
				prefsEditor.putString ("gndr", "0").apply ();
			}
		});
		
		findViewById (R.id.ivLetsGO).setOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick (View v) {
				// Every branch ends by saving the age and opening a signup screen; they differ
				// only in when an interstitial is shown relative to that step.
				if (interstitialProvider == AdPlatform.FAN) {
					if (fanInterstitial != null && fanInterstitial.isAdLoaded ()) {
						
						// A non-cancelable dialog covers the two-second wait before the FAN ad
						// appears.
						loadingDialog = new ShowingDialog.ShowingDialogBuilder (SigninInfoActivity.this);
						loadingDialog.cancelable = false;
						loadingDialog.show ();
						delayHandler = new Handler ();
						showAdRunnable = new Runnable () {
							@Override
							public void run () {
								if (loadingDialog != null) {
									loadingDialog.dismissIfShowing ();
								}
								fanInterstitial.show ();
								
								// The listener is replaced after show, so that dismissing this ad
								// is what saves the age and opens the next screen.
								fanInterstitial.setAdListener (new InterstitialAdListener () {
									@Override
									public void onInterstitialDismissed (Ad ad) {
										// Interstitial dismissed callback
										fanInterstitial.loadAd ();
										
										// On this path the age is saved only after the ad is
										// dismissed; the FAN ad is reloaded first, ready for a
										// later tap.
										prefsEditor.putInt ("ageofuser", agePicker.getValue ());
										prefsEditor.apply ();
										SharedPreferences pref =
											getSharedPreferences (getPackageName (), MODE_PRIVATE);
										// When the flag is not stored it reads false, which opens
										// UserSignupActivity.
										boolean useTpsSignup =
											pref.getBoolean (CipherClient.callty (), false);
										if (useTpsSignup) {
											TPSUserSignupActivity.start (SigninInfoActivity.this);
										} else {
											startActivity (new Intent (SigninInfoActivity.this, UserSignupActivity.class));
										}
									}
									
									@Override
									public void onError (Ad ad, AdError adError) {
										admobInterstitial.loadAd (new AdRequest.Builder ().build ());
										
									}
									
									@Override
									public void onAdLoaded (Ad ad) {
									
									}
									
									@Override
									public void onAdClicked (Ad ad) {
										// Ad clicked callback
									}
									
									@Override
									public void onLoggingImpression (Ad ad) {
										// Interstitial ad impression logged callback
									}
									
									@Override
									public void onInterstitialDisplayed (Ad ad) {
									
									}
								});
								
							}
						};
						
						// The ad is shown 2000 ms after the tap; onPause and onDestroy remove this
						// runnable, so a pause within that window neither shows the ad nor moves
						// on.
						delayHandler.postDelayed (showAdRunnable, 2000);
					} else {
						// The FAN ad is not loaded, so the code saves the age and navigates right
						// away.
						prefsEditor.putInt ("ageofuser", agePicker.getValue ());
						prefsEditor.apply ();
						SharedPreferences pref =
							getSharedPreferences (getPackageName (), MODE_PRIVATE);
						boolean useTpsSignup = pref.getBoolean (CipherClient.callty (), false);
						if (useTpsSignup) {
							TPSUserSignupActivity.start (SigninInfoActivity.this);
						} else {
							startActivity (new Intent (SigninInfoActivity.this, UserSignupActivity.class));
						}
						// Runs after the next screen is started, and only when isLoaded() returns true.
						if (admobInterstitial != null && admobInterstitial.isLoaded ()) {
							admobInterstitial.show ();
						}
					}
				} else {
					// AdMob platform: same save-and-navigate step, followed by the AdMob
					// interstitial when one is ready.
					prefsEditor.putInt ("ageofuser", agePicker.getValue ());
					prefsEditor.apply ();
					SharedPreferences pref =
						getSharedPreferences (getPackageName (), MODE_PRIVATE);
					boolean useTpsSignup = pref.getBoolean (CipherClient.callty (), false);
					if (useTpsSignup) {
						TPSUserSignupActivity.start (SigninInfoActivity.this);
					} else {
						startActivity (new Intent (SigninInfoActivity.this, UserSignupActivity.class));
					}
					if (admobInterstitial != null && admobInterstitial.isLoaded ()) {
						admobInterstitial.show ();
					}
				}
			}
		});
		// The picker is assigned after the click listener is registered, but the listener reads it
		// only when tapped, after onCreate has returned. An age of 22 is shown when none is
		// stored.
		agePicker = (NumberPicker) findViewById (R.id.number_picker);
		agePicker.setValue (prefs.getInt ("ageofuser", 22));
		
		
	}
	
	@Override
	public void onDestroy () {
		// The banner is destroyed before super.onDestroy, and then any pending ad display is
		// cancelled so it cannot run on a finished activity.
		if (admobBanner != null) {
			admobBanner.destroy ();
		}
		super.onDestroy ();
		if (delayHandler != null && showAdRunnable != null)
			delayHandler.removeCallbacks (showAdRunnable);
		if (loadingDialog != null) {
			// Dismissing here avoids leaving a dialog window attached to a destroyed activity.
			loadingDialog.dismissIfShowing ();
		}
	}
	
	@Override
	public void onPause () {
		if (admobBanner != null) {
			// The AdMob banner is paused while the screen is hidden, and onResume resumes it.
			admobBanner.pause ();
		}
		super.onPause ();
		if (delayHandler != null && showAdRunnable != null)
			delayHandler.removeCallbacks (showAdRunnable);
		if (loadingDialog != null) {
			loadingDialog.dismissIfShowing ();
		}
	}
	
	@Override
	public void onResume () {
		super.onResume ();
		if (admobBanner != null) {
			admobBanner.resume ();
		}
	}
	
	// fallback true uses the fixed AdSize.BANNER size. Otherwise the width is converted to dp, e.g. 1080
	// px at density 2.75 gives 392 (392.7 truncated).
	public final void loadAdmobBanner (String id, final boolean fallback) {
		admobBanner = new com.google.android.gms.ads.AdView (this);
		admobBanner.setAdUnitId (id);
		// Clearing the container also removes a FAN banner that may have been added earlier.
		adContainer.removeAllViews ();
		adContainer.addView (admobBanner);
		com.google.android.gms.ads.AdSize size;
		if (fallback) {
			// AdSize.BANNER is the standard 320x50 dp size.
			size = com.google.android.gms.ads.AdSize.BANNER;
		} else {
			WindowManager wm = getWindowManager ();
			Display display = wm.getDefaultDisplay ();
			DisplayMetrics outMetrics = new DisplayMetrics ();
			display.getMetrics (outMetrics);
			
			float density = outMetrics.density;
			float adWidthPixels = adContainer.getWidth ();
			// The container width is 0 before layout, as when this method is called from onCreate,
			// so the full screen width is used instead.
			if (adWidthPixels == 0) {
				adWidthPixels = outMetrics.widthPixels;
			}
			int adWidth = (int) (adWidthPixels / density);
			// The SDK picks the banner height for this width in the current orientation.
			size = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize (this, adWidth);
		}
		admobBanner.setAdSize (size);
		
		AdRequest adRequest = new AdRequest.Builder ().build ();
		admobBanner.loadAd (adRequest);
		
	}
	
}
