/* Stand-in for the live service SDK's comments: the callback that receives new comments. */
package com.milanix.sdk;

import java.util.List;

public class Comment {

	public interface CommentCallBack {
		void OnComment(List<MilanixSDK.CommentInfo> list);
	}
}
