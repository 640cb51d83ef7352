/*
 * Runs the title screen. It shows a splash image while a background thread builds the shared fade
 * animations and checks the internet connection, then posts ctorGame to the UI thread to build the
 * title layout. The same four image buttons serve two menus: start and gallery on the title, man,
 * female and back on the gender menu, with the static onTitle flag choosing which meaning a tap
 * has. Picking a gender shows an instruction image, and touching it starts the Room activity with
 * the chosen gender. Sound and vibration settings come from shared preferences and are saved when
 * sound is toggled.
 */
package com.belnotec.superherolite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.admob.android.ads.AdView;
import com.belnotec.superherolite.view.SceneRelativeLayout;

public class Title extends Activity implements OnKeyListener, OnTouchListener {
	private SharedPreferences setting;
	/**
	 * Indexes into btns. Man shares 0 with Start and Female shares 1 with Gallery, because the
	 * first two buttons are reskinned rather than replaced when the menu changes.
	 */
	static final int
			indexBtnsStart = 0,
			indexBtnsGallery = 1,
			indexBtnsMan = 0,
			indexBtnsFemale = 1,
			indexBtnsBack = 2,
			indexBtnsSound = 3;
	/**
	 * soundClick is the sample id returned by SoundPool.load. selectedGender holds a
	 * SceneRelativeLayout gender constant that is passed to Room.
	 */
	int soundClick, selectedGender;
	/**
	 * These are static, so they outlive this activity instance. When onTitle is true, buttons 0
	 * and 1 act as start and gallery; when it is false, they act as man and female.
	 */
	static boolean 	onTitle = true,
					isManSelected = true;
	/**
	 * onInstr is true while the instruction image is on screen. stopBackSoundOnBackground decides
	 * whether onPause pauses the background music; it is cleared before launching Room and before
	 * exiting, so those cases leave the music alone.
	 */
	boolean onInstr, stopBackSoundOnBackground;
	SoundPool sounds;
	ImageButton[] btns;
	RelativeLayout rlayout;
	AdView ad;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stopBackSoundOnBackground = true;
        
        // load shared prefs;
        loadSetting();
        
