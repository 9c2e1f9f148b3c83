/*
 * Wraps a Vector of fields, either empty or seeded with one item; Items() returns that same
 * Vector, so callers add to it directly.
 */
package valbeRa;

import java.util.Vector;

public class WYfieldItemsCollection {

	private Vector<WYfield> items;
	
	public Vector<WYfield> Items()
	{
		return items;
	}
	
	public WYfieldItemsCollection()
	{
		items=new Vector<WYfield>();
	}
	
	public WYfieldItemsCollection(WYfield item)
	{
		items=new Vector<WYfield>();
		items.add(item);
	}
}
