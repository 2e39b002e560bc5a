/*
 * Shows the photo taken from PhotoSelectionActivity.selectedBitmap under a frame overlay and lets
 * the user drag, pinch-zoom and rotate it, drag a text label, pick an image from MediaStore into a
 * second view, and apply one of eight pixel effects. onCreate wires every button. The Text,
 * Effects, Frames, Save and Share handlers share visibility flags, so opening one bottom strip
 * closes the others. Save and Share both render captureLayout with captureView and pass the result
 * to saveBitmap, which writes a JPEG, records its path in savedPath and starts SaveActivity.
 * Effects run in EffectTask off the UI thread, read only sourceBitmap and write into static result
 * bitmaps. Most user actions end in showInterstitialAd, which uses the Facebook interstitial when
 * one has loaded and otherwise tries AdMob.
 */
package com.misavio.policesuitphotoframes;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * The activity is its own InterstitialAdListener. loadFbInterstitial registers `this`, so
 * onAdLoaded and onError below are the callbacks that keep fbAdLoaded current.
 */
public class FinalActivity extends Activity implements InterstitialAdListener{

	SeekBar fontSizeBar;
	/**
	 * Kept in a field so that closeButton, wired after the dialog is built, can dismiss this same
	 * dialog instance.
	 */
	AlertDialog textDialog;
	/**
	 * effectsScroll and framesScroll stay null until their own buttons are first pressed. Other
	 * handlers touch them only when the matching visibility flag is true, and a flag is set true
	 * only after its view has been looked up.
	 */
	HorizontalScrollView effectsScroll,framesScroll,extraScroll;
	ImageView nameOption,sizeOption,styleOption,colorOption;
	ImageView effectOption1,effectOption2,effectOption3,effectOption4;
	ImageView effectOption5,effectOption6,effectOption7,effectOption8;
	/**
	 * Holds the effect picked by the last effect option click, 0 to 7. EffectTask reads it twice,
	 * once in doInBackground to choose the builder and again in showResult to choose the bitmap to
	 * display, and each read sees the value current at that moment.
	 */
	int effectIndex;
	Button closeButton;
	/**
	 * The last bitmap captured from captureLayout by Share or Save.
	 */
	Bitmap result;
	ImageView photoView,pickedImage;
	Context context;
	SharedPreferences prefs;
	/**
	 * Static and shared. EffectTask.onPreExecute creates and shows it, and showResult dismisses
	 * it.
	 */
	static ProgressDialog pDialog;
	/**
	 * Each effect has its own static output field, replaced on every run of that effect. Because
	 * they are static, they outlive this activity instance.
	 */
	private static Bitmap negative;
	private static Bitmap grayscale;
	private static Bitmap sepia;
	private static Bitmap red;
	private static Bitmap blue;
	private static Bitmap bright;
	private static Bitmap contrast;
	private static Bitmap gamma;
	/**
	 * matrix is the photo's current transform. savedMatrix is the snapshot taken when a gesture
	 * starts. Every move rebuilds matrix from savedMatrix, so each offset or scale is measured
	 * from the gesture start rather than added up across moves.
	 */
	Matrix matrix, savedMatrix;
	/**
	 * Position of the first finger at ACTION_DOWN; drag offsets are measured from it.
	 */
	PointF startPoint;
	/**
	 * Centre between the two fingers when a pinch starts; scaling pivots on it.
	 */
	PointF midPoint;
	/**
	 * The touch handler stores the finger spacing at pinch start here. The zoom factor applied on
	 * each move is newDist / scale.
	 */
	float scale = 1.0F;
	/**
	 * Gesture state: 0 none, 1 drag, 2 zoom, matching NONE, DRAG and ZOOM in the photo touch
	 * listener.
	 */
	int mode = 0;
	AdView fbBannerAd;
	/**
	 * Last progress from the size SeekBar. It seeds the bar the next time the size dialog opens.
	 */
	int fontSize;
	/**
	 * Frame index read from the launching intent's "pos" extra and passed to setFrameImage.
	 */
	int position;
	private SharedPreferences textPrefs;
	/**
	 * Image picked from MediaStore. onActivityResult decodes it and scales it to width 640 before
	 * showing it in pickedImage.
	 */
	Bitmap bmp;
	/**
	 * Path of the last JPEG written by saveBitmap. The share handler reads it to build the
	 * EXTRA_STREAM Uri.
	 */
	String savedPath;
	static boolean back=false;
	public static int counter = 0;
	String trimmedName;
	EditText nameInput;
	
	
	/**
	 * Twenty frame option views. They are looked up again, and given fresh listeners, each time
	 * the frame button is pressed.
	 */
	ImageView frameOption1,frameOption2,frameOption3,frameOption4,frameOption5,frameOption6,
	frameOption7,frameOption8,frameOption9,frameOption10,frameOption11,frameOption12,frameOption13,
	frameOption14,frameOption15,frameOption16,frameOption17,frameOption18,frameOption19,frameOption20;
	
	ImageView shareButton;
	ImageView textButton;
	ImageView saveButton;
	ImageView frameButton;
	ImageView effectButton;
	/**
	 * The layout that captureView renders for Save and Share, so the saved image is whatever this
	 * layout and its children draw at that moment.
	 */
	FrameLayout captureLayout;
	ImageView frameView;
	/**
	 * Static. It is found in onCreate and restyled in every onResume, so the findViewById in
	 * onCreate must succeed before the first resume, or onResume throws.
	 */
	static TextView overlayText;
	Bundle extras;
	/**
	 * The unmodified input to every effect builder. photoView shows it first, and each effect
	 * output replaces only what photoView displays.
	 */
	Bitmap sourceBitmap;
	
	/**
	 * Default shared preferences that hold the "posi" counter used by the rate prompt.
	 */
	SharedPreferences ratePrefs;
	/**
	 * These flags mirror the strips' visibility. Each strip button toggles its own flag and clears
	 * the others, so the effects and frames strips are not left open together by these handlers.
	 */
	boolean effectsVisible=false;
	boolean frameVisible=false;
	boolean extraVisible=false;
	boolean backPressed=false;
	boolean framesVisible=false;
	
	@Override
	public void onDestroy() {
		// fbInterstitial can be null if loadFbInterstitial threw during onCreate, hence the check
		// before destroy().
		if(fbInterstitial!=null){
			fbInterstitial.destroy();
		}
		 super.onDestroy();
	}
	int defaultFontSize=25;
	/**
	 * Set true by onAdLoaded and false by onError for the current fbInterstitial.
	 * showInterstitialAd and saveBitmap use it to choose between the two ad networks.
	 */
	public boolean fbAdLoaded=false;
	
