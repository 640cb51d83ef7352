package com.belnotec.superherolite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.belnotec.superherolite.view.SceneRelativeLayout;

/**
 * The phone's part, played for Robolectric: starts what an intent names, as the packaged
 * manifest resolves it, waits for the title after the splash, and delivers taps.
 */
final class Host
{
	static ActivityController<Title> startTitle() throws Exception
	{
		Global.lastState = Global.LastState.Title;
		Context context = RuntimeEnvironment.getApplication();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + R.raw.backsound),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActivityController<Title> title = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		for (int i = 0; i < 600 && title.get().findViewById(R.id.titleLayout) == null; i++)
		{
			Thread.sleep(50);
			idle();
		}
		return title;
	}
	
	/** Starts the activity that the manifest resolves for the intent, as a phone would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception
	{
		String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		ActivityController<T> activity = Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup();
		idle();
		return activity;
	}
	
	/** Start, Man or Female, then the instruction screen: the room that its tap starts. */
	static ActivityController<Room> openRoom(Title title, int gender) throws Exception
	{
		tap(title.btns[Title.indexBtnsStart]);
		tap(title.btns[gender == SceneRelativeLayout.GENDER_MALE ? Title.indexBtnsMan : Title.indexBtnsFemale]);
		tap(title.findViewById(android.R.id.content));
		return start(shadowOf(title).getNextStartedActivity());
	}
	
	static void tap(View view)
	{
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
		{
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
		}
		idle();
	}
	
	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}
}
