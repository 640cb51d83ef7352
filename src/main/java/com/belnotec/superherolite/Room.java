/*
 * Runs the hero dress-up screen: a row of category buttons, a row of item buttons filled from
 * HeroAssets tables, and a SceneRelativeLayout that shows the chosen parts. A category click goes
 * through setMenuItems, which picks the icon and part tables for that category and gender and
 * hands them to setItems. An item click goes to setItemClick, which passes the button's ids to the
 * scene and, for powers, starts a looping sound. One SoundPool serves both the click sound and the
 * power loops, and onPause, onResume, the back key and onDestroy stop, restart or release it. The
 * save, SD card and gallery options each open the purchase dialog built by buy().
 */
package com.belnotec.superherolite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.admob.android.ads.AdView;
import com.belnotec.superherolite.assets.HeroAssets;
import com.belnotec.superherolite.assets.RawDATA;
import com.belnotec.superherolite.view.ItemButton;
import com.belnotec.superherolite.view.MenuButton;
import com.belnotec.superherolite.view.SceneRelativeLayout;
import com.belnotec.superherolite.view.SceneRelativeLayout.ScenesNum;

import java.util.HashMap;

public class Room extends Activity {
	// User Setting
	public static final String BUNDLE_GENDER = "selectedGender";
	public static final String SET_TO_GALLERY = "STG";
	
	
	/**
	 * Category numbers double as button indices: initCategoriesButtons gives button i the index i,
	 * and setMenuItems switches on that index, so these values must follow the order of
	 * HeroAssets.CATEGORIES.
	 */
	final static class CategoriesNum {
		public final static int Characters = 0;
		public final static int Helmets = 1;
		
		public final static int Arms = 2;		
		public final static int Bodys = 3;		
		public final static int Legs = 4;		
		public final static int Boots = 5;
		public final static int Weapons = 6;	
		public final static int Accessories = 7;
		public final static int Power = 8;
		
	}
	
	final static class GalleryNum {
		public final static int Back = 0;
	}
	
	
	final static class OptionsNum {
		public final static int Back = 0;
		public final static int Save = 1;
		public final static int Galery = 2;
		
		public final static int Exit = 3;
	}
	
	AdView ad ;
	
	ImageButton btnBackGallery;
	ImageButton btnDeleteGallery;	
	
	MenuButton [] btnCategories;
	ItemButton [] btnItems;
	
	
	/**
	 * Either GENDER_MALE or GENDER_FEMALE; it picks row 0 or row 1 of the asset tables in
	 * setMenuItems and the lastState written by initCategoriesButtons.
	 */
	int selectedGender;
	
	/**
	 * Static, so every instance shares them; each is built once in onCreate, and layoutParam sizes
	 * each category and item button to 52 by 52 pixels with a 5-pixel margin.
	 */
	static LinearLayout.LayoutParams layoutParam = null;
	static LinearLayout.LayoutParams optionLayoutParam = null;
	static  LinearLayout.LayoutParams galleryLayoutParam = null;
	
	SceneRelativeLayout scene;
	
	View endImageButton;
	
	RawDATA currRawData;
	LinearLayout.LayoutParams catLayoutParam;
	
	Intent param;
	
	/**
	 * Number of item buttons created so far, slot 0 included; once btnItems exists, newItemViews
	 * keeps this equal to its length.
	 */
	int itemViewsLength;
	View categoriesView;
	View itemsView;
	View categoriesScrollView;
	View itemsScrollView;
	
	boolean isOptionVisible;
	boolean isGalleryVisible;
	
	
	/**
	 * Shared by category and item buttons: the view's class decides whether to load a category's
	 * items or apply an item to the scene, and the view shows as pressed only while the handler
	 * runs.
	 */
	private final View.OnClickListener categoryOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			v.setPressed(true);

			Global.Getar.vibrateClick(getApplicationContext()); //Vibrate
			
			if (sounds != null) {
				// Play click sound
				sounds.play(soundClick, 1, 1, 1, 0, 1.0f);
			}
			
