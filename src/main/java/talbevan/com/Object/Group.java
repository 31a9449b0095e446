package talbevan.com.Object;

import java.util.ArrayList;

/**
 * A group of cameras; list_id_camera holds the ids of the cameras in it.
 */
public class Group {
	public int id;
	private String group_name;
	public ArrayList<Integer> list_id_camera = new ArrayList<Integer>();

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
}
