/*
 * Plain data holder for one contact list row, with getters and setters only. The list adapter
 * shows titleA and titleB, groups rows by letter using sortKey, and shows the SIP marker when
 * sipUser is set.
 */
package cb.syszg2015gkwzs.pb;

/**
 * 通讯录列表的一行：联系人(TitleA 姓名, TitleB 号码)或置顶服务(ActionJson 为其 JSON)。
 */
public class ContactItem {

	private String titleA;
	private String titleB;
	/**
	 * Its first letter, upper-cased, decides the row's alphabet group; null or non-letter keys go
	 * to #.
	 */
	private String sortKey;
	private int contactId;
	/**
	 * Boxed, so it is null until set.
	 */
	private Long sortOrder;
	private String photoId;
	private String actionJson;
	/**
	 * Controls whether the row shows the SIP marker.
	 */
	private boolean sipUser;

	public String getTitleA() {
		return titleA;
	}

	public void setTitleA(String titleA) {
		this.titleA = titleA;
	}

	public String getTitleB() {
		return titleB;
	}

	public void setTitleB(String titleB) {
		this.titleB = titleB;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public int getContactId() {
		return contactId;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public Long getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(Long sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getPhotoId() {
		return photoId;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public String getActionJson() {
		return actionJson;
	}

	public void setActionJson(String actionJson) {
		this.actionJson = actionJson;
	}

	public boolean isSipUser() {
		return sipUser;
	}

	public void setSipUser(boolean sipUser) {
		this.sipUser = sipUser;
	}
}
