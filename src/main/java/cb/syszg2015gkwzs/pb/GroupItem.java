/*
 * Holds one contact group as a plain id and display name, set and read through its getters and
 * setters.
 */
package cb.syszg2015gkwzs.pb;

/**
 * 联系人分组：id 0 为“全部”。
 */
public class GroupItem {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
