/*
 * Holds one access-control entry in memory: the user, the prstatus it grants, the owner and an
 * override value, keyed by aclId. Sorted collections place entries in descending aclId order.
 */
package gran.cache;

/**
 * Equality, hash code and ordering use aclId only. Two objects with the same aclId are equal
 * whatever their other fields hold.
 */
public class InternalACL implements java.lang.Comparable {
    String userId;
    String prstatusId;
    String aclId;
    String ownerId;
    Integer override;

    public String getUserId() {
        return (this.userId);
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getPrstatusId() {
        return (this.prstatusId);
    }
    public String getOwnerId() {
        return (ownerId);
    }
    public void setOwnerId(String s) {
        ownerId = s;
    }
    public void setPrstatusId(String prstatusId) {
        this.prstatusId = prstatusId;
    }
    public String getAclId() {
        return (aclId);
    }
    public void setAclId(String id) {
        aclId = id;
    }
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof InternalACL) {
            // Both this and the other entry need a non-null aclId, or the comparison throws a
            // NullPointerException.
            if (((InternalACL)o).getAclId().equals(this.getAclId())) {
                result = true;
            }
        }
        return (result);
    }
    public int hashCode() {
        // Matches equals by hashing aclId alone, which keeps hash-based sets to one entry per
        // aclId.
        return aclId.hashCode();
    }
    public int compareTo(Object o) {
        // The argument is compared to this, which reverses natural order: for aclIds "1" and "2",
        // "1".compareTo("2") returns "2".compareTo("1") > 0, so "2" sorts first.
        return (((InternalACL)o).getAclId().compareTo(this.getAclId()));
    }
    public Integer getOverride() {
        return override;
    }
    public void setOverride(Integer i) {
        this.override = i;
    }
    /**
     * Package-private, so new entries come only from code in gran.cache.
     */
    InternalACL (String aclId, String user, String prstatus, String owner, Integer override) {
        this.userId = user;
        this.prstatusId = prstatus;
        this.aclId = aclId;
        this.ownerId = owner;
        this.override = override;
    }
}
