package com.nortatec.app.global.config;

import com.ab.http.AbHttpResponseListener;
import com.ab.http.AbRequestParams;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.core.utils.http.HttpClientManager;

/**
 * 服务器接口：每个方法把参数 POST 到 siteUrl + 方法名，例如 qkyLogin 发往 siteUrl + "qkyLogin"。
 * The server address comes from the system property "nortatec.server".
 */
public class QKYHttpConfig {

	/** 服务器地址，不带结尾的 "/" */
	public static String SITE_URL = trimSlash(System.getProperty("nortatec.server", "http://127.0.0.1:8090"));

	/** 接口地址前缀，以 "/" 结尾 */
	public static String siteUrl = SITE_URL + "/";

	/** 手机页面地址前缀 */
	public static String mobileUrl = siteUrl + "mobile/";

	/**
	 * Used only to get the HTTP client instance for each request.
	 */
	private final QKYApplication application;

	public QKYHttpConfig(QKYApplication application) {
		this.application = application;
	}

	/**
	 * Strips every trailing "/", so a value ending in "//" loses both. The static fields are set
	 * in order: SITE_URL is trimmed first, then siteUrl adds one "/", then mobileUrl adds
	 * "mobile/". For a base X this gives "X", "X/" and "X/mobile/". The fallback is used when the
	 * "nortatec.server" property is unset, so url is never null here. A value of only slashes
	 * becomes "", which makes siteUrl "/".
	 */
	private static String trimSlash(String url) {
		while (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		return url;
	}

	private void post(String method, AbRequestParams params, AbHttpResponseListener listener) {
		// siteUrl is read on every call, so reassigning it changes every endpoint. mobileUrl was
		// built once and does not follow. Reassigning SITE_URL changes neither. For example,
		// qkyLogin posts to siteUrl + "qkyLogin".
		HttpClientManager.getInstance(application).post(siteUrl + method, params, listener);
	}

	/**
	 * The method name is the path segment and is case-sensitive. This posts to
	 * "qkdeleteCustomerGroup", a different path from qkDeleteCustomerGroup below.
	 */
	public void qkdeleteCustomerGroup(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkdeleteCustomerGroup", params, listener);
	}

	/**
	 * Posts to "qkDeleteCustomerGroup". Only the case of one letter separates it from the method
	 * above.
	 */
	public void qkDeleteCustomerGroup(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkDeleteCustomerGroup", params, listener);
	}

	/**
	 * A separate path from qkModifyCustomerGroupName. The two are not aliases here.
	 */
	public void qkEditCustomerGroupName(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkEditCustomerGroupName", params, listener);
	}

	public void qkEditGroupCustomer(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkEditGroupCustomer", params, listener);
	}

	public void qkGetContactListByGroupId(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkGetContactListByGroupId", params, listener);
	}

	public void qkGetCustomerGroupList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkGetCustomerGroupList", params, listener);
	}

	/**
	 * A separate path from qkyGetCustomerByGroup, which uses the "qky" prefix.
	 */
	public void qkGetCustomerListByGroup(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkGetCustomerListByGroup", params, listener);
	}

	public void qkModifyCustomerGroupName(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkModifyCustomerGroupName", params, listener);
	}

	public void qkTransferContact(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkTransferContact", params, listener);
	}

	public void qky7moorCall(AbRequestParams params, AbHttpResponseListener listener) {
		post("qky7moorCall", params, listener);
	}

	public void qkyAddApp(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyAddApp", params, listener);
	}

	public void qkyAddCustomerGroup(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyAddCustomerGroup", params, listener);
	}

	public void qkyAddFeedback(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyAddFeedback", params, listener);
	}

	public void qkyAddFollow(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyAddFollow", params, listener);
	}

	public void qkyAddLog(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyAddLog", params, listener);
	}

	/**
	 * The path is sent exactly as spelled. Renaming the method without changing the string would
	 * not change the request.
	 */
	public void qkyAddMessaage(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyAddMessaage", params, listener);
	}

