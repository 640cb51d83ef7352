package com.belnotec.superherolite.view;

import android.content.Context;
import android.widget.ImageButton;

/**
 * A category button of the room; index is the category's position in HeroAssets.CATEGORIES.
 */
public class MenuButton extends ImageButton
{
	public int index;
	
	public MenuButton(Context context)
	{
		super(context);
	}
}