	private com.facebook.ads.InterstitialAd fbInterstitial;
	private InterstitialAd adMobInterstitial;
	com.google.android.gms.ads.AdView adMobBanner;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		// The platform requires requestWindowFeature before setContentView and throws otherwise,
		// so the window setup comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try{
		setContentView(R.layout.lovelktt);
		}catch(Exception e){}
		
		try{
		    	// Both interstitials start loading at creation, so one may already be ready by the
		    	// first user action.
		    	loadFbInterstitial();
		    	adMobInterstitial=new InterstitialAd(FinalActivity.this);
		    	adMobInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		    	AdRequest adRequest = new AdRequest.Builder()
				.build();
		    	adMobInterstitial.loadAd(adRequest);
			}catch(Exception e){
				
		    }
		 
		try{
		    	// A shown AdMob interstitial cannot be shown again, so onAdClosed requests a new
		    	// one. If the object failed to be created in the block above, the
		    	// NullPointerException here is swallowed by this try.
		    	adMobInterstitial.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
					}
					@Override
					public void onAdClosed() {
						AdRequest adRequest = new AdRequest.Builder()
	        			.build();	            
	        			adMobInterstitial.loadAd(adRequest);
					}
		    	});
		    }catch(Exception e){
		    	
		    }
		try{
			// The banner is built in code and added at the bottom of the fb_adv container. If it
			// reports an error, onError loads the AdMob banner that the layout holds under
			// R.id.adView instead.
			fbBannerAd=new AdView(FinalActivity.this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
	    	RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.fb_adv);
	    	RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	    	params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    	adContainer.addView(fbBannerAd,params);
	    	fbBannerAd.setAdListener(new com.facebook.ads.AdListener() {
				
				@Override
				public void onError(Ad arg0, AdError arg1) {
					try{
						adMobBanner=(com.google.android.gms.ads.AdView) findViewById(R.id.adView);
			        	AdRequest adRequest = new AdRequest.Builder().build();
					    
					    adMobBanner.loadAd(adRequest);
			        	}catch(Exception e){
			        		e.printStackTrace();
							
			        	}
					
				}
				
				@Override
				public void onAdLoaded(Ad arg0) {
					
				}
				
				@Override
				public void onAdClicked(Ad arg0) {
					
				}

				@Override
				public void onLoggingImpression(Ad arg0) {
					
					
				}
			});
	    		fbBannerAd.loadAd();	
	    	
	    	
    	}catch(Exception e){
    		e.printStackTrace();
    		
    		
    	}
		
		captureLayout = (FrameLayout) findViewById(R.id.rl);
		shareButton = (ImageView) findViewById(R.id.sharebtn);
		textButton = (ImageView) findViewById(R.id.loadtext);
		saveButton = (ImageView) findViewById(R.id.savebtn);
		frameButton = (ImageView) findViewById(R.id.effectbtn);
		effectButton = (ImageView) findViewById(R.id.loadeffects);
		pickedImage=(ImageView) findViewById(R.id.two2);
		pickedImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1 is matched in onActivityResult, which decodes the chosen picture
				// into pickedImage.
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
			}
		});
		
		try{
			overlayText=(TextView) findViewById(R.id.editt);
			// On each MOVE the label is centred on the finger's raw screen position. Returning
			// true for every action consumes the whole gesture, so no later MOVE events are lost
			// to other handlers.
			overlayText.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
				@TargetApi(Build.VERSION_CODES.HONEYCOMB)
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_MOVE) {
					 
					 try {
					   
						  	v.setX(event.getRawX() - v.getWidth() / 2.0F);
				            v.setY(event.getRawY() - v.getHeight() / 2.0F);
				            
					    
					 } catch (Exception e) {}
					}
					return true;
				}
			});
		}catch(Exception e){}
		// This is the activity's own private preferences file. onResume later replaces prefs with
		// the "onexmobile" file, so which file this field points to depends on the lifecycle
		// stage.
		prefs=getPreferences(MODE_PRIVATE);
		textButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text dialog first closes whichever of the effects and frames strips is open.
				if(effectsVisible){
					effectsScroll.setVisibility(View.GONE);
					effectsVisible=false;
				}
				if(framesVisible){
					framesScroll.setVisibility(View.GONE);
					framesVisible=false;
				}
				
				
				AlertDialog.Builder builder;
				LayoutInflater inflater = (LayoutInflater) FinalActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
				 // The layout is inflated anew on every press, so the four option views and their
				 // listeners belong only to the dialog created by this press.
				 View layout = inflater.inflate(R.layout.text, null); 
				builder = new AlertDialog.Builder(FinalActivity.this);
				  builder.setView(layout);
				   nameOption=(ImageView) layout.findViewById(R.id.img1);
				   sizeOption=(ImageView) layout.findViewById(R.id.img2);
				   styleOption=(ImageView) layout.findViewById(R.id.img3);
				   colorOption=(ImageView) layout.findViewById(R.id.img4);
				   closeButton=(Button) layout.findViewById(R.id.close);
				  
				   textDialog=builder.create();
				   textDialog.show();
				   nameOption.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(FinalActivity.this);  
					    builder.setTitle("Name");
					    builder.setMessage("Enter your name here.");
						// The EditText is prefilled from the static userName, so the last entered
						// name carries into new dialogs and later instances of this activity while
						// the process lives.
						nameInput = new EditText(FinalActivity.this);
				        nameInput.setHint("yourname");
				        nameInput.setText(userName);
				        builder.setView(nameInput);
						builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				    		 public void onClick(DialogInterface dialog, int which) {
				    			 	trimmedName = nameInput.getText().toString().trim();
						        	// userName keeps the text exactly as typed, untrimmed, and
						        	// that is what the label shows.
						        	userName=nameInput.getText().toString();
						        	overlayText.setText(userName);
						        	// Reattaches the same centre-on-finger drag handler to the
						        	// label after its text changes.
						        	overlayText.setOnTouchListener(new View.OnTouchListener() {
										@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
										@TargetApi(Build.VERSION_CODES.HONEYCOMB)
										@Override
										public boolean onTouch(View v, MotionEvent event) {
											
											if(event.getAction() == MotionEvent.ACTION_MOVE) {
									            v.setX(event.getRawX() - v.getWidth() / 2.0F);
									            v.setY(event.getRawY() - v.getHeight() / 2.0F);
									          
											}
											return true;
										}
									});
						        	// Both OK and Cancel end with showInterstitialAd, so closing
						        	// the name dialog either way may show an ad.
						        	showInterstitialAd();
					         } 
				    	});
						builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							   public void onClick(DialogInterface dialog, int which) { 
								   showInterstitialAd();
						     } 
						});
				    	builder.show();
					}
				});
				   
				 sizeOption.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try{
						 AlertDialog.Builder builder = new AlertDialog.Builder(FinalActivity.this);  
						    
						    builder.setTitle("TextSize");
						    builder.setMessage("Increse your fontsize here.");
						    
						    LinearLayout lay = new LinearLayout(FinalActivity.this);
						    lay.setOrientation(LinearLayout.VERTICAL);
						    
					          
				        	// Re-sets the label to userName. If no name has been entered yet,
				        	// userName is null and the label shows empty text.
				        	overlayText.setText(userName);
				        
				        	// A SeekBar's default maximum is 100. Its starting value is fontSize,
				        	// which stays 0 until the bar has been moved once in this activity
				        	// instance.
				        	fontSizeBar = new SeekBar(FinalActivity.this);
				        	fontSizeBar.setProgress(fontSize);
				        	
				        	lay.addView(fontSizeBar);
				        	
				        	
				        	fontSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
								
								@Override
								public void onStopTrackingTouch(SeekBar seekBar) {
									
								}
								
								@Override
								public void onStartTrackingTouch(SeekBar seekBar) {
									
								}
								
								@Override
								public void onProgressChanged(SeekBar seekBar, int progress,
										boolean fromUser) {
									// Progress is used directly as the text size in sp, which is
									// the unit TextView.setTextSize(float) uses; progress 30 gives
									// 30sp. Each change is also stored under "fontsize" in the
									// activity's private preferences with a synchronous commit.
									overlayText.setTextSize(progress);
									fontSize=progress;
									textPrefs = getPreferences(MODE_PRIVATE);
									SharedPreferences.Editor editor = textPrefs.edit();
									editor.putInt("fontsize", progress);
									editor.commit();
								}
							});
				        	
					       builder.setView(lay);
				        	
					       // Size changes take effect as the bar moves, so OK and Cancel leave the
					       // size the same; each only offers an interstitial.
					       builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					    		 public void onClick(DialogInterface dialog, int which) {
									 showInterstitialAd();
						         }  
					    	});
					       builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							   public void onClick(DialogInterface dialog, int which) { 
								   showInterstitialAd();
							 }
					       });
					       builder.show();
						}catch(Exception e){}
					}
				});
				 
				 closeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						textDialog.dismiss();
					}
				});
				   
				styleOption.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						 try{
						    	 // Starts Activity2 and then asks for an interstitial immediately,
						    	 // while the new activity is coming up.
						    	 Intent intent = new Intent(getApplicationContext(), Activity2.class);
									startActivity(intent);
									showInterstitialAd();
							 }catch(Exception e){}		
					}
				});
				
				colorOption.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try{
							 pickColor();	
						}catch(Exception e){}
						
					}
					// Opens ColorPickerDialog with white as the starting colour. Every
					// colorChanged callback recolours the label and asks for an interstitial.
					private void pickColor() {
						 try{
							 ColorPickerDialog dialog = new ColorPickerDialog(FinalActivity.this, Color.WHITE,new ColorPickerDialog.OnColorChangedListener() {
									
									@Override
									public void colorChanged(int color) {
										
										applyColor(color);
									}
									private void applyColor(int color) {
											// Rebuilding the colour from its red, green and blue
											// parts drops any alpha, because Color.rgb always uses
											// alpha 255. For example, 0x80FF0000 becomes
											// 0xFFFF0000, a fully opaque label.
											int r=Color.red(color);
									        int b=Color.blue(color);
									        int g=Color.green(color);
										    overlayText.setTextColor(Color.rgb(r, g, b));
										    showInterstitialAd();
									}
								});
							
								 dialog.show();
						} catch (Exception e) {}
					}
				});
			}	   
		});
		
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try{
					// Closes every open strip before sharing. If closing throws, the return skips
					// capture and share entirely.
					if(effectsVisible){
						effectsScroll.setVisibility(View.GONE);
						effectsVisible=false;
					}
					if(framesVisible){
						framesScroll.setVisibility(View.GONE);
						framesVisible=false;
					}
					if(extraVisible){
						extraScroll.setVisibility(View.GONE);
						extraVisible=false;
					}
				
				
				}catch(Exception e){
					return;
				}
				try{
					
					// Saving sets savedPath to the new path used below. It also starts
					// SaveActivity and may show an interstitial before the chooser opens. A capture
					// or save that fails leaves savedPath null, so an earlier picture is not shared.
					savedPath = null;
					// captureView can return null. saveBitmap then fails inside its own try, and
					// savedPath stays null.
					result = captureView(captureLayout);
					
				    saveBitmap(result);
				}catch(Exception e2){}
				
				try{
					// The chooser lets the user pick the target app. The subject and text extras
					// travel with the image Uri.
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
		            shareIntent.setType("image/*");
		            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "PoliceSuitPhotoFrames");
		            
		            
		        shareIntent.putExtra(Intent.EXTRA_TEXT,"Find your pictures using PoliceSuitPhotoFrames App."+"\n Download from Play Store : https://play.google.com/store/apps/details?id=com.misavio.policesuitphotoframes");
		        // If this save failed, savedPath is null and new File(null) throws, which lands in
		        // the toast below.
		        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedPath)));
		        startActivity(Intent.createChooser(shareIntent, "Share Image via"));
		        // An interstitial may appear on top of the chooser; saveBitmap above may already
		        // have asked for one as well.
		        showInterstitialAd();
				}catch(Exception e1){
					try{
						Toast.makeText(getApplicationContext(), "Exception occured", Toast.LENGTH_SHORT).show();
					}catch(Exception e){}
				}
			}
		});
		
		effectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				try{
					// The strip is looked up on every press. It is made visible, then the flag
					// decides its final state, and only that final state is drawn, so the earlier
					// VISIBLE call has no visible effect on a closing press.
					effectsScroll = (HorizontalScrollView) findViewById(R.id.scrl);
					effectsScroll.setVisibility(View.VISIBLE);
					if(effectsVisible){
						effectsScroll.setVisibility(View.GONE);
						effectsVisible=false;
					}else{
						effectsScroll.setVisibility(View.VISIBLE);
						effectsVisible=true;
						
					}
					if(framesVisible){
						framesScroll.setVisibility(View.GONE);
						framesVisible=false;
					}
					if(extraVisible){
						extraScroll.setVisibility(View.GONE);
						extraVisible=false;
					}
				
				
				// The eight option views are found and given new listeners on every press. Each
				// listener only stores its index in effectIndex and starts a new EffectTask. The
				// mapping from index to builder is in doInBackground.
				effectOption1=(ImageView) findViewById(R.id.id1);	
				effectOption2=(ImageView) findViewById(R.id.id2);
				effectOption3=(ImageView) findViewById(R.id.id3);
				effectOption4=(ImageView) findViewById(R.id.id4);
				effectOption5=(ImageView) findViewById(R.id.id5);	
				effectOption6=(ImageView) findViewById(R.id.id6);
				effectOption7=(ImageView) findViewById(R.id.id7);
				effectOption8=(ImageView) findViewById(R.id.id8);
				
				
				 effectOption1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try{
						// An AsyncTask instance can execute only once, so each click creates a new
						// task.
						effectIndex=0;
						new EffectTask().execute(new String[0]);
						}catch(Exception e){}
					}
				});
				 
				 effectOption2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try{
						effectIndex=1;
						new EffectTask().execute(new String[0]);
						}catch(Exception e){}
					}
				});
				 
				 effectOption3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try{
						effectIndex=2;
						new EffectTask().execute(new String[0]);
						}catch(Exception e){}
					}
				});
				 
				 effectOption4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try{
						effectIndex=3;
						new EffectTask().execute(new String[0]);
						}catch(Exception e){}
					}
				});
				 
				 effectOption5.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try{
						effectIndex=4;
						new EffectTask().execute(new String[0]);
						}catch(Exception e){}
					}
				});
				 effectOption6.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try{
						effectIndex=5;
						new EffectTask().execute(new String[0]);
						}catch(Exception e){}
					}
				});
				 effectOption7.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try{
						effectIndex=6;
						new EffectTask().execute(new String[0]);
						}catch(Exception e){}
					}
				});
				 effectOption8.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try{
						effectIndex=7;
						new EffectTask().execute(new String[0]);
						}catch(Exception e){}
					}
				});
				
				}catch(Exception e){
					// Any exception while finding or wiring the options, for example a view
					// missing from the layout, ends here with a toast.
					Toast.makeText(getApplicationContext(), "Sorry,no effects found", Toast.LENGTH_SHORT).show();
					return;
				}
				
			}
		});
		
		saveButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						try{	
							if(effectsVisible){
								effectsScroll.setVisibility(View.GONE);
								effectsVisible=false;
							}
							if(framesVisible){
								framesScroll.setVisibility(View.GONE);
								framesVisible=false;
							}
							if(extraVisible){
								extraScroll.setVisibility(View.GONE);
								extraVisible=false;
							}
							// Capture and save run in this order; saveBitmap also starts
							// SaveActivity and may show an interstitial before the rate check
							// below runs.
							result = captureView(captureLayout);
						    saveBitmap(result);
						    	
						   ratePrefs  = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		        		 	// "posi" defaults to 0 when absent. The prompt appears only for values
		        		 	// 2 to 40 inclusive, so 2 and 40 prompt, while 0, 1, 41 and 50 do not.
		        		 	int rate = ratePrefs.getInt("posi", 0);
		        			if(rate>=2 && rate<=40){
		        				showRateDialog();
		        			}
						    	
						}catch(Exception e){}
					}

					// Builds the rate prompt on each qualifying save. Only YES changes stored
					// state.
					private void showRateDialog() {
						AlertDialog.Builder prates = new AlertDialog.Builder(FinalActivity.this);
						prates.setMessage("Love this App..?"+"\n"+"Please rate it 5 stars.");
						prates.setPositiveButton("YES", new DialogInterface.OnClickListener() {
				             public void onClick(DialogInterface dialog, int id) {
				            	 SharedPreferences.Editor editor = ratePrefs.edit();
				            	  // 50 lies outside the 2 to 40 window, so after YES this check
				            	  // never prompts again. NO leaves "posi" unchanged.
				            	  editor.putInt("posi", 50);
						        editor.commit();
						        try{
									final String appPackageName = getPackageName();
									// The market: URI is handled by a store app. If no app can
									// open it, startActivity throws and the catch ignores it.
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
									startActivity(intent);
						        }catch(Exception e){}
						        
				             }	
				           });

				    prates.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				           	public void onClick(DialogInterface dialog, int id) {
				        	    dialog.cancel();
				          }
				    });
				    prates.show();
					}
				});
		
		frameButton.setOnClickListener(new View.OnClickListener() {
						
					@Override
					public void onClick(View v) {
						try{
							// Toggles the frames strip and closes the effects and extra strips,
							// mirroring the effects button.
							framesScroll = (HorizontalScrollView) findViewById(R.id.popup);
							if(framesVisible){
								framesScroll.setVisibility(View.GONE);
								framesVisible=false;
							}else{
								framesScroll.setVisibility(View.VISIBLE);
								framesVisible=true;
								
							}
							if(effectsVisible){
								effectsScroll.setVisibility(View.GONE);
								effectsVisible=false;
							}
							if(extraVisible){
								extraScroll.setVisibility(View.GONE);
								extraVisible=false;
							}
						frameOption1=(ImageView) findViewById(R.id.image1);	
						frameOption2=(ImageView) findViewById(R.id.image2);
						frameOption3=(ImageView) findViewById(R.id.image3);
						frameOption4=(ImageView) findViewById(R.id.image4);
						frameOption5=(ImageView) findViewById(R.id.image5);	
						frameOption6=(ImageView) findViewById(R.id.image6);
						frameOption7=(ImageView) findViewById(R.id.image7);
						frameOption8=(ImageView) findViewById(R.id.image8);
						frameOption9=(ImageView) findViewById(R.id.image9);
						frameOption10=(ImageView) findViewById(R.id.image10);
						frameOption11=(ImageView) findViewById(R.id.image11);
						frameOption12=(ImageView) findViewById(R.id.image12);
						frameOption13=(ImageView) findViewById(R.id.image13);
						frameOption14=(ImageView) findViewById(R.id.image14);
						frameOption15=(ImageView) findViewById(R.id.image15);	
						frameOption16=(ImageView) findViewById(R.id.image16);
						frameOption17=(ImageView) findViewById(R.id.image17);
						frameOption18=(ImageView) findViewById(R.id.image18);
						frameOption19=(ImageView) findViewById(R.id.image19);
						frameOption20=(ImageView) findViewById(R.id.image20);
						
						// Option n shows the same drawable that setFrameImage(n-1) would set, for
						// n up to 17. Option 18 matches setFrameImage's else branch. Options 19
						// and 20 set drawables that setFrameImage never uses. Every choice also
						// hides the strip, clears framesVisible and asks for an interstitial.
						frameOption1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								try{
									setFrame1();
									}catch(Exception e){}
							}
							private void setFrame1() {
								try{
									frameView.setImageResource(R.drawable.a);	
									framesScroll.setVisibility(View.GONE);
									framesVisible=false;
									showInterstitialAd();	
								}catch(Exception e){}
							}
						});
						frameOption2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								try{
								    setFrame2();
								}catch(Exception e){}
							}
							private void setFrame2() {
								try{
									frameView.setImageResource(R.drawable.b);	
									framesScroll.setVisibility(View.GONE);
									framesVisible=false;
									showInterstitialAd();
								}catch(Exception e){}
							}
						});
						frameOption3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								try{
								    setFrame3();
								}catch(Exception e){}
							}
							private void setFrame3() {
								try{
									frameView.setImageResource(R.drawable.c);	
									framesScroll.setVisibility(View.GONE);
									framesVisible=false;
									showInterstitialAd();
								}catch(Exception e){}
							}
						});
						frameOption4.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								try{
								    setFrame4();
								}catch(Exception e){}
							}
							private void setFrame4() {
								try{
									frameView.setImageResource(R.drawable.d);	
									framesScroll.setVisibility(View.GONE);
									framesVisible=false;
									showInterstitialAd();
								}catch(Exception e){}
							}
						});
						frameOption5.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								try{
								    setFrame5();
								   }catch(Exception e){}
							}
							private void setFrame5() {
								try{
									frameView.setImageResource(R.drawable.e);	
									framesScroll.setVisibility(View.GONE);
									framesVisible=false;
									showInterstitialAd();
								}catch(Exception e){}
							}
						});
						frameOption6.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								try{
								   setFrame6();
								}catch(Exception e){}
							}
							private void setFrame6() {
								try{
									frameView.setImageResource(R.drawable.f);	
									framesScroll.setVisibility(View.GONE);
									framesVisible=false;
									showInterstitialAd();
								}catch(Exception e){}
							}
						});
						frameOption7.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								try{
								    setFrame7();
								}catch(Exception e){}
							}
							private void setFrame7() {
								try{
									frameView.setImageResource(R.drawable.g);	
									framesScroll.setVisibility(View.GONE);
									framesVisible=false;
									showInterstitialAd();
								}catch(Exception e){}
							}
						});
						frameOption8.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								try{
								    setFrame8();
								}catch(Exception e){}
							}
							private void setFrame8() {
								try{
									frameView.setImageResource(R.drawable.h);	
									framesScroll.setVisibility(View.GONE);
									framesVisible=false;
									showInterstitialAd();
								}catch(Exception e){}
							}
						});
						frameOption9.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								try{
								    setFrame9();
								}catch(Exception e){}
							}
							private void setFrame9() {
								try{
									frameView.setImageResource(R.drawable.i);	
									framesScroll.setVisibility(View.GONE);
									framesVisible=false;
									showInterstitialAd();
								}catch(Exception e){}
							}
						});
						frameOption10.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								try{
								    setFrame10();
								}catch(Exception e){}
							}
							private void setFrame10() {
								try{
									frameView.setImageResource(R.drawable.j);	
									framesScroll.setVisibility(View.GONE);
									framesVisible=false;
									showInterstitialAd();
								}catch(Exception e){}
							}
						});
						frameOption11.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								setFrame11();
							}
							private void setFrame11() {
								frameView.setImageResource(R.drawable.k);	
								framesScroll.setVisibility(View.GONE);
								framesVisible=false;
								showInterstitialAd();
							}
						});
						frameOption12.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								setFrame12();
							}
							private void setFrame12() {
								frameView.setImageResource(R.drawable.l);	
								framesScroll.setVisibility(View.GONE);
								framesVisible=false;
								showInterstitialAd();
							}
						});
						frameOption13.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								setFrame13();
							}
							private void setFrame13() {
								frameView.setImageResource(R.drawable.m);	
								framesScroll.setVisibility(View.GONE);
								framesVisible=false;
								showInterstitialAd();
							}
						});
						frameOption14.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								setFrame14();
							}
							private void setFrame14() {
								frameView.setImageResource(R.drawable.n);	
								framesScroll.setVisibility(View.GONE);
								framesVisible=false;
								showInterstitialAd();
							}
						});
						frameOption15.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								setFrame15();
							}
							private void setFrame15() {
								frameView.setImageResource(R.drawable.o);	
								framesScroll.setVisibility(View.GONE);
								framesVisible=false;
								showInterstitialAd();
							}
						});
						frameOption16.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								setFrame16();
							}
							private void setFrame16() {
								frameView.setImageResource(R.drawable.p);	
								framesScroll.setVisibility(View.GONE);
								framesVisible=false;
								showInterstitialAd();
							}
						});
						frameOption17.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								setFrame17();
							}
							private void setFrame17() {
								frameView.setImageResource(R.drawable.q);	
								framesScroll.setVisibility(View.GONE);
								framesVisible=false;
								showInterstitialAd();
							}
						});
						frameOption18.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								setFrame18();
							}
							private void setFrame18() {
								frameView.setImageResource(R.drawable.r);	
								framesScroll.setVisibility(View.GONE);
								framesVisible=false;
								showInterstitialAd();
							}
						});
						frameOption19.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								setFrame19();
							}
							private void setFrame19() {
								frameView.setImageResource(R.drawable.s);	
								framesScroll.setVisibility(View.GONE);
								framesVisible=false;
								showInterstitialAd();
							}
						});
						frameOption20.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								setFrame20();
							}
							private void setFrame20() {
								frameView.setImageResource(R.drawable.t);	
								framesScroll.setVisibility(View.GONE);
								framesVisible=false;
								showInterstitialAd();
							}
						});
						
						}catch(Exception e){}
					}
				});
		 // frameView must be assigned before setFrameImage below. The frame option listeners read
		 // it only later, at click time.
		 frameView=(ImageView) findViewById(R.id.fg);
		 extras = getIntent().getExtras();
		 // getExtras() returns null when the intent carries no extras, and this line sits outside
		 // any try, so the launching intent must include a bundle. A bundle without "pos" reads as
		 // 0, the first frame.
		 position=extras.getInt("pos");
		 // A missing external storage volume only triggers a warning toast here; the activity
		 // still finishes starting.
		 if (!(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))) {
			   Toast message = Toast.makeText(this, "Error! No SDCARD Found!",
		   Toast.LENGTH_LONG);
		   message.show();
	 	 } 
		 	
		  // Effects read this reference and never modify it, so reapplying an effect always starts
		  // from this picture.
		  sourceBitmap=PhotoSelectionActivity.selectedBitmap;
		  setFrameImage(position);
		
		photoView = (ImageView) findViewById(R.id.one1);
		photoView.setImageBitmap(sourceBitmap);
		
		// The matrices and points are created once here and then mutated in place by the touch
		// listener.
		matrix = new Matrix();
		savedMatrix = new Matrix();
		startPoint = new PointF();
		midPoint = new PointF();

		// With one finger the photo drags. When a second finger goes down with the fingers more
		// than 10 px apart, moves scale the photo about the pinch centre and rotate it about the
		// view centre.
		photoView.setOnTouchListener(new View.OnTouchListener() {
			// Created at the first second-finger touch. Once non-null it stays set for the life of
			// this listener, enabling rotation on every later zoom move.
			private float[] mid;
			@SuppressLint("FloatMath")
			public boolean onTouch(View v, MotionEvent event) {
				ImageView view = (ImageView) v;
				System.out.println("matrix=" + savedMatrix.toString());

				
				// handle touch events here
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// Takes the snapshot and start point that every following drag move is
					// measured from.
					savedMatrix.set(matrix);
					startPoint.set(event.getX(), event.getY());
					mode = DRAG;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// Entering ZOOM needs a spacing above 10 px. Closer fingers leave the mode
					// unchanged, which also keeps newDist / scale from dividing by a near-zero
					// start distance. Fingers 100 px apart store scale = 100.
					scale = spacing(event);
					if (scale > 10f) {
						savedMatrix.set(matrix);
						midpoint(midPoint, event);
						mode = ZOOM;
					}
					mid = new float[4];
					mid[0] = event.getX(0);
					mid[1] = event.getX(1);
					mid[2] = event.getY(0);
					mid[3] = event.getY(1);
					// The angle is captured on every second-finger touch, so rotation is measured
					// from this touch, not from an earlier pinch.
					startAngle = angle(event);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					// Lifting any finger ends the gesture. Further moves change nothing until a
					// new ACTION_DOWN starts a drag.
					mode = NONE;
					break;
				case MotionEvent.ACTION_MOVE:
					if (mode == DRAG) {
						// Down at (100,200) and moved to (130,180) gives a translate of (30,-20),
						// applied on top of the saved matrix.
						matrix.set(savedMatrix);
						matrix.postTranslate(event.getX() - startPoint.x, event.getY()
								- startPoint.y);
					}else if(mode == ZOOM) {
						float newDist = spacing(event);
						if (newDist > 10f) {
							matrix.set(savedMatrix);
							// Start spacing 100 and current spacing 150 give a factor of 1.5 about
							// midPoint; spacing 50 gives 0.5.
							float tempScale = newDist / scale;
							matrix.postScale(tempScale, tempScale, midPoint.x, midPoint.y);
						}
						if (mid != null) {
							// The change in angle between the two fingers is applied after the
							// scale. A start angle of 0° and a current angle of 30° rotate the
							// image by 30°.
							newAngle = angle(event);
							float rotation = newAngle - startAngle;
							matrix.postRotate(rotation, view.getMeasuredWidth()/2, view.getMeasuredHeight()/2);
						}
					}
					break;
				}
				// The matrix is pushed to the view on every event, including DOWN and UP, so the
				// display always matches matrix.
				view.setImageMatrix(matrix);

				return true;
			}
			private static final int NONE = 0;
			private static final int DRAG = 1;
			private static final int ZOOM = 2;
			private float startAngle;
			private float newAngle;

			@SuppressLint("FloatMath")
			private float angle(MotionEvent event) {
				// Measures the vector from the second finger to the first. With finger 0 at
				// (100,100) and finger 1 at (0,0) it returns 45; results range from -180 to 180
				// degrees.
				float deltaX = event.getX(0) - event.getX(1);
				float deltaY = event.getY(0) - event.getY(1);
				double radians = Math.atan2(deltaY, deltaX);
				return (float) Math.toDegrees(radians);
			}

			// Distance between the first two fingers
			private float spacing(MotionEvent event) {
				// Fingers at (0,0) and (30,40) give a spacing of 50.
				float x = event.getX(0) - event.getX(1);
				float y = event.getY(0) - event.getY(1);
				return (float) Math.sqrt(x * x + y * y);
			}

			// Calculate the mid point of the first two fingers
			private void midpoint(PointF point, MotionEvent event) {
				// Fingers at (0,0) and (100,50) give the midpoint (50,25). It reads pointer 1, so
				// it is called only from ACTION_POINTER_DOWN, when at least two pointers exist.
				float x = event.getX(0) + event.getX(1);
				float y = event.getY(0) + event.getY(1);
				point.set(x / 2, y / 2);
			}
});
	}
	
	
	
	/**
	 * Indices 0 to 16 pick drawables in order. Any other value, including negatives and 17 or
	 * above, takes the final else branch.
	 */
	public void setFrameImage(int value) {
		if(value==0){
			frameView.setImageResource(R.drawable.a);			
		}else if(value==1){
			frameView.setImageResource(R.drawable.b);			
		}else if(value==2){
			frameView.setImageResource(R.drawable.c);			
		}else if(value==3){
			frameView.setImageResource(R.drawable.d);			
		}else if(value==4){
			frameView.setImageResource(R.drawable.e);			
		}else if(value==5){
			frameView.setImageResource(R.drawable.f);			
		}else if(value==6){
			frameView.setImageResource(R.drawable.g);			
		}else if(value==7){
			frameView.setImageResource(R.drawable.h);			
		}else if(value==8){
			frameView.setImageResource(R.drawable.i);			
		}else if(value==9){
			frameView.setImageResource(R.drawable.j);			
		}else if(value==10){
			frameView.setImageResource(R.drawable.k);			
		}else if(value==11){
			frameView.setImageResource(R.drawable.l);			
		}else if(value==12){
			frameView.setImageResource(R.drawable.m);			
		}else if(value==13){
			frameView.setImageResource(R.drawable.n);			
		}else if(value==14){
			frameView.setImageResource(R.drawable.o);			
		}else if(value==15){
			frameView.setImageResource(R.drawable.p);	
		}else if(value==16){
			frameView.setImageResource(R.drawable.q);			
		}else{
			frameView.setImageResource(R.drawable.r);	
		}
	}

	/**
	 * Writes an inverted copy of sourceBitmap into the static field negative. sourceBitmap is
	 * never changed by any effect, so effects do not stack; each one starts from the original photo.
	 */
	public void makeNegative()
	{
		try{
			try {
				// On OutOfMemoryError it asks for a GC and tries once more. If both attempts fail,
				// negative keeps its earlier value, null on the first run, and the resulting
				// NullPointerException from setPixel is swallowed by the outer catch.
				negative = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();

				try {
					negative = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
				} catch (OutOfMemoryError e2) {
					e2.printStackTrace();
				} 
			}
		// Each pixel goes through getPixel and setPixel, so the cost grows with width times
		// height. The colour (200,100,50) becomes (55,155,205), with alpha kept.
		for (int x = 0; x < sourceBitmap.getWidth(); x++)
		{
			for (int y = 0; y < sourceBitmap.getHeight(); y++)
			{
				int srcPixelColor = sourceBitmap.getPixel(x, y);

				int alphaValue = Color.alpha(srcPixelColor);	
				int redValue = (255-Color.red(srcPixelColor));
				int greenValue = (255-Color.green(srcPixelColor));
				int blueValue = (255-Color.blue(srcPixelColor));
				
				negative.setPixel(x, y, Color.argb(alphaValue, redValue, greenValue, blueValue));
			}
		}
		}catch(Exception e){}
	}
	
	public void makeGrayscale() {
		// Unlike the other builders, there is no retry and no try here. Any failure propagates to
		// doInBackground, which shows the "Image size is high" toast.
		grayscale = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());

		for (int x = 0; x < sourceBitmap.getWidth(); x++) {
			for (int y = 0; y < sourceBitmap.getHeight(); y++) {
				int srcPixelColor = sourceBitmap.getPixel(x, y);
				int redValue = Color.red(srcPixelColor);
				int greenValue = Color.green(srcPixelColor);
				int blueValue = Color.blue(srcPixelColor);
				int alphaValue = Color.alpha(srcPixelColor);

				// The weighted sum is truncated to an int. (200,100,50) gives 59.8 + 58.7 + 5.7 =
				// 124.2, so the pixel becomes (124,124,124).
				double graylevel = 0.299 * redValue + 0.587 * greenValue + 0.114 * blueValue;
				grayscale.setPixel(x, y,
						Color.argb(alphaValue, (int) graylevel, (int) graylevel,
								(int) graylevel));
			}
		}

	}
	public void makeSepia() {
		try{
			try {
				sepia = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();

				try {
					sepia = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
				} catch (OutOfMemoryError e2) {
					e2.printStackTrace();
				} 
			}
		for (int x = 0; x < sourceBitmap.getWidth(); x++) {
			for (int y = 0; y < sourceBitmap.getHeight(); y++) {
				int srcPixelColor = sourceBitmap.getPixel(x, y);
				int redValue = Color.red(srcPixelColor);
				int greenValue = Color.green(srcPixelColor);
				int blueValue = Color.blue(srcPixelColor);
				int alphaValue = Color.alpha(srcPixelColor);

				// Gray is tinted by adding 55 times each weight, then capped at 255. (200,100,50)
				// gives gray 124, then red 140, green 156 and blue 130.
				int graylevel = (int) ( 0.3 * redValue + 0.59 * greenValue + 0.11 * blueValue);
				int depth = 55;
				int redDepth = (int) (graylevel+(depth*0.3));
				if(redDepth>255){
					redDepth=255;
				}
				int greenDepth = (int) (graylevel+(depth*.59));
				if(greenDepth>255){
					greenDepth=255;
				}
				int blueDepth = (int) (graylevel+(depth*.11));
				if(blueDepth>255){
					blueDepth=255;
				}
				sepia.setPixel(x, y,Color.argb(alphaValue, redDepth, greenDepth,blueDepth));
				
			}
		}
		}catch(Exception e){}
	}
	public void makeGamma() {
		try{
			try {
				gamma = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();

				try {
					gamma = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
				} catch (OutOfMemoryError e2) {
					e2.printStackTrace();
				} 
			}
		
	    // Three 256-entry lookup tables are built on each call, one per channel, each raising the
	    // normalised value to 1/gammaValue with a different gammaValue. Input 128 maps to 26 in
	    // red, 79 in green and 0 in blue; 0 maps to 0 and 255 to 255 in all three.
	    int[] rGammaTable = new int[256];
	    int[] gGammaTable = new int[256];
	    int[] bGammaTable = new int[256];
	    for(int i=0;i<256;i++) {
        // set gamma value
	    	double gammaValue = 0.3;
        rGammaTable[i] = Math.min(255, (int)((255.0 * Math.pow(i/255.0, 1.0/gammaValue) + 0.5)));
        gammaValue = 0.59;
        gGammaTable[i] = Math.min(255, (int)((255.0 * Math.pow(i/255.0, 1.0/gammaValue) + 0.5)));
        gammaValue = .11;
        bGammaTable[i] = Math.min(255, (int)((255.0 * Math.pow(i/255.0, 1.0/gammaValue) + 0.5)));
	    }
	    //calculate destination pixels (on all the width and height)
	    for(int x=0;x<sourceBitmap.getWidth();x++) {
	    	for(int y=0;y<sourceBitmap.getHeight();y++) {
	    		int srcPixelColor = sourceBitmap.getPixel(x, y); 
	    		int alphaValue = Color.alpha(srcPixelColor);	
	    		// use source pixel as a table index
	    		int redValue = rGammaTable[Color.red(srcPixelColor)];
				int greenValue = gGammaTable[Color.green(srcPixelColor)];
				int blueValue = bGammaTable[Color.blue(srcPixelColor)];
	    		// set new color pixel to output bitmap
	    		gamma.setPixel(x, y,
						Color.argb(alphaValue, redValue, greenValue, blueValue));
	    	} 
	    }
		}catch(Exception e){}
	}
	
	public void makeBlueBoost() {
		// No retry and no try here, so an allocation failure goes straight to doInBackground's
		// catch.
		blue = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());

		for (int x = 0; x < sourceBitmap.getWidth(); x++) {
			for (int y = 0; y < sourceBitmap.getHeight(); y++) {
				int srcPixelColor = sourceBitmap.getPixel(x, y);
				int alphaValue = Color.alpha(srcPixelColor);
				int redValue = Color.red(srcPixelColor);
				int greenValue = Color.green(srcPixelColor);
				int blueValue = Color.blue(srcPixelColor);
				int depth = 47;
				// Multiplying by 48 saturates quickly: blue 5 becomes 240, any blue of 6 or more
				// becomes 255, and blue 0 stays 0.
				int blueDepth = (int) (blueValue*(1+depth));

				if(blueDepth>255){
					blueDepth=255;
				}
				
				blue.setPixel(x, y,
						Color.argb(alphaValue, redValue, greenValue,blueDepth));
			}
		}

	}
	public void makeContrast() {
		try{
			try {
				contrast = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();

				try {
					contrast = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
				} catch (OutOfMemoryError e2) {
					e2.printStackTrace();
				} 
			}
		// 1.0 squared is 1.0. The formula below centres each channel on 0.5, multiplies by this
		// factor and clamps to 0 to 255, so a channel of 51 comes out close to 51 before
		// truncation to int.
		double contrastFactor = Math.pow(1.0, 2.0);
		// scan through all pixels
		for (int x = 0; x < sourceBitmap.getWidth(); x++) {
			for (int y = 0; y < sourceBitmap.getHeight(); y++) {
				int srcPixelColor = sourceBitmap.getPixel(x, y);
				int alphaValue = Color.alpha(srcPixelColor);
				// red output, taken from the red channel
			    int red = (int) ((((Color.red(srcPixelColor) / 255.0) - 0.5) * contrastFactor + 0.5) * 255.0);
				if (red < 0) {
					red = 0;
				} else if (red > 255) {
					red = 255;
				}
				// green output, taken from the green channel
			    int   green = (int) ((((Color.green(srcPixelColor) / 255.0) - 0.5) * contrastFactor + 0.5) * 255.0);
				if (green < 0) {
					green = 0;
				} else if (green > 255) {
					green = 255;
				}
				// blue output, taken from the blue channel
			    int   blue = (int) ((((Color.blue(srcPixelColor) / 255.0) - 0.5) * contrastFactor + 0.5) * 255.0);
				if (blue < 0) {
					blue = 0;
				} else if (blue > 255) {
					blue = 255;
				}
				// set new pixel color to output bitmap
				contrast.setPixel(x, y,Color.argb(alphaValue, red, green,blue));
				}
			}
		}catch(Exception e){}
	}
	public void makeRedBoost() {
		try{
			try {
				red = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();

				try {
					red = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
				} catch (OutOfMemoryError e2) {
					e2.printStackTrace();
				} 
			}
		for (int x = 0; x < sourceBitmap.getWidth(); x++) {
			for (int y = 0; y < sourceBitmap.getHeight(); y++) {
				int srcPixelColor = sourceBitmap.getPixel(x, y);
				int alphaValue = Color.alpha(srcPixelColor);
				int redValue = Color.red(srcPixelColor);
				int greenValue = Color.green(srcPixelColor);
				int blueValue = Color.blue(srcPixelColor);
				
				int depth = 140;
				// Multiplying by 141 means red 1 becomes 141, any red of 2 or more becomes 255,
				// and red 0 stays 0.
				int redDepth = (int) (redValue*(1+depth));
				if(redDepth>255){
					redDepth=255;
				}
				red.setPixel(x, y,
						Color.argb(alphaValue, redDepth, greenValue,blueValue));
			}
		}
		}catch(Exception e){}
	}
	
	public void makeBrightness() {
		try{
			try {
				bright = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();

				try {
					bright = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
				} catch (OutOfMemoryError e2) {
					e2.printStackTrace();
				} 
			}
		for (int x = 0; x < sourceBitmap.getWidth(); x++) {
			for (int y = 0; y < sourceBitmap.getHeight(); y++) {
				int srcPixelColor = sourceBitmap.getPixel(x, y);
				int alphaValue = Color.alpha(srcPixelColor);
				int redValue = Color.red(srcPixelColor);
				int greenValue = Color.green(srcPixelColor);
				int blueValue = Color.blue(srcPixelColor);
				// Adds 110 to each channel and clamps: 100 becomes 210, and 200 becomes 255.
				double brightnessValue = 110.0;
				int	redDepth = (int) (redValue + brightnessValue);
				if (redDepth > 255) {
					redDepth = 255;
				}
				else if (redDepth < 0) {
					redDepth = 0;
				}
				int	greenDepth = (int) (greenValue + brightnessValue);
				if (greenDepth > 255) {
					greenDepth = 255;
				}
				else if (greenDepth < 0) {
					greenDepth = 0;
				}
				int	blueDepth = (int) (blueValue + brightnessValue);
				if (blueDepth > 255) {
					blueDepth = 255;
				}
				else if (blueDepth < 0) {
					blueDepth = 0;
				}
				bright.setPixel(x, y, Color.argb(alphaValue, redDepth, greenDepth,blueDepth));
			}
		}
		}catch(Exception e){}
	}
	
	/**
	 * Returns null if the drawing cache cannot be enabled or if an exception occurs. An
	 * OutOfMemoryError while making the bitmap is retried once after a GC, and null is returned if
	 * the retry also fails.
	 */
	public  Bitmap captureView(View view) {
		 Bitmap bitmap = null;	
		    try {
		        view.setDrawingCacheEnabled(true);
		        view.setDrawingCacheQuality(FrameLayout.DRAWING_CACHE_QUALITY_HIGH);
		    } catch(Exception e) {return bitmap;}
		    
		    try{
			    try {
			         view.buildDrawingCache();    
			         try {
					     // The bitmap is taken from the drawing cache before the finally block
					     // disables caching.
					     bitmap = Bitmap.createBitmap(view.getDrawingCache());
			         } catch (OutOfMemoryError e) {
				            e.printStackTrace();
	
				            System.gc();
	
				            try {
				            	bitmap = Bitmap.createBitmap(view.getDrawingCache());
				            } catch (OutOfMemoryError e2) {
					            e2.printStackTrace();
					            bitmap = null;
				            } 
				        }
			    }
			    finally {
			         // Runs on every path after building, so the view is not left with caching
			         // enabled.
			         view.setDrawingCacheEnabled(false);
			    }
			} catch (Exception e2) { return bitmap; }
		    return bitmap;
	}
	
	public void saveBitmap(Bitmap bitmap) {
		try{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// Compression at JPEG quality 40 happens in memory before any file work, so a null
			// bitmap fails here, before a directory or file is created.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
			savedPath = Environment.getExternalStorageDirectory() + "/PoliceSuitPhotoFrames/";
	        File file = new File(savedPath);
			try {
				if (file.exists() == false) {
					// The result of mkdirs is not checked. If the directory cannot be made,
					// opening the stream throws, and the outer catch ends the save without a
					// toast.
					file.mkdirs();
				}
			} catch (Exception e) {}
	
			// The millisecond timestamp keeps names apart; the delete below only matters for two
			// saves in the same millisecond. savedPath is a field, so it keeps the last saved path
			// for the share button.
			savedPath=savedPath+ String.valueOf(System.currentTimeMillis()) + ".jpeg";
			File f = new File(savedPath);
	
			if(f.exists()){
				f.delete();
			}
			f.createNewFile();
	
			// try-with-resources closes the stream even when write throws.
			try (FileOutputStream fo = new FileOutputStream(f)) {
				fo.write(bytes.toByteArray());
			}
			Toast.makeText(getApplicationContext(), "Image Saved", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(getApplicationContext(), SaveActivity.class);
			// The "ss" extra carries the full file path to SaveActivity.
			intent.putExtra("ss", savedPath);
			startActivity(intent);
			 // Uses the same network choice as showInterstitialAd, but here a failing fb show
			 // jumps to the outer catch after the file is already written.
			 if(fbAdLoaded){
	        		fbInterstitial.show();
					loadFbInterstitial();
        	}else{
    			showAdMobInterstitial();
       		}
		}catch(Exception e){}
	}
	
	/**
	 * Static, so the entered name survives across instances of this activity within one process.
	 */
	static String userName;

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the pick started from pickedImage uses code 1. A cancelled pick or null data leaves
		// everything unchanged.
		if (requestCode == 1) {
			if (null != data && resultCode == RESULT_OK) {
				
		        /*Code for getting Uri from Intent*/
				try{
		        Uri imageUri  = data.getData();
		        // Reads the file path from the MediaStore DATA column. A null cursor or an empty
		        // result throws, and the catch at the end returns without touching pickedImage.
		        String[]  projection = { MediaStore.Images.Media.DATA };
		        Cursor cursor =getContentResolver().query(imageUri,projection,null,null,null);
		        String selectedImagePath;
		        try {
		        	cursor.moveToFirst();
		        	selectedImagePath = cursor.getString(cursor.getColumnIndex(projection[0]));
		        } finally {
		        	// The cursor is closed in finally, even when reading the row fails.
		        	cursor.close();
		        }
		        /*Code for getting Bitmap from Uri*/
		        BitmapFactory.Options options = new BitmapFactory.Options();
				// On OutOfMemoryError it retries once with the same default options and then once
				// without options, with a GC before each retry.
				try {
					bmp = BitmapFactory.decodeFile(selectedImagePath, options);
				} catch (final OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
	
					try {
						bmp = BitmapFactory.decodeFile(selectedImagePath, options);
					} catch (final OutOfMemoryError e2) {
						e2.printStackTrace();
						System.gc();
	
						try {
							bmp = BitmapFactory.decodeFile(selectedImagePath);
						} catch (OutOfMemoryError e3) {
							e3.printStackTrace();
							System.gc();
						}
					}
				}
		        }catch(Exception e){
		        	return;
		        }
		        try{
		        	// Scales to width 640 with the aspect ratio kept. If scaling throws, for
		        	// example because decoding produced null, bmp is left as decoded.
		        	bmp = scaleBitmap(bmp, 640);
		        }catch(Exception e){}
		        try{
		        	// Resource id 0 removes the background, so only the picked bitmap is drawn.
		        	pickedImage.setBackgroundResource(0);
			    }catch(Exception e){}
		        try{
		        	pickedImage.setImageBitmap(bmp);
		        }catch(Exception e){}
		    }  
		}
	}
	
	/**
	 * The width is always newWidth when both dimensions are positive. 1280x960 gives a ratio of
	 * 1.333 and a result of 640x480; 960x1280 gives a ratio of 0.75 and a result of 640x853.
	 */
	public Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth) {
	    float aspectRatio = bitmapToScale.getWidth() /
	        (float) bitmapToScale.getHeight();
	    int width;
	    int height;
	    if (aspectRatio > 0) {
	        width = newWidth;
	        height = (int) (newWidth / aspectRatio);
	    } else {
	        width = (int) (newWidth * aspectRatio);
	        height = newWidth;
	    }
	    return Bitmap.createScaledBitmap(bitmapToScale, 
	        width, height, true);
	}
	
	public void showAdMobInterstitial(){
	   	 // Shows nothing when no AdMob ad has finished loading.
	   	 if (adMobInterstitial.isLoaded()) {
	   		adMobInterstitial.show();
	       }
	}

	@Override
	protected void onResume() {
		// From here on prefs points at the "onexmobile" file, replacing the private file assigned
		// in onCreate.
		textPrefs = getPreferences(MODE_PRIVATE);
		context = getApplicationContext();
        prefs = context.getSharedPreferences(
				"onexmobile", MODE_PRIVATE);
		
		super.onResume();
			// The font index is read from "pos" on every resume, so a value written to that file
			// while this activity is in the background takes effect on return. Indices 0 to 15
			// pick specific assets, and any other value, including a missing key's 0 case
			// excluded, takes the last branch.
			int f=prefs.getInt("pos", 0);
			Typeface font;
		if(f==0){
		font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Bold.ttf");
		}else if(f==1){
			font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Light.ttf");
		}else if(f==2){
			font = Typeface.createFromAsset(getAssets(), "fonts/AlexBrush-Regular.ttf");
		}else if(f==3){
			font = Typeface.createFromAsset(getAssets(), "fonts/Arizonia-Regular.ttf");
		}else if(f==4){
			font = Typeface.createFromAsset(getAssets(), "fonts/Vtks Revolt.ttf");
		}else if(f==5){
			font = Typeface.createFromAsset(getAssets(), "fonts/Daniel-Black.otf");
		}else if(f==6){
			font = Typeface.createFromAsset(getAssets(), "fonts/Trek Disruptor Blast.ttf");
		}else if(f==7){
			font = Typeface.createFromAsset(getAssets(), "fonts/GreatVibes-Regular.otf");
		}else if(f==8){
			font = Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf");
		}else if(f==9){
			font = Typeface.createFromAsset(getAssets(), "fonts/Sail-Regular.otf");
		}else if(f==10){
			font = Typeface.createFromAsset(getAssets(), "fonts/princess_tt.ttf");
		}else if(f==11){
			font = Typeface.createFromAsset(getAssets(), "fonts/ostrich-rounded.ttf");
		}else if(f==12){
			font = Typeface.createFromAsset(getAssets(), "fonts/ostrich-dashed.ttf");
		}else if(f==13){
			font = Typeface.createFromAsset(getAssets(), "fonts/Admiration Pains.ttf");
		}
		else if(f==14){
			font = Typeface.createFromAsset(getAssets(), "fonts/BroadcastTitling.ttf");
		}else if(f==15){
			font = Typeface.createFromAsset(getAssets(), "fonts/Drift___.ttf");
		}else{
			font = Typeface.createFromAsset(getAssets(), "fonts/GANG BANG CRIME.ttf");
		}
		// Requires the static overlayText to be set, which onCreate does before the first resume.
		overlayText.setTypeface(font);
		
	}
	@Override
	public void onAdClicked(Ad arg0) {

		
	}

	@Override
	public void onLoggingImpression(Ad arg0) {
		
		
	}

	@Override
	public void onInterstitialDismissed(Ad arg0) {
		
	}

	@Override
	public void onInterstitialDisplayed(Ad arg0) {
		
	}

	@Override
	public void onAdLoaded(Ad arg0) {
		// Called for the interstitial created in loadFbInterstitial; it marks the ad as ready for
		// showInterstitialAd.
		fbAdLoaded=true;
	}

	@Override
	public void onError(Ad arg0, AdError arg1) {
		// Sends later ad requests to AdMob until a new Facebook interstitial loads.
		fbAdLoaded=false;	
	}
	
	@Override
	public void onBackPressed() {
		// Resets the static flag and then lets the platform finish the activity as usual.
		back=false;
		super.onBackPressed();
		
	}
	/**
	 * When the Facebook ad is loaded, it is shown and a replacement starts loading at once.
	 * loadFbInterstitial swaps fbInterstitial, while fbAdLoaded changes only when the new ad
	 * reports back. Otherwise it falls back to AdMob.
	 */
	public void showInterstitialAd(){
    	if(fbAdLoaded){
    		try{
    		fbInterstitial.show();
    		 loadFbInterstitial();
    		}catch(Exception e){}
    		
    	}else{
			showAdMobInterstitial();
   		}
    }
    
    private void loadFbInterstitial() {
		// A new interstitial object is made on every call, with the application context, and this
		// activity is registered as its listener.
		fbInterstitial = new com.facebook.ads.InterstitialAd(getApplicationContext(),
			"YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
		fbInterstitial.setAdListener(this);
		fbInterstitial.loadAd();
	}
    
     /**
      * Runs onPreExecute on the UI thread to show a progress dialog, then doInBackground on a
      * worker thread to build one effect, then onPostExecute on the UI thread to display it.
      */
     class EffectTask extends AsyncTask<String, String, String>{		
         
  @Override
         protected void onPreExecute() {
              super.onPreExecute();
              try{
            	  // The dialog is not cancelable, so the user cannot dismiss it while the effect
            	  // is still being computed.
            	  pDialog = new ProgressDialog(FinalActivity.this);
                  pDialog.setTitle("Applying Effect");
                  pDialog.setMessage("Please wait...");
                  pDialog.setCancelable(false);
                  pDialog.show();
              }catch(Exception e){}
        }
   	  	
		@Override
		protected String doInBackground(String... params) {
		 try{	
			 // Index mapping: 0 negative, 1 sepia, 2 gamma, 3 contrast, 4 blue, 5 red, 6
			 // brightness. Any other value builds grayscale. Each builder writes only its own
			 // static field.
			 if(effectIndex==0){
				makeNegative();
			 }else if(effectIndex==1){
				makeSepia();
			 }
			 else if(effectIndex==2){
					makeGamma();
			 }else if(effectIndex==3){
					makeContrast();
			}else if(effectIndex==4){
					makeBlueBoost();
			}else if(effectIndex==5){
					makeRedBoost();
			}else if(effectIndex==6){
					makeBrightness();
			}else{
				 makeGrayscale();
			 }
		 }catch(Exception | OutOfMemoryError e){
			 // This runs off the UI thread, so the toast is shown from the UI thread.
			 runOnUiThread(new Runnable() {
				 public void run() {
					 Toast.makeText(getApplicationContext(), "Image size is high", Toast.LENGTH_LONG).show();
				 }
			 });
         } 	
	   		// The result string is unused; showResult picks the bitmap from effectIndex instead.
	   		return null;
		} 
		@Override
		protected void onPostExecute(String result) {
			// onPostExecute runs on the UI thread, so showResult can touch views directly.
			showResult(result);
		}
         protected void showResult(String args) {
        	 try{
        		 // Dismisses the dialog, closes the effects strip and shows the static bitmap for
        		 // the current effectIndex. Whatever that field holds is displayed, including an
        		 // output from an earlier run.
        		 pDialog.dismiss();
        		 effectsVisible=false;
        		 effectsScroll.setVisibility(View.GONE);
        	 if(effectIndex==0){
        		 photoView.setImageBitmap(negative);
			 }else if(effectIndex==1){
				 photoView.setImageBitmap(sepia);
			 }
			 else if(effectIndex==2){
				 photoView.setImageBitmap(gamma);
			 }else if(effectIndex==3){
				 photoView.setImageBitmap(contrast);
			}else if(effectIndex==4){
				 photoView.setImageBitmap(blue);
			}else if(effectIndex==5){
				 photoView.setImageBitmap(red);
			}else if(effectIndex==6){
				 photoView.setImageBitmap(bright);
			}else{
				 photoView.setImageBitmap(grayscale);
			}
        	 }catch(Exception e){}
        	 // Sits outside the try, so an interstitial is offered even when updating the views
        	 // fails.
        	 showInterstitialAd();
         }
         
    }     
}
