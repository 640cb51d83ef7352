/*
 * Holds one Heroes row: its id, its name and the idN column values in column order.
 */
package com.belnotec.superherolite.assets;

public class RawDATA
{
	public int id;
	public String name;
	public int[] ids;
	
	public RawDATA(int id_, String name_, int[] ids_)
	{
		id = id_;
		name = name_;
		ids = ids_;
	}
}