			if(v instanceof ItemButton) {
				Room.this.setItemClick((ItemButton)v);
			} else if(v instanceof MenuButton) {
				Room.this.setMenuItems(((MenuButton)v).index);
			}
			v.setPressed(false);

		}
	};
		
	// Sound
	SoundPool sounds;
	/**
	 * Sound id of the click effect, loaded once in onCreate and only valid while sounds is not
	 * null.
	 */
	int soundClick;
	/**
	 * Scene ids captured when the Gallery context option is chosen; while non-null, each
	 * initCategoriesButtons call resets the scene and reapplies them.
	 */
	int []lastFromCategery;
	
	/**
	 * Stream id of the looping power sound, or -1 when none should play; stopPowerPlay(true) keeps
	 * it so resumePowerPlay knows a loop must restart.
	 */
	int soundLastPlay = -1;
	/**
	 * Loaded sound id behind that stream, taken from soundPoolMap; resumePowerPlay plays this id
	 * again because the stream itself has been stopped.
	 */
	int realSoundLastPlay= -1;
	// Keyboard handler
	@Override
	public boolean onKeyDown (int keyCode, android.view.KeyEvent event) {
		// The result of handleKeyDown is dropped and false is always returned, so the framework
		// sees each key as not consumed.
		handleKeyDown(keyCode);
		return false;
	}
	
	/**
	 * Copied into stopBackSoundOnBackground when the back key finishes the activity, so it decides
	 * whether the following onPause pauses the background music.
	 */
	boolean enableAlwaysStopBackSound = false;
	
	/**
	 * Back closes an open options or gallery view in category mode by rebuilding the category row;
	 * otherwise it silences the power sound, records Title as the last state and finishes. Menu
	 * opens the scene's context menu unless the gallery is shown. Always returns true.
	 */
	boolean handleKeyDown(int keyCode) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(isOptionVisible || (isGalleryVisible && Global.intentParam == Global.RoomState.Category)) {
				initCategoriesButtons();
			} else {
				// false clears soundLastPlay, so onPause and onResume find nothing to restart.
				stopPowerPlay(false);

				Global.lastState = Global.LastState.Title;
				
				stopBackSoundOnBackground = enableAlwaysStopBackSound;
				
				Room.this.finish();
			}
		} else if(keyCode == KeyEvent.KEYCODE_MENU){
			if(!isGalleryVisible) {
				openContextMenu(scene);
			}
		}
		return true;
	}
	
	@Override
	protected  void onDestroy() {
		int i;
		// Drops the button references before releasing the scene and the sound pool.
		if(btnItems != null) {
			for(i = 0; i < btnItems.length; i++) {
				btnItems[i] = null;
			}	
		}
		btnItems = null;
		if(btnCategories != null) {
			for(i = 0; i < btnCategories.length; i++) {
				btnCategories[i] = null;
			}	
		}
		btnCategories = null;
		
		
		scene.release();
		
		// The last power stream is stopped before release; any exception is printed and the pool
		// reference is dropped either way.
		if (sounds != null) {
			try {
				// Stop sounds
				sounds.stop(soundLastPlay);
				sounds.release();
				soundLastPlay = -1;
			} catch (Exception e) {
				e.printStackTrace();
			}
			sounds = null;
		}
		
		super.onDestroy();		
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both flags start true, so by default leaving the screen pauses the background music.
		stopBackSoundOnBackground = true;
		enableAlwaysStopBackSound = true;
		Global.Getar.setupVibrator(getApplicationContext()); //Vibrate
		
		try {
			// The pool holds one stream, so each new play competes with a looping power sound; the
			// setPriority calls in playPowerSound, stopPowerPlay and resumePowerPlay adjust that
			// contest. If construction throws, sounds stays null, which the sound calls below
			// check.
			sounds = new SoundPool(1, AudioManager.STREAM_MUSIC, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (sounds != null) {
			// Set click sound
			soundClick = sounds.load (this, R.raw.click, 1);
		}
	    // Maps the five power keys to loaded sound ids; the map is static, replaced on each
	    // onCreate, and left empty when the pool could not be built.
	    soundPoolMap = new HashMap<Integer, Integer>();
	    
	    if (sounds != null) {
		    soundPoolMap.put(FIRE_SOUND, sounds.load (this, R.raw.fire, 1));
		    soundPoolMap.put(WIND_SOUND, sounds.load (this, R.raw.wind, 1));
		    soundPoolMap.put(EARTH_SOUND, sounds.load (this, R.raw.earth, 1));
		    soundPoolMap.put(ICE_SOUND, sounds.load (this, R.raw.ice, 1));
		    soundPoolMap.put(THUNDER_SOUND, sounds.load (this, R.raw.thunder, 1));
	    }
		// Init layout
		setContentView(R.layout.room);
		
		// Save root table
		scene = findViewById(R.id.roomLayout);
		
		scene.setFocusable(true);
		scene.setFocusableInTouchMode(true);

		registerForContextMenu(scene);
		
		// A gender extra other than GENDER_FEMALE, or no extras at all, leaves the default male.
		selectedGender = SceneRelativeLayout.GENDER_MALE;
		Intent in = getIntent();
		if(in != null) {
			Bundle extra = in.getExtras();
			if(extra != null && SceneRelativeLayout.GENDER_FEMALE == extra.getInt(BUNDLE_GENDER, SceneRelativeLayout.GENDER_MALE)) {
				selectedGender = SceneRelativeLayout.GENDER_FEMALE;
			}
		}
		scene.setGender(selectedGender);
		
		itemViewsLength = 0;
		
		categoriesView = findViewById(R.id.categoriesLLayout);
		itemsView = findViewById(R.id.itemsLLayout);
		
		categoriesScrollView = findViewById(R.id.catagoriesScrollView);
		itemsScrollView = findViewById(R.id.itemsScrollView);
		endImageButton = findViewById(R.id.endImageButton);
		
		
		// Only the first instance creates these; later activities reuse the same objects.
		if(layoutParam == null) {
			layoutParam = new LinearLayout.LayoutParams(52, 52);
			layoutParam.setMargins(5, 5, 5, 5);
		}

		
		if(galleryLayoutParam == null) {
			galleryLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			galleryLayoutParam.setMargins(2,2,0,2);		
		}
		
		if(optionLayoutParam == null) {
			optionLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			optionLayoutParam.setMargins(15,7,15,5);		
		}
			
		// Removes any listeners from the shared fade animations before this screen starts them
		// repeatedly.
		Global.Effects.animFadeIn.setAnimationListener(null);
		Global.Effects.animFadeOut.setAnimationListener(null);		
		catLayoutParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		catLayoutParam.leftMargin = 10;
		catLayoutParam.rightMargin = 10;
		
		// Init categories
		btnCategories = new MenuButton[HeroAssets.CATEGORIES.length];
        
		
		Thread thLoad = new Thread() {
			public void run() {
			}
		};
		
		thLoad.start();
		isOptionVisible = false;
		isGalleryVisible = false;
		
	    // Requests a fresh ad as soon as the layout is built.
	    ad = findViewById(R.id.ad);
	    ad.requestFreshAd();
		
	}	
	/**
	 * When true, onPause pauses Global.BackSound; onResume's finally block sets it back to true
	 * after every resume.
	 */
	private boolean stopBackSoundOnBackground;
	@Override
	protected void onPause() {
		// true keeps soundLastPlay so onResume can restart the same loop.
		stopPowerPlay(true);
		if(stopBackSoundOnBackground) {
			Global.BackSound.pause();		
		}
		super.onPause();	
	}
	
	@Override
	protected void onStop() {
		// Runs the onPause sound handling again before stopping.
		onPause();
		super.onStop();
	}
	@Override
	protected void onResume() {
		// Gallery state takes the gallery path, which shows the purchase dialog and then finishes
		// through handleKeyDown; any other state rebuilds the category row, which also reapplies a
		// captured scene.
		if(Global.intentParam == Global.RoomState.Galleri) {
			initGalleriesButtons();
		} else {
			initCategoriesButtons();
		}
		// Restarts the power loop that onPause only suspended.
		resumePowerPlay();
		
		try {
			// With sound disabled the music is paused; with it enabled it is started only when
			// stopBackSoundOnBackground shows the last pause stopped it. The finally block
			// restores the flag and calls super.onResume even if a sound call throws.
			if(!Global.BackSound.soundEnable){
				if(Global.BackSound.isPlaying()){
					Global.BackSound.pause();
				}
			}else{
				if(stopBackSoundOnBackground) {
					if(!Global.BackSound.isPlaying() && Global.BackSound.soundEnable){
						Global.BackSound.play();
					}
				}
			}			
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			stopBackSoundOnBackground = true;
			super.onResume();	
		} 
	}
	
	/**
	 * Switches the screen to category mode: hides the gallery buttons, fades in the item row,
	 * creates each category button on first use and resets its icon, listener and index on every
	 * call. The first call also simulates a Characters click so the item row is filled.
	 */
	void initCategoriesButtons() {
		if(btnDeleteGallery != null) {
			btnDeleteGallery.setVisibility(View.GONE);
		}
		if(btnBackGallery != null) {
			btnBackGallery.setVisibility(View.GONE);			
		}
		// Any gender other than male records RoomFemale.
		Global.lastState = (selectedGender != SceneRelativeLayout.GENDER_MALE) ? Global.LastState.RoomFemale: Global.LastState.RoomMale;
		

		itemsScrollView.setVisibility(View.VISIBLE);
		itemsScrollView.setAnimation(Global.Effects.animFadeIn);
		
		Global.Effects.animFadeIn.start();

		// Clears both the background color and the drawable so the category strip has no
		// background.
		categoriesScrollView.setBackgroundColor(0);
		categoriesScrollView.setBackgroundResource(0);
		endImageButton.setVisibility(View.INVISIBLE);		
		
		
		((RelativeLayout.LayoutParams)(categoriesScrollView.getLayoutParams())).leftMargin = 10;
		((RelativeLayout.LayoutParams)(categoriesScrollView.getLayoutParams())).rightMargin = 9;
		categoriesScrollView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		
		
		for(int i = 0; i < btnCategories.length; i++) {
			if(i < HeroAssets.CATEGORIES.length) {
				// Buttons are added to the layout only when first created, so repeated calls reuse
				// them instead of stacking duplicates.
				if(btnCategories[i] == null) {
					btnCategories[i] = new MenuButton(getApplicationContext());			
					
					
					((LinearLayout)categoriesView).addView(btnCategories[i],layoutParam);
				}
				
				btnCategories[i].setLayoutParams(layoutParam);						
				
				btnCategories[i].setImageBitmap(null);
			
				btnCategories[i].setBackgroundResource(HeroAssets.CATEGORIES[i]);
				btnCategories[i].setClickable(true);
				btnCategories[i].setOnClickListener(categoryOnClick);
				btnCategories[i].index = i;
				btnCategories[i].setVisibility(View.VISIBLE);								
				
				btnCategories[i].setAnimation(Global.Effects.animFadeIn);
				
				
				// Category buttons get no context menu; only the scene is registered for one in
				// onCreate.
				this.unregisterForContextMenu(btnCategories[i]);				
				Global.Effects.animFadeIn.start();
			} else if(btnCategories[i] != null){
				btnCategories[i].setAnimation(Global.Effects.animFadeOut);
				Global.Effects.animFadeOut.start();
				btnCategories[i].setVisibility(View.GONE);	
			}
		}
		
		// btnItems is null only before newItemViews first runs, so this loads the Characters items
		// once.
		if(btnItems == null) {
			categoryOnClick.onClick(btnCategories[CategoriesNum.Characters]);	
		}	
		
		// A captured scene takes precedence: the layout is reset for the gender, every slot in
		// ScenesNum.toArray is refilled and its power sound restarted. Without one, resetCharacter
		// runs only when the scene reports no character.
		if(lastFromCategery != null) {
			scene.resetLayout(selectedGender);
			scene.setItem(SceneRelativeLayout.ScenesNum.toArray,lastFromCategery);	
			
			playPowerSound(lastFromCategery);
			
			
		} else if(scene.isCharacterEmpty()){				
			scene.resetCharacter();
		}
		
		isOptionVisible = false;
		isGalleryVisible = false;
	}
	
	
	// Sound 
	private static final int ICE_SOUND = 1;
	private static final int EARTH_SOUND = 2;
	private static final int FIRE_SOUND = 3;
	private static final int THUNDER_SOUND = 4;
	private static final int WIND_SOUND = 5;
	

	private static HashMap<Integer, Integer> soundPoolMap;
	
	/**
	 * ids[0] is compared with the first frame of each power animation to pick a sound key; for
	 * example R.drawable.anim_ice_1 gives ICE_SOUND, whose loaded id came from R.raw.ice. Each
	 * call stops the previous loop first; a null array or zero first id only stops, an unmatched
	 * id stops without starting anything, and a match plays with loop -1, which repeats until
	 * stopped.
	 */
	void playPowerSound(int []ids) {
		int soundId = -1;
		
		if(ids != null && ids[0] != 0) {
			switch(ids[0]) {
			case  R.drawable.anim_fire_1: 
				soundId = FIRE_SOUND;				
				break;
			case R.drawable.anim_ice_1:
				soundId = ICE_SOUND;								
				break;
			case R.drawable.anim_thunder_1:
				soundId = THUNDER_SOUND;				
				break;
			case R.drawable.anim_wind_1:
				soundId = WIND_SOUND;				
				break;
			case R.drawable.anim_earth_1:
				soundId = EARTH_SOUND;
				break;
			}
			
			stopPowerPlay(false);
			
		} else {
			stopPowerPlay(false);			
			
			return;
		}
		
		if(soundId != -1 && sounds != null) {			
			sounds.setPriority(soundPoolMap.get(soundId), 1);
			soundLastPlay = sounds.play(soundPoolMap.get(soundId), 1, 1, 1, -1, 1.0f);
			
			realSoundLastPlay = soundPoolMap.get(soundId);
		}
	}
	
	/**
	 * Stops the stream and the stored sound id and drops both priorities to 0. justSuspendIt true
	 * keeps soundLastPlay for resumePowerPlay; false forgets it.
	 */
	void stopPowerPlay(boolean justSuspendIt) {
		

		if(sounds != null) {
			if(soundLastPlay != -1) {
				sounds.stop(soundLastPlay);		
				sounds.stop(realSoundLastPlay);	
				
				sounds.setPriority(soundLastPlay, 0);						
				sounds.setPriority(realSoundLastPlay, 0);						
			}
			if(! justSuspendIt) {
				soundLastPlay = -1;
			}
		}
	}
	
	/**
	 * Starts a new looping stream of the stored sound and keeps the new stream id, since the old
	 * stream was stopped rather than paused.
	 */
	void resumePowerPlay() {
		if(sounds != null && soundLastPlay != -1) {				
			sounds.setPriority(soundLastPlay, 1);	
			sounds.setPriority(realSoundLastPlay, 1);										
			
			soundLastPlay = sounds.play(realSoundLastPlay, 1, 1, 1, -1, 1.0f);
		}
	}
	
	/**
	 * The inflated options are cleared right away, so the menu shows only the items added here;
	 * their titles depend on whether the gallery is visible.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.options, menu);
	    menu.setHeaderTitle(isGalleryVisible?"Options":"Save to:");
	    
	    menu.clear();
	    
	    menu.add(0, R.id.btn_sdcard, 0, isGalleryVisible?"Save to SD card":"SD card");
	    
	    if(isGalleryVisible) {
		    // Show is offered only when the menu was opened for a MenuButton.
		    if(v instanceof MenuButton) {
		    	menu.add(0, R.id.btn_show, 0, "Show");
		    }

		    menu.add(0, R.id.btn_delete_slot, 0, "Delete");
	    } else {
		    menu.add(0, R.id.btn_slot , 0, "Gallery");
	    } 
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    if(item.getItemId() == R.id.btn_sdcard) {
			saveImages();
		} else if(item.getItemId() == R.id.btn_slot) {
			
			lastFromCategery = scene.getImageScenesIds();
			

			 saveGallerySlot();
		}
	    return super.onContextItemSelected(item);
	}
	
	/**
	 * Alert with one Dismiss button; setCancelable(false) means the back key can't close it, and
	 * Dismiss plays the usual click feedback.
	 */
	void noInternet() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("No internet connection available.")
		.setIcon(R.drawable.icon) 
		.setMessage("Please make sure your internet settings are correct.")
		.setCancelable(false)
		.setPositiveButton("Dismiss", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				Global.Getar.vibrateClick(getApplicationContext()); //Vibrate

				if (sounds != null) {
					// Play click sound
					sounds.play(soundClick, 1, 1, 1, 0, 1.0f);
				}
				dialog.cancel();
			}
		});
		
		AlertDialog alert = builder.create();
		
		alert.show();
		
	}
	
	/**
	 * Purchase opens the store page through an ACTION_VIEW intent when Global.INTERNET_CONNECT is
	 * set and shows the no-internet alert otherwise; Not now only closes. Back can't cancel the
	 * dialog.
	 */
	void buy() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Purchase The Full Version")
		.setIcon(R.drawable.icon) 
		.setMessage("To access all items and the capability to save Heroes, please purchase the full version on Android Market.")
		.setCancelable(false)
		.setPositiveButton("Purchase", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {	
					if(Global.INTERNET_CONNECT) {
					try {
						Global.Getar.vibrateClick(getApplicationContext()); //Vibrate

						if (sounds != null) {
							// Play click sound
							sounds.play(soundClick, 1, 1, 1, 0, 1.0f);
						}
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.belnotec.superhero")));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						noInternet();
					}
				}
			})
			.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,  int id) {
					Global.Getar.vibrateClick(getApplicationContext()); //Vibrate


					if (sounds != null) {
						// Play click sound
						sounds.play(soundClick, 1, 1, 1, 0, 1.0f);
					}
					dialog.cancel();
				}
			});
			AlertDialog alert = builder.create();
			
			alert.show();
	}
	
	void saveImages() {
	    buy();
		
	}
	/**
	 * Shows the purchase dialog, marks the gallery visible and sends a back key. handleKeyDown
	 * only rebuilds categories in gallery mode when Global.intentParam is Category; called from
	 * onResume it is Galleri, so the activity records Title and finishes.
	 */
	void initGalleriesButtons() {
	    buy();
		isOptionVisible = false;
		isGalleryVisible = true;
		handleKeyDown(KeyEvent.KEYCODE_BACK);
	}
	
	private void saveGallerySlot() {
	    buy();
	}
	
	
	/**
	 * The empty switch does nothing, and returning true marks each touch that reaches the activity
	 * as consumed.
	 */
	@Override 
	public boolean onTouchEvent(MotionEvent action) {
		super.onTouchEvent(action);
		
		switch (action.getAction()) {
		}

		return true;
	}
	/**
	 * Builds the icon list and per-button id columns for one category; an unknown index leaves
	 * menuArray null and changes nothing. menuArray row 0 holds male icons and row 1 female ones,
	 * with row 0 used when row 1 starts with -1. curIndex lists the scene slots, in the same order
	 * as itemArray, that receive each column's ids.
	 */
	void setMenuItems(int vIndex) {		
		int[][] menuArray = null;
		int[][][] itemArray = null;
		int[] curIndex = null;
		switch(vIndex) {
			//Character
			case CategoriesNum.Characters:		
				// Female characters add a Hair list first, so hair ids sit at index 0 of each
				// column and Hair leads curIndex; the head table also supplies the button icons.
				if(selectedGender == SceneRelativeLayout.GENDER_MALE) {
					curIndex = new int[] {ScenesNum.Head, ScenesNum.Body, ScenesNum.LArm, ScenesNum.RArm, ScenesNum.Leg};
					
					menuArray = HeroAssets.ITEM_CHARACTERS_HEAD;
					itemArray = new int[][][]{HeroAssets.ITEM_CHARACTERS_HEAD,HeroAssets.ITEM_CHARACTERS_BODY,HeroAssets.ITEM_CHARACTERS_LARM,HeroAssets.ITEM_CHARACTERS_RARM,HeroAssets.ITEM_CHARACTERS_LEGS};
				}else{
					curIndex = new int[] {ScenesNum.Hair, ScenesNum.Head, ScenesNum.Body, ScenesNum.LArm, ScenesNum.RArm, ScenesNum.Leg};
					
					menuArray = HeroAssets.ITEM_CHARACTERS_HEAD;
					itemArray = new int[][][]{HeroAssets.ITEM_CHARACTERS_HAIR,HeroAssets.ITEM_CHARACTERS_HEAD,HeroAssets.ITEM_CHARACTERS_BODY,
							HeroAssets.ITEM_CHARACTERS_LARM,HeroAssets.ITEM_CHARACTERS_RARM,HeroAssets.ITEM_CHARACTERS_LEGS};
				}
			break;
			case CategoriesNum.Helmets:				
				menuArray = HeroAssets.MENU_HELMETS; 
				itemArray =  new int[][][]{HeroAssets.ITEM_HELMETS};
				curIndex = new int[] {ScenesNum.HeadItem};
				
			break;
			case CategoriesNum.Arms:
				menuArray = HeroAssets.MENU_ARMS;
				itemArray =  new int[][][]{HeroAssets.ITEM_ARMS,HeroAssets.ITEM_LEFT_ARMS};
				curIndex = new int[] {ScenesNum.RArmItem, ScenesNum.LArmItem};
			break;
			case CategoriesNum.Bodys:
				menuArray = HeroAssets.MENU_BODYS;
				itemArray =  new int[][][]{HeroAssets.ITEM_BODYS};
				curIndex = new int[] {ScenesNum.BodyItem};
			break;
			case CategoriesNum.Legs:
				menuArray = HeroAssets.MENU_LEGS;
				itemArray =  new int[][][]{HeroAssets.ITEM_LEGS};
				curIndex = new int[] {ScenesNum.LegItem};
			break;
			case CategoriesNum.Boots:
				menuArray = HeroAssets.MENU_BOOTS;
				itemArray = new int[][][]{HeroAssets.ITEM_BOOTS};
				curIndex = new int[] {ScenesNum.LegBootItem};
			break;
			case CategoriesNum.Weapons:
				menuArray = HeroAssets.MENU_WEAPONS;
				itemArray = new int[][][]{HeroAssets.ITEM_WEAPONS};
				curIndex = new int[] {ScenesNum.Weapon};
			break;
			case CategoriesNum.Accessories:
				menuArray = HeroAssets.MENU_ACCESSORIES;
				itemArray = new int[][][]{HeroAssets.ITEM_ACCESSORIES};
				curIndex = new int[] {ScenesNum.AccsItem};
			break;
			case CategoriesNum.Power:
				menuArray = HeroAssets.MENU_POWERS;
				itemArray = new int[][][]{HeroAssets.ITEM_POWERS};
				// Index 0 marks the power items
				curIndex = new int[] {ScenesNum.PowerItem};
			break;
		}
		
		if(menuArray != null) {
			
			int[] menuIds = menuArray[0];
			if(selectedGender == SceneRelativeLayout.GENDER_FEMALE) {
				if(menuArray[1][0] == -1) {
					menuIds = menuArray[0];
				} else {
					menuIds = menuArray[1];
				}
			}
			
			int []ids;
			int itemCount = 0;
			int total;
			int listLength;
			
			// Female variant is used only where the second row has items
			int row = selectedGender == SceneRelativeLayout.GENDER_FEMALE?(itemArray[0][1][0] > 0 ? 1:0 ):0;
			
			itemCount = itemArray[0][row].length;
			int listCount = itemArray.length;
			// Add-Set Item
			int [][]itemIds = new int[itemCount][];
			// Transposes the part lists into one column per button: itemIds[i] holds the i-th entry
			// of every list longer than i. Lists of lengths 5 and 3 give itemIds[0..2] with two ids
			// each and itemIds[3..4] with one. The lists must be ordered longest first, because the
			// first total lists are the ones read.
			for(int i = 0; i < itemCount; i++) {
				total = 0;
				
				for(int j = 0; j < listCount; j++ ) {
					row = selectedGender == SceneRelativeLayout.GENDER_FEMALE?(itemArray[j][1][0] > 0 ? 1:0 ):0; 
					
					listLength = itemArray[j][row].length;
					if(listLength > i) {
						total ++;
					}
				}
				
				ids = new int[total];
				
				for(int j = 0; j < total; j++) {
					row = selectedGender == SceneRelativeLayout.GENDER_FEMALE?(itemArray[j][1][0] > 0 ? 1:0 ):0;
					
					ids[j] = itemArray[j][row][i];
				}
				
				itemIds[i] = ids;
			}
			
			setItems(vIndex, menuIds, itemIds,curIndex);
		}
	}
	
	/**
	 * Makes sure at least lenRes + 1 buttons exist, hides every slot past 0, then shows one per
	 * icon. menuIds must not be longer than itemIds, because button i+1 takes itemIds[i]. For
	 * Characters slot 0 is invisible with a null resIndex, so it can't be clicked and setItemClick
	 * never reads that null index.
	 */
	void setItems(int index, int[] menuIds,int[][] itemIds,int []curIndex) {
		int lenRes = menuIds.length;
		
		// add-delete hittable btnItems; itemViewsLength counts slot 0, so it must exceed lenRes
		if(itemViewsLength <= lenRes) {
			// Growing from 7 buttons to fit 9 icons calls newItemViews(2), which yields 7 + 2 + 1
			// = 10 buttons, slots 0 to 9.
			newItemViews(lenRes - itemViewsLength);
		} else if(itemViewsLength > lenRes) {
			hideItemViews(itemViewsLength - lenRes); 
		}
		
		int j;
		// Resets every item slot so only those filled below are shown and carry ids.
		for(j = 1; j < btnItems.length; j++) {
			btnItems[j].setVisibility(View.GONE);
			btnItems[j].resIds = null;			
			
			btnItems[j].resIndex = null;
		}
		btnItems[0].resIndex = index == CategoriesNum.Characters?null:curIndex;
		btnItems[0].setVisibility(index == CategoriesNum.Characters? View.INVISIBLE:View.VISIBLE);
		
		for(int i = 0,  ind = 1; i < lenRes; i++,ind++) {
			btnItems[ind].setBackgroundResource(menuIds[i]);
			btnItems[ind].setVisibility(View.VISIBLE);
			btnItems[ind].resIds = itemIds[i];
			
			btnItems[ind].resIndex = curIndex;
		}
		
		
	}
	
	/**
	 * Grows btnItems by newLength + 1 buttons, each appended to the item row with the shared click
	 * listener. On first use it creates slot 0 with the HeroAssets.ITEMS[0] background and sizes
	 * the array from HeroAssets.ITEMS before growing.
	 */
	void newItemViews(int newLength) {
		if(btnItems == null) {
			btnItems = new ItemButton[HeroAssets.ITEMS.length];
			btnItems[0] = new ItemButton(getApplicationContext());
			btnItems[0].setBackgroundResource(HeroAssets.ITEMS[0]);
			btnItems[0].setClickable(true);
			btnItems[0].setOnClickListener(categoryOnClick);
			
			((LinearLayout)itemsView).addView(btnItems[0],layoutParam);
		}
		int currLen = btnItems.length;
		
		int totalLen = currLen  + newLength + 1;
		ItemButton[] buff = new ItemButton[totalLen];
		
		for(int i = 0; i < currLen; i++) {
			buff[i] = btnItems[i];
		}
		
		// Slot 0 gets a one-entry index array if it has none, so setItemClick can read
		// resIndex[0].
		if(buff[0].resIndex == null) {
			buff[0].resIndex = new int[1];
		}
		
		for(int i = currLen; i < totalLen; i++) {
			buff[i] = new ItemButton(getApplicationContext()); 
			
			buff[i].setClickable(true);
			buff[i].setOnClickListener(categoryOnClick);
			
			((LinearLayout)itemsView).addView(buff[i],layoutParam);
		}
		
		btnItems = buff;
		
		itemViewsLength = totalLen;
	}
	/**
	 * Hides slots newLength-1 down to 1; slot 0 is never touched, and newLength of 1 or less hides
	 * nothing.
	 */
	void hideItemViews(int newLength) {
		
		for(int i = newLength-1; i>0;i--) {
			btnItems[i].setVisibility(View.GONE);
		}
	}
	/**
	 * Gives click feedback, then passes the button's slot list and ids to scene.setItem.
	 */
	void setItemClick(ItemButton v) {
		Global.Getar.vibrateClick(getApplicationContext()); //Vibrate

		if (sounds != null) {
			// Play click sound
			sounds.play(soundClick, 1, 1, 1, 0, 1.0f);
		}
		scene.setItem(v.resIndex,v.resIds);  
		// A leading PowerItem in resIndex marks a power item (set for CategoriesNum.Power); only
		// power items start a looping sound.
		if( v.resIndex [0] == ScenesNum.PowerItem) {
			playPowerSound(v.resIds);
		}
	}
}
