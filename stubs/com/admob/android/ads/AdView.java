package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for the ad SDK's view, which no registry serves: it inflates from a layout and
 * requestFreshAd asks for and shows no ad.
 */
public class AdView extends RelativeLayout
{
	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public void requestFreshAd()
	{
	}
}
