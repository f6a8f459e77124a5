/*
 * Holds five role strings that can only be set; toString is the only way to read them back.
 */
package cn.mj.sdk.entry;

// Role data the game hands in on role login/creation; the SDK only keeps and logs it.
public class RoleData {
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String roleLevel;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    @Override
    public String toString() {
        // Unset fields print as "null", e.g. RoleData{roleId=null, ...} before any setter is
        // called.
        return "RoleData{roleId=" + roleId + ", roleName=" + roleName + ", serverId=" + serverId
                + ", serverName=" + serverName + ", roleLevel=" + roleLevel + "}";
    }
}
