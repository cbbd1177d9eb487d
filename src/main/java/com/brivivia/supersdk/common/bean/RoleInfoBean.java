/*
 * Mutable holder for a game role's server and role strings, passed to setGameRoleInfo and exit.
 * Every field starts null until set, and the level is a string too, so callers pass numbers as
 * text.
 */
package com.brivivia.supersdk.common.bean;

public class RoleInfoBean {
    private String serverId, serverName, roleId, roleName, roleLevel;

    public String getServerId() { return serverId; }
    public String getServerName() { return serverName; }
    public String getRoleId() { return roleId; }
    public String getRoleName() { return roleName; }
    public String getRoleLevel() { return roleLevel; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
}
