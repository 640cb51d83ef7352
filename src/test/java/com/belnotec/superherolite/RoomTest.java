/*
 * Tests the room activity under Robolectric, opened from the title screen as Host taps it. It
 * covers dressing the hero with category and item buttons, clearing layers, power animations with
 * their looping sounds, the save menu and long-click dialog, back, and pause and resume. Results
 * are read from the scene's layer ids, the views' background resources or the shadowed SoundPool's
 * playbacks. open sets title, controller and room, and the helpers use them, so each test calls
 * open first; calling open again replaces all three.
 */
package com.belnotec.superherolite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.belnotec.superherolite.assets.HeroAssets;
import com.belnotec.superherolite.view.SceneRelativeLayout;
import com.belnotec.superherolite.view.SceneRelativeLayout.ScenesNum;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class RoomTest
{
	static final int MALE = SceneRelativeLayout.GENDER_MALE, FEMALE = SceneRelativeLayout.GENDER_FEMALE;
	/**
	 * These sounds are in the order of the Power category's items 1 to 5, so item i + 1 loops
	 * POWER_SOUNDS[i].
	 */
	static final int[] POWER_SOUNDS = { R.raw.ice, R.raw.earth, R.raw.fire, R.raw.thunder, R.raw.wind };
	
	Title title;
	ActivityController<Room> controller;
	Room room;
	
	/**
	 * Keeps the title as well, because back from the room is checked on the title's screen.
	 */
	Room open(int gender) throws Exception
	{
		title = Host.startTitle().get();
		controller = Host.openRoom(title, gender);
		return room = controller.get();
	}
	
	/** Taps a category button, then the item button at that position of the row (0 is clear). */
	void choose(int category, int item)
	{
		// performClick runs each button's click listener directly, without touch events; the idle
		// afterwards lets posted work run.
		room.btnCategories[category].performClick();
		room.btnItems[item].performClick();
		Host.idle();
	}
	
	/**
	 * The drawable id on one layer of the room's scene, or 0 when that layer is empty.
	 */
	int layer(int scene)
	{
		return room.scene.getImageScenesIds()[scene];
	}
	
	/**
	 * The loop count of a sound's latest playback: -1 loops until stopped and 0 plays once. The
	 * method also returns 0 when the sound never played, so after clearPlayed a 0 means no new
	 * loop.
	 */
	int loops(int sound)
	{
		List<ShadowSoundPool.Playback> played = shadowOf(room.sounds).getResourcePlaybacks(sound);
		return played.isEmpty() ? 0 : played.get(played.size() - 1).loop;
	}
	
	@Test
	public void roomOpensWithTheHeroOfTheGenderAndTheCharacters() throws Exception
	{
		open(FEMALE);
		assertEquals(R.drawable.character_hair21, layer(ScenesNum.Hair));
		assertEquals(R.drawable.character_body21, layer(ScenesNum.Body));
		assertEquals(R.drawable.wall_room, TitleTest.shown(room.scene));
		LinearLayout categories = room.findViewById(R.id.categoriesLLayout);
		assertEquals(HeroAssets.CATEGORIES.length, categories.getChildCount());
		for (int i = 0; i < HeroAssets.CATEGORIES.length; i++)
		{
			assertEquals(HeroAssets.CATEGORIES[i], TitleTest.shown(categories.getChildAt(i)));
		}
		// Before any category is tapped, item slot 5 already shows the fifth female character
		// head.
		assertEquals(R.drawable.character_head25, TitleTest.shown(room.btnItems[5]));
		
		// Reopened as male, the hero has no hair layer and wears the male body.
		open(MALE);
		assertEquals(0, layer(ScenesNum.Hair));
		assertEquals(R.drawable.character_body11, layer(ScenesNum.Body));
	}
	
	@Test
	public void categoryShowsItsFiveItemsAndTheClearButton() throws Exception
	{
		open(FEMALE);
		room.btnCategories[Room.CategoriesNum.Bodys].performClick();
		// Slots 1 to 5 show row 1 of MENU_BODYS in the female room. Slot 6 is GONE, and slot 0
		// shows the clear icon.
		for (int i = 0; i < 5; i++)
		{
			assertEquals(HeroAssets.MENU_BODYS[1][i], TitleTest.shown(room.btnItems[i + 1]));
			assertEquals(View.VISIBLE, room.btnItems[i + 1].getVisibility());
		}
		assertEquals(View.GONE, room.btnItems[6].getVisibility());
		assertEquals(View.VISIBLE, room.btnItems[0].getVisibility());
		assertEquals(R.drawable.item_clear, TitleTest.shown(room.btnItems[0]));
		room.btnCategories[Room.CategoriesNum.Characters].performClick();
		// In Characters the clear button is INVISIBLE, so it keeps its space in the row, while
		// unused slots are GONE.
		assertEquals(View.INVISIBLE, room.btnItems[0].getVisibility());
		
		// a row as long as the button array, slot 0 included, still finds a button for each icon
		int[] row = new int[room.btnItems.length];
		Arrays.fill(row, R.drawable.menu_head_1);
		// setItems takes the category, the icon row, the drawables per item and the target layers,
		// and icon i goes to slot i + 1. Index row.length was past the end of btnItems before this
		// call, so the assertion only passes if setItems added buttons.
		room.setItems(Room.CategoriesNum.Helmets, row, new int[row.length][], new int[] { ScenesNum.HeadItem });
		assertEquals(View.VISIBLE, room.btnItems[row.length].getVisibility());
	}
	
	@Test
	public void itemDressesTheHeroClearUndressesAndCharactersChangeTheLook() throws Exception
	{
		open(FEMALE);
		// Item 2 of Bodys puts the female armour on BodyItem, item 0 clears that layer, and one
		// character item sets hair, head and legs at once.
		choose(Room.CategoriesNum.Bodys, 2);
		assertEquals(R.drawable.item_armor_2f, layer(ScenesNum.BodyItem));
		choose(Room.CategoriesNum.Bodys, 0);
		assertEquals(0, layer(ScenesNum.BodyItem));
		choose(Room.CategoriesNum.Characters, 3);
		assertEquals(R.drawable.character_hair23, layer(ScenesNum.Hair));
		assertEquals(R.drawable.character_head23, layer(ScenesNum.Head));
		assertEquals(R.drawable.character_legs23, layer(ScenesNum.Leg));
	}
	
	@Test
	public void powerAnimatesTheRoomAndLoopsItsSoundUntilCleared() throws Exception
	{
		open(MALE);
		choose(Room.CategoriesNum.Power, 3);
		// The power replaces the scene background with a running six-frame animation that starts
		// at anim_fire_1, and its sound loops (-1).
		AnimationDrawable animation = (AnimationDrawable) room.scene.getBackground();
		assertTrue(animation.isRunning());
		assertEquals(6, animation.getNumberOfFrames());
		assertEquals(R.drawable.anim_fire_1, shadowOf(animation.getFrame(0)).getCreatedFromResId());
		assertEquals(-1, loops(R.raw.fire));
		
		// Clearing stops that animation, puts the wall back and sets soundLastPlay to -1, the same
		// value it has after a non-power item.
		choose(Room.CategoriesNum.Power, 0);
		assertFalse(animation.isRunning());
		assertEquals(R.drawable.wall_room, TitleTest.shown(room.scene));
		assertEquals(-1, room.soundLastPlay);
	}
	
	@Test
	public void saveMenuLeadsToThePurchaseDialogAndGallerysSnapshotComesBack() throws Exception
	{
		open(MALE);
		choose(Room.CategoriesNum.Helmets, 2);
		choose(Room.CategoriesNum.Power, 1);
		// The menu key opens the "Save to:" dialog, and SD card (item 0) leads to the purchase
		// dialog.
		room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Save to:", menu.getTitle());
		assertEquals("SD card", menu.getAdapter().getItem(0).toString());
		assertEquals("Gallery", menu.getAdapter().getItem(1).toString());
		menu.clickOnItem(0);
		assertEquals("Purchase The Full Version", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		
		// The ids are taken with the helmet and power on; the long-click dialog's second item also
		// leads to the purchase dialog.
		int[] hero = room.scene.getImageScenesIds();
		room.scene.performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Purchase The Full Version", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// After the hero is undressed, a pause and resume bring back the ids taken before the
		// gallery choice and loop power 1's ice sound again.
		choose(Room.CategoriesNum.Helmets, 0);
		choose(Room.CategoriesNum.Power, 0);
		shadowOf(room.sounds).clearPlayed();
		controller.pause().resume();
		assertArrayEquals(hero, room.scene.getImageScenesIds());
		assertEquals(-1, loops(R.raw.ice));
	}
	
	@Test
	public void backStopsThePowerAndReturnsToTheGenderChoice() throws Exception
	{
		open(MALE);
		choose(Room.CategoriesNum.Power, 2);
		// Back clears the power sound, sets lastState to the title and finishes the room; the
		// title shows the gender choice again.
		room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(-1, room.soundLastPlay);
		assertEquals(Global.LastState.Title, Global.lastState);
		assertTrue(room.isFinishing());
		TitleTest.assertGenderChoice(title);
	}
	
	@Test
	public void pauseSuspendsThePowerLoopAndTheMusicAndResumeRestartsThemEveryTime() throws Exception
	{
		open(MALE);
		choose(Room.CategoriesNum.Power, 1);
		// Two rounds show that resume restarts the loop and the music each time, not only the
		// first; the click sound gets no loop.
		for (int i = 0; i < 2; i++)
		{
			shadowOf(room.sounds).clearPlayed();
			controller.pause();
			assertFalse(Global.BackSound.isPlaying());
			controller.resume();
			assertTrue(Global.BackSound.isPlaying());
			assertEquals(-1, loops(R.raw.ice));
			assertEquals(0, loops(R.raw.click));
		}
	}
	
	@Test
	public void categoriesWalkTheTablesOfBothGenders() throws Exception
	{
		open(FEMALE);
		room.btnCategories[Room.CategoriesNum.Helmets].performClick();
		assertEquals(R.drawable.menu_head_1, TitleTest.shown(room.btnItems[1]));
		// The female room uses the _f helmet drawables. Arms item 4 puts its drawable on RArmItem
		// and 0 on LArmItem, so the left arm layer is cleared.
		assertArrayEquals(new int[] { R.drawable.item_head_1f }, room.btnItems[1].resIds);
		room.btnCategories[Room.CategoriesNum.Weapons].performClick();
		assertArrayEquals(new int[] { R.drawable.item_weapon_2 }, room.btnItems[2].resIds);
		room.btnCategories[Room.CategoriesNum.Arms].performClick();
		assertArrayEquals(new int[] { ScenesNum.RArmItem, ScenesNum.LArmItem }, room.btnItems[4].resIndex);
		assertArrayEquals(new int[] { R.drawable.item_arm_4f, 0 }, room.btnItems[4].resIds);
		room.btnCategories[Room.CategoriesNum.Characters].performClick();
		// A character item targets six layers, starting with hair; the male version of the same
		// item carries five drawables.
		assertArrayEquals(new int[] { ScenesNum.Hair, ScenesNum.Head, ScenesNum.Body, ScenesNum.LArm, ScenesNum.RArm, ScenesNum.Leg },
				room.btnItems[1].resIndex);
		assertEquals(R.drawable.character_hair21, room.btnItems[1].resIds[0]);
		
		open(MALE);
		choose(Room.CategoriesNum.Arms, 4);
		assertEquals(R.drawable.item_arm_4, layer(ScenesNum.RArmItem));
		assertEquals(0, layer(ScenesNum.LArmItem));
		room.btnCategories[Room.CategoriesNum.Characters].performClick();
		assertEquals(5, room.btnItems[1].resIds.length);
	}
	
	@Test
	public void eachPowerLoopsItsOwnSoundAndAnOtherItemStopsIt() throws Exception
	{
		open(MALE);
		for (int i = 0; i < POWER_SOUNDS.length; i++)
		{
			choose(Room.CategoriesNum.Power, i + 1);
			assertEquals(-1, loops(POWER_SOUNDS[i]));
		}
		shadowOf(room.sounds).clearPlayed();
		// A drawable that is not a power, or null, leaves soundLastPlay at -1, and after
		// clearPlayed no power sound has a new loop.
		room.playPowerSound(new int[] { R.drawable.item_head_1 });
		assertEquals(-1, room.soundLastPlay);
		room.playPowerSound(null);
		assertEquals(-1, room.soundLastPlay);
		for (int sound : POWER_SOUNDS)
		{
			assertEquals(0, loops(sound));
		}
	}
}
