/*
 * Paints a dressed character as fifteen ImageScene layers, drawn in index order, so that later
 * layers cover earlier ones. Every onLayout runs init: the layers are built once, from body parts
 * that depend on gender, and the per-gender default positions are applied again each time. setItem
 * swaps layer bitmaps and, for the PowerItem layer, also switches the view background between a
 * wall image and a frame animation. getScreenShoot redraws into an offscreen bitmap with saveMode
 * set, crops it, can shrink it, and can save it as a JPEG.
 */
package com.belnotec.superherolite.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belnotec.superherolite.Global;
import com.belnotec.superherolite.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class SceneRelativeLayout extends RelativeLayout
{
	static final String CLASS_NAME = "SceneRelativeLayout";
	
	public static int GENDER_MALE = 0;
	public static int GENDER_FEMALE = 1;
	
	/**
	 * Read when init, setDefaultPoints, setDefaultScenes and resetCharacter run, so changing it
	 * alone changes nothing on screen.
	 */
	int gender = GENDER_MALE;
	/**
	 * Null until the first layout, so methods that index it assume onLayout has already happened.
	 */
	ImageScene[] scenes;
	Paint paint;

	Resources resources;
	int width, height;
	/**
	 * True only inside getScreenShoot, where it makes draw skip the view's own background and
	 * children and clip to the saved area.
	 */
	boolean saveMode;
	Context context;
	/**
	 * Default top-left corner for each layer, same indexes as scenes; rebuilt by setDefaultPoints.
	 */
	Point points[];
	Point center;
	
	/**
	 * True while the background is a power animation; draw then skips the PowerItem layer on
	 * screen.
	 */
	boolean animationActive;
	AnimationDrawable animation;
	
	/**
	 * Layer indexes, which also set the drawing order: RArm (13) is drawn after Body (5) and
	 * covers it.
	 */
	public static class ScenesNum
	{
		public static final int PowerItem = 0;
		public static final int Hair = 1;
		public static final int AccsItem = 2;
		
		public static final int LArm = 3;
		public static final int LArmItem = 4;

		public static final int Body = 5;		
		public static final int BodyItem = 6;
		
		public static final int Head = 7;
		public static final int HeadItem = 8;
		
		public static final int Leg = 9;
		public static final int LegItem = 10;
		public static final int LegBootItem = 11;
		
		public static final int Weapon = 12;
		
		public static final int RArm = 13;
		public static final int RArmItem = 14;
		
		/**
		 * Holds 0 to 14 in order, so position i in an array passed with it pairs with layer i.
		 */
		public static final int[] toArray = new int[] 
			{ PowerItem, Hair, AccsItem, LArm, LArmItem, Body, BodyItem, Head, HeadItem, Leg, LegItem, LegBootItem, Weapon, RArm, RArmItem };
		
		public static final int length = toArray.length;
	}
	
	public void setGender(int aGender)
	{
		Log.d(CLASS_NAME, "setGender() 1 fires");
		// Only stores the value; resetLayout is what reloads the layers and positions for it.
		if (gender != aGender) gender = aGender;
	}
	
	public SceneRelativeLayout(Context context)
	{
		super(context);
		Log.d(CLASS_NAME, "ctor 1 fires");
		gender = GENDER_MALE;
	}

	public SceneRelativeLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		Log.d(CLASS_NAME, "ctor 3 fires");
		gender = GENDER_MALE;
	}

	public SceneRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		Log.d(CLASS_NAME, "ctor 2 fires");
		gender = GENDER_MALE;
	}
	
	/**
	 * Pairs ids[i] with item_id[i], so item_id must be at least as long as ids; a null item_id
	 * instead clears every listed layer.
	 */
	public void setItem(int[] ids, int[] item_id)
	{
		if (item_id != null)
		{
			for(int i=0; i<ids.length; i++)
			{
				scenes[ids[i]].setBitmap(item_id[i]);
				// setBitmap moves a layer to 0,0 when its new id is zero or below, so the default
				// point is put back here.
				scenes[ids[i]].setPoint(points[ids[i]]);
				
				if (ids[i] == ScenesNum.PowerItem)
				{
					//kasih warna bg
					setBackgroundResource(R.drawable.wall_room);
					animationActive = false;

					int anim = 0;
					// Only the five animation first frames map to an animation; any other id,
					// wall_room included, leaves the wall background set just above.
					switch (item_id[i])
					{
						case R.drawable.anim_ice_1:
							anim = R.anim.power1;
							break;
						case R.drawable.anim_earth_1:
							anim = R.anim.power2;
							break;
						case R.drawable.anim_fire_1:
							anim = R.anim.power3;
							break;
						case R.drawable.anim_thunder_1:
							anim = R.anim.power4;
							break;
						case R.drawable.anim_wind_1:
							anim = R.anim.power5;
							break;
					}
					
					if (anim != 0)
					{
						setBackgroundResource(anim);
						// Needs each mapped anim resource to inflate to an AnimationDrawable, or
						// the cast throws.
						animation = (AnimationDrawable) getBackground();
						animation.start();
						animationActive = true;
					}
					
				}
			}
		}
		else if (ids != null)
		{
			for(int i=0; i<ids.length; i++)
			{
				// Cleared layers are left at 0,0 until setDefaultPoints runs again.
				scenes[ids[i]].setBitmap(0);
				if (ids[i] == ScenesNum.PowerItem)
				{
					if (animation != null && animation.isRunning()) animation.stop();
					
					//kembalikan warna bg
					setBackgroundResource(R.drawable.wall_room);
					animationActive = false;
				}
			}
		}
		
		// postInvalidate schedules the redraw and can be called from outside the UI thread.
		postInvalidate();
	}
	
	public ImageScene[] getScenes()
	{
		return scenes;
	}
	
	/**
	 * Scales both axes by 100 divided by the height: a 345 by 528 image gives a factor of about
	 * 0.189, so roughly 65 by 100.
	 */
	Bitmap scaleImage(Bitmap bitmap)
	{
		//yg ini lebar height yg 100
		float scaleFactor = 100f / bitmap.getHeight();
		Matrix matrix = new Matrix();                                
		matrix.postScale(scaleFactor,scaleFactor);         
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), matrix, true);
	}
	
	public Bitmap getScreenShoot(String fileName, boolean AsThumbnail)
	{
		saveMode = true;

		// For a 400 by 600 view this gives 365 by 528; draw clips to x from 20, and the crop below
		// drops those 20 columns, leaving 345 by 528.
		Bitmap bt = Bitmap.createBitmap(getWidth() - 35, getHeight() - 72, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(bt);
		draw(cv);
		bt = Bitmap.createBitmap(bt, 20, 0, bt.getWidth() - 20, bt.getHeight());
		
		if (AsThumbnail) bt = scaleImage(bt);
		
		if (fileName != null)
		{
			if (Global.isSdcardPresent())
			{
				try
				{
					File dir = new File(AsThumbnail ? Global.PATH_THUMBS : Global.PATH_IMAGES);
					dir.mkdirs();
					File file = new File(dir, fileName + ".jpg");
					try (OutputStream fOut = new FileOutputStream(file))
					{
						bt.compress(Bitmap.CompressFormat.JPEG, AsThumbnail ? 50 : 100, fOut);
						fOut.flush();
					}
					// context is the field init fills, so a layout must have run before saving.
					Toast.makeText(context, file.toString(), Toast.LENGTH_SHORT).show();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Toast.makeText(context, "Error: Fail to save!", Toast.LENGTH_SHORT).show();
					// Returns null after a failed save; with no SD card the unsaved bitmap is
					// still returned.
					bt = null;
				}
			}
			else
			{
				Toast.makeText(context, "Error: SD card not present!", Toast.LENGTH_SHORT).show();
			}
		}
		
		saveMode = false;
		return bt;
	}
	
	protected void init(Context context)
	{
		this.context = context;
		this.resources = context.getResources();
		
		// Layers are built with a null paint, so each makes its own Paint when first drawn.
		paint = null;
		saveMode = false;
		
		String centerString = "";
		String scenesString = "";
		String pointsString = "";
		// The Point is reused on later layouts so that existing references to it stay the same
		// object.
		if (center == null)
		{
			centerString = ", new Point";
			center = new Point(getWidth() / 2, getHeight() / 2);
		}
		else
		{
			center.x = getWidth() / 2;
			center.y = getHeight() / 2;
		}
		
		// Layers are built only on the first layout, so the gender at that moment picks the
		// starting body parts; later changes go through resetLayout.
		if (scenes == null)
		{
			scenesString = ", new ImsgeScene[]";
			scenes = new ImageScene[] {
				new ImageScene(R.drawable.wall_room, resources, 0, 0, paint), //0 power item bg
				
				new ImageScene(gender == GENDER_MALE ? 0 : R.drawable.character_hair21, resources, paint, center),     //1 hair
				new ImageScene(0, resources, paint, center),		//2 acc
				
				new ImageScene(gender == GENDER_MALE ? R.drawable.character_larm11 : R.drawable.character_larm21, resources, paint, center),	//3 l.arm
				new ImageScene(0, resources, paint, center),		//4 l.arm acc
				
				new ImageScene(gender == GENDER_MALE ? R.drawable.character_body11 : R.drawable.character_body21, resources, paint, center),	//5 body
				new ImageScene(0, resources, paint, center),		//6 body acc
				
				new ImageScene(gender == GENDER_MALE ? R.drawable.character_head11 : R.drawable.character_head21, resources, paint, center),	//7 head
				new ImageScene(0, resources, paint, center),		//8 head acc
				
				new ImageScene(gender == GENDER_MALE ? R.drawable.character_legs11 : R.drawable.character_legs21, resources, paint, center),	//9 leg
				new ImageScene(0, resources, paint, center),		//10 leg acc
				
				new ImageScene(0, resources, paint, center),		//11 leg boot acc
				new ImageScene(0, resources, paint, center),		//12 weapon
				
				new ImageScene(gender == GENDER_MALE ? R.drawable.character_rarm11 : R.drawable.character_rarm21, resources, paint, center),	//13 r.arm
				new ImageScene(0, resources, paint, center)			//14 r.arm acc
			};
		}
		
		pointsString = ", new Point[]";
		// Runs on every layout, overriding the center passed to the constructors and any position
		// set since.
		setDefaultPoints();

		Log.d(CLASS_NAME, "init fires" + centerString + scenesString + pointsString);
	}

	void setDefaultPoints()
	{
		// Slots without a default, such as PowerItem's index, get one explicitly; the loop below
		// needs all fifteen filled.
		points = new Point[scenes.length];
		points[ScenesNum.PowerItem] = new Point(0, 0);
		points[ScenesNum.Leg] = new Point(gender == GENDER_MALE ? 87 : 98, gender == GENDER_MALE ? 184 : 193);
		points[ScenesNum.LegItem] = new Point(gender == GENDER_MALE ? 99 : 108, gender == GENDER_MALE ? 182 : 186);
		points[ScenesNum.LegBootItem] = new Point(gender == GENDER_MALE ? 72 : 93, gender == GENDER_MALE ? 247 : 265);
		points[ScenesNum.Body] = new Point(gender == GENDER_MALE ? 111 : 125, gender == GENDER_MALE ? 97 : 107);
		points[ScenesNum.BodyItem] = new Point(gender == GENDER_MALE ? 103 : 120, gender == GENDER_MALE ? 99 : 105);
		points[ScenesNum.RArm] = new Point(gender == GENDER_MALE ? 93 : 108, gender == GENDER_MALE ? 115 : 122);
		points[ScenesNum.RArmItem] = new Point(gender == GENDER_MALE ? 71 : 89, gender == GENDER_MALE ? 90 : 97);
		points[ScenesNum.Weapon] = new Point(gender == GENDER_MALE ? 2 : 6, gender == GENDER_MALE ? 37 : 41);
		points[ScenesNum.LArm] = new Point(gender == GENDER_MALE ? 158 : 159, gender == GENDER_MALE ? 121 : 126);
		points[ScenesNum.LArmItem] = new Point(gender == GENDER_MALE ? 141 : 147, gender == GENDER_MALE ? 98 : 108);
		points[ScenesNum.Head] = new Point(gender == GENDER_MALE ? 114 : 118, gender == GENDER_MALE ? 24 : 28);
		points[ScenesNum.HeadItem] = new Point(gender == GENDER_MALE ? 99 : 100, gender == GENDER_MALE ? 14 : 18);
		points[ScenesNum.Hair] = new Point(gender == GENDER_MALE ? 0 : 103, gender == GENDER_MALE ? 0 : 92);
		points[ScenesNum.AccsItem] = new Point(gender == GENDER_MALE ? 12 : 20, gender == GENDER_MALE ? 24 : 31);
		
		for (int i=0; i < ScenesNum.length; i++)
		{
			scenes[i].setPoint(points[i]);
		}
	}
	
	public void resetCharacter()
	{
		// Reloads only the core body parts and the wall; accessory, item and weapon layers keep
		// their bitmaps. A male hair id of 0 clears the hair layer.
		int[] ids = new int[] { ScenesNum.Body, ScenesNum.Leg, ScenesNum.LArm, ScenesNum.RArm, ScenesNum.Hair, ScenesNum.Head, ScenesNum.PowerItem }; 
		int[] item_id = new int[] {
			gender == GENDER_FEMALE ? R.drawable.character_body21 : R.drawable.character_body11,
			gender == GENDER_FEMALE ? R.drawable.character_legs21 : R.drawable.character_legs11,
			gender == GENDER_FEMALE ? R.drawable.character_larm21 : R.drawable.character_larm11,
			gender == GENDER_FEMALE ? R.drawable.character_rarm21 : R.drawable.character_rarm11,
			gender == GENDER_FEMALE ? R.drawable.character_hair21 : 0,
			gender == GENDER_FEMALE ? R.drawable.character_head21 : R.drawable.character_head11,
			R.drawable.wall_room
		}; 
		setItem(ids, item_id);
	}
	
	public boolean isCharacterEmpty()
	{
		// True as soon as any of the five core layers has id 0; false while the layers are not
		// built yet.
		boolean result = false;
		int[] ids = new int[] { ScenesNum.Body, ScenesNum.Leg, ScenesNum.LArm, ScenesNum.RArm, ScenesNum.Head };
		if (scenes != null)
		{
			for(int i = 0; i < ids.length; i++)
			{
				if (scenes[ids[i]].getId() == 0)
				{
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		Log.d(CLASS_NAME, "onLayout fires");
		// Calls init on every layout pass, so layer positions return to their defaults whenever
		// the view is laid out again.
		init(getContext());
	}
	
	/**
	 * A running power animation gives way to the wall first. Gender is set before the last two
	 * calls because both read it.
	 */
	public void resetLayout(int aGender)
	{
		setItem(new int[] { ScenesNum.PowerItem }, null);
		setGender(aGender);
		setDefaultScenes();
		setDefaultPoints();
	}
	
	void setDefaultScenes()
	{
		// Reloads every layer but does not place them: setBitmap(0) moves cleared layers to 0,0,
		// which is why resetLayout calls setDefaultPoints next.
		if (scenes != null)
		{
			scenes[ScenesNum.PowerItem].setBitmap(R.drawable.wall_room);
				
			scenes[ScenesNum.Hair].setBitmap(gender == GENDER_MALE ? 0 : R.drawable.character_hair21);
			scenes[ScenesNum.AccsItem].setBitmap(0);
				
			scenes[ScenesNum.LArm].setBitmap(gender == GENDER_MALE ? R.drawable.character_larm11 : R.drawable.character_larm21);
			scenes[ScenesNum.LArmItem].setBitmap(0);
				
			scenes[ScenesNum.Body].setBitmap(gender == GENDER_MALE ? R.drawable.character_body11 : R.drawable.character_body21);
			scenes[ScenesNum.BodyItem].setBitmap(0);
				
			scenes[ScenesNum.Head].setBitmap(gender == GENDER_MALE ? R.drawable.character_head11 : R.drawable.character_head21);
			scenes[ScenesNum.HeadItem].setBitmap(0);
				
			scenes[ScenesNum.Leg].setBitmap(gender == GENDER_MALE ? R.drawable.character_legs11 : R.drawable.character_legs21);
			scenes[ScenesNum.LegItem].setBitmap(0);
				
			scenes[ScenesNum.LegBootItem].setBitmap(0);
			scenes[ScenesNum.Weapon].setBitmap(0);
				
			scenes[ScenesNum.RArm].setBitmap(gender == GENDER_MALE ? R.drawable.character_rarm11 : R.drawable.character_rarm21);
			scenes[ScenesNum.RArmItem].setBitmap(0);
		}
	}
	
	public int[] getImageScenesIds()
	{
		// A layer slot that is null reads as 0; the array can be given back to setScenesIds to
		// restore the same layers.
		int[] result = null;
		if (scenes != null)
		{
			result = new int[ScenesNum.length];
			for (int i = 0; i < ScenesNum.length; i++)
			{
				if (scenes[i] != null)
				{
					result[i] = scenes[i].getId();
				}
			}
		}
		return result;
	}
	
	public void setScenesIds(int[] item_id)
	{
		if (scenes != null)
		{
			// A null argument clears every layer through setItem's clearing branch.
			setItem(ScenesNum.toArray, item_id);
		}
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		// In saveMode the wall or animated background and the child views are left out, so the
		// PowerItem layer supplies the backdrop.
		if (!saveMode) super.draw(canvas);

		if (scenes != null)
		{
			if (saveMode) canvas.clipRect(20, 0, getWidth() - 35, getHeight() - 72);
			for (int i = 0; i < ScenesNum.length; i++)
			{
				// the animated background already shows the power item
				if (i == ScenesNum.PowerItem && animationActive && !saveMode) continue;
				scenes[i].draw(canvas);
			}
		}
		
		if (!saveMode) super.dispatchDraw(canvas);
	}
	
	public void release()
	{
		// Clears only this view's paint field; each layer keeps its own Paint.
		paint = null;
	}
}
