/*
 * Holds eleven string values for one record, each behind a plain getter and setter that store and
 * return the reference unchanged, with no validation, conversion or default, so every value reads
 * as null until its setter runs.
 */
package app.customs;

public class ContainerRecord {
    /**
     * userRoleId, roleId and userRole are independent fields; setting one never changes another,
     * so keeping them consistent is up to the caller.
     */
    private String userRoleId;
    private String roleId;
    private String userRole;
    /**
     * part04 through part11 follow the same pattern: null until set, and any string, empty or
     * null, is kept exactly as given.
     */
    private String part04;
    private String part05;
    private String part06;
    private String part07;
    private String part08;
    private String part09;
    private String part10;
    private String part11;

    public String getUserRoleId() {
        return userRoleId;
    }

    public void setUserRoleId(String userRoleId) {
        this.userRoleId = userRoleId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }
    public String getPart04() {
        return part04;
    }

    public void setPart04(String part04) {
        this.part04 = part04;
    }

    public String getPart05() {
        return part05;
    }

    public void setPart05(String part05) {
        this.part05 = part05;
    }

    public String getPart06() {
        return part06;
    }

    public void setPart06(String part06) {
        this.part06 = part06;
    }

    public String getPart07() {
        return part07;
    }

    public void setPart07(String part07) {
        this.part07 = part07;
    }

    public String getPart08() {
        return part08;
    }

    public void setPart08(String part08) {
        this.part08 = part08;
    }

    public String getPart09() {
        return part09;
    }

    public void setPart09(String part09) {
        this.part09 = part09;
    }

    public String getPart10() {
        return part10;
    }

    public void setPart10(String part10) {
        this.part10 = part10;
    }

    public String getPart11() {
        return part11;
    }

    public void setPart11(String part11) {
        this.part11 = part11;
    }

}