	public void qkyAddNeed(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyAddNeed", params, listener);
	}

	public void qkyAddorEditAgreement(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyAddorEditAgreement", params, listener);
	}

	public void qkyAddorEditContact(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyAddorEditContact", params, listener);
	}

	public void qkyAddOrEditCustomer(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyAddOrEditCustomer", params, listener);
	}

	public void qkyAddorEditMarket(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyAddorEditMarket", params, listener);
	}

	public void qkyAddOrEditRecord(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyAddOrEditRecord", params, listener);
	}

	public void qkyAddorEditSaleState(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyAddorEditSaleState", params, listener);
	}

	/**
	 * Posts to "qkyAddorGroupCalendar" exactly as written.
	 */
	public void qkyAddorGroupCalendar(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyAddorGroupCalendar", params, listener);
	}

	public void qkyAddorUpdateCalendar(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyAddorUpdateCalendar", params, listener);
	}

	public void qkyAddOrUpdateProcess(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyAddOrUpdateProcess", params, listener);
	}

	/**
	 * Posts to "qkyAddorUpdateReurnMoney" exactly as written. Changing the spelling changes the
	 * URL.
	 */
	public void qkyAddorUpdateReurnMoney(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyAddorUpdateReurnMoney", params, listener);
	}

	public void qkyAddOrUpdateSaleChance(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyAddOrUpdateSaleChance", params, listener);
	}

	public void qkyAddProduct(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyAddProduct", params, listener);
	}

	public void qkyAddProject(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyAddProject", params, listener);
	}

	public void qkyAddProjectFile(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyAddProjectFile", params, listener);
	}

	public void qkyAddSupplier(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyAddSupplier", params, listener);
	}

