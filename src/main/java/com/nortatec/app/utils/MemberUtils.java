/*
 * Reads, writes and sorts Member records for contacts. The static helpers each open their own
 * DatabaseHelper or MemberDao, query or change the "Member" table, and close the database before
 * returning. getPhoneContacts reads the device address book through a ContentResolver, joins
 * email, postal and organization rows to each phone row by contact ID, gives every contact a
 * letter header and sorts the result. An instance takes a snapshot of the application's member map
 * when it is built, keeping a sorted member list and a matching list of "@name" strings that
 * getColorText uses to color mentions.
 */
package com.nortatec.app.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.nortatec.R;
import com.nortatec.app.dao.MemberDao;
import com.nortatec.app.global.cache.DatabaseHelper;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.personal.IdentityList;
import com.nortatec.core.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * member 工具类
 */
public class MemberUtils {
	
	
	
	/**
	 * The column order here must match the index constants below, because getPhoneContacts reads
	 * phone rows by position rather than by column name.
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
		Phone.DISPLAY_NAME,//0 //联系人名字	
		Phone.NUMBER,//1 //联系人的电话号码
		Phone.CONTACT_ID};    //2//联系人的ID
	
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
		//联系人名字
	private static final int PHONES_NUMBER_INDEX = 1;      
		//联系人电话 	
	private static final int PHONES_ID_INDEX = 2; 
		//联系人的ID		
	
	
	@SuppressWarnings("deprecation")
	private static final String[] EMAIL_PROJECTION = { 
		Email.TYPE ,
		Email.DATA1,   
		Email.CONTACT_ID };
	
	/**
	 * getPhoneContacts reads the address back by the raw column name "data1", which is the column
	 * that the StructuredPostal.DATA alias stands for in the contacts provider.
	 */
	private static final String[] ADDRESS_PROJECTION = { 		
			StructuredPostal.DATA,
			StructuredPostal.CONTACT_ID, };

	/**
	 * Organization.TITLE is the "data4" column, which getPhoneContacts reads by that raw name.
	 * That query runs against the generic Data table, so it also filters rows by the organization
	 * MIME type.
	 */
	private static final String[] OGNIZATION_PROJECTION = new String[] {
		Organization.TITLE, 		
		Organization.CONTACT_ID, };

	/**联系人list**/
	private List<Member>contactList;
	/**
	 * Holds one entry per member, an "@" followed by the user name, in the same order as
	 * contactList. It is built once in the constructor and later compiled into patterns by
	 * getColorText.
	 */
	private List<String> contactNameList;
	
	public MemberUtils(){
		initData();
		getStringNameList();
	}
	
