/*
 * Tests the title activity under Robolectric, from the launch intent that a @Before method opens
 * before each test. It covers the start screen, the gender choice and instruction screen, the
 * sound toggle saved in shared preferences, the gallery's purchase, no-connection and store
 * dialogs, back exiting the process, resume reopening Global.lastState, and tap feedback. The
 * static helpers are also used by RoomTest and PartsTest. Results are read from background
 * resource ids, visibility, dialogs, and the shadowed vibrator and sound pool.
 */
package com.belnotec.superherolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;

import com.admob.android.ads.AdView;
import com.belnotec.superherolite.view.SceneRelativeLayout;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class TitleTest
{
	ActivityController<Title> controller;
	Title title;
	
	@Before
	public void launch() throws Exception
	{
		controller = Host.startTitle();
		title = controller.get();
	}
	
	/**
	 * Gives the resource id that a view's background drawable was created from, read through its
	 * shadow; it works for buttons, layouts and the scene.
	 */
	static int shown(View view)
	{
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}
	
	/**
	 * Sends only the key-down event, then lets the main looper run.
	 */
	static void press(Title title, int keyCode)
	{
		title.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		Host.idle();
	}
	
	/**
	 * Slots 0 and 1 hold the two main buttons, whose images change between the start screen and
	 * the gender choice; the back and sound buttons swap visibility.
	 */
	static void assertButtons(Title title, int first, int second, int back, int sound)
	{
		assertEquals(first, shown(title.btns[0]));
		assertEquals(second, shown(title.btns[1]));
		assertEquals(back, title.btns[Title.indexBtnsBack].getVisibility());
		assertEquals(sound, title.btns[Title.indexBtnsSound].getVisibility());
	}
	
	static void assertGenderChoice(Title title)
	{
		assertButtons(title, R.drawable.button_man, R.drawable.button_female, View.VISIBLE, View.GONE);
	}
	
	static void assertStart(Title title)
	{
		assertButtons(title, R.drawable.button_start, R.drawable.button_gallery, View.GONE, View.VISIBLE);
	}
	
	/**
	 * Clicks a button of the latest dialog and returns that dialog, so the caller can check
	 * whether it is still showing.
	 */
	static AlertDialog answer(int button)
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		Host.idle();
		return dialog;
	}
	
	@Test
	public void launchShowsTheTitleAndStartsTheMusic()
	{
		assertEquals(R.drawable.wall_title, shown(title.findViewById(R.id.titleLayout)));
		assertStart(title);
		assertEquals(R.drawable.button_sound, shown(title.btns[Title.indexBtnsSound]));
		assertTrue(title.findViewById(R.id.ad) instanceof AdView);
		assertTrue(Global.BackSound.isPlaying());
	}
	
	@Test
	public void soundButtonTogglesTheMusicAndTheNextLaunchReadsIt() throws Exception
	{
		Host.tap(title.btns[Title.indexBtnsSound]);
		assertFalse(Global.BackSound.isPlaying());
		assertEquals(R.drawable.button_sound2, shown(title.btns[Title.indexBtnsSound]));
		// The toggle saves sound as off in the SETTING preferences. The vibrate entry reads true
		// even with a false default, so it is stored as true.
		SharedPreferences saved = title.getSharedPreferences(Global.SETTING, Context.MODE_PRIVATE);
		assertFalse(saved.getBoolean(Global.SETTING_SOUND_ENABLE, true));
		assertTrue(saved.getBoolean(Global.SETTING_VIBRATE_ENABLE, false));
		
		// A second launch reads the saved setting: the music stays off, and the button shows the
		// off image until it is tapped.
		Title next = Host.startTitle().get();
		assertFalse(Global.BackSound.isPlaying());
		assertEquals(R.drawable.button_sound2, shown(next.btns[Title.indexBtnsSound]));
		Host.tap(next.btns[Title.indexBtnsSound]);
		assertTrue(Global.BackSound.isPlaying());
		assertEquals(R.drawable.button_sound, shown(next.btns[Title.indexBtnsSound]));
	}
	
	@Test
	public void startShowsTheGenderChoiceAndBackButtonOrKeysReturn()
	{
		Host.tap(title.btns[Title.indexBtnsStart]);
		assertGenderChoice(title);
		Host.tap(title.btns[Title.indexBtnsBack]);
		assertStart(title);
		// On the gender choice, both back and home return to the start screen.
		for (int key : new int[] { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME })
		{
			Host.tap(title.btns[Title.indexBtnsStart]);
			press(title, key);
			assertStart(title);
		}
		// other keys, such as the volume, are left to the system
		assertFalse(title.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}
	
	@Test
	public void galleryLeadsToThePurchaseDialog()
	{
		Host.tap(title.btns[Title.indexBtnsGallery]);
		assertEquals("Purchase The Full Version", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertFalse(answer(DialogInterface.BUTTON_NEGATIVE).isShowing());
		
		// With INTERNET_CONNECT false, yes on the purchase dialog shows the no-connection dialog
		// and starts nothing; with it true, yes starts an ACTION_VIEW intent for the store page.
		Global.INTERNET_CONNECT = false;
		Host.tap(title.btns[Title.indexBtnsGallery]);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("No internet connection available.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertNull(shadowOf(title).getNextStartedActivity());
		
		Global.INTERNET_CONNECT = true;
		Host.tap(title.btns[Title.indexBtnsGallery]);
		answer(DialogInterface.BUTTON_POSITIVE);
		Intent market = shadowOf(title).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.belnotec.superhero", market.getDataString());
	}
	
	@Test
	public void instructionTapStartsTheRoomAndBackReturnsToTheGenderChoice()
	{
		Host.tap(title.btns[Title.indexBtnsStart]);
		Host.tap(title.btns[Title.indexBtnsFemale]);
		// Choosing a gender opens the instruction screen (onInstr). A tap on the content then
		// starts the room with the gender as an extra, and the title goes back to the gender
		// choice.
		assertTrue(title.onInstr);
		Host.tap(title.findViewById(android.R.id.content));
		Intent room = shadowOf(title).getNextStartedActivity();
		assertEquals("com.sola.research.arcade.superherolite.Room", room.getAction());
		assertEquals(SceneRelativeLayout.GENDER_FEMALE, room.getIntExtra(Room.BUNDLE_GENDER, -1));
		assertGenderChoice(title);
		
		Host.tap(title.btns[Title.indexBtnsMan]);
		assertTrue(title.onInstr);
		// Back on the instruction screen closes it, and the gender choice stays shown.
		press(title, KeyEvent.KEYCODE_BACK);
		assertFalse(title.onInstr);
		assertGenderChoice(title);
	}
	
	@Test
	public void backOnTheTitleReleasesTheSoundsAndExits()
	{
		// System.exit consults checkExit, so throwing there turns the exit into an exception that
		// the test catches. checkPermission allows everything else, and the finally block removes
		// the manager again.
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission permission)
			{
			}
			
			@Override
			public void checkExit(int status)
			{
				throw new SecurityException("exit " + status);
			}
		});
		try
		{
			press(title, KeyEvent.KEYCODE_BACK);
			fail("the process did not end");
		}
		catch (SecurityException exit)
		{
			assertEquals("exit 0", exit.getMessage());
		}
		finally
		{
			System.setSecurityManager(null);
		}
		// Before exiting, back released the sound pool (sounds is null), stopped the music and
		// finished the activity.
		assertNull(title.sounds);
		assertFalse(Global.BackSound.isPlaying());
		assertTrue(title.isFinishing());
	}
	
	@Test
	public void resumeRestartsTheMusicAndReopensTheLastState()
	{
		controller.pause();
		assertFalse(Global.BackSound.isPlaying());
		// Set while the title is paused, lastState decides what resume reopens: Gallery shows the
		// purchase dialog, and RoomFemale shows the instruction screen with the female gender
		// selected.
		Global.lastState = Global.LastState.Gallery;
		controller.resume();
		assertTrue(Global.BackSound.isPlaying());
		assertEquals("Purchase The Full Version", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		
		Global.lastState = Global.LastState.RoomFemale;
		controller.pause().resume();
		assertTrue(title.onInstr);
		assertEquals(SceneRelativeLayout.GENDER_FEMALE, title.selectedGender);
	}
	
	@Test
	public void everyTapVibratesWhenEnabledAndClicks()
	{
		Vibrator vibrator = title.getSystemService(Vibrator.class);
		Host.tap(title.btns[Title.indexBtnsStart]);
		// With vibration on, a tap vibrates for 10 ms and plays the click sound.
		assertEquals(10, shadowOf(vibrator).getMilliseconds());
		assertTrue(shadowOf(title.sounds).wasResourcePlayed(R.raw.click));
		
		Global.Getar.toggleVibrate();
		// The reset clears the recorded duration, so the 0 below comes only from the tap made
		// after toggleVibrate turned vibration off.
		ShadowVibrator.reset();
		Host.tap(title.btns[Title.indexBtnsBack]);
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
	}
}
