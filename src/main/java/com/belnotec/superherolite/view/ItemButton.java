package com.belnotec.superherolite.view;

import android.content.Context;
import android.widget.ImageButton;

/**
 * A button of the room's item row. resIds holds the drawables of one item, one a layer, and
 * resIndex the ScenesNum layers that they go on, as SceneRelativeLayout.setItem takes them.
 */
public class ItemButton extends ImageButton
{
	public int[] resIds;
	public int[] resIndex;
	
	public ItemButton(Context context)
	{
		super(context);
	}
}
