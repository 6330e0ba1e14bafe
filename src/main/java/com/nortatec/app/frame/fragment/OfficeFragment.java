/*
 * Shows the office home feed as a pull-to-refresh list of events, loaded page by page through
 * qkyGetDynamic with one shared requestParams object whose pageNo follows currentPage. The
 * fragment registers a broadcast receiver on attach, builds request params and label lists in
 * onCreate, then in onViewCreated injects views, restores the last cached page-1 response from
 * preferences and starts a header refresh. EventListCallback adds each fetched page to
 * prefectureInfoList and copies it into eventList, which backs the adapter, and caches every
 * page-1 response for offline start. MessageReceiver and onActivityResult patch single events in
 * place after create, edit or detail-screen broadcasts and results. Title-bar taps open popups for
 * filtering, feed type and a create menu, and two dialogs offer log or apply types.
 */
package com.nortatec.app.frame.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.activity.MainFrameActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.approval.ApproRecord;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.personal.IdentityList;
import com.nortatec.app.model.space.Event;
import com.nortatec.app.model.space.Eventson;
import com.nortatec.app.modules.calendar.activity.CalendarMainActivity;
import com.nortatec.app.modules.common.adapter.RightPopwindowAdapter;
import com.nortatec.app.modules.common.adapter.TitlePopwindowAdapter;
import com.nortatec.app.modules.office.apply.activity.ApplyApprovalDetailActivity;
import com.nortatec.app.modules.office.approval.activity.ApprovalFowardActivity;
import com.nortatec.app.modules.office.log.activity.LogDetailActivity;
import com.nortatec.app.modules.office.personal.activity.PersonalCenterActivity;
import com.nortatec.app.modules.office.sign.activity.SignInMainActivity;
import com.nortatec.app.modules.office.space.activity.DynamicDetailActivity;
import com.nortatec.app.modules.office.space.activity.EventCrmDetailActivity;
import com.nortatec.app.modules.office.space.adapter.DynamicGroupAdapter;
import com.nortatec.app.modules.office.space.adapter.NewEventAdapter;
import com.nortatec.app.modules.office.task.activity.TaskDetailActivity;
import com.nortatec.app.modules.set.help.activity.SetMainHelpActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DensityUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for list item taps, header refresh, footer load and the
 * adapter's forward button. All four callbacks route back into the paging and navigation methods
 * below.
 */
