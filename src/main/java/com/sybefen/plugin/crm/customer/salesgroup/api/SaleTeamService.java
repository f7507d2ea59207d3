package com.sybefen.plugin.crm.customer.salesgroup.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.customer.salesgroup.beans.GetAllTeamMembersResult;
import com.sybefen.plugin.crm.customer.salesgroup.beans.TeamMemberInfo;

import java.util.List;

/**
 * Static wrappers that post to the team-member endpoints without blocking. The result or failure
 * arrives only through the callback.
 */
public class SaleTeamService {

	/**
	 * 获取所有团队成员
	 * 
	 * @param objectType
	 *            业务对象类型
	 * @param dataId
	 *            业务对象ID
	 * @param callback
	 */
	public static void getAllTeamMembers(ServiceObjectType objectType, String dataId, WebApiExecutionCallback<GetAllTeamMembersResult> callback) {
		// Parameters are sent under positional keys M1, M2 and so on, which must match what the
		// endpoint reads. objectType must not be null because its value is read here.
		WebApiUtils.postAsync("FHE/EM1ACRM", "TeamMember/GetAllTeamMembers", WebApiParameterList.create().with("M1", objectType.value)
				.with("M2", dataId), callback);
	}

	/**
	 * 增加团队成员
	 * 
	 * @param objectType
	 *            业务对象类型
	 * @param empList
	 *            员工列表
	 * @param dataId
	 *            业务对象ID
	 * @param teamMemberTypes
	 *            团队成员类型枚举
	 * @param permissionType
	 *            权限枚举
	 * @param parentIdList
	 *            父类ID列表
	 * @param callback
	 */
	public static void addTeamMembers(ServiceObjectType objectType, List<Integer> empList, String dataId, List<Integer> teamMemberTypes,
			int permissionType, List<Integer> parentIdList, WebApiExecutionCallback<Object> callback) {
		// All six values are sent as given under M1–M6. The lists and the raw int permissionType
		// are not checked or converted here.
		WebApiUtils.postAsync("FHE/EM1ACRM", "TeamMember/AddTeamMembers", WebApiParameterList.create().with("M1", objectType.value)
				.with("M2", empList).with("M3", dataId).with("M4", teamMemberTypes).with("M5", permissionType).with("M6", parentIdList),
				callback);
	}

	/**
	 * 修改团队成员
	 * 
	 * @param objectType
	 *            业务对象类型
	 * @param dataId
	 *            业务对象ID
	 * @param teamMemberInfos
	 *            团队成员
	 * @param callback
	 */
	public static void modifyTeamMembers(ServiceObjectType objectType, String dataId, List<TeamMemberInfo> teamMemberInfos,
			WebApiExecutionCallback<Object> callback) {
		// The whole member list is sent under M3. Each TeamMemberInfo is written with its own M
		// keys, and its M7 employee details are left out.
		WebApiUtils.postAsync("FHE/EM1ACRM", "TeamMember/ModifyTeamMembers", WebApiParameterList.create()
				.with("M1", objectType.value).with("M2", dataId).with("M3", teamMemberInfos), callback);
	}


}
