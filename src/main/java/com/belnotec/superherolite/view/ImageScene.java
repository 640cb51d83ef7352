/*
 * Holds one bitmap decoded from a drawable resource id, together with its top-left position and
 * its pixel size, and draws it onto a Canvas. Each constructor goes through initialize, which
 * stores the Resources before calling setBitmap, because decoding needs them. Decoding records the
 * width and height that centring reads.
 */
package com.belnotec.superherolite.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;

public class ImageScene
{
	static final String CLASS_NAME = "ImageScene";

	public Paint paint;

	private int id;
	private Resources res;
	private Bitmap bitmap;

	public int x;
	public int y;
	private int width;
	private int height;
	
	public int getId()
	{
		return id;
	}
	
	public void setCenterOfParent(Point p)
	{
		if (p != null) setCenterOfParent(p.x, p.y);
	}
	
	/**
	 * Puts the top-left corner half the spare space in: a parent width of 400 and an image width
	 * of 100 give x = 200 - 50 = 150. Load a bitmap first, or the corner lands on the parent's
	 * centre.
	 */
	public void setCenterOfParent(int px, int py)
	{
		x = px / 2 - width / 2;
		y = py / 2 - height / 2;
	}
	
	public void setPoint(Point p)
	{
		if (p != null)
		{
			this.x = p.x;
			this.y = p.y;
		}
	}
	
	public Bitmap setBitmap(int ImageId)
	{
		try
		{
			// An id of zero or below clears the image and moves it to 0,0, so callers that keep a
			// position must set it again afterwards.
			if (ImageId <= 0)
			{
				width = 0;
				height = 0;
				x = 0;
				y = 0;
				
				bitmap = null;
				id = 0;
				return bitmap;
			}
			else
			{
				if (res == null)
				{
					Log.e(CLASS_NAME, "Resources for Bitmap still null!");
					return null;
				}
				id = ImageId;
				bitmap = BitmapFactory.decodeResource(res, id);
				if (bitmap != null)
				{
					width = bitmap.getWidth();
					height = bitmap.getHeight();
				}
			}
		}
		catch(Exception o)
		{
			o.printStackTrace();
			return null;
		}
		return bitmap;
	}
	
	//bitmapId: adalah id resource dari bitmapnya (untuk bitmap gambar statis (tidak wajib, bisa diset juga dengan setBitmap nanti))
	//x & y: adalah posisi kiri buatar bitmap pada parentnya
	//parentLWidth & parentHeight: adalah ukuran rect parent dari bitmapnya (param ini hanya dibutuhkan kalau mau supaya x & y di set sebagai titik center)
	void initialize(int bitmapId, Resources res, int x, int y, int parentLWidth, int parentHeight, Paint paint)
	{
		this.id = bitmapId < 0 ? 0 : bitmapId;
		this.res = res;
		this.x = x;
		this.y = y;
		this.paint = paint;
		
		// Centring runs only when the bitmap loaded and both parent sizes are non-zero. The
		// point-based constructors pass 0,0 and so keep their given position.
		if (setBitmap(bitmapId) != null)
		{
			if (parentLWidth != 0 && parentHeight != 0)
			{
				setCenterOfParent(parentLWidth, parentHeight);
			}
		}
	}
	
	public ImageScene(int bitmapId, Resources res, int x, int y, Paint paint)
	{
		initialize(bitmapId, res, x, y, 0, 0, paint);
	}
	
	public ImageScene(int bitmapId, Resources res, Paint paint, int parentLWidth, int parentHeight)
	{
		initialize(bitmapId, res, 0, 0, parentLWidth, parentHeight, paint);
	}
	
	public ImageScene(int bitmapId, Resources res, Paint paint, Point p)
	{
		initialize(bitmapId, res, p != null ? p.x : 0, p != null ? p.y : 0, 0, 0, paint);
	}
	
	public int width()
	{
		return width;
	}
	
	public int height()
	{
		return height;
	}
	
	public void draw(Canvas canvas)
	{
		// Layers may be built with a null paint, so one is created on first draw.
		if (paint == null) paint = new Paint();
		if (bitmap != null) canvas.drawBitmap(bitmap, x, y, paint);
	}
	
	public void release()
	{
		paint = null;
		bitmap = null;
	}
}