public class OfficeFragment extends BaseFragment implements AdapterView.OnItemClickListener,
    AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener,
    NewEventAdapter.ForwardProcessListener {

  /**
   * Shown or hidden in onResume according to the isShowHelp preference.
   */
  @ViewInject(R.id.ll_help)
  private RelativeLayout helpLayout;

  /**
   * Built together with helpPopup on the first showWindow call and reused afterwards. It is
   * non-null whenever helpPopup is non-null.
   */
  private ListView helpListView;

  /**
   * Holds the drop-down built in showWindow from three labels (all, mine, collect). It is created
   * once and shown again on later clicks.
   */
  PopupWindow helpPopup;
  /**
   * Set to the host activity in onCreate. Every intent, preference read and toast below uses it,
   * so it must be set before fillRequestParams runs.
   */
  Context context;
  TitlePopwindowAdapter titleAdapter;
  private QKYApplication application;
  /**
   * Created and registered in onAttach and unregistered in onDestroy.
   */
  private MessageReceiver messageReceiver;

  @ViewInject(R.id.list)
  private ListView eventListView;

  @ViewInject(R.id.title)
  TextView titleView;

  @ViewInject(R.id.iv_title_label)
  ImageView titleLabelIcon;

  @ViewInject(R.id.ll_title)
  private LinearLayout titleLayout;

  /**
   * Holds the six feed-type labels for the title popup, with the entry at selectedTitleIndex
   * highlighted.
   */
  private List<String> titleList;
  /**
   * Holds the four labels of the create menu opened from the right side of the title bar.
   */
  private List<String> rightList;

  @ViewInject(R.id.ll_event_null)
  private LinearLayout emptyEventLayout;

  @ViewInject(R.id.office_first_iv)
  RelativeLayout officeFirstIvLayout;

  @ViewInject(R.id.office_first_rl)
  RelativeLayout officeFirstRlLayout;

  @ViewInject(R.id.rl_calendar_lead)
  RelativeLayout calendarLeadLayout;

  @ViewInject(R.id.office_all)
  LinearLayout officeAllLayout;


  /**
   * Bound to eventList in onViewCreated. findEventById and onForwardClick read items through it,
   * so they assume onViewCreated has already run.
   */
  private NewEventAdapter eventAdapter;
  private RightPopwindowAdapter rightAdapter;

  /**
   * eventList is the adapter's backing list. pagerEventList holds the last parsed page.
   * prefectureInfoList accumulates every page since the last reload, and after each successful
   * response eventList is rebuilt from it.
   */
  private List<Event> eventList;
  private List<Event> pagerEventList;
  private List<Event> prefectureInfoList;

  private BitmapUtils bitmapUtils;

  /**
   * Filled once in onCreate and shared by every request. reloadFirstPage and loadNextPage
   * overwrite pageNo before each call.
   */
  AbRequestParams requestParams;
  /**
   * This is 1-based. It is raised before a next-page request and lowered again when that request
   * fails or returns code "0", and onFinish clamps it back to at least 1.
   */
  private int currentPage = 1;// 第几页

  AbPullToRefreshView pullToRefreshView = null;


  private MainFrameActivity mainActivity;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    AbLogUtil.i("OfficeFragment", "onactivityResult resultCode = " + resultCode + "requestCode " + requestCode);
    switch (requestCode) {
      case 0:
        if (resultCode == Activity.RESULT_OK) {
          AbLogUtil.i("OfficeFragment", "EVENT_DETAIL ok");
          boolean isForward = false;
          int position = -1;
          Event event = null;
          if (data != null) {
            isForward = data.getBooleanExtra("isforward", false);
            position = data.getIntExtra("position", -1);
            AbLogUtil.i(context, "isForward = " + isForward + "position " + position);
            if (data.getExtras() != null) {
              event = (Event) data.getExtras().get("event");
            }
          }
          // Starting the header refresh leads to onHeaderRefresh, which reloads page 1 from the
          // server.
          if (isForward) {// 转发
            pullToRefreshView.headerRefreshing();
          }
          // The position is the adapter index sent in onItemClick. A missing position (default -1)
          // or a missing event leaves the list unchanged; otherwise the new event replaces the old
          // one at the same index.
          if (position != -1 && event != null) {
            eventList.remove(position);
            eventList.add(position, event);
            eventAdapter.notifyDataSetChanged();
          }
        }
        break;
      // Only the isSuccess flag is logged here; no list or paging state changes.
      case 1:
        if (resultCode == Activity.RESULT_OK) {
          AbLogUtil.i(context, "ok");
          if (data != null && data.getExtras() != null) {
            boolean isSuccess = data.getBooleanExtra("isSuccess", false);
            AbLogUtil.i(context, "success = " + isSuccess);

          }
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onAttach(Activity activity) {
    // Registering here pairs with the unregisterReceiver call in onDestroy, so the receiver lives
    // from attach until destroy.
    super.onAttach(activity);
    registerMessageReceiver();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Order matters here. context must be assigned first, because fillRequestParams,
    // BitmapUtilsCache and initTitleLists all depend on it or on resources.
    super.onCreate(savedInstanceState);
    context = getActivity();
    application = (QKYApplication) context.getApplicationContext();
    requestParams = new AbRequestParams();
    bitmapUtils = BitmapUtilsCache.getBitmapUtils(context);
    fillRequestParams();

    initTitleLists();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Only the pull-to-refresh view is wired here. Fields marked @ViewInject stay unset until
    // ViewUtils.inject runs in onViewCreated.
    View layoutView = inflater.inflate(R.layout.fragment_main_office, container, false);

    // 获取自定义的下拉刷新的View
    pullToRefreshView = (AbPullToRefreshView) layoutView.findViewById(R.id.mPullRefreshView);
    // 设置监听器
    pullToRefreshView.setOnHeaderRefreshListener(this);
    pullToRefreshView.setOnFooterLoadListener(this);
    // Both the header and footer use the same circular progress drawable.
    pullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
        this.getResources().getDrawable(R.drawable.progress_circular));
    pullToRefreshView.getFooterView().setFooterProgressBarDrawable(
        this.getResources().getDrawable(R.drawable.progress_circular));

    return layoutView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Uses getActivity(), so it relies on the fragment still having its host at this point.
    getActivity().unregisterReceiver(messageReceiver);
  }

  @Override
  public void onFooterLoad(AbPullToRefreshView view) {
    // Pulling up at the list end requests the page after currentPage.
    loadNextPage();
  }

  @Override
  public void onForwardClick(int position) {
    // This is started with startActivity, not startActivityForResult, so onActivityResult never
    // sees the forward screen's result.
    Intent intent = new Intent(context, ApprovalFowardActivity.class);
    intent.putExtra("event", eventAdapter.getItem(position));
    startActivity(intent);
  }

  @Override
  public void onHeaderRefresh(AbPullToRefreshView view) {
    reloadFirstPage();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Picks a detail screen from the numeric event type. A null or non-numeric type fails parseInt
    // and keeps 0, which falls to the default dynamic screen. For example, type "21" parses to 21,
    // which equals 0x15, so TaskDetailActivity opens with the typeid extra.
    Event event = eventAdapter.getItem(position);

    int eventtype = 0;
    try {
      eventtype = Integer.parseInt(event.getEventtype());
    } catch (Exception e) {
    }
    Intent intent = null;

    switch (eventtype) {
      case 0x12:
        intent = new Intent(context, ApplyApprovalDetailActivity.class);
        intent.putExtra("applyid", event.getTypeid());
        break;
      case 0x17:
      // Both codes open the same screen and add no type id; it receives only the shared extras
      // added below.
      case 0x1a:
        intent = new Intent(context, EventCrmDetailActivity.class);
        break;
      case 0x15:
        intent = new Intent(context, TaskDetailActivity.class);
        intent.putExtra("typeid", event.getTypeid());
        break;
      case 0x18:
        intent = new Intent(context, LogDetailActivity.class);
        intent.putExtra("logid", event.getTypeid());
        break;
      default:
        intent = new Intent(context, DynamicDetailActivity.class);
    }

    // Every branch adds the event, its adapter position and the user's sysid, and starts with
    // request code 0 so onActivityResult can write the result back. getUser() must be non-null
    // here.
    if (intent != null) {
      intent.putExtra("event", event);
      intent.putExtra("position", position);
      intent.putExtra("sisid", event.getUser().getSysid());
      startActivityForResult(intent, 0);
    }

  }

  @Override
  public void onPause() {
    super.onPause();
    // Closes the analytics page span opened by onPageStart in onResume.
    MobclickAgent.onPageEnd("OfficeFragment");
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("OfficeFragment");
    // The flag defaults to true, so the help bar stays visible until the "share" preferences store
    // false.
    SharedPreferences pref = context.getSharedPreferences("share", Context.MODE_PRIVATE);
    boolean isShowHelp = pref.getBoolean("isShowHelp", true);
    if (isShowHelp) {
      helpLayout.setVisibility(View.VISIBLE);
    } else {
      helpLayout.setVisibility(View.GONE);
    }
  }

  SharedPreferences sp;

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ViewUtils.inject(this, view);

    // The loading overlay is hidden only when the host is MainFrameActivity; mainActivity also
    // stays null otherwise, and clickPersonal uses it as its context.
    if (getActivity() instanceof MainFrameActivity) {
      mainActivity = (MainFrameActivity) getActivity();
      mainActivity.hideLoadingView();
    }


    sp = context.getSharedPreferences("share", Context.MODE_PRIVATE);
    boolean isFirstOffice = sp.getBoolean("isFirstOffice", true);
    final SharedPreferences.Editor editor = sp.edit();
    // The guide appears when isFirstOffice is unset or true and the login is not a CEO login. The
    // "share" editor is handed to the calendar guide's listener.
    if (isFirstOffice && !QkyCommonUtils.isCeoLogin(context)) {
      officeFirstIvLayout.setVisibility(View.GONE);
      officeFirstRlLayout.setVisibility(View.VISIBLE);
      officeFirstRlLayout.setOnClickListener(new OfficeShowListClickListener(this));
      officeFirstIvLayout.setOnClickListener(new OfficeShowFormClickListener(this));
      calendarLeadLayout.setOnClickListener(new OfficeFirstRunClickListener(this, editor));
    } else {
      officeFirstIvLayout.setVisibility(View.GONE);
      calendarLeadLayout.setVisibility(View.GONE);
      officeAllLayout.setVisibility(View.VISIBLE);
    }

    // This replaces the list made in initTitleLists. The adapter holds this instance, so later
    // code changes it only with clear, add and remove, never by reassigning it.
    eventList = new ArrayList<Event>();
    eventAdapter = new NewEventAdapter(context, R.layout.item_event_list, eventList);
    eventAdapter.setForwardProcessListener(this);
    eventAdapter.setClick(true);
    eventListView.setAdapter(eventAdapter);

    // 读取之前保存的离线数据
    sp = context.getSharedPreferences("app_share", Context.MODE_PRIVATE);
    // "1" is the default meaning nothing has been cached. Otherwise the value is the full JSON of
    // the last page-1 response, saved in EventListCallback.onSuccess; sp is reused here for the
    // "app_share" file.
    String info = sp.getString("saveOfficeList", "1");
    Log.i("devtag", "jsonSave " + info);
    if (!"1".equals(info)) {
      // 解析json数据
      try {
        JSONObject jsonObject = JSON.parseObject(info);
        JSONArray jsonList = jsonObject.getJSONArray("list");
        if (jsonList != null) {
          // Each Event's eventsonlist is parsed separately from the raw element at the same index.
          // This relies on parseArray returning one Event per JSON element, in the same order.
          pagerEventList = JSON.parseArray(jsonList.toString(), Event.class);
          if (pagerEventList != null) {
            for (int i = 0; i < jsonList.size(); i++) {
              JSONArray eventsonList = jsonList.getJSONObject(i).getJSONArray("eventsonlist");
              if (eventsonList != null) {
                List<Eventson> eventsonlist = JSON.parseArray(eventsonList.toString(), Eventson.class);
                pagerEventList.get(i).setEventsonlist(eventsonlist);
              }
            }

          }
          if (pagerEventList != null) {
            // An empty cached page drops currentPage to 0. EventListCallback.onFinish later clamps
            // it back to 1.
            if (pagerEventList.size() == 0) {
              currentPage--;
            }
            eventList.addAll(pagerEventList);
            eventAdapter.notifyDataSetChanged();
          }
        }
      } catch (Exception e) {
        // Any parse failure is only logged, and the list keeps whatever was already added.
        Log.e("OfficeFragment", "Parse error");
      }
    }

    eventListView.setOnItemClickListener(this);

    // for bitmapUtils pause when Scrolling
    eventListView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, false, true));
    // 首次加载前启动刷新
    pullToRefreshView.headerRefreshing();
  }

  /**
   * Scans the adapter's items in order and returns the first whose sysid matches, or null if none
   * match. The returned object is the same instance held in eventList, so changing it and calling
   * notifyDataSetChanged updates that row.
   */
  private Event findEventById(String sysid) {
    Event event;
    int count = eventAdapter.getCount();
    for (int i = 0; i < count; i++) {
      event = eventAdapter.getItem(i);
      if (event != null && event.getSysid().equals(sysid)) {
        return event;
      }
    }
    return null;
  }

  private void loadNextPage() {
    // Raised before the request so pageNo asks for the next page. EventListCallback lowers it
    // again on failure or on a code "0" reply, so a retry asks for the same page.
    currentPage++;
    AbLogUtil.i(context, " currentPage" + currentPage);
    requestParams.put("pageNo", "" + currentPage);
    application.httpConfig.qkyGetDynamic(requestParams, new EventListCallback(context));
  }

  private void fillRequestParams() {
    // The identity list is cached on the application; when it is missing, it is loaded from the
    // database and stored back for later callers.
    if (application.identityList == null) {
      application.identityList = DbUtil.getIdentityList(context);
    }
    IdentityList identityList = application.identityList;
    // When identity or social is missing, only a toast is shown and no parameters are put. When
    // present, pageNo starts as "1" because currentPage is still at its initial value.
    if (identityList != null && identityList.getIdentity() != null && identityList.getSocial() != null) {
      requestParams.put("ids", application.identityList.getIdentity().getSysid());
      requestParams.put("listid", application.identityList.getSocial().getListid());
      requestParams.put("type", "1");
      requestParams.put("departid", application.identityList.getIdentity().getDepartid());
      requestParams.put("pageNo", "" + currentPage);
      requestParams.put("feed_type", "");
      requestParams.put("approvalversion", "2");
    } else {
      AbToastUtil.showToast(context, R.string.log_user_error);
    }
  }

  @OnClick(R.id.calendar)
  private void clickCalendar(View view) {
    startActivity(new Intent(context, CalendarMainActivity.class));
  }

  @OnClick(R.id.ll_help)
  private void clickHelp(View view) {
    startActivity(new Intent(context, SetMainHelpActivity.class));
  }

  @OnClick(R.id.tv_open_common_issue)
  private void clickOpenCommonIssue(View view) {
    Intent intent = new Intent(context, SetMainHelpActivity.class);
    // All three help entries open the same screen; only the opentype extra ("common",
    // "crmteaching" or "work") differs.
    intent.putExtra("opentype", "common");
    startActivity(intent);
  }

  @OnClick(R.id.tv_open_crm_teaching)
  private void clickOpenCrmTeaching(View view) {
    Intent intent = new Intent(context, SetMainHelpActivity.class);
    intent.putExtra("opentype", "crmteaching");
    startActivity(intent);
  }

  @OnClick(R.id.tv_open_work_introduction)
  private void clickOpenWorkIntroduction(View view) {
    Intent intent = new Intent(context, SetMainHelpActivity.class);
    intent.putExtra("opentype", "work");
    startActivity(intent);
  }

  @OnClick(R.id.ll_filter)
  private void clickFilter(View view) {
    // Passes the tapped view as the anchor for the drop-down.
    showWindow(view);
  }

  @OnClick(R.id.ll_sign)
  private void clickSign(View view) {
    startActivity(new Intent(context, SignInMainActivity.class));
  }

  @OnClick(R.id.ll_to_help)
  private void clickToHelp(View view) {
    startActivity(new Intent(context, SetMainHelpActivity.class));
  }


  /**
   * 初始化列表
   */
  private void initTitleLists() {
    // 初始化下拉列表信息
    prefectureInfoList = new ArrayList<Event>();
    // prefectureInfoList must exist before the first response, because onSuccess clears it on page
    // 1 without a null check.
    eventList = new ArrayList<Event>();
    titleList = new ArrayList<String>();
    // The order here sets each label's popup index; index 0, event_all, matches the default
    // selectedTitleIndex.
    titleList.add(getResources().getString(R.string.event_all));
    titleList.add(getResources().getString(R.string.event_dynamic));
    titleList.add(getResources().getString(R.string.event_log));
    titleList.add(getResources().getString(R.string.event_task));
    titleList.add(getResources().getString(R.string.event_approval));
    titleList.add(getResources().getString(R.string.event_crm));

    rightList = new ArrayList<String>();
    rightList.add(getResources().getString(R.string.dynamic_send));
    rightList.add(getResources().getString(R.string.log_send));
    rightList.add(getResources().getString(R.string.apply_send));
    rightList.add(getResources().getString(R.string.event_task_send));
  }

  // 重新加载第一页
  private void reloadFirstPage() {
    // Resets paging and empties the accumulated pages so onSuccess rebuilds from page 1. eventList
    // itself is not cleared, so the old rows stay visible until the response arrives.
    currentPage = 1;
    if (prefectureInfoList != null) {
      prefectureInfoList.clear();
    }
    requestParams.put("pageNo", "" + currentPage);
    application.httpConfig.qkyGetDynamic(requestParams, new EventListCallback(context));
  }

  @SuppressLint("InflateParams")
  private void showWindow(View v) {

    // Built only on the first call. Its width is the full display width and its height is the
    // summed height of the three rows from getListViewHeight.
    if (helpPopup == null) {
      LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      LinearLayout layout = (LinearLayout) mLayoutInflater.inflate(R.layout.popupwindow_dynamic_main, null);
      helpListView = (ListView) layout.findViewById(R.id.list);
      ArrayList<String> list = new ArrayList<String>();
      list.add(getResources().getString(R.string.dynamic_all));
      list.add(getResources().getString(R.string.dynamic_mine));
      list.add(getResources().getString(R.string.dynamic_collect));
      DynamicGroupAdapter adapter = new DynamicGroupAdapter(context, R.layout.item_dynamic_popupwindow, list);
      helpListView.setAdapter(adapter);
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

      int width = wm.getDefaultDisplay().getWidth();
      int height = getListViewHeight(helpListView);
      helpPopup = new PopupWindow(layout, width, height);
    }

    // These settings and the item listener are applied again on every show; a new listener object
    // replaces the previous one each time.
    helpPopup.setFocusable(true);
    helpPopup.setOutsideTouchable(true);
    helpPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.globe_bg));
    helpPopup.showAsDropDown(v);
    helpListView.setOnItemClickListener(new OfficeFilterItemClickListener(this));
  }

  // 关闭标题弹出窗口
  protected void dismissTitlePopup() {
    // Closes and forgets whichever popup, title or right menu, was created most recently.
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
      popupWindow = null;
    }
  }

  @OnClick(R.id.rl_personal)
  public void clickPersonal(View view) {
    // Uses mainActivity as the context, which is set only when the host is MainFrameActivity.
    Intent intent = new Intent(mainActivity, PersonalCenterActivity.class);
    intent.putExtra("comefrom", "home");
    startActivity(intent);
  }

  /**
   * The title and right-menu clicks share this field; each click builds a new PopupWindow and
   * overwrites the reference.
   */
  private PopupWindow popupWindow;
  /**
   * The title popup highlights this index; it defaults to 0, the first label.
   */
  int selectedTitleIndex = 0;

  @OnClick(R.id.ll_title)
  public void clickTitle(View v) {
    // Switches the arrow icon while the popup is open; the dismiss listener receives the fragment
    // and handles closing.
    titleLabelIcon.setImageResource(R.drawable.icon_popwindo_show_label);
    View mview = View.inflate(context, R.layout.popwindow_tilte, null);
    ListView mytitlelist = (ListView) mview.findViewById(R.id.list);
    titleAdapter = new TitlePopwindowAdapter(context, R.layout.item_title_popwindow, titleList);
    mytitlelist.setAdapter(titleAdapter);
    titleAdapter.setSelectItem(selectedTitleIndex);
    titleAdapter.notifyDataSetInvalidated();
    // 设置监听
    mytitlelist.setOnItemClickListener(new OfficeFeedTypeItemClickListener(this));

    // 测量弹出视图的尺寸
    AbViewUtil.measureView(mview);
    // The width is the measured content plus 50dp, and xPos centres the popup under the title bar.
    // For example, a 400px bar and a 300px popup give xPos (400 - 300) / 2 = 50. The -12dp y
    // offset pulls it up to overlap the bar.
    int x = mview.getMeasuredWidth() + DensityUtils.dip2px(context, 50.0f);
    popupWindow = new PopupWindow(mview, x, ViewGroup.LayoutParams.WRAP_CONTENT);
    int xPos = (titleLayout.getMeasuredWidth() - x) / 2;
    popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucent));
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.showAsDropDown(titleLayout, xPos, 0 - DensityUtils.dip2px(context, 12.0f));
    popupWindow.setOnDismissListener(new OfficePopupDismissListener(this));
  }

  @OnClick(R.id.ll_right)
  public void clickTitleRight(View v) {
    View mview = View.inflate(context, R.layout.popwindow_title_right, null);
    ListView mytitlelist = (ListView) mview.findViewById(R.id.list);
    rightAdapter = new RightPopwindowAdapter(context, R.layout.item_title_popwindow, rightList);
    mytitlelist.setAdapter(rightAdapter);
    rightAdapter.notifyDataSetInvalidated();
    // 设置监听
    mytitlelist.setOnItemClickListener(new OfficeMenuItemClickListener(this));

    AbViewUtil.measureView(mview);
    // The width is the content plus 10dp, and the popup is placed near the bar's right edge, 13px
    // in. For example, a 400px bar and a 200px popup give xPos 400 - 200 - 13 = 187.
    int x = mview.getMeasuredWidth() + DensityUtils.dip2px(context, 10.0f);
    popupWindow = new PopupWindow(mview, x, ViewGroup.LayoutParams.WRAP_CONTENT);
    int xPos = titleLayout.getMeasuredWidth() - x - 13;
    popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucent));
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.showAsDropDown(titleLayout, xPos, 0 - DensityUtils.dip2px(context, 12.0f));
  }


  @Override
  public String getFragmentName() {
    return "OfficeFragment";
  }

  /**
   * 测量ListView所有条目加分隔线的总高度，并写入其布局参数
   */
  public int getListViewHeight(ListView listView) {
    // Returns 0 when the list has no adapter. Otherwise each row is measured with unspecified
    // specs (0, 0), the heights are summed, and count - 1 dividers are added; three 40px rows with
    // a 1px divider give 120 + 2 = 122. The total is also written into the list's layout params.
    ListAdapter listAdapter = listView.getAdapter();
    if (listAdapter == null) {
      return 0;
    }
    int totalHeight = 0;
    for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
      View listItem = listAdapter.getView(i, null, listView);
      listItem.measure(0, 0);
      totalHeight += listItem.getMeasuredHeight();
    }
    ViewGroup.LayoutParams params = listView.getLayoutParams();
    params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

    return params.height;
  }


  /**
   * A new instance is created for each request, and it reads and writes the fragment's paging
   * fields directly.
   */
  private class EventListCallback extends NetworkErrorListener {

    public EventListCallback(Context context) {
      super(context);
    }

    @Override
    public void onFailure(int statusCode, String content, Throwable error) {
      // Undoes the increment made before the request; a failed page-1 load drops currentPage to 0,
      // which onFinish corrects.
      super.onFailure(statusCode, content, error);
      currentPage--;
      AbLogUtil.i(OfficeFragment.this.context, "获取失败");
      AbLogUtil.i(OfficeFragment.this.context, "statusCode" + statusCode);
    }

    @Override
    public void onFinish() {
      // Both spinners are stopped whichever one started the request, and a currentPage of 0 or
      // less is reset to 1.
      pullToRefreshView.onFooterLoadFinish();
      pullToRefreshView.onHeaderRefreshFinish();
      if (currentPage <= 0) {
        currentPage = 1;
      }
    }

    @Override
    public void onStart() {
      AbLogUtil.i(OfficeFragment.this.context, "onStart");
    }

    @Override
    public void onSuccess(int statusCode, String content) {
      try {
        AbLogUtil.i(OfficeFragment.this.context, "获取成功");
        AbLogUtil.i(OfficeFragment.this.context, "mAbRequestParams = " + requestParams.getParamString());
        JSONObject responseObj = JSON.parseObject(content);
        // A code of "0" is handled as an error: the server's msg is shown as a toast and the page
        // counter rolls back.
        if (responseObj != null && "0".equals(responseObj.getString("code"))) {
          currentPage--;
          AbToastUtil.showToast(OfficeFragment.this.context, responseObj.getString("msg"));
        } else if (responseObj != null) {
          AbLogUtil.i(OfficeFragment.this.context, "动态 ==" + responseObj);
          if (pagerEventList != null) {
            pagerEventList.clear();
          }
          // A page-1 reply clears the accumulated pages and saves the whole response as the
          // offline cache read in onViewCreated. apply() writes it asynchronously.
          if (currentPage == 1) {
            prefectureInfoList.clear();

            // 离线数据保存
            sp = OfficeFragment.this.context.getSharedPreferences("app_share", Context.MODE_PRIVATE);
            SharedPreferences.Editor saveEditor = sp.edit();
            // 动态保存上次的数据
            saveEditor.putString("saveOfficeList", responseObj.toString());
            saveEditor.apply();
          }

          JSONArray jsonList = responseObj.getJSONArray("list");
          if (jsonList != null) {
            // Parses the page the same way the offline restore does, attaching each element's
            // eventsonlist by index.
            pagerEventList = JSON.parseArray(jsonList.toString(), Event.class);
            if (pagerEventList != null) {
              for (int i = 0; i < jsonList.size(); i++) {
                JSONArray eventsonList = jsonList.getJSONObject(i).getJSONArray("eventsonlist");
                if (eventsonList != null) {
                  List<Eventson> eventsonlist = JSON.parseArray(eventsonList.toString(), Eventson.class);
                  pagerEventList.get(i).setEventsonlist(eventsonlist);
                }
              }

            }
          }
          if (pagerEventList != null) {
            if (pagerEventList.size() > 0) {
              prefectureInfoList.addAll(pagerEventList);
            } else if (currentPage > 1) {
              AbToastUtil.showToast(OfficeFragment.this.context, R.string.msg_all_data_loaded);
            }
          }
          // Refills the same list object the adapter holds, so notifyDataSetChanged shows all
          // accumulated pages.
          eventList.clear();
          eventList.addAll(prefectureInfoList);
          eventAdapter.notifyDataSetChanged();
          // Shows the empty hint when nothing is loaded. On page 1 the list also scrolls back to
          // its first row.
          if (eventList.size() == 0) {
            // 增加无数据提示
            emptyEventLayout.setVisibility(View.VISIBLE);
          } else {
            // 如果有数据，就隐藏无数据情况提示
            emptyEventLayout.setVisibility(View.GONE);

            // reset listview to first item
            if (currentPage == 1) {
              eventListView.setSelection(0);
            }
          }
        }
      } catch (Exception e) {
        // A malformed reply is reported to analytics along with its raw content. The empty hint is
        // then updated from the current list, and currentPage is left unchanged.
        e.printStackTrace();
        MobclickAgent.reportError(OfficeFragment.this.context, "get Event List = " + content);
        if (eventList.size() == 0) {
          // 增加无数据提示
          emptyEventLayout.setVisibility(View.VISIBLE);
        } else {
          // 如果有数据，就隐藏无数据情况提示
          emptyEventLayout.setVisibility(View.GONE);

          // reset listview to first item
          if (currentPage == 1) {
            eventListView.setSelection(0);
          }
        }
      }

    }
  }

  public void registerMessageReceiver() {
    messageReceiver = new MessageReceiver();
    IntentFilter filter = new IntentFilter();
    // Registers both actions on the host activity with priority 1000; the priority affects only
    // ordered broadcasts.
    filter.setPriority(1000);
    filter.addAction("com.nortatec.CREATE_DYNAMIC");
    filter.addAction("com.nortatec.EDIT_DYNAMIC");
    getActivity().registerReceiver(messageReceiver, filter);
  }

  /**
   * CREATE_DYNAMIC reloads page 1. EDIT_DYNAMIC finds the loaded event named by the eventid extra
   * and applies every flagged change in turn, since one intent may set several flags. An id not in
   * the current list is ignored.
   */
  public class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      if ("com.nortatec.CREATE_DYNAMIC".equals(intent.getAction())) {
        reloadFirstPage();
      } else if ("com.nortatec.EDIT_DYNAMIC".equals(intent.getAction())) {
        AbLogUtil.i("devtag", "MESSAGE_EDIT_RECEIVED_ACTION");
        String eventId = intent.getStringExtra("eventid");
        boolean isSend = intent.getBooleanExtra("intent_comment_event", false);
        boolean isZan = intent.getBooleanExtra("intent_zan_event", false);
        boolean isCollect = intent.getBooleanExtra("intent_collent_event", false);
        boolean isRemove = intent.getBooleanExtra("intent_remove_event", false);
        boolean isDeleteComment = intent.getBooleanExtra("intent_comment_delete", false);
        boolean isLogClick = intent.getBooleanExtra("intent_mark_log", false);
        boolean isTaskProgress = intent.getBooleanExtra("intent_update_progress", false);
        boolean isChangeApprovalStatus = intent.getBooleanExtra("intent_forward_apply", false);
        boolean isLastApproval = intent.getBooleanExtra("intent_forward_apply_last_approval", false);
        boolean isCreateNewApproval = intent.getBooleanExtra("intent_approval_event", false);
        boolean isApprovalRefund = intent.getBooleanExtra("intent_delete_approval_event", false);
        Event event = findEventById(eventId);
        if (event != null) {
          int num = 0;
          // A count that fails to parse is treated as 0, so "abc" becomes "1" after a new comment.
          if (isSend) {
            try {
              num = Integer.parseInt(event.getDiscussnum());
            } catch (Exception e) {
              AbLogUtil.e("OfficeFragment", "parseInt error");
              num = 0;
            }
            num++;
            event.setDiscussnum("" + num);
            eventAdapter.notifyDataSetChanged();
          }
          if (isDeleteComment) {
            try {
              num = Integer.parseInt(event.getDiscussnum());
            } catch (Exception e) {
              AbLogUtil.e("OfficeFragment", "parseInt error");
              num = 0;
            }
            // A deleted comment lowers the count but never below zero; "0" stays "0".
            num--;
            if (num < 0) {
              num = 0;
            }
            event.setDiscussnum("" + num);
            eventAdapter.notifyDataSetChanged();
          }

          if (isRemove) {
            // 删除
            eventList.remove(event);
            eventAdapter.notifyDataSetChanged();
          }

          if (isZan) {
            // Toggles between "1" and "0"; any value other than "1" becomes "1".
            if ("1".equals(event.getIszan())) {
              event.setIszan("0"); // 取消赞
            } else {
              event.setIszan("1");
            }
            eventAdapter.notifyDataSetChanged();
          }

          if (isCollect) {
            if ("1".equals(event.getIscolleced())) {
              event.setIscolleced("0"); // 取消收藏
            } else {
              event.setIscolleced("1");
            }
            eventAdapter.notifyDataSetChanged();
          }

          if (isLogClick) {
            // A log mark sets status 1.
            event.setStatus(1);
            eventAdapter.notifyDataSetChanged();
          }

          if (isChangeApprovalStatus) {
            // Status 1 marks the last approval and 3 any earlier step. The existing records are
            // copied into a new list, the incoming record is appended, and the approver extra,
            // when present, replaces the event's approval user.
            if (isLastApproval) {
              event.setStatus(1);
            } else {
              event.setStatus(3);
            }
            // 对审批记录进行修改
            List<ApproRecord> records = new ArrayList<ApproRecord>();
            if (event.getApprovallist() != null) {
              records.addAll(event.getApprovallist());
            }
            if (intent.getExtras() != null) {
              ApproRecord record = (ApproRecord) intent.getExtras().get("record");
              Member approvaler = (Member) intent.getExtras().get("approvaler");
              if (record != null) {
                records.add(record);
              }
              if (approvaler != null) {
                event.setApprovaluser(approvaler);
              }
            }
            event.setApprovallist(records);
            eventAdapter.notifyDataSetChanged();
          }

          if (isTaskProgress) {
            // Takes the status from the intent, defaulting to 1 when the extra is absent.
            event.setStatus(intent.getIntExtra("status", 1));
            eventAdapter.notifyDataSetChanged();
          }

          if (isCreateNewApproval) {
            // 修改状态
            event.setStatus(intent.getIntExtra("status", 0));
            // 对审批记录进行修改
            List<ApproRecord> records = new ArrayList<ApproRecord>();
            if (event.getApprovallist() != null) {
              records.addAll(event.getApprovallist());
            }
            if (intent.getExtras() != null) {
              ApproRecord record = (ApproRecord) intent.getExtras().get("record");
              if (record != null) {
                records.add(record);
              }
            }
            event.setApprovallist(records);
            eventAdapter.notifyDataSetChanged();
          }

          if (isApprovalRefund) {
            // Removes the event from the displayed list, as the isRemove branch does.
            eventList.remove(event);
            eventAdapter.notifyDataSetChanged();
          }
        }
      }
    }
  }

  @SuppressLint("InflateParams")
  public void showDialog() {
    // Shows the four-option dialog. Each option's listener receives the fragment and the dialog,
    // so it can act and then close it.
    LayoutInflater inflater = getActivity().getLayoutInflater();
    View view = inflater.inflate(R.layout.log_add_dialog, null);
    Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
    dialog.getWindow().setContentView(view);
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();

    TextView mLogAddDay = (TextView) view.findViewById(R.id.log_add);
    TextView mLogAddWeek = (TextView) view.findViewById(R.id.log_add_week);
    TextView mLogAddMonth = (TextView) view.findViewById(R.id.log_add_month);
    TextView mLogCancel = (TextView) view.findViewById(R.id.log_cancel);

    mLogAddDay.setOnClickListener(new OfficeLogDateDayClickListener(this, dialog));
    mLogAddWeek.setOnClickListener(new OfficeLogDateWeekClickListener(this, dialog));
    mLogAddMonth.setOnClickListener(new OfficeLogDateMonthClickListener(this, dialog));
    mLogCancel.setOnClickListener(new OfficeDialogCancelClickListener(this, dialog));
  }

  @SuppressLint("InflateParams")
  public void showApplyDialog() {
    // Reuses the log dialog layout, relabels its title and first three options as apply types, and
    // attaches different listeners.
    LayoutInflater inflater = getActivity().getLayoutInflater();
    View view = inflater.inflate(R.layout.log_add_dialog, null);
    Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
    dialog.getWindow().setContentView(view);
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();

    TextView mRatio = (TextView) view.findViewById(R.id.title);
    TextView mLogAddDay = (TextView) view.findViewById(R.id.log_add);
    TextView mLogAddWeek = (TextView) view.findViewById(R.id.log_add_week);
    TextView mLogAddMonth = (TextView) view.findViewById(R.id.log_add_month);
    TextView mLogCancel = (TextView) view.findViewById(R.id.log_cancel);

    mRatio.setText(getResources().getString(R.string.select_apply_type));
    mLogAddDay.setText(getResources().getString(R.string.approval_apply_tpye_travel));
    mLogAddWeek.setText(getResources().getString(R.string.approval_apply_tpye_leave));
    mLogAddMonth.setText(getResources().getString(R.string.approval_apply_tpye_other));

    mLogAddDay.setOnClickListener(new OfficeGooutClickListener(this, dialog));
    mLogAddWeek.setOnClickListener(new OfficeLeaveClickListener(this, dialog));
    mLogAddMonth.setOnClickListener(new OfficeOtherClickListener(this, dialog));
    mLogCancel.setOnClickListener(new OfficeDialogDismissClickListener(this, dialog));
  }

}
