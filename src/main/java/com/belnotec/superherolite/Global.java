/*
 * Holds app-wide static state and helpers that screens share: storage paths, intents looked up by
 * index, navigation state, shared fade animations, a vibrator fetched once, one looping background
 * music player, preference key names, and checks for mounted storage and network reachability. All
 * members are static, so every caller shares the same vibrator and player. BackSound.create must
 * run before play, pause or isPlaying have any effect.
 */
package com.belnotec.superherolite;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Vibrator;
import android.view.animation.AlphaAnimation;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class Global {
	
	/**
	 * Computed once when the class loads, so the later paths are fixed from then on.
	 */
	public static final String PATH_SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String PATH_THUMBS = PATH_SDCARD + "/.captive/superhero/thumbs/";
	public static final String PATH_IMAGES = PATH_SDCARD
			+ "/Images/Make Me A Superhero/";

	public static enum LastState {
		Title, Gallery, RoomMale, RoomFemale
	}
	public static class Intents
	{
		private final static String LOCAL_URI = "com.sola.research.arcade.superherolite";		

		/**
		 * Array order matches the IntentsNum constants: index 0 is Title, 1 is Gallery, 2 is Room.
		 */
		private static final Intent[] intents = new Intent[] {
			new Intent(LOCAL_URI + ".Title"),
			new Intent(LOCAL_URI + ".Gallery"),
			new Intent(LOCAL_URI + ".Room") 
		};

		public static class IntentsNum
		{
			
			public static final int Title = 0;
			public static final int Gallery = 1;
			public static final int Room = 2;
			
		}
		
		public final static Intent getIntent( int idx)
		{
			// An index of 3 or more returns null rather than an intent.
			if( idx >= intents.length ) return null;
				return intents[idx] ;
		}
		
	}
	
	public enum RoomState {
		Category, Galleri

	}

	
	public static LastState lastState = LastState.Title;
	public static RoomState intentParam = RoomState.Category;
	
	public static class Effects
	{
		public static AlphaAnimation animFadeIn = null;
		public static AlphaAnimation animFadeOut = null;
	}
	
	public static class Getar {
		static public boolean enable = true;
		static private Vibrator vibrator = null;

		/**
		 * The service is looked up only on the first call. Later calls reuse it and ignore the
		 * context they are given.
		 */
		static public void setupVibrator(Context context) {
			if (vibrator == null)
				vibrator = (Vibrator) context
						.getSystemService(Context.VIBRATOR_SERVICE);
		}

		static public void vibrate(Context context, long howlong) {
			// When disabled, returns before the vibrator is set up or used.
			if (!enable)
				return;
			setupVibrator(context);
			vibrator.vibrate(howlong);

		}

		static public void vibrateClick(Context context) {
			// A 10 ms pulse used as click feedback.
			vibrate(context, 10);
		}

		static public void toggleVibrate() {
			enable = !enable;
		}
	}

	public static class BackSound {
		static public boolean soundEnable = true;
		static private MediaPlayer mplayer = null;

		static public void create(Context context, int resource) {
			// A null context or a resource id of zero or below returns early and leaves the
			// current player untouched.
			if (context == null || resource <= 0)
				return;
			try {
				mplayer = MediaPlayer.create(context, resource);
			} catch (Exception e) {
				e.printStackTrace();
				mplayer = null;
			}
			// MediaPlayer.create can return null, so volume and looping are only set on a real
			// player. Looping keeps the music repeating until it is paused or released.
			if (mplayer != null) {
				mplayer.setVolume(1000,1000);
				mplayer.setLooping(true);
			}
		}

		static public void pause() {
			if ( mplayer != null && mplayer.isPlaying() )
				mplayer.pause();
		}

		static public void play() {
			if (mplayer != null && mplayer.isPlaying() == false )
				mplayer.start();
		}
		public static boolean isPlaying()
		{
			return (mplayer != null ) ? mplayer.isPlaying() : false ;
		}

		static public void release() {
			if( mplayer != null ) {
				try {
					if( mplayer.isPlaying() )
						mplayer.stop();
					mplayer.release();
					mplayer = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		

	}

	public static String SETTING = "superhero_setting";	
	/**
	 * The keys are joined with no separator, giving "superhero_settingvibrator".
	 */
	public static String SETTING_VIBRATE_ENABLE = SETTING + "vibrator";
	public static String SETTING_SOUND_ENABLE = SETTING + "sound";	
	
	public static boolean INTERNET_CONNECT = false;	
	
	public static boolean isSdcardPresent()
	{
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals( state);
	}
	// Online when a page can be fetched and the server answers HTTP 200
	public static boolean isInternetConnected() {
		// Stays false on any failure, including timeouts and a non-200 reply.
		boolean retVal = false;
		try {
			URL url = new URL("http://www.google.com");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("User-Agent", "Superhero/1.0.0.0");
			conn.setReadTimeout(5 * 1000);
			conn.setConnectTimeout(5 * 1000);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			BufferedInputStream bis = null;

			int buff_size = 12 * 1024;
			int size = 0;
			try {
				bis = new BufferedInputStream(conn.getInputStream(), buff_size);
				// Drains the body one byte at a time into memory. The bytes are never used.
				while ((size = bis.read()) != -1)
					baos.write(size);

				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				// Runs in finally, so the status is checked even if reading threw. If
				// getResponseCode itself throws, the outer catch leaves the result false.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
					retVal = true;
				conn.disconnect();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return retVal;
	}
	
	
}