        // With a limit of one stream, at most one click sound plays at a time.
        sounds = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 1);
        soundClick = sounds.load(this.getApplicationContext(), R.raw.click, 1);
        Global.Getar.setupVibrator(getApplicationContext());
        
        // splash
        final ImageView splash = new ImageView(getApplicationContext());
        splash.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.splash));
        splash.setBackgroundColor(0xffffffff);
        splash.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setContentView(splash);
        
        // The finally block posts ctorGame to the UI thread even if the setup throws, so the title
        // screen appears either way.
        Thread timer = new Thread(){
			@Override
			public void run() {
				try {
					Global.Effects.animFadeOut = new AlphaAnimation(1.f, 0.f);
					Global.Effects.animFadeOut.setDuration(500);
					Global.Effects.animFadeOut.setAnimationListener(new AnimationListener() {
						@Override 
						public void onAnimationStart(Animation animation) { }
						@Override 
						public void onAnimationRepeat(Animation animation) { }
						
						@Override
						public void onAnimationEnd(Animation animation) {
							splash.setVisibility(View.INVISIBLE);
						}
					});
					Global.Effects.animFadeIn = new AlphaAnimation(0.f, 1.f);
					Global.Effects.animFadeIn.setDuration(500);
					
					
					// The cached result is what buy's Purchase handler later checks, so
					// connectivity is tested once per launch.
					Global.INTERNET_CONNECT = Global.isInternetConnected();
					
					splash.setAnimation(Global.Effects.animFadeOut);
					Global.Effects.animFadeOut.start();
					
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
				finally {
					splash.post(new Runnable(){
						@Override
						public void run() {
							ctorGame();
						}
					});
					
					Global.Effects.animFadeOut.setAnimationListener(null);
				}
			}
		};
		timer.start();
        
    }
	
	/**
	 * Replaces the current content with the title layout and resets to title mode. The order of
	 * btns must match the index constants above. It is called from the splash thread, from onKey
	 * and after the instructions.
	 */
	void ctorGame(){
		setContentView(R.layout.title);
		rlayout = findViewById(R.id.titleLayout);
		rlayout.setAnimation(Global.Effects.animFadeIn);
		stopBackSoundOnBackground = true;
		onTitle = true;
		
		btns = new ImageButton[]{
				findViewById(R.id.btnTitle0),
				findViewById(R.id.btnTitle1),
				findViewById(R.id.btnTitle2),
				findViewById(R.id.btnTitleSound), };
		
		for(int i = 0; i < btns.length; ++i){
			btns[i].setOnTouchListener(this);
		}
		
		// The alternate icon shows that sound is disabled.
		if(!Global.BackSound.soundEnable) btns[Title.indexBtnsSound].setBackgroundResource(R.drawable.button_sound2);
		
		ad = findViewById(R.id.ad);
		ad.requestFreshAd();
	}
	
	/**
	 * The flag is cleared first so the onPause triggered by finish does not touch music that is
	 * being released. onDestroy calls this method again after finish, and the null check on sounds
	 * keeps the pool from being released twice.
	 */
	private void exitActivity(){
		stopBackSoundOnBackground = false;
		
		if(sounds != null) {
			try {
				sounds.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			sounds = null;
		}
		
		Global.BackSound.release();
		finish();
		System.exit(0);
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch(keyCode) {
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_BACK:{
				if(onInstr){
					ctorGame();
					onTitle = true;
					toogleView(btns[Title.indexBtnsStart]);
					onInstr = false;
					break;
				}
				
				if(!onTitle){
					toogleView(btns[Title.indexBtnsBack]);
					break;
				}
				
				exitActivity();
			}break;
			// Other keys, such as the volume, are left to the system.
			default: return false;
		}
		
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Goes through onKey with a null view, which onKey never reads.
		return onKey(null, keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		exitActivity();
		super.onDestroy();
	}
	
	@Override
    protected void onPause() {
    	// Music is paused only when the app goes to the background, not when Room is opened or the
    	// activity exits.
    	if(stopBackSoundOnBackground) Global.BackSound.pause();
    	
    	super.onPause();
    }
    
    @Override
	protected void onResume() {
    	// Uses Global.lastState to reopen the purchase dialog or the instruction screen the user
    	// was on. Otherwise it records the title as the state.
    	if(Global.lastState == Global.LastState.Gallery) btnGalleryAction();
		else if(Global.lastState == Global.LastState.RoomMale) btnMaleAction();
		else if(Global.lastState == Global.LastState.RoomFemale) btnFemaleAction();
		else Global.lastState = Global.LastState.Title;
    	
    	try {
    		// show icon sound
    		if(!Global.BackSound.soundEnable) {
    			// The null and length checks are needed because onResume runs right after
    			// onCreate, before the posted ctorGame has filled btns.
    			if(btns != null && btns.length > Title.indexBtnsSound) btns[Title.indexBtnsSound].setBackgroundResource(R.drawable.button_sound2);
    			if(Global.BackSound.isPlaying()) Global.BackSound.pause();
    		}else {
    			if(stopBackSoundOnBackground && !Global.BackSound.isPlaying() && Global.BackSound.soundEnable) Global.BackSound.play();
    			if(btns != null && btns.length > Title.indexBtnsSound) btns[Title.indexBtnsSound].setBackgroundResource(R.drawable.button_sound);
    		}
    	} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The flag is restored here so that any later pause stops the music again. The
			// clearing done in launchRoom lasts only until this resume.
			stopBackSoundOnBackground = true;
			super.onResume();
		}
    }
	
	@Override
	protected void onStop() { 
		// Repeats the pause logic so the music also stops when the activity is no longer visible.
		onPause();
		super.onStop(); 
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true for every action, including ACTION_DOWN, keeps the following ACTION_UP
		// coming to this listener, and only ACTION_UP triggers anything.
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:{
				Global.Getar.vibrateClick(getApplicationContext());
				sounds.play(soundClick, 1.f, 1.f, 1, 0, 1.f);
				
				// Buttons 0 and 1 do different things depending on onTitle. Button 2 is always
				// back, and the sound button always toggles sound.
				switch(v.getId())
				{
					case R.id.btnTitle0:
						if(onTitle) btnStartAction();
						else btnMaleAction();
						break;
						
					case R.id.btnTitle1:
						if(onTitle) btnGalleryAction();
						else btnFemaleAction();
						break;
						
					case R.id.btnTitle2:
						btnBackAction();
						break;
						
					case R.id.btnTitleSound:
						btnSoundAction();
						break;
				}
			}break;
		}
		
		return true;
	}
	
	/**
	 * Switches between the two menus. For example, tapping start on the title flips onTitle from
	 * true to false, fades in back, hides sound and reskins buttons 0 and 1 as man and female. Any
	 * other view only refreshes the ad.
	 */
	void toogleView(View v){
		switch(v.getId())
		{
			case R.id.btnTitle0:
				if(onTitle){
					onTitle = !onTitle;
					
					btns[Title.indexBtnsBack].setVisibility(View.VISIBLE);
					btns[Title.indexBtnsBack].startAnimation(Global.Effects.animFadeIn);
					btns[Title.indexBtnsSound].setVisibility(View.GONE);
					btns[Title.indexBtnsSound].startAnimation(Global.Effects.animFadeOut);
					
					btns[Title.indexBtnsMan].setBackgroundResource(R.drawable.button_man);
					btns[Title.indexBtnsMan].startAnimation(Global.Effects.animFadeIn);
					btns[Title.indexBtnsFemale].setBackgroundResource(R.drawable.button_female);
					btns[Title.indexBtnsFemale].startAnimation(Global.Effects.animFadeIn);
				}
				break;
				
			case R.id.btnTitle2:
				// This flips onTitle rather than setting it. Reached from the gender menu, where
				// onTitle is false, it becomes true.
				onTitle = !onTitle;
				
				btns[Title.indexBtnsBack].setVisibility(View.GONE);
				btns[Title.indexBtnsBack].startAnimation(Global.Effects.animFadeOut);
				btns[Title.indexBtnsSound].setVisibility(View.VISIBLE);
				btns[Title.indexBtnsSound].startAnimation(Global.Effects.animFadeIn);
				
				btns[Title.indexBtnsStart].setBackgroundResource(R.drawable.button_start);
				btns[Title.indexBtnsStart].startAnimation(Global.Effects.animFadeIn);
				btns[Title.indexBtnsGallery].setBackgroundResource(R.drawable.button_gallery);
				btns[Title.indexBtnsGallery].startAnimation(Global.Effects.animFadeIn);
				break;
		}
		ad.requestFreshAd();
	}
	
	void btnStartAction() {
		toogleView(btns[Title.indexBtnsStart]);
		onInstr = false;
	}
	
	/**
	 * A dialog that cannot be cancelled and is closed only by its Dismiss button, which clicks and
	 * vibrates like the other buttons.
	 */
	void noInternet(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("No internet connection available.")
		.setMessage("Please make sure your internet settings are correct.")
		.setCancelable(false)
		.setPositiveButton("Dismiss", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Global.Getar.vibrateClick(getApplicationContext());
				sounds.play(soundClick, 1.f, 1.f, 1, 0, 1.f);
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
		
		
	}
	
	
	
	/**
	 * Purchase opens the store page through an ACTION_VIEW intent, but only if the startup check
	 * found a connection. Otherwise it shows the no-internet dialog on top.
	 */
	void buy(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Purchase The Full Version")
		.setIcon(R.drawable.icon)
		.setMessage("To access all items and the capability to save Heroes, please purchase the full version on Android Market.")
		.setCancelable(false)
		.setPositiveButton("Purchase", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Global.Getar.vibrateClick(getApplicationContext());
				sounds.play(soundClick, 1.f, 1.f, 1, 0, 1.f);
				
				if(Global.INTERNET_CONNECT){
					try {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.belnotec.superhero")));
							} catch (Exception e) {
								e.printStackTrace();
							}
				} else {
					noInternet();
				}
			}
		})
		.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Global.Getar.vibrateClick(getApplicationContext());
				sounds.play(soundClick, 1.f, 1.f, 1, 0, 1.f);
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * The gallery button only offers the purchase dialog.
	 */
	void btnGalleryAction() {
		buy();
	}
	
	void btnMaleAction() {
		selectedGender = SceneRelativeLayout.GENDER_MALE;
		launchRoom();
	}
	
	void btnFemaleAction() {
		selectedGender = SceneRelativeLayout.GENDER_FEMALE;
		launchRoom();
	}
	
	/**
	 * Shows the instruction image. When it is released, Room starts with Global.intentParam set to
	 * Category and the gender in the bundle. The title is then rebuilt in gender-menu mode, so
	 * returning from Room lands on the gender choice.
	 */
	void launchRoom(){
		ImageView inst = new ImageView(getApplicationContext());
    	inst.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wall_instruction));
    	inst.setClickable(true);
    	inst.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					Global.Getar.vibrateClick(getApplicationContext());
					sounds.play(soundClick, 1.f, 1.f, 1, 0, 1.f);
					stopBackSoundOnBackground = false;
					Global.intentParam = Global.RoomState.Category;
					Intent roomIntent = Global.Intents.getIntent(Global.Intents.IntentsNum.Room);
					Bundle bundle = new Bundle();
					bundle.putInt(Room.BUNDLE_GENDER,  selectedGender);
					roomIntent.putExtras(bundle);
					startActivity(roomIntent);
					
					// soundEnable is saved and restored around ctorGame so it is kept as it was.
					boolean lastSoundEnable = Global.BackSound.soundEnable;
					ctorGame();
					Global.BackSound.soundEnable = lastSoundEnable;
					// ctorGame sets the flag back to true, so it is cleared again here to keep the
					// pause caused by Room starting from stopping the music.
					stopBackSoundOnBackground = false;
					onTitle = true;
					toogleView(btns[Title.indexBtnsStart]);
					onInstr = false;
				}
				
                return true;
			}
		});
    	inst.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// While this is true, Back goes to the gender menu instead of exiting.
		onInstr = true;
    	setContentView(inst);
	}
	
	/**
	 * Whether music is currently playing, rather than soundEnable, decides which way the toggle
	 * goes. The new state is saved right away.
	 */
	void btnSoundAction() {
		if(Global.BackSound.isPlaying()) {
			btns[Title.indexBtnsSound].setBackgroundResource(R.drawable.button_sound2);
			Global.BackSound.soundEnable = false;
			Global.BackSound.pause();
		}else {
			btns[Title.indexBtnsSound].setBackgroundResource(R.drawable.button_sound);
			Global.BackSound.soundEnable = true;
			Global.BackSound.play();
		}
		
		saveSetting();
	}
	
	/**
	 * The background sound is created before the saved flags are read. Both settings default to
	 * true when they are missing.
	 */
	private void loadSetting() {
		Global.BackSound.create(this, R.raw.backsound);
		setting = getSharedPreferences(Global.SETTING, MODE_PRIVATE);
		Global.Getar.enable = setting.getBoolean(Global.SETTING_VIBRATE_ENABLE, true);
		Global.BackSound.soundEnable = setting.getBoolean(Global.SETTING_SOUND_ENABLE, true);
	}
	
	private void saveSetting() {
		Editor settingEditor = setting.edit();
		// Clearing first removes any other key in this preferences file, leaving only the two
		// flags. commit writes them synchronously.
		settingEditor.clear();
		settingEditor.putBoolean(Global.SETTING_VIBRATE_ENABLE, Global.Getar.enable);
		settingEditor.putBoolean(Global.SETTING_SOUND_ENABLE, Global.BackSound.soundEnable);
		settingEditor.commit();
	}
	
	/**
	 * Uses the same toggle as the Back key on the gender menu.
	 */
	void btnBackAction() {
		toogleView(btns[Title.indexBtnsBack]);
	}
}