	private void initData() {
		contactList = new ArrayList<Member>();
		getContactList();
	}

	
	/**
	 * <p>查询联系人表
	 * @param tableName 表名
	 * @param columns 表的列
	 * @param selection,String selection="id > 1 and id < 4";表查询语句("key1 like ? or key2 like ?")
	 * @param selectionArgs:
	 * 例如:new String[]{"zhang"(关于onelike?),"3"(关于twolike?)}
	 * @param groupBy
	 * @param having
	 * @param orderBy String orderBy = "id desc";
	 * @return List<Member> 
	 */
	public static List<Member> queryContact(Context context,String tableName,String[] columns,String selection,
			String[] selectionArgs,String groupBy,String having,String orderBy){
		List<Member> contactList = new ArrayList<Member>();
		// Each call creates a new helper and database handle, and the finally block closes both
		// the cursor and the database. The returned list therefore holds plain Member objects that
		// do not depend on any open resource.
		DatabaseHelper dbhelper = new DatabaseHelper(context);
		SQLiteDatabase database = dbhelper.getReadableDatabase();
		/**查询表*/
		android.database.Cursor cursor = database.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
		try {
			if(cursor != null){
				while (cursor.moveToNext()) {
					Member contact_ = new Member();
					// Every column is looked up by name. The table must have all of them, which
					// holds when columns is null because that selects every column; a missing
					// column makes the read fail and sends control to the catch below.
					int id  = cursor.getInt(cursor.getColumnIndex("id"));
					String user_role   = cursor.getString(cursor.getColumnIndex("user_role"));
					String listid   = cursor.getString(cursor.getColumnIndex("listid"));
					String nameList  = cursor.getString(cursor.getColumnIndex("user_name"));
					String email  = cursor.getString(cursor.getColumnIndex("email"));
					String userhead_160 = cursor.getString(cursor.getColumnIndex("userhead_160"));
					String mobile   = cursor.getString(cursor.getColumnIndex("mobile"));
					String sysid   = cursor.getString(cursor.getColumnIndex("sysid"));
					String alphabetname = cursor.getString(cursor.getColumnIndex("alphabetname"));
					int unreadMsgCount = cursor.getInt(cursor.getColumnIndex("unreadMsgCount"));
					
					String nick = cursor.getString(cursor.getColumnIndex("nick"));
					String birthday = cursor.getString(cursor.getColumnIndex("birthday"));
					String sex = cursor.getString(cursor.getColumnIndex("sex"));
					String phone = cursor.getString(cursor.getColumnIndex("phone"));
					String departid = cursor.getString(cursor.getColumnIndex("departid"));
					String remark = cursor.getString(cursor.getColumnIndex("remark"));
					String labels = cursor.getString(cursor.getColumnIndex("labels"));
					String userid = cursor.getString(cursor.getColumnIndex("userid"));
					String lang = cursor.getString(cursor.getColumnIndex("lang"));
					String specificurl = cursor.getString(cursor.getColumnIndex("specificurl"));
					String departname = cursor.getString(cursor.getColumnIndex("departname"));
					String drolename = cursor.getString(cursor.getColumnIndex("drolename"));
					String departroleid = cursor.getString(cursor.getColumnIndex("departroleid"));
					String depart_rolename = cursor.getString(cursor.getColumnIndex("depart_rolename"));
					String createtime = cursor.getString(cursor.getColumnIndex("createtime"));
					String userhead_50 = cursor.getString(cursor.getColumnIndex("userhead_50"));
					String userhead_20 = cursor.getString(cursor.getColumnIndex("userhead_20"));
					String telphone = cursor.getString(cursor.getColumnIndex("telphone"));
					String userqq = cursor.getString(cursor.getColumnIndex("userqq"));
					String sinaweibo = cursor.getString(cursor.getColumnIndex("sinaweibo"));
					String ceo_memberid = cursor.getString(cursor.getColumnIndex("ceo_memberid"));
					String isfollow = cursor.getString(cursor.getColumnIndex("isfollow"));
					String fyaccountid = cursor.getString(cursor.getColumnIndex("fyaccountid"));
					
					contact_.setId(id);
					contact_.setUser_role(user_role);
					contact_.setListid(listid);
					contact_.setUser_name(nameList);
					contact_.setEmail(email);
					contact_.setUserhead_160(userhead_160);
					contact_.setMobile(mobile);
					contact_.setSysid(sysid);
					contact_.setAlphabetname(alphabetname);
					contact_.setUnreadMsgCount(unreadMsgCount);
					
					contact_.setNick(nick);
					contact_.setBirthday(birthday);
					contact_.setSex(sex);
					contact_.setPhone(phone);
					contact_.setDepartid(departid);
					contact_.setRemark(remark);
					contact_.setLabels(labels);
					contact_.setUserid(userid);
					contact_.setLang(lang);
					contact_.setSpecificurl(specificurl);
					contact_.setDepartname(departname);
					contact_.setDrolename(drolename);
					contact_.setDepartroleid(departroleid);
					contact_.setDepart_rolename(depart_rolename);
					contact_.setCreatetime(createtime);
					contact_.setUserhead_50(userhead_50);
					contact_.setUserhead_20(userhead_20);
					contact_.setTelphone(telphone);
					contact_.setUserqq(userqq);
					contact_.setSinaweibo(sinaweibo);
					contact_.setCeo_memberid(ceo_memberid);
					contact_.setIsfollow(isfollow);
					contact_.setFyaccountid(fyaccountid);
					contactList.add(contact_);
				}
			}
		} catch (Exception e) {
			// A failure while mapping rows is only logged. The method still returns the members
			// added before the failure, which may be an empty list.
			AbLogUtil.e(context, "database error");
		} finally {
			if (cursor != null)
				cursor.close();
			if (database.isOpen())
				database.close();
		}
		return contactList;
	}
	
	private List<String> getStringNameList(){
		contactNameList = new ArrayList<String>();
		for(int i=0;i<contactList.size();i++){
			contactNameList.add("@"+contactList.get(i).getUser_name());
		}
		return contactNameList;
	}
	
