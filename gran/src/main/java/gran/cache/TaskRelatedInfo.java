/*
 * Holds one task's node in the related-task tree: its id, child count, actual budget, latest
 * update time and a sorted set of ACL entries. Equality, hashing, ordering and toString all use
 * the id alone, so an instance built from just an id can locate the full node.
 */
package gran.cache;

import gran.tools.Logger;

import java.sql.Timestamp;
import java.util.TreeSet;

class TaskRelatedInfo implements Comparable {
	private static transient Logger log = new Logger(TaskRelatedInfo.class);

	public String id;

	private Timestamp lastUpdateDate;
	private int childCount;
	private double actualBudget;
	private TreeSet acl;



	public Timestamp getLastUpdateDate() {
		return lastUpdateDate;
	}

	public void setLastUpdateDate(Timestamp lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	public int getChildCount() {
		return childCount;
	}

	/**
	 * A null count is stored as 0; the Double budget setter follows the same rule.
	 */
	public void setChildCount(Integer childCount) {
		if (childCount == null) {
			this.childCount = 0;
		} else {
			this.childCount = childCount.intValue();
		}
	}

	public void setChildCount(int childCount) {
		this.childCount = childCount;
	}

	public double getActualBudget() {
		return actualBudget;
	}

	public void setActualBudget(Double actualBudget) {
		if (actualBudget == null) {
			this.actualBudget = 0;
		} else {
			this.actualBudget = actualBudget.doubleValue();
		}
	}

	public void setActualBudget(double actualBudget) {
		this.actualBudget = actualBudget;
	}

	public String getId() {
		return id;
	}

	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof TaskRelatedInfo) {
			if (getId().equals(((TaskRelatedInfo) o).getId())) {
				result = true;
			}
		}
		return result;
	}

	public int hashCode() {
		return getId().hashCode();
	}

	/**
	 * Clears the numeric and date fields but keeps the id and the ACL set.
	 */
	void invalidate() {
		childCount = 0;
		actualBudget = 0;
		lastUpdateDate = null;
	}

	public String toString() {
		return getId();
	}

	public int compareTo(Object o) {
		return id.compareTo(((TaskRelatedInfo) o).id);
	}

	/**
	 * Keeps the latest time: with 10:00 stored, 09:00 or null is ignored and 11:00 replaces it;
	 * when nothing is stored, t is taken even if it is null.
	 */
	public void updateUpdateDate(Timestamp t) {
		if (getLastUpdateDate() == null || t != null
				&& getLastUpdateDate().before(t)) {
			setLastUpdateDate(t);
		}
	}

	public TreeSet getAcl() {
		return acl;
	}

	public void setAcl(TreeSet acl) {
		this.acl = acl;
	}

	/**
	 * The set's ordering and duplicate handling come from InternalACL's own comparison.
	 */
	public void addAcl(String aclid, String userid, String prstatusid,
			String ownerid, Integer override) {
		getAcl().add(new InternalACL(aclid, userid, prstatusid, ownerid, override));
	}


	private final void resetFields() {
		this.childCount = 0;
		this.actualBudget = 0;
	}

	public TaskRelatedInfo (String id, Integer child, Double actual, Timestamp updated) {
		this(id);
		setChildCount(child);
		setActualBudget(actual);
		updateUpdateDate(updated);
	}

	/**
	 * The given set replaces the empty one that the id constructor creates.
	 */
	public TaskRelatedInfo (String id, Integer child, Double actual, Timestamp updated, TreeSet acls) {
		this(id, child, actual, updated);
		this.acl = acls;
	}


	public TaskRelatedInfo (String id) {
		resetFields();
		this.id = id;
		this.acl = new TreeSet();
	}
}
