/*
 * Holds one user account: a login and name, a password, contact details, company and department,
 * title, address and locale, two Integer flags (active and childAllowed), a parent User and a
 * Prstatus. UserCacheItem loads it by id and forces parent and prstatus before closing its
 * session, so those two can be read from a cached User.
 */
package gran.model;

import java.io.Serializable;

/**
 * Persistent User, mapped in model.hbm.xml to the table gr_user.
 */
public class User implements Serializable {

    private String id;
    private String login;
    private String name;
    /**
     * Kept as a plain String and returned as stored; the class itself neither hashes nor compares
     * it.
     */
    private String password;
    private String email;
    private String tel;
    private String mobile;
    private String company;
    private String department;
    private String title;
    private String address;
    private String locale;
    /**
     * Boxed Integer, so an unset value is null rather than 0, and unboxing it in a condition
     * without a null check throws NullPointerException.
     */
    private Integer active;
    /**
     * Same boxed form as active; the class does not tie its value to whether parent is set.
     */
    private Integer childAllowed;
    /**
     * A self-reference: the setter accepts any User, so chains of parents are possible, and
     * nothing here stops a chain from looping back to this user.
     */
    private User parent;
    private Prstatus prstatus;

    public User() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public Integer getChildAllowed() {
        return childAllowed;
    }

    public void setChildAllowed(Integer childAllowed) {
        this.childAllowed = childAllowed;
    }

    public User getParent() {
        return parent;
    }

    public void setParent(User parent) {
        this.parent = parent;
    }

    public Prstatus getPrstatus() {
        return prstatus;
    }

    public void setPrstatus(Prstatus prstatus) {
        this.prstatus = prstatus;
    }
}