	/**
	 * <p>获取联系人列表
	 */
	private void getContactList() {
		// Copies every value in the application's member map except the one under the
		// "item_groups" key. It then sorts them with plain String order on the alphabet name, so
		// "#" (character code 35) comes before the letters here.
		contactList.clear();	
		for (Map.Entry<String, Member> entry : QKYApplication.getInstance().getmMemberMap().entrySet()) {
			if(entry.getKey().equals("item_groups")){
				continue;
			}
			contactList.add(entry.getValue());
		}
		Collections.sort(contactList, new Comparator<Member>() {
			@Override
			public int compare(Member lhs, Member rhs) {
				return lhs.getAlphabetname().compareTo(rhs.getAlphabetname());
			}
		});
	}
	
	
	/**
	 * <p>删除某个联系人
	 * @param member
	 */
	public static void deleteContact(Context context,Member member){
		// Opens the readable and then the writable database, and deletes the row by the member's
		// id. A count of 0 means no row was removed; this is only logged and the database is still
		// closed.
		MemberDao dao = new MemberDao(context);
		dao.startReadableDatabase();
		dao.startWritableDatabase(false);
		int count=dao.delete(member.getId());
		if(count==0){
			AbLogUtil.i(context, "联系人删除失败");
		}
		dao.closeDatabase();
	}
	
	/**
	 * <p>插入到联系人表中
	 * @param member
	 */
	public static void insertContact(Context context,Member member){
		MemberDao dao = new MemberDao(context);
		dao.startReadableDatabase();
		dao.startWritableDatabase(false);
		long count=dao.insert(member);
		// A result of -1 is treated as a failed insert. It is only logged and nothing is thrown to
		// the caller.
		if(count==-1){
			AbLogUtil.i(context, "联系人插入数据库失败");
		}
		dao.closeDatabase();
	}
	/**
	 * <p>查询出所有的通讯录联系人
	 */
	public static List<Member> getAllContact(Context context) {
		return queryContact(context,"Member",null,null,null,null,null,null);
	}
	
	/**
	 * <p>查询飞语ID或手机号对应的联系人
	 */
	public static Member getContactByFeiyuId(Context context,String account_mobile) {
		// The same string is bound to both placeholders, so a row matching either fyaccountid or
		// mobile qualifies. When several rows match, only the first in query order is returned;
		// null is returned when none match.
		List<Member> list=queryContact(context,"Member",null,"fyaccountid = ? or mobile = ?",
				new String[]{account_mobile,account_mobile},null,null,null);
		return list!= null && list.size()>0?list.get(0):null;
	}
	
	/**
	 * 通过id查询Member
	 */
	public static Member getContactById(Context context,int id) {
		// Uses the same open sequence as the other DAO helpers and closes the database before
		// handing back the member that queryOne returned.
		MemberDao dao= new MemberDao(context);
		dao.startReadableDatabase();
		dao.startWritableDatabase(false);
		Member member=dao.queryOne(id);
		dao.closeDatabase();
		return member;
	}
	
	/**
	 * 更新联系人数据库
	 */
	public static void updateContact(Context context,Member member) {
		MemberDao dao= new MemberDao(context);
		dao.startReadableDatabase();
		dao.startWritableDatabase(false);
		dao.update(member);
		dao.closeDatabase();
	}
	
	/**
	 * Returns only the rows whose isfollow column equals the string "1".
	 */
	public static List<Member> getContactByLevel(Context context) {
		return queryContact(context,"Member",null,"isfollow = ?", 
				new String[]{"1"}, null, null, null);
	}
	
	/**
	 * <p>查询sysid对应的联系人
	 */
	public static Member getContactByRetionId(Context context,String retionId) {
		List<Member> list=queryContact(context,"Member",null,"sysid = ?", 
				new String[]{retionId}, null, null, null);
		// Returns the first row whose sysid equals retionId, or null when none match.
		return list!= null && list.size()>0?list.get(0):null;
	}
	
