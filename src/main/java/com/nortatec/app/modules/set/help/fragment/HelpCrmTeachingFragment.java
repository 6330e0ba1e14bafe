package com.nortatec.app.modules.set.help.fragment;

/**
 * 帮助--产品使用指南
 */
public class HelpCrmTeachingFragment extends HelpWorkIntroductionFragment {
	@Override
	String getHelpType() {
		// Sends helptype "2", so only this category is listed.
		return "2";
	}
}
