package talbevan.com.Object;

/**
 * A camera row of a list; checked is the tick that list shows (in the group, or runs in the
 * background).
 */
public class Item_Camera {
	public int id;
	public String name;
	public boolean checked;
}