    /**
     * <p>设置联系人的字母名
     */
	public static Member setUserHearder(Member user) {
		// The nick is used for the header when it is non-empty; otherwise the user name is used.
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUser_name();
		}
		if (headerName != null && headerName.length() > 0) {
			// A name that starts with a digit gets the header "#", for example "9abc". Otherwise
			// the header is the first character of formatToPinYin applied to the name's first
			// character, upper-cased in Locale.US.
			if (Character.isDigit(headerName.charAt(0))) {
				user.setAlphabetname("#");
			} else {
				try {
					user.setAlphabetname(PinyinUtils.formatToPinYin(headerName.substring(0, 1)).substring(0, 1).toUpperCase(Locale.US));
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					
				}
				// If formatToPinYin threw, the alphabet name keeps the value it had before this
				// call, and that value is what gets checked here. Any header that is not a to z
				// after lower-casing, for example one from a leading "@", is replaced by "#".
				char header = user.getAlphabetname().toLowerCase(Locale.US).charAt(0);
				if (header < 'a' || header > 'z') {
					user.setAlphabetname("#");
				}
			}
		}else{
			user.setAlphabetname("#");
		}
		return user;
	}
	
	  /**
     * <p>排序联系人
     * @param contactList
     */
	public static void sortByAlphaname(List<Member> contactList) {
		//对联系人列表中的名称的拼音进行排序
		Collections.sort(contactList, new Comparator<Member>() {

			@Override
			public int compare(Member lhs, Member rhs) {
				// Entries headed "#" sort before all other entries. For example, lhs "B" against
				// rhs "#" returns 1, so "#" comes first. Two entries with equal headers, including
				// two "#" entries, are ordered by the lower-cased formatToPinYin of their user
				// names; if that throws, they compare as equal. Any other pair is ordered by its
				// header strings.
				int result = 0;
				//"#"开头的联系人排在最后
				if(rhs.getAlphabetname().equals("#") && !lhs.getAlphabetname().equals("#")){
					result = 1;
				}else if(lhs.getAlphabetname().equals("#") && !rhs.getAlphabetname().equals("#")){
					result = -1;
				}else if (lhs.getAlphabetname().compareTo(rhs.getAlphabetname()) == 0) {
					try {
						result = PinyinUtils.formatToPinYin(lhs.getUser_name()).toLowerCase(Locale.US)
								.compareTo(PinyinUtils.formatToPinYin(rhs.getUser_name()).toLowerCase(Locale.US));
					} catch (BadHanyuPinyinOutputFormatCombination e) {
						
					}
				}else{
					result = lhs.getAlphabetname().compareTo(rhs.getAlphabetname());
				}
				
				return result;
			}
		});
	}
	
	/**
	 * 获取本地通讯录列表
	 * @param context
	 * @return
	 */
	public static List<Member> getPhoneContacts(Context context) {
		List<Member> contacts = new ArrayList<Member>();
		ContentResolver resolver = context.getContentResolver();

		// 获取手机联系人
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,PHONES_PROJECTION, null, null, null);

		Cursor emailCursor = resolver.query(Email.CONTENT_URI,EMAIL_PROJECTION, null, null,null); 


		Cursor formatAddress = resolver.query(StructuredPostal.CONTENT_URI, ADDRESS_PROJECTION, null,
				null, null);

		// Passing a MIME type filter restricts this query on the shared Data table to organization
		// rows, so CONTACT_ID and data4 refer to organization data.
		Cursor postName = resolver.query(Data.CONTENT_URI, OGNIZATION_PROJECTION, Data.MIMETYPE + " = ?", new String[] { Organization.CONTENT_ITEM_TYPE}, null);

		// The three side cursors are opened once and rescanned from the start for every phone row,
		// so the work grows with the number of phone rows times the number of side rows. Each
		// contact keeps only the first email, address and title that match its ID.
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {

				//得到手机号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);

				//去除号码中的空格
				phoneNumber= phoneNumber.replaceAll(" ", "");

				//当手机号码为空的或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber)){
					// A number that is empty after its spaces are removed is skipped, so no Member
					// is made for it.
					continue;
				}

				// 得到联系人名称
				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

				// One Member is created per phone row, so a contact with two numbers becomes two
				// Members with the same name.
				Member contact = new Member();

				//得到联系人名称
				if(!TextUtils.isEmpty(contactName)){
					contact.setUser_name(contactName);
				}else{
					//如果联系人名称为Null，将手机号码先设为联系人的名称
					contact.setUser_name(phoneNumber);
				}

				contact.setMobile(phoneNumber);

				// A contact without a name falls back to its number for the header, so a number
				// starting with a digit is headed "#".
				setUserHearder(contact);

				String contactid = phoneCursor.getString(PHONES_ID_INDEX);

				//手机通讯录的邮箱处理
				if (emailCursor != null && emailCursor.moveToFirst()) {   
					do {   
						// Contact IDs are compared as strings taken from both cursors.
						if (contactid.equals(emailCursor.getString(emailCursor   
								.getColumnIndex(Email.CONTACT_ID)))) {   
							String email = emailCursor.getString(emailCursor.getColumnIndex("data1"));
							if(email != null){	    					
								contact.setEmail(email);
							}else{
								contact.setEmail("");
							}
							break;
						}   
					} while (emailCursor.moveToNext());   
				} 

				//手机通讯录中的地址处理
				if (formatAddress != null && formatAddress.moveToFirst()) {
					do {
						if (contactid.equals(formatAddress.getString(formatAddress.getColumnIndex(StructuredPostal.CONTACT_ID)))) {
							String address = formatAddress.getString(formatAddress.getColumnIndex("data1"));
							Log.i("formatAddress", address+"");
							if(address != null){
								contact.setAddress(address);
							}else{
								contact.setAddress("");
							}
							break;
						}
					}while (formatAddress.moveToNext());
				}

				//手机通讯录中的职位处理
				if(postName != null && postName.moveToFirst()){
					do{
						if(contactid.equals(postName.getString(postName.getColumnIndex(Organization.CONTACT_ID)))){
							// data4 holds the organization title, which is stored as the contact's
							// comduty; a null value is stored as an empty string.
							String postNameStrng = postName.getString(postName.getColumnIndex("data4"));
							Log.i("postName", postNameStrng+"");
							if(postNameStrng != null){
								contact.setComduty(postNameStrng);
							}else{
								contact.setComduty("");
							}
							break;
						}
					}while (postName.moveToNext());
				}
				contacts.add(contact);
			}
			// The phone cursor is closed inside its null check. The side cursors are closed
			// afterwards, each on its own.
			phoneCursor.close();
		}
		if(emailCursor != null){
			emailCursor.close();
		}

		if(formatAddress != null){
			formatAddress.close();
		}

		if(postName != null){
			postName.close();
		}

		// Sorts only when at least one contact was collected.
		if(contacts.size() >0){
			sortByAlphaname(contacts);
		}

		return contacts;
	}

	
	/**
	 * 为内容中出现的"@联系人名字"着色
	 * @param context
	 * @param content
	 */
	public void getColorText(Context context, Spannable content) {
		// Each "@name" string is compiled as a regular expression and every match is colored
		// rgb(0, 153, 204). A name that fails to compile is logged and skipped.
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of a match from taking on the
		// color.
		for (int i = 0; i < contactNameList.size(); i++) {
			String targetStr = contactNameList.get(i);
			try {
				Pattern pattern = Pattern.compile(targetStr);
				Matcher matcher = pattern.matcher(content);
				while (matcher.find()) {
					content.setSpan(
							new ForegroundColorSpan(Color.rgb(0, 153, 204)),
							matcher.start(), matcher.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			} catch (Exception e) {
				Log.d("name","名字有特殊字符");
			}
		}
	}
	
	/**
	 * <p>获取当前登录者的身份id，优先使用单例application的identityList
	 * @param context
	 * @return
	 */
	public static String getLoginSysId(Context context){
		// Takes identityList from the singleton. When it is null, it loads the list from the
		// database through DbUtil and stores it on the application from the context, so later
		// calls can reuse it. The identity's sysid is returned only when both the identity and
		// social parts are present; otherwise a toast is shown and null is returned.
		QKYApplication application = (QKYApplication)context.getApplicationContext();
		IdentityList identitylist=QKYApplication.getInstance().identityList;
		String FYFY_ID;
		if(identitylist == null){
			application.identityList= DbUtil.getIdentityList(context);
			identitylist=application.identityList;
		}
		if(identitylist != null && identitylist.getIdentity() != null
				&& identitylist.getSocial() != null){					
			FYFY_ID = identitylist.getIdentity().getSysid();
		}else{							
			AbToastUtil.showToast(context, R.string.log_user_error);
			return null;
		}
		return FYFY_ID;
		
	}

}
