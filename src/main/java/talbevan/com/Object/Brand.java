package talbevan.com.Object;

/**
 * A camera brand, as stored in the brand table of DataBaseHelper.
 */
public class Brand {
	public int id;
	public String name;
}
