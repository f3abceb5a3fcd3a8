/*
 * Stand-in for the channel SDK's role report holder (the channel's SDK is not served by any
 * registry and is not rebuilt): it keeps what MessageManager sets and lists it in toString.
 */
package com.fendatro;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserExtraData {
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public void setDataType(int dataType) { fields.put("dataType", dataType); }
    public void setAdditionalParameters(String additionalParameters) { fields.put("additionalParameters", additionalParameters); }
    public void setEvent_type(String event_type) { fields.put("event_type", event_type); }
    public void setServerID(String serverID) { fields.put("serverID", serverID); }
    public void setServerName(String serverName) { fields.put("serverName", serverName); }
    public void setRoleName(String roleName) { fields.put("roleName", roleName); }
    public void setRoleLevel(String roleLevel) { fields.put("roleLevel", roleLevel); }
    public void setRoleID(String roleID) { fields.put("roleID", roleID); }
    public void setMoneyNum(String moneyNum) { fields.put("moneyNum", moneyNum); }
    public void setRoleCreateTime(long roleCreateTime) { fields.put("roleCreateTime", roleCreateTime); }
    public void setGuildId(String guildId) { fields.put("guildId", guildId); }
    public void setGuildName(String guildName) { fields.put("guildName", guildName); }
    public void setGuildLevel(String guildLevel) { fields.put("guildLevel", guildLevel); }
    public void setGuildLeader(String guildLeader) { fields.put("guildLeader", guildLeader); }
    public void setPower(int power) { fields.put("power", power); }
    public void setOccupationId(String occupationId) { fields.put("occupationId", occupationId); }
    public void setOccupationName(String occupationName) { fields.put("occupationName", occupationName); }
    public void setSex(String sex) { fields.put("sex", sex); }
    public void setVip(int vip) { fields.put("vip", vip); }
    public void setRoleGradeDesc(String roleGradeDesc) { fields.put("roleGradeDesc", roleGradeDesc); }
    public void setRoleGradeUTime(long roleGradeUTime) { fields.put("roleGradeUTime", roleGradeUTime); }
    public void setBalance(String balance) { fields.put("balance", balance); }
    public void setTotalPayAmount(String totalPayAmount) { fields.put("totalPayAmount", totalPayAmount); }
    public void setTotalOnlineTime(int totalOnlineTime) { fields.put("totalOnlineTime", totalOnlineTime); }

    @Override
    public String toString() {
        return fields.toString();
    }
}
