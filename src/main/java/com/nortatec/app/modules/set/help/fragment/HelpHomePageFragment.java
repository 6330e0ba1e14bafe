package com.nortatec.app.modules.set.help.fragment;

/**
 * 帮助--首页：全部帮助
 */
public class HelpHomePageFragment extends HelpWorkIntroductionFragment {
	@Override
	String getHelpType() {
		// null leaves helptype out, so every category is listed.
		return null;
	}
}
