package com.nortatec.app.modules.set.help.fragment;

/**
 * 帮助--常见问题
 */
public class HelpCommonIssueFragment extends HelpWorkIntroductionFragment {
	@Override
	String getHelpType() {
		// Sends helptype "3", so only this category is listed.
		return "3";
	}
}
