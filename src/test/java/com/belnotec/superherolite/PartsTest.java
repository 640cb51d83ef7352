/*
 * Tests single parts of the app under Robolectric with native graphics. It covers the scene's
 * screenshot and thumbnail saving, its layer id array and resets, layer 0 as a power animation or
 * the wall, a lone ImageScene, the hero database, Global's intents and storage check, and the
 * background music. Most tests reach the scene by opening the room through the title screen, as
 * Host taps it, so each starts from the launch intent with Global.lastState set to the title.
 * Tests that save set the shadowed external storage state first.
 */
package com.belnotec.superherolite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;

import com.belnotec.superherolite.assets.DBHero;
import com.belnotec.superherolite.assets.RawDATA;
import com.belnotec.superherolite.view.ImageScene;
import com.belnotec.superherolite.view.SceneRelativeLayout;
import com.belnotec.superherolite.view.SceneRelativeLayout.ScenesNum;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartsTest
{
	/**
	 * Starts a new title and taps through to the room of the given gender, so the scene it returns
	 * already holds that gender's hero.
	 */
	static Room room(int gender) throws Exception
	{
		return Host.openRoom(Host.startTitle().get(), gender).get();
	}
	
	@Test
	public void screenShootSavesTheHeroAloneAndItsThumbnail() throws Exception
	{
		Room room = room(SceneRelativeLayout.GENDER_MALE);
		SceneRelativeLayout scene = room.scene;
		// With the card mounted writable, getScreenShoot writes hero.jpg under Global.PATH_IMAGES
		// and toasts the file's path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Robolectric draws no frames, so the row's animation is ended by hand before the shot is
		// taken.
		room.findViewById(R.id.itemsScrollView).clearAnimation();
		Bitmap hero = scene.getScreenShoot("hero", false);
		File saved = new File(Global.PATH_IMAGES, "hero.jpg");
		assertSavedAs(hero, saved);
		assertEquals(saved.toString(), ShadowToast.getTextOfLatestToast());
		// The saved hero is smaller than the scene by these fixed amounts: a 480x320 scene, for
		// example, gives a 425x248 image.
		assertEquals(scene.getWidth() - 55, hero.getWidth());
		assertEquals(scene.getHeight() - 72, hero.getHeight());
		// the item row, its fade-in over, is not drawn: the wall shows where its first button stands
		int[] item = new int[2], origin = new int[2];
		// getLocationOnScreen fills x, then y, so subtracting the scene's origin puts the button
		// in the shot's coordinates.
		room.btnItems[1].getLocationOnScreen(item);
		scene.getLocationOnScreen(origin);
		// Pixel (0, 0) of the wall drawable gives the colour that the shot must show at the
		// sampled point.
		int wall = BitmapFactory.decodeResource(scene.getResources(), R.drawable.wall_room).getPixel(0, 0);
		assertEquals(wall, hero.getPixel(item[0] - origin[0] - 10, item[1] - origin[1] + 26));
		
		// With true, the same call makes an image 100 pixels high and saves it under
		// Global.PATH_THUMBS with the same name.
		Bitmap thumb = scene.getScreenShoot("hero", true);
		assertEquals(100, thumb.getHeight());
		assertSavedAs(thumb, new File(Global.PATH_THUMBS, "hero.jpg"));
		
		// A read-only card counts as no card: the call only toasts the error and writes no file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		scene.getScreenShoot("other", false);
		assertEquals("Error: SD card not present!", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(Global.PATH_IMAGES, "other.jpg").exists());
	}
	
	/**
	 * The sizes are compared as one "WxH" string. A file that fails to decode (read is null) then
	 * fails the assertion with both values shown, instead of throwing a NullPointerException.
	 */
	static void assertSavedAs(Bitmap shot, File saved) throws Exception
	{
		// decodeFile's native path needs java.io opened to reflection; the bytes decode alike
		byte[] jpeg = Files.readAllBytes(saved.toPath());
		Bitmap read = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(shot.getWidth() + "x" + shot.getHeight(), read == null ? null : read.getWidth() + "x" + read.getHeight());
	}
	
	@Test
	public void sceneIdsGoBothWaysAndTheCharacterResets() throws Exception
	{
		SceneRelativeLayout scene = room(SceneRelativeLayout.GENDER_MALE).scene;
		// getImageScenesIds gives one drawable id per ScenesNum layer, 0 for an empty layer, and
		// setScenesIds takes the same shape back.
		int[] ids = scene.getImageScenesIds();
		ids[ScenesNum.HeadItem] = R.drawable.item_head_3;
		ids[ScenesNum.Body] = R.drawable.character_body14;
		scene.setScenesIds(ids);
		assertArrayEquals(ids, scene.getImageScenesIds());
		
		// resetLayout loads the other gender's default hero and clears item layers such as the
		// helmet; the hair layer also gets its fixed x position.
		scene.resetLayout(SceneRelativeLayout.GENDER_FEMALE);
		assertEquals(0, scene.getImageScenesIds()[ScenesNum.HeadItem]);
		assertEquals(R.drawable.character_hair21, scene.getImageScenesIds()[ScenesNum.Hair]);
		assertEquals(103, scene.getScenes()[ScenesNum.Hair].x);
		
		// A null drawable list empties the Leg layer, and clearing that layer alone already makes
		// isCharacterEmpty true; resetCharacter then puts back this gender's default parts.
		scene.setItem(new int[] { ScenesNum.Leg }, null);
		assertTrue(scene.isCharacterEmpty());
		scene.resetCharacter();
		assertFalse(scene.isCharacterEmpty());
		assertEquals(R.drawable.character_legs21, scene.getImageScenesIds()[ScenesNum.Leg]);
	}
	
	@Test
	public void layerZeroTakesEachPowersAnimationOrTheWall() throws Exception
	{
		SceneRelativeLayout scene = room(SceneRelativeLayout.GENDER_MALE).scene;
		int[] powers = { R.drawable.anim_ice_1, R.drawable.anim_earth_1, R.drawable.anim_fire_1, R.drawable.anim_thunder_1, R.drawable.anim_wind_1 };
		int[] lastFrames = { R.drawable.anim_ice_6, R.drawable.anim_earth_6, R.drawable.anim_fire_6, R.drawable.anim_thunder_6, R.drawable.anim_wind_6 };
		// Each power's first frame turns the scene background into an AnimationDrawable whose
		// sixth frame (index 5) comes from the matching _6 drawable.
		for (int i = 0; i < powers.length; i++)
		{
			scene.setItem(new int[] { ScenesNum.PowerItem }, new int[] { powers[i] });
			AnimationDrawable animation = (AnimationDrawable) scene.getBackground();
			assertEquals(lastFrames[i], shadowOf(animation.getFrame(5)).getCreatedFromResId());
		}
		// The last animation is kept so the test can check that clearing layer 0 stops it, not
		// only that it swaps the background.
		AnimationDrawable animation = (AnimationDrawable) scene.getBackground();
		scene.setItem(new int[] { ScenesNum.PowerItem }, null);
		assertFalse(animation.isRunning());
		assertEquals(R.drawable.wall_room, TitleTest.shown(scene));
		assertEquals(0, scene.getImageScenesIds()[ScenesNum.PowerItem]);
		
		// A still drawable on the power layer is shown as the background and recorded as that
		// layer's id.
		scene.setItem(new int[] { ScenesNum.PowerItem }, new int[] { R.drawable.wall_room });
		assertEquals(R.drawable.wall_room, TitleTest.shown(scene));
		assertEquals(R.drawable.wall_room, scene.getImageScenesIds()[ScenesNum.PowerItem]);
		
		// a still item after an animated power is drawn on layer 0 again
		scene.setItem(new int[] { ScenesNum.PowerItem }, new int[] { R.drawable.anim_fire_1 });
		scene.setItem(new int[] { ScenesNum.PowerItem }, new int[] { R.drawable.item_head_1 });
		// The scene is drawn into a bitmap and compared with the helmet drawable at column 40,
		// half the helmet's height down.
		Bitmap drawn = Bitmap.createBitmap(scene.getWidth(), scene.getHeight(), Bitmap.Config.ARGB_8888);
		scene.draw(new Canvas(drawn));
		Bitmap head = BitmapFactory.decodeResource(scene.getResources(), R.drawable.item_head_1);
		assertEquals(head.getPixel(40, head.getHeight() / 2), drawn.getPixel(40, head.getHeight() / 2));
	}
	
	@Test
	public void imageSceneWithIdZeroDrawsNothing()
	{
		// Built from item_head_1 at x 5, y 7; its width, 80, comes from that drawable.
		// setBitmap(0) returns null and zeroes the id and width, and x + y is asserted 0.
		ImageScene layer = new ImageScene(R.drawable.item_head_1, RuntimeEnvironment.getApplication().getResources(), 5, 7, null);
		assertEquals(80, layer.width());
		assertNull(layer.setBitmap(0));
		assertEquals(0, layer.getId());
		assertEquals(0, layer.width());
		assertEquals(0, layer.x + layer.y);
	}
	
	@Test
	public void heroesAreStoredQueriedAndDeleted()
	{
		DBHero db = new DBHero(RuntimeEnvironment.getApplication(), "heroes");
		int[] ids = new int[ScenesNum.length];
		ids[ScenesNum.Head] = R.drawable.character_head12;
		// insert returns the new row id, 1 and then 2. An id array shorter than ScenesNum.length
		// gives -2 and null gives -1, and neither adds a row, as the count of 2 from query shows.
		assertEquals(1, db.insert(new RawDATA(0, "", ids)));
		assertEquals(2, db.insert(new RawDATA(0, "Max", ids)));
		assertEquals(-2, db.insert(new RawDATA(0, "Short", new int[3])));
		assertEquals(-1, db.insert(null));
		RawDATA[] heroes = db.query();
		assertEquals(2, heroes.length);
		// The hero saved with an empty name reads back as "1", the id that its insert returned.
		assertEquals("1", heroes[0].name);
		assertEquals("Max", heroes[1].name);
		assertArrayEquals(ids, heroes[0].ids);
		
		// delete takes a row id, and the hero that is left keeps id 2, so the ids are not
		// renumbered.
		db.delete(1);
		heroes = db.query();
		assertEquals(1, heroes.length);
		assertEquals(2, heroes[0].id);
		db.release();
	}
	
	@Test
	public void globalIntentsStopAfterTheRoomAndOnlyAWritableCardCounts()
	{
		// Each IntentsNum maps to an intent whose action names an activity; the number one past
		// Room gives null.
		assertEquals("com.sola.research.arcade.superherolite.Title", Global.Intents.getIntent(Global.Intents.IntentsNum.Title).getAction());
		assertNull(Global.Intents.getIntent(Global.Intents.IntentsNum.Room + 1));
		// Of these two storage states, isSdcardPresent is true only for MEDIA_MOUNTED; a read-only
		// card counts as absent.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(Global.isSdcardPresent());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertFalse(Global.isSdcardPresent());
	}
	
	@Test
	public void backSoundKeepsItsPlayerWithoutAResourceAndStopsOnRelease() throws Exception
	{
		Host.startTitle();
		// create with a null context, or with resource 0, leaves the running player in place, so
		// the music that the title started is still playing.
		Global.BackSound.create(null, R.raw.backsound);
		Global.BackSound.create(RuntimeEnvironment.getApplication(), 0);
		assertTrue(Global.BackSound.isPlaying());
		// After release, play has no player to start, and isPlaying reports false.
		Global.BackSound.release();
		Global.BackSound.play();
		assertFalse(Global.BackSound.isPlaying());
	}
}