	public void qkyAllStateList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyAllStateList", params, listener);
	}

	public void qkyAllTrajectoryList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyAllTrajectoryList", params, listener);
	}

	public void qkyApprovalApply(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyApprovalApply", params, listener);
	}

	public void qkyBackAddCustomType(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyBackAddCustomType", params, listener);
	}

	public void qkyBackDeleteCustomType(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyBackDeleteCustomType", params, listener);
	}

	public void qkyBackDeleteDepart(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyBackDeleteDepart", params, listener);
	}

	public void qkyBackGetCustomType(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyBackGetCustomType", params, listener);
	}

	public void qkyBackGetDisableUsers(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyBackGetDisableUsers", params, listener);
	}

	public void qkyBackGetManagers(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyBackGetManagers", params, listener);
	}

	public void qkyBackGetProxyMembers(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyBackGetProxyMembers", params, listener);
	}

	public void qkyBackRestoreThePassword(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyBackRestoreThePassword", params, listener);
	}

	public void qkyBackSetProxyMembers(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyBackSetProxyMembers", params, listener);
	}

	public void qkyBindUser(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyBindUser", params, listener);
	}

	public void qkyCancelZanDynamic(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyCancelZanDynamic", params, listener);
	}

	public void qkyChangeMarketState(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyChangeMarketState", params, listener);
	}

	public void qkyChangePassword(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyChangePassword", params, listener);
	}

	public void qkyCheckForgetPassCode(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyCheckForgetPassCode", params, listener);
	}

	public void qkyCheckVersionUpdate(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyCheckVersionUpdate", params, listener);
	}

	public void qkyCloseTrack(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyCloseTrack", params, listener);
	}

	public void qkyCollectDynamic(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyCollectDynamic", params, listener);
	}

	public void qkyCommentDynamic(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyCommentDynamic", params, listener);
	}

	public void qkyCompanyAddCRM(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyCompanyAddCRM", params, listener);
	}

	public void qkyCompanyRecommend(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyCompanyRecommend", params, listener);
	}

	public void qkyCreateAliOrder(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyCreateAliOrder", params, listener);
	}

	public void qkyCreateApply(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyCreateApply", params, listener);
	}

	public void qkyCreateComment(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyCreateComment", params, listener);
	}

	public void qkyCreateCompany(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyCreateCompany", params, listener);
	}

	public void qkyCreateDynamic(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyCreateDynamic", params, listener);
	}

	public void qkyCreateFolder(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyCreateFolder", params, listener);
	}

	public void qkyCreateFreeOrder(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyCreateFreeOrder", params, listener);
	}

	public void qkyCreateMeeting(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyCreateMeeting", params, listener);
	}

	public void qkyCreateMeetingRoom(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyCreateMeetingRoom", params, listener);
	}

	public void qkyCreateRongyunGroup(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyCreateRongyunGroup", params, listener);
	}

	public void qkyCreateTask(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyCreateTask", params, listener);
	}

	public void qkyCreateVideo(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyCreateVideo", params, listener);
	}

	public void qkyCreateVideoMeeting(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyCreateVideoMeeting", params, listener);
	}

	public void qkyCrmRecordCancelZan(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyCrmRecordCancelZan", params, listener);
	}

	public void qkyCrmRecordZan(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyCrmRecordZan", params, listener);
	}

	public void qkyDeleteAllReadMessages(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyDeleteAllReadMessages", params, listener);
	}

	public void qkyDeleteApply(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyDeleteApply", params, listener);
	}

	public void qkyDeleteCalendar(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyDeleteCalendar", params, listener);
	}

	public void qkyDeleteCollectDynamic(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyDeleteCollectDynamic", params, listener);
	}

	public void qkyDeleteComment(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyDeleteComment", params, listener);
	}

	public void qkyDeleteContacts(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyDeleteContacts", params, listener);
	}

	public void qkyDeleteCustomer(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyDeleteCustomer", params, listener);
	}

	public void qkyDeleteEvent(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyDeleteEvent", params, listener);
	}

	public void qkyDeleteFolder(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyDeleteFolder", params, listener);
	}

	public void qkyDeleteGroupCalendar(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyDeleteGroupCalendar", params, listener);
	}

	public void qkyDeleteMarket(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyDeleteMarket", params, listener);
	}

	public void qkyDeleteOneReadMessages(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyDeleteOneReadMessages", params, listener);
	}

	public void qkyDeleteProcess(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyDeleteProcess", params, listener);
	}

	public void qkyDeleteProject(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyDeleteProject", params, listener);
	}

	public void qkyDeleteRecord(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyDeleteRecord", params, listener);
	}

	public void qkyDeleteSaleState(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyDeleteSaleState", params, listener);
	}

	public void qkyDeleteStageTask(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyDeleteStageTask", params, listener);
	}

	public void qkyDeleteVideo(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyDeleteVideo", params, listener);
	}

	public void qkyDelFollow(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyDelFollow", params, listener);
	}

	public void qkyDismissRongyunGroup(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyDismissRongyunGroup", params, listener);
	}

	public void qkyEditCompanyMessage(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyEditCompanyMessage", params, listener);
	}

	public void qkyEditProject(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyEditProject", params, listener);
	}

	public void qkyExchangeCard(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyExchangeCard", params, listener);
	}

	public void qkyForwardApproval(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyForwardApproval", params, listener);
	}

	public void qkyForwardDynamic(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyForwardDynamic", params, listener);
	}

	/**
	 * Posts to "qkyGetAgreeementForPicList" exactly as written.
	 */
	public void qkyGetAgreeementForPicList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetAgreeementForPicList", params, listener);
	}

	public void qkyGetAgreementList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetAgreementList", params, listener);
	}

	public void qkyGetAgreementListByCustomer(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetAgreementListByCustomer", params, listener);
	}

	/**
	 * Note the lower-case "list" in the path, which differs from qkyGetAgreementList.
	 */
	public void qkyGetAllAgreementlist(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetAllAgreementlist", params, listener);
	}

	public void qkyGetAllAppList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetAllAppList", params, listener);
	}

	public void qkyGetAllMemberList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetAllMemberList", params, listener);
	}

	public void qkyGetAppDetail(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetAppDetail", params, listener);
	}

	public void qkyGetApplyDetail(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetApplyDetail", params, listener);
	}

	public void qkyGetApplyList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetApplyList", params, listener);
	}

	public void qkyGetApprovalList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetApprovalList", params, listener);
	}

	public void qkyGetApprovalProcessList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetApprovalProcessList", params, listener);
	}

	public void qkyGetAvailableMeetingRoom(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetAvailableMeetingRoom", params, listener);
	}

	public void qkyGetBackCommunityMessage(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetBackCommunityMessage", params, listener);
	}

	public void qkyGetBackDepartmentlist(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetBackDepartmentlist", params, listener);
	}

	public void qkyGetBackMoneyDetail(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetBackMoneyDetail", params, listener);
	}

	public void qkyGetBackMoneyPlanList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetBackMoneyPlanList", params, listener);
	}

	public void qkyGetBlankLogListTypeList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetBlankLogListTypeList", params, listener);
	}

	public void qkyGetBulletinList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetBulletinList", params, listener);
	}

	public void qkyGetCalendarDetail(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetCalendarDetail", params, listener);
	}

	public void qkyGetCalendarList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetCalendarList", params, listener);
	}

	public void qkyGetCeoDemandList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetCeoDemandList", params, listener);
	}

	public void qkyGetCEOFriendlist(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetCEOFriendlist", params, listener);
	}

	public void qkyGetCEOMemberDetail(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetCEOMemberDetail", params, listener);
	}

	public void qkyGetCeoLabelList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetCeoLabelList", params, listener);
	}

	public void qkyGetCeoNoticeList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetCeoNoticeList", params, listener);
	}

	public void qkyGetCeoSupplierList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetCeoSupplierList", params, listener);
	}

	public void qkyGetChanceDetail(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetChanceDetail", params, listener);
	}

	public void qkyGetChanceList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetChanceList", params, listener);
	}

	public void qkyGetChanceStateWithList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetChanceStateWithList", params, listener);
	}

	public void qkyGetCodeVoice(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetCodeVoice", params, listener);
	}

	public void qkyGetCommentList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetCommentList", params, listener);
	}

	public void qkyGetCompanyApplyStatistics(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetCompanyApplyStatistics", params, listener);
	}

	public void qkyGetCompanyApprovalStatistics(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetCompanyApprovalStatistics", params, listener);
	}

	public void qkyGetCompanyCustomerStatistics(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetCompanyCustomerStatistics", params, listener);
	}

	public void qkyGetCompanyDailyStatistics(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetCompanyDailyStatistics", params, listener);
	}

	public void qkyGetCompanyDetail(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetCompanyDetail", params, listener);
	}

	public void qkyGetCompanyMoneyStatistics(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetCompanyMoneyStatistics", params, listener);
	}

	public void qkyGetCompanySignStatistics(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetCompanySignStatistics", params, listener);
	}

	public void qkyGetCompanyTaskStatistics(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetCompanyTaskStatistics", params, listener);
	}

	public void qkyGetContactListByCustomer(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetContactListByCustomer", params, listener);
	}

	public void qkyGetCustomDetail(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetCustomDetail", params, listener);
	}

	public void qkyGetCustomerByGroup(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetCustomerByGroup", params, listener);
	}

	public void qkyGetCustomerbyIndustryList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetCustomerbyIndustryList", params, listener);
	}

	public void qkyGetCustomerContactGroupList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetCustomerContactGroupList", params, listener);
	}

	public void qkyGetCustomerlist(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetCustomerlist", params, listener);
	}

	public void qkyGetCustomerOrChanceRecordList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetCustomerOrChanceRecordList", params, listener);
	}

	/**
	 * A separate path from qkyGetDepartmentList below. Both are kept.
	 */
	public void qkyGetDepartList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetDepartList", params, listener);
	}

	public void qkyGetDepartmentList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetDepartmentList", params, listener);
	}

	public void qkyGetDepartmentManList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetDepartmentManList", params, listener);
	}

	public void qkyGetDepartmentMemberList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetDepartmentMemberList", params, listener);
	}

	public void qkyGetDepartmentUserList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetDepartmentUserList", params, listener);
	}

	public void qkyGetDiclist(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetDiclist", params, listener);
	}

	public void qkyGetDynamic(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetDynamic", params, listener);
	}

	public void qkyGetDynamicCommentList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetDynamicCommentList", params, listener);
	}

	public void qkyGetExperience(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetExperience", params, listener);
	}

	public void qkyGetFolderList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetFolderList", params, listener);
	}

	public void qkyGetForgetPassCode(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetForgetPassCode", params, listener);
	}

	public void qkyGetFromPublicCustomerlist(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetFromPublicCustomerlist", params, listener);
	}

	public void qkyGetFyRecord(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetFyRecord", params, listener);
	}

	public void qkyGetGroupAllCalendarList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetGroupAllCalendarList", params, listener);
	}

	public void qkyGetGroupListCalendar(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetGroupListCalendar", params, listener);
	}

	public void qkyGetHelpList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetHelpList", params, listener);
	}

	public void qkyGetHonorWall(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetHonorWall", params, listener);
	}

	public void qkyGetInformation(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetInformation", params, listener);
	}

	public void qkyGetLogCommentList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetLogCommentList", params, listener);
	}

	public void qkyGetLogDetail(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetLogDetail", params, listener);
	}

	public void qkyGetLogList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetLogList", params, listener);
	}

	public void qkyGetLookupReportLocation(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetLookupReportLocation", params, listener);
	}

	public void qkyGetMapCustomerList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetMapCustomerList", params, listener);
	}

	public void qkyGetMarketDetail(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetMarketDetail", params, listener);
	}

	public void qkyGetMarketGoal(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetMarketGoal", params, listener);
	}

	public void qkyGetMarketList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetMarketList", params, listener);
	}

	public void qkyGetMeetingDetail(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetMeetingDetail", params, listener);
	}

	public void qkyGetMeetingList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetMeetingList", params, listener);
	}

	public void qkyGetMeetingRoomList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetMeetingRoomList", params, listener);
	}

	public void qkyGetMineCeoCommunity(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetMineCeoCommunity", params, listener);
	}

	public void qkyGetMyAppList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetMyAppList", params, listener);
	}

	public void qkyGetMyContactDetail(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetMyContactDetail", params, listener);
	}

	public void qkyGetMyContactList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetMyContactList", params, listener);
	}

	public void qkyGetMyEventList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetMyEventList", params, listener);
	}

	public void qkyGetMyInformation(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetMyInformation", params, listener);
	}

	public void qkyGetMyReceiveCommentList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetMyReceiveCommentList", params, listener);
	}

	public void qkyGetMySendCommentList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetMySendCommentList", params, listener);
	}

	public void qkyGetMySubordinatesForecast(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetMySubordinatesForecast", params, listener);
	}

	/**
	 * Posts to "qkyGetPersonalStastics" exactly as written.
	 */
	public void qkyGetPersonalStastics(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetPersonalStastics", params, listener);
	}

	public void qkyGetProductList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetProductList", params, listener);
	}

	public void qkyGetProductTypeList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetProductTypeList", params, listener);
	}

	public void qkyGetProjectFileList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetProjectFileList", params, listener);
	}

	public void qkyGetProjectList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetProjectList", params, listener);
	}

	public void qkyGetProjectTaskList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetProjectTaskList", params, listener);
	}

	public void qkyGetProjectTaskTypeList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetProjectTaskTypeList", params, listener);
	}

	public void qkyGetRecordList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetRecordList", params, listener);
	}

	public void qkyGetRecycleCustomerlist(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetRecycleCustomerlist", params, listener);
	}

	public void qkyGetRemarkList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetRemarkList", params, listener);
	}

	public void qkyGetRenewUser(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetRenewUser", params, listener);
	}

	public void qkyGetRongyunGroupDetail(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetRongyunGroupDetail", params, listener);
	}

	public void qkyGetRongyunGroupList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetRongyunGroupList", params, listener);
	}

	public void qkyGetSaleGoalStatistics(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetSaleGoalStatistics", params, listener);
	}

	public void qkyGetSaleStateList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetSaleStateList", params, listener);
	}

	public void qkyGetSaleUserlist(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetSaleUserlist", params, listener);
	}

	public void qkyGetSearchCustomerlist(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetSearchCustomerlist", params, listener);
	}

	public void qkyGetSigninData(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetSigninData", params, listener);
	}

	public void qkyGetSigninToday(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetSigninToday", params, listener);
	}

	public void qkyGetSigninTrack(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetSigninTrack", params, listener);
	}

	public void qkyGetSigninTrackFromBd(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetSigninTrackFromBd", params, listener);
	}

	public void qkyGetSignTime(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetSignTime", params, listener);
	}

	public void qkyGetSmsModel(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetSmsModel", params, listener);
	}

	public void qkyGetSomeoneCeoDemandList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetSomeoneCeoDemandList", params, listener);
	}

	public void qkyGetStateRecordNumList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetStateRecordNumList", params, listener);
	}

	public void qkyGetStatisticsIndex(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetStatisticsIndex", params, listener);
	}

	/**
	 * The path keeps the capital D in "SuborDinate".
	 */
	public void qkyGetSuborDinateCustomerlist(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetSuborDinateCustomerlist", params, listener);
	}

	public void qkyGetTaskDetail(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetTaskDetail", params, listener);
	}

	public void qkyGetTodayReg(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetTodayReg", params, listener);
	}

	public void qkyGetTodoList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetTodoList", params, listener);
	}

	public void qkyGetUnfinishTaskInfo(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetUnfinishTaskInfo", params, listener);
	}

	/**
	 * HomeGridFragment reads "totalnum" from this reply.
	 */
	public void qkyGetUnreadNum(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetUnreadNum", params, listener);
	}

	public void qkyGetUserCrmStatisticsEveryDay(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetUserCrmStatisticsEveryDay", params, listener);
	}

	/**
	 * GetMemberThread calls this with pageNo 1 and reads "list" from the reply.
	 */
	public void qkyGetUserList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetUserList", params, listener);
	}

	public void qkyGetUserSomeMonthCrmData(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetUserSomeMonthCrmData", params, listener);
	}

	public void qkyGetUserSomeMonthOaData(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetUserSomeMonthOaData", params, listener);
	}

	public void qkyGetUserSomeMonthOaDataList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetUserSomeMonthOaDataList", params, listener);
	}

	public void qkyGetVerifyVoice(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetVerifyVoice", params, listener);
	}

	public void qkyGetVideoList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetVideoList", params, listener);
	}

	/**
	 * The path segment is used exactly as written.
	 */
	public void qkyGetXiashuWithCustomer(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyGetXiashuWithCustomer", params, listener);
	}

	public void qkyImportContact(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyImportContact", params, listener);
	}

	public void qkyInviteWorker(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyInviteWorker", params, listener);
	}

	public void qkyIsFollow(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyIsFollow", params, listener);
	}

	public void qkyJoinMeeting(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyJoinMeeting", params, listener);
	}

	public void qkyJoinRongyunGroup(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyJoinRongyunGroup", params, listener);
	}

	public void qkyJudgeSucceed(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyJudgeSucceed", params, listener);
	}

	public void qkyLogin(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyLogin", params, listener);
	}

	public void qkyLogMark(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyLogMark", params, listener);
	}

	public void qkyLogRemind(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyLogRemind", params, listener);
	}

	public void qkyLogShortCut(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyLogShortCut", params, listener);
	}

	public void qkyMapList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyMapList", params, listener);
	}

	public void qkyMeetingTaskList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyMeetingTaskList", params, listener);
	}

	public void qkyMineAndSupStage(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyMineAndSupStage", params, listener);
	}

	public void qkyModifySaleState(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyModifySaleState", params, listener);
	}

	public void qkyOpenTrack(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyOpenTrack", params, listener);
	}

	public void qkyOperateMyAppList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyOperateMyAppList", params, listener);
	}

	public void qkyPreventTheSamelist(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyPreventTheSamelist", params, listener);
	}

	public void qkyQueryCompany(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyQueryCompany", params, listener);
	}

	public void qkyQueryCompanyDetail(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyQueryCompanyDetail", params, listener);
	}

	public void qkyQuickFinishTask(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyQuickFinishTask", params, listener);
	}

	public void qkyQuitRongyunGroup(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyQuitRongyunGroup", params, listener);
	}

	public void qkyRecomposeTaskOvertime(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyRecomposeTaskOvertime", params, listener);
	}

	public void qkyRegister(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyRegister", params, listener);
	}

	public void qkyRelateCustomer(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyRelateCustomer", params, listener);
	}

	public void qkyRenameFolder(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyRenameFolder", params, listener);
	}

	public void qkyResetPassword(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyResetPassword", params, listener);
	}

	public void qkyRestoreCustomer(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyRestoreCustomer", params, listener);
	}

	public void qkySaveDepartmentByBack(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkySaveDepartmentByBack", params, listener);
	}

	public void qkySaveMineMarketGoal(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkySaveMineMarketGoal", params, listener);
	}

	public void qkySavePersonalMarketGoal(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkySavePersonalMarketGoal", params, listener);
	}

	public void qkySaveStageTask(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkySaveStageTask", params, listener);
	}

	public void qkySaveUserByBack(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkySaveUserByBack", params, listener);
	}

	public void qkySaveYearMarketGoal(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkySaveYearMarketGoal", params, listener);
	}

	public void qkySearchCompany(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkySearchCompany", params, listener);
	}

	public void qkySelectAgreeOrNot(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkySelectAgreeOrNot", params, listener);
	}

	public void qkySendWeChat(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkySendWeChat", params, listener);
	}

	public void qkySetNoticeRead(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkySetNoticeRead", params, listener);
	}

	public void qkySetVisitedUserPassword(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkySetVisitedUserPassword", params, listener);
	}

	public void qkyShortcutDistribute(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyShortcutDistribute", params, listener);
	}

	public void qkySignAdd(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkySignAdd", params, listener);
	}

	public void qkyStatisticsCustomerList(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyStatisticsCustomerList", params, listener);
	}

	public void qkyTaskByAgreementId(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyTaskByAgreementId", params, listener);
	}

	public void qkyTaskComment(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyTaskComment", params, listener);
	}

	public void qkyTeamStage(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyTeamStage", params, listener);
	}

	public void qkyTransferCustomer(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyTransferCustomer", params, listener);
	}

	public void qkyTransferMarket(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyTransferMarket", params, listener);
	}

	public void qkyTransToFromPublic(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyTransToFromPublic", params, listener);
	}

	public void qkyUnbindUser(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyUnbindUser", params, listener);
	}

	public void qkyUpdateAgreementAttachments(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyUpdateAgreementAttachments", params, listener);
	}

	public void qkyUpdateAttachment(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyUpdateAttachment", params, listener);
	}

	public void qkyUpdateProjectLevel(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyUpdateProjectLevel", params, listener);
	}

	public void qkyUpdateProjectOverState(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyUpdateProjectOverState", params, listener);
	}

	public void qkyUpdateProjectTaskType(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyUpdateProjectTaskType", params, listener);
	}

	public void qkyUpdateRongyunGroupName(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyUpdateRongyunGroupName", params, listener);
	}

	public void qkyUpdateTask(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyUpdateTask", params, listener);
	}

	public void qkyUpdateUser(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyUpdateUser", params, listener);
	}

	public void qkyUploadFile(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyUploadFile", params, listener);
	}

	public void qkyVerifyCode(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyVerifyCode", params, listener);
	}

	public void qkyVerifyCompanyName(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyVerifyCompanyName", params, listener);
	}

	public void qkyVerifyExperienceCode(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyVerifyExperienceCode", params, listener);
	}

	public void qkyZanDynamic(AbRequestParams params, AbHttpResponseListener listener) {
		post("qkyZanDynamic", params, listener);
	}
}
