/*
 * Collects company search criteria on one screen and opens the search results screen with a
 * keyword and an area code. Four text fields are tied to their clear icons and labels when the
 * screen is created. The industry and province fields are not typed into; tapping them opens
 * picker screens, and their answers return through onActivityResult by request code. A lookup
 * table built once in initialize turns the chosen province or city name into the code that the
 * search sends. The shared fields provinceName, industryName and selectedIndustry carry picker
 * results between the callbacks, the reset action and the search action.
 */
package com.nortatec.app.modules.companysearch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.company.WhetherSelect;
import com.nortatec.app.modules.ceo.activity.CEOSelectIndustryActivity;
import com.nortatec.app.modules.company.activity.BySearchCompanyAddressActivity;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Holds the search form state across picker round trips; the xUtils annotations bind views and
 * click handlers only after ViewUtils.inject runs in onCreate.
 */
public class CompanySearchMainActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate and used as the Context for intents, resources and toasts;
     * it is null until onCreate runs.
     */
    private Context context;
    /**
     * Localized "no limit" text read from resources in onCreate. It is both the province shown
     * when nothing is chosen and a key in areaCodeMap, so it must be set before initialize builds
     * the map.
     */
    private String unlimitedLabel;

    /**
     * Filled only by clickSearch from the trimmed keyword input; it is overwritten on every search
     * attempt.
     */
    private String keyword;
    private String areaCode;

    /**
     * Display name of the chosen area, which also serves as the lookup key for areaCodeMap.
     * onCreate, reset and an empty picker result all set it to unlimitedLabel.
     */
    private String provinceName;
    private String industryName;

    // 关键字区域
    @ViewInject(R.id.tv_product_and_service)
    private TextView productAndServiceLabel;

    /**
     * Keyword input; clickSearch requires it to be non-empty after trimming before it starts a
     * search.
     */
    @ViewInject(R.id.et_product_and_service)
    private EditText productAndServiceInput;

    @ViewInject(R.id.iv_product_and_service_clear)
    private ImageView productAndServiceClear;

    /**
     * Clears only the keyword text. Any label or clear-icon changes that follow come from the
     * listener that onCreate attaches through QkyCommonUtils.
     */
    @OnClick(R.id.iv_product_and_service_clear)
    private void clickProductServiceClear(View view) {
        productAndServiceInput.getText().clear();
    }

    @ViewInject(R.id.tv_search_company_name)
    private TextView companyNameLabel;

    @ViewInject(R.id.et_search_company_name)
    private EditText companyNameInput;

    @ViewInject(R.id.iv_search_company_name_clear)
    private ImageView companyNameClear;

    @OnClick(R.id.iv_search_company_name_clear)
    private void clickNameClear(View view) {
        companyNameInput.getText().clear();
    }

    @ViewInject(R.id.tv_search_company_creater)
    private TextView createrLabel;

    @ViewInject(R.id.et_search_company_creater)
    private EditText createrInput;

    @ViewInject(R.id.iv_search_company_creater_clear)
    private ImageView createrClear;

    @OnClick(R.id.iv_search_company_creater_clear)
    private void clickCreaterClear(View view) {
        createrInput.getText().clear();
    }

    @ViewInject(R.id.tv_street)
    private TextView streetLabel;

    @ViewInject(R.id.et_street)
    private EditText streetInput;

    @ViewInject(R.id.iv_street_clear)
    private ImageView streetClear;

    @OnClick(R.id.iv_street_clear)
    private void clickStreetClear(View view) {
        streetInput.getText().clear();
    }

    // 条件区域
    @ViewInject(R.id.tv_industry_label)
    private TextView industryLabel;

    /**
     * Declared as a TextView and not an EditText, so the industry can only be set by the picker
     * result in onActivityResult or cleared by reset.
     */
    @ViewInject(R.id.et_industry)
    private TextView industryText;

    /**
     * Opens the industry picker with request code 0. It passes the current selectedIndustry so the
     * picker can see the earlier choice; that value is null before the first pick.
     */
    @OnClick(R.id.et_industry)
    private void clickIndustry(View view) {
        Intent it = new Intent(context, CEOSelectIndustryActivity.class);
        it.putExtra(CEOSelectIndustryActivity.selectIndustryExtra, selectedIndustry);

        // Boolean extra under the key "needall"; per the inline comment it asks the picker to show
        // an "all" entry.
        it.putExtra("needall", true);// 是否需要显示全部
        // Request code 0 must match the first case in onActivityResult, or the picked industry is
        // handed to the superclass instead.
        startActivityForResult(it, 0);
    }

    /**
     * Last industry object returned by the picker, sent back to it on the next open. Reset does
     * not touch this field; it clears only the shown name.
     */
    private WhetherSelect selectedIndustry;

    @ViewInject(R.id.tv_province_label)
    private TextView provinceLabel;

    @ViewInject(R.id.et_province)
    private TextView provinceText;

    /**
     * Opens the area picker with request code 1, passing the current provinceName so the picker
     * can see the existing choice.
     */
    @OnClick(R.id.et_province)
    private void clickProvince(View view) {
        Intent it = new Intent(context, BySearchCompanyAddressActivity.class);
        it.putExtra(BySearchCompanyAddressActivity.EXTRA_SELECTED_ADDRESS, provinceName);
        // Request code 1 must match the second case in onActivityResult.
        startActivityForResult(it, 1);
    }

    /**
     * Maps display names to area code strings. It is built once by initialize and read only in
     * clickSearch; if it is used before initialize runs, get would throw a NullPointerException.
     */
    private HashMap<String, String> areaCodeMap;

    @OnClick(R.id.tv_back)
    private void clickBack(View view) {
        finish();
    }

    /**
     * Returns the form to its starting state: it clears the four inputs, blanks the industry, and
     * sets the area back to unlimitedLabel, which areaCodeMap maps to "0".
     */
    @OnClick(R.id.tv_reset)
    private void clickReset(View view) {
        productAndServiceInput.getText().clear();
        companyNameInput.getText().clear();
        createrInput.getText().clear();
        streetInput.getText().clear();
        industryName = "";
        // Restores the same default that onCreate sets, so a search right after reset sends area
        // code "0".
        provinceName = unlimitedLabel;

        // Hides the industry label because the industry text is now empty; it becomes visible
        // again only after a pick with a name.
        industryLabel.setVisibility(View.INVISIBLE);

        provinceText.setText(provinceName);
        industryText.setText(industryName);
    }

    /**
     * Checks the keyword and, if one is present, starts the results screen. It derives the area
     * code from provinceName first, so areaCode is refreshed on every tap, even when the search is
     * then refused.
     */
    @OnClick(R.id.tv_search)
    private void clickSearch(View view) {
        // Trimming makes input that is only spaces count as empty. For example, "  tea " is sent
        // as "tea", while "   " produces the toast.
        keyword = productAndServiceInput.getText().toString().trim();

        // Guards against an empty area name by treating it as "no limit", so the lookup below uses
        // the unlimitedLabel key and gets "0".
        if (TextUtils.isEmpty(provinceName)) {
            provinceName = unlimitedLabel;
        }

        // Direct map lookup by display name. For example, "北京" gives "110000", and unlimitedLabel
        // or "全国" gives "0"; a name that is not in the table gives null, and that null is what
        // gets sent.
        areaCode = areaCodeMap.get(provinceName);

        // An empty keyword blocks the search and shows a toast built by joining two string
        // resources; nothing else changes on screen.
        if (TextUtils.isEmpty(keyword)) {
            AbToastUtil.showToast(context, getResources().getString(R.string.please_input)
                    +getResources().getString(R.string.product_and_service));
        } else {
            // The intent carries only the "keywords" and "areaCode" extras; the results screen
            // reads them under these exact key names.
            Intent it = new Intent(context, CompanySearchResultAcitivity.class);
            it.putExtra("keywords", keyword);
            it.putExtra("areaCode", areaCode);
            startActivity(it);
        }
    }

    /**
     * Fills areaCodeMap with about 480 name-to-code entries. It must run after unlimitedLabel is
     * set, because that label is the first key. Keys are matched exactly, so a picker result must
     * use the same spelling and suffix to resolve.
     */
    private void initialize() {
        areaCodeMap = new HashMap<String, String>();

        // Puts the localized "no limit" label first so the default state resolves to "0". If
        // unlimitedLabel were still null here, the entry would sit under the null key.
        areaCodeMap.put(unlimitedLabel, "0");
        // A second name, "全国", also maps to "0", so a picker that returns this text is handled
        // like no limit.
        areaCodeMap.put("全国", "0");

        // From here on, the entries list each province-level name followed by its lower-level
        // names. Provinces and their subdivisions sit in one flat map with no hierarchy, so each
        // name has to be unique for its code to stay intact.
        areaCodeMap.put("北京", "110000");
        areaCodeMap.put("东城区", "110101");
        areaCodeMap.put("西城区", "110102");
        areaCodeMap.put("朝阳区", "110105");
        areaCodeMap.put("丰台区", "110106");
        areaCodeMap.put("石景山区", "110107");
        areaCodeMap.put("海淀区", "110108");
        areaCodeMap.put("门头沟区", "110109");
        areaCodeMap.put("房山区", "110111");
        areaCodeMap.put("通州区", "110112");
        areaCodeMap.put("顺义区", "110113");
        areaCodeMap.put("昌平区", "110114");
        areaCodeMap.put("大兴区", "110115");
        areaCodeMap.put("怀柔区", "110116");
        areaCodeMap.put("平谷区", "110117");
        areaCodeMap.put("密云县", "110228");
        areaCodeMap.put("延庆县", "110229");
        areaCodeMap.put("天津", "120000");
        areaCodeMap.put("和平区", "120101");
        areaCodeMap.put("河东区", "120102");
        areaCodeMap.put("河西区", "120103");
        areaCodeMap.put("南开区", "120104");
        areaCodeMap.put("河北区", "120105");
        areaCodeMap.put("红桥区", "120106");
        areaCodeMap.put("东丽区", "120110");
        areaCodeMap.put("西青区", "120111");
        areaCodeMap.put("津南区", "120112");
        areaCodeMap.put("北辰区", "120113");
        areaCodeMap.put("武清区", "120114");
        areaCodeMap.put("宝坻区", "120115");
        areaCodeMap.put("滨海新区", "120116");
        areaCodeMap.put("宁河县", "120221");
        areaCodeMap.put("静海县", "120223");
        areaCodeMap.put("蓟县", "120225");
        areaCodeMap.put("河北", "130000");
        areaCodeMap.put("石家庄市", "130100");
        areaCodeMap.put("唐山市", "130200");
        areaCodeMap.put("秦皇岛市", "130300");
        areaCodeMap.put("邯郸市", "130400");
        areaCodeMap.put("邢台市", "130500");
        areaCodeMap.put("保定市", "130600");
        areaCodeMap.put("张家口市", "130700");
        areaCodeMap.put("承德市", "130800");
        areaCodeMap.put("沧州市", "130900");
        areaCodeMap.put("廊坊市", "131000");
        areaCodeMap.put("衡水市", "131100");
        areaCodeMap.put("山西", "140000");
        areaCodeMap.put("太原市", "140100");
        areaCodeMap.put("大同市", "140200");
        areaCodeMap.put("阳泉市", "140300");
        areaCodeMap.put("长治市", "140400");
        areaCodeMap.put("晋城市", "140500");
        areaCodeMap.put("朔州市", "140600");
        areaCodeMap.put("晋中市", "140700");
        areaCodeMap.put("运城市", "140800");
        areaCodeMap.put("忻州市", "140900");
        areaCodeMap.put("临汾市", "141000");
        areaCodeMap.put("吕梁市", "141100");
        areaCodeMap.put("内蒙古", "150000");
        areaCodeMap.put("呼和浩特市", "150100");
        areaCodeMap.put("包头市", "150200");
        areaCodeMap.put("乌海市", "150300");
        areaCodeMap.put("赤峰市", "150400");
        areaCodeMap.put("通辽市", "150500");
        areaCodeMap.put("鄂尔多斯市", "150600");
        areaCodeMap.put("呼伦贝尔市", "150700");
        areaCodeMap.put("巴彦淖尔市", "150800");
        areaCodeMap.put("乌兰察布市", "150900");
        areaCodeMap.put("兴安盟", "152200");
        areaCodeMap.put("锡林郭勒盟", "152500");
        areaCodeMap.put("阿拉善盟", "152900");
        areaCodeMap.put("辽宁", "210000");
        areaCodeMap.put("沈阳市", "210100");
        areaCodeMap.put("大连市", "210200");
        areaCodeMap.put("鞍山市", "210300");
        areaCodeMap.put("抚顺市", "210400");
        areaCodeMap.put("本溪市", "210500");
        areaCodeMap.put("丹东市", "210600");
        areaCodeMap.put("锦州市", "210700");
        areaCodeMap.put("营口市", "210800");
        areaCodeMap.put("阜新市", "210900");
        areaCodeMap.put("辽阳市", "211000");
        areaCodeMap.put("盘锦市", "211100");
        areaCodeMap.put("铁岭市", "211200");
        areaCodeMap.put("朝阳市", "211300");
        areaCodeMap.put("葫芦岛市", "211400");
        areaCodeMap.put("吉林", "220000");
        areaCodeMap.put("长春市", "220100");
        areaCodeMap.put("吉林市", "220200");
        areaCodeMap.put("四平市", "220300");
        areaCodeMap.put("辽源市", "220400");
        areaCodeMap.put("通化市", "220500");
        areaCodeMap.put("白山市", "220600");
        areaCodeMap.put("松原市", "220700");
        areaCodeMap.put("白城市", "220800");
        areaCodeMap.put("延边朝鲜族自治州", "222400");
        areaCodeMap.put("黑龙江", "230000");
        areaCodeMap.put("哈尔滨市", "230100");
        areaCodeMap.put("齐齐哈尔市", "230200");
        areaCodeMap.put("鸡西市", "230300");
        areaCodeMap.put("鹤岗市", "230400");
        areaCodeMap.put("双鸭山市", "230500");
        areaCodeMap.put("大庆市", "230600");
        areaCodeMap.put("伊春市", "230700");
        areaCodeMap.put("佳木斯市", "230800");
        areaCodeMap.put("七台河市", "230900");
        areaCodeMap.put("牡丹江市", "231000");
        areaCodeMap.put("黑河市", "231100");
        areaCodeMap.put("绥化市", "231200");
        areaCodeMap.put("大兴安岭地区", "232700");
        areaCodeMap.put("上海", "310000");
        areaCodeMap.put("黄浦区", "310101");
        areaCodeMap.put("徐汇区", "310104");
        areaCodeMap.put("长宁区", "310105");
        areaCodeMap.put("静安区", "310106");
        areaCodeMap.put("普陀区", "310107");
        areaCodeMap.put("闸北区", "310108");
        areaCodeMap.put("虹口区", "310109");
        areaCodeMap.put("杨浦区", "310110");
        areaCodeMap.put("闵行区", "310112");
        areaCodeMap.put("宝山区", "310113");
        areaCodeMap.put("嘉定区", "310114");
        areaCodeMap.put("浦东新区", "310115");
        areaCodeMap.put("金山区", "310116");
        areaCodeMap.put("松江区", "310117");
        areaCodeMap.put("青浦区", "310118");
        areaCodeMap.put("奉贤区", "310120");
        areaCodeMap.put("崇明县", "310230");
        areaCodeMap.put("江苏", "320000");
        areaCodeMap.put("南京市", "320100");
        areaCodeMap.put("无锡市", "320200");
        areaCodeMap.put("徐州市", "320300");
        areaCodeMap.put("常州市", "320400");
        areaCodeMap.put("苏州市", "320500");
        areaCodeMap.put("南通市", "320600");
        areaCodeMap.put("连云港市", "320700");
        areaCodeMap.put("淮安市", "320800");
        areaCodeMap.put("盐城市", "320900");
        areaCodeMap.put("扬州市", "321000");
        areaCodeMap.put("镇江市", "321100");
        areaCodeMap.put("泰州市", "321200");
        areaCodeMap.put("宿迁市", "321300");
        areaCodeMap.put("浙江", "330000");
        areaCodeMap.put("杭州市", "330100");
        areaCodeMap.put("宁波市", "330200");
        areaCodeMap.put("温州市", "330300");
        areaCodeMap.put("嘉兴市", "330400");
        areaCodeMap.put("湖州市", "330500");
        areaCodeMap.put("绍兴市", "330600");
        areaCodeMap.put("金华市", "330700");
        areaCodeMap.put("衢州市", "330800");
        areaCodeMap.put("舟山市", "330900");
        areaCodeMap.put("台州市", "331000");
        areaCodeMap.put("丽水市", "331100");
        areaCodeMap.put("安徽", "340000");
        areaCodeMap.put("合肥市", "340100");
        areaCodeMap.put("芜湖市", "340200");
        areaCodeMap.put("蚌埠市", "340300");
        areaCodeMap.put("淮南市", "340400");
        areaCodeMap.put("马鞍山市", "340500");
        areaCodeMap.put("淮北市", "340600");
        areaCodeMap.put("铜陵市", "340700");
        areaCodeMap.put("安庆市", "340800");
        areaCodeMap.put("黄山市", "341000");
        areaCodeMap.put("滁州市", "341100");
        areaCodeMap.put("阜阳市", "341200");
        areaCodeMap.put("宿州市", "341300");
        areaCodeMap.put("六安市", "341500");
        areaCodeMap.put("亳州市", "341600");
        areaCodeMap.put("池州市", "341700");
        areaCodeMap.put("宣城市", "341800");
        areaCodeMap.put("福建", "350000");
        areaCodeMap.put("福州市", "350100");
        areaCodeMap.put("厦门市", "350200");
        areaCodeMap.put("莆田市", "350300");
        areaCodeMap.put("三明市", "350400");
        areaCodeMap.put("泉州市", "350500");
        areaCodeMap.put("漳州市", "350600");
        areaCodeMap.put("南平市", "350700");
        areaCodeMap.put("龙岩市", "350800");
        areaCodeMap.put("宁德市", "350900");
        areaCodeMap.put("江西", "360000");
        areaCodeMap.put("南昌市", "360100");
        areaCodeMap.put("景德镇市", "360200");
        areaCodeMap.put("萍乡市", "360300");
        areaCodeMap.put("九江市", "360400");
        areaCodeMap.put("新余市", "360500");
        areaCodeMap.put("鹰潭市", "360600");
        areaCodeMap.put("赣州市", "360700");
        areaCodeMap.put("吉安市", "360800");
        areaCodeMap.put("宜春市", "360900");
        areaCodeMap.put("抚州市", "361000");
        areaCodeMap.put("上饶市", "361100");
        areaCodeMap.put("山东", "370000");
        areaCodeMap.put("济南市", "370100");
        areaCodeMap.put("青岛市", "370200");
        areaCodeMap.put("淄博市", "370300");
        areaCodeMap.put("枣庄市", "370400");
        areaCodeMap.put("东营市", "370500");
        areaCodeMap.put("烟台市", "370600");
        areaCodeMap.put("潍坊市", "370700");
        areaCodeMap.put("济宁市", "370800");
        areaCodeMap.put("泰安市", "370900");
        areaCodeMap.put("威海市", "371000");
        areaCodeMap.put("日照市", "371100");
        areaCodeMap.put("莱芜市", "371200");
        areaCodeMap.put("临沂市", "371300");
        areaCodeMap.put("德州市", "371400");
        areaCodeMap.put("聊城市", "371500");
        areaCodeMap.put("滨州市", "371600");
        areaCodeMap.put("菏泽市", "371700");
        areaCodeMap.put("河南", "410000");
        areaCodeMap.put("郑州市", "410100");
        areaCodeMap.put("开封市", "410200");
        areaCodeMap.put("洛阳市", "410300");
        areaCodeMap.put("平顶山市", "410400");
        areaCodeMap.put("安阳市", "410500");
        areaCodeMap.put("鹤壁市", "410600");
        areaCodeMap.put("新乡市", "410700");
        areaCodeMap.put("焦作市", "410800");
        areaCodeMap.put("濮阳市", "410900");
        areaCodeMap.put("许昌市", "411000");
        areaCodeMap.put("漯河市", "411100");
        areaCodeMap.put("三门峡市", "411200");
        areaCodeMap.put("南阳市", "411300");
        areaCodeMap.put("商丘市", "411400");
        areaCodeMap.put("信阳市", "411500");
        areaCodeMap.put("周口市", "411600");
        areaCodeMap.put("驻马店市", "411700");
        areaCodeMap.put("济源市", "419001");
        areaCodeMap.put("湖北", "420000");
        areaCodeMap.put("武汉市", "420100");
        areaCodeMap.put("黄石市", "420200");
        areaCodeMap.put("十堰市", "420300");
        areaCodeMap.put("宜昌市", "420500");
        areaCodeMap.put("襄阳市", "420600");
        areaCodeMap.put("鄂州市", "420700");
        areaCodeMap.put("荆门市", "420800");
        areaCodeMap.put("孝感市", "420900");
        areaCodeMap.put("荆州市", "421000");
        areaCodeMap.put("黄冈市", "421100");
        areaCodeMap.put("咸宁市", "421200");
        areaCodeMap.put("随州市", "421300");
        areaCodeMap.put("恩施土家族苗族自治州", "422800");
        areaCodeMap.put("仙桃市", "429004");
        areaCodeMap.put("潜江市", "429005");
        areaCodeMap.put("天门市", "429006");
        areaCodeMap.put("神农架林区", "429021");
        areaCodeMap.put("湖南", "430000");
        areaCodeMap.put("长沙市", "430100");
        areaCodeMap.put("株洲市", "430200");
        areaCodeMap.put("湘潭市", "430300");
        areaCodeMap.put("衡阳市", "430400");
        areaCodeMap.put("邵阳市", "430500");
        areaCodeMap.put("岳阳市", "430600");
        areaCodeMap.put("常德市", "430700");
        areaCodeMap.put("张家界市", "430800");
        areaCodeMap.put("益阳市", "430900");
        areaCodeMap.put("郴州市", "431000");
        areaCodeMap.put("永州市", "431100");
        areaCodeMap.put("怀化市", "431200");
        areaCodeMap.put("娄底市", "431300");
        areaCodeMap.put("湘西土家族苗族自治州", "433100");
        areaCodeMap.put("广东", "440000");
        areaCodeMap.put("广州市", "440100");
        areaCodeMap.put("韶关市", "440200");
        areaCodeMap.put("深圳市", "440300");
        areaCodeMap.put("珠海市", "440400");
        areaCodeMap.put("汕头市", "440500");
        areaCodeMap.put("佛山市", "440600");
        areaCodeMap.put("江门市", "440700");
        areaCodeMap.put("湛江市", "440800");
        areaCodeMap.put("茂名市", "440900");
        areaCodeMap.put("肇庆市", "441200");
        areaCodeMap.put("惠州市", "441300");
        areaCodeMap.put("梅州市", "441400");
        areaCodeMap.put("汕尾市", "441500");
        areaCodeMap.put("河源市", "441600");
        areaCodeMap.put("阳江市", "441700");
        areaCodeMap.put("清远市", "441800");
        areaCodeMap.put("东莞市", "441900");
        areaCodeMap.put("中山市", "442000");
        areaCodeMap.put("潮州市", "445100");
        areaCodeMap.put("揭阳市", "445200");
        areaCodeMap.put("云浮市", "445300");
        areaCodeMap.put("广西", "450000");
        areaCodeMap.put("南宁市", "450100");
        areaCodeMap.put("柳州市", "450200");
        areaCodeMap.put("桂林市", "450300");
        areaCodeMap.put("梧州市", "450400");
        areaCodeMap.put("北海市", "450500");
        areaCodeMap.put("防城港市", "450600");
        areaCodeMap.put("钦州市", "450700");
        areaCodeMap.put("贵港市", "450800");
        areaCodeMap.put("玉林市", "450900");
        areaCodeMap.put("百色市", "451000");
        areaCodeMap.put("贺州市", "451100");
        areaCodeMap.put("河池市", "451200");
        areaCodeMap.put("来宾市", "451300");
        areaCodeMap.put("崇左市", "451400");
        areaCodeMap.put("海南", "460000");
        areaCodeMap.put("海口市", "460100");
        areaCodeMap.put("三亚市", "460200");
        areaCodeMap.put("三沙市", "460300");
        areaCodeMap.put("五指山市", "469001");
        areaCodeMap.put("琼海市", "469002");
        areaCodeMap.put("儋州市", "469003");
        areaCodeMap.put("文昌市", "469005");
        areaCodeMap.put("万宁市", "469006");
        areaCodeMap.put("东方市", "469007");
        areaCodeMap.put("定安县", "469021");
        areaCodeMap.put("屯昌县", "469022");
        areaCodeMap.put("澄迈县", "469023");
        areaCodeMap.put("临高县", "469024");
        areaCodeMap.put("白沙黎族自治县", "469025");
        areaCodeMap.put("昌江黎族自治县", "469026");
        areaCodeMap.put("乐东黎族自治县", "469027");
        areaCodeMap.put("陵水黎族自治县", "469028");
        areaCodeMap.put("保亭黎族苗族自治县", "469029");
        areaCodeMap.put("琼中黎族苗族自治县", "469030");
        areaCodeMap.put("重庆", "500000");
        areaCodeMap.put("万州区", "500101");
        areaCodeMap.put("涪陵区", "500102");
        areaCodeMap.put("渝中区", "500103");
        areaCodeMap.put("大渡口区", "500104");
        areaCodeMap.put("江北区", "500105");
        areaCodeMap.put("沙坪坝区", "500106");
        areaCodeMap.put("九龙坡区", "500107");
        areaCodeMap.put("南岸区", "500108");
        areaCodeMap.put("北碚区", "500109");
        areaCodeMap.put("綦江区", "500110");
        areaCodeMap.put("大足区", "500111");
        areaCodeMap.put("渝北区", "500112");
        areaCodeMap.put("巴南区", "500113");
        areaCodeMap.put("黔江区", "500114");
        areaCodeMap.put("长寿区", "500115");
        areaCodeMap.put("江津区", "500116");
        areaCodeMap.put("合川区", "500117");
        areaCodeMap.put("永川区", "500118");
        areaCodeMap.put("南川区", "500119");
        areaCodeMap.put("潼南县", "500223");
        areaCodeMap.put("铜梁县", "500224");
        areaCodeMap.put("荣昌县", "500226");
        areaCodeMap.put("璧山县", "500227");
        areaCodeMap.put("梁平县", "500228");
        areaCodeMap.put("城口县", "500229");
        areaCodeMap.put("丰都县", "500230");
        areaCodeMap.put("垫江县", "500231");
        areaCodeMap.put("武隆县", "500232");
        areaCodeMap.put("忠县", "500233");
        areaCodeMap.put("开县", "500234");
        areaCodeMap.put("云阳县", "500235");
        areaCodeMap.put("奉节县", "500236");
        areaCodeMap.put("巫山县", "500237");
        areaCodeMap.put("巫溪县", "500238");
        areaCodeMap.put("石柱土家族自治县", "500240");
        areaCodeMap.put("秀山土家族苗族自治县", "500241");
        areaCodeMap.put("酉阳土家族苗族自治县", "500242");
        areaCodeMap.put("彭水苗族土家族自治县", "500243");
        areaCodeMap.put("四川", "510000");
        areaCodeMap.put("成都市", "510100");
        areaCodeMap.put("自贡市", "510300");
        areaCodeMap.put("攀枝花市", "510400");
        areaCodeMap.put("泸州市", "510500");
        areaCodeMap.put("德阳市", "510600");
        areaCodeMap.put("绵阳市", "510700");
        areaCodeMap.put("广元市", "510800");
        areaCodeMap.put("遂宁市", "510900");
        areaCodeMap.put("内江市", "511000");
        areaCodeMap.put("乐山市", "511100");
        areaCodeMap.put("南充市", "511300");
        areaCodeMap.put("眉山市", "511400");
        areaCodeMap.put("宜宾市", "511500");
        areaCodeMap.put("广安市", "511600");
        areaCodeMap.put("达州市", "511700");
        areaCodeMap.put("雅安市", "511800");
        areaCodeMap.put("巴中市", "511900");
        areaCodeMap.put("资阳市", "512000");
        areaCodeMap.put("阿坝藏族羌族自治州", "513200");
        areaCodeMap.put("甘孜藏族自治州", "513300");
        areaCodeMap.put("凉山彝族自治州", "513400");
        areaCodeMap.put("贵州", "520000");
        areaCodeMap.put("贵阳市", "520100");
        areaCodeMap.put("六盘水市", "520200");
        areaCodeMap.put("遵义市", "520300");
        areaCodeMap.put("安顺市", "520400");
        areaCodeMap.put("毕节市", "520500");
        areaCodeMap.put("铜仁市", "520600");
        areaCodeMap.put("黔西南布依族苗族自治州", "522300");
        areaCodeMap.put("黔东南苗族侗族自治州", "522600");
        areaCodeMap.put("黔南布依族苗族自治州", "522700");
        areaCodeMap.put("云南", "530000");
        areaCodeMap.put("昆明市", "530100");
        areaCodeMap.put("曲靖市", "530300");
        areaCodeMap.put("玉溪市", "530400");
        areaCodeMap.put("保山市", "530500");
        areaCodeMap.put("昭通市", "530600");
        areaCodeMap.put("丽江市", "530700");
        areaCodeMap.put("普洱市", "530800");
        areaCodeMap.put("临沧市", "530900");
        areaCodeMap.put("楚雄彝族自治州", "532300");
        areaCodeMap.put("红河哈尼族彝族自治州", "532500");
        areaCodeMap.put("文山壮族苗族自治州", "532600");
        areaCodeMap.put("西双版纳傣族自治州", "532800");
        areaCodeMap.put("大理白族自治州", "532900");
        areaCodeMap.put("德宏傣族景颇族自治州", "533100");
        areaCodeMap.put("怒江傈僳族自治州", "533300");
        areaCodeMap.put("迪庆藏族自治州", "533400");
        areaCodeMap.put("西藏", "540000");
        areaCodeMap.put("拉萨市", "540100");
        areaCodeMap.put("昌都地区", "542100");
        areaCodeMap.put("山南地区", "542200");
        areaCodeMap.put("日喀则地区", "542300");
        areaCodeMap.put("那曲地区", "542400");
        areaCodeMap.put("阿里地区", "542500");
        areaCodeMap.put("林芝地区", "542600");
        areaCodeMap.put("陕西", "610000");
        areaCodeMap.put("西安市", "610100");
        areaCodeMap.put("铜川市", "610200");
        areaCodeMap.put("宝鸡市", "610300");
        areaCodeMap.put("咸阳市", "610400");
        areaCodeMap.put("渭南市", "610500");
        areaCodeMap.put("延安市", "610600");
        areaCodeMap.put("汉中市", "610700");
        areaCodeMap.put("榆林市", "610800");
        areaCodeMap.put("安康市", "610900");
        areaCodeMap.put("商洛市", "611000");
        areaCodeMap.put("甘肃", "620000");
        areaCodeMap.put("兰州市", "620100");
        areaCodeMap.put("嘉峪关市", "620200");
        areaCodeMap.put("金昌市", "620300");
        areaCodeMap.put("白银市", "620400");
        areaCodeMap.put("天水市", "620500");
        areaCodeMap.put("武威市", "620600");
        areaCodeMap.put("张掖市", "620700");
        areaCodeMap.put("平凉市", "620800");
        areaCodeMap.put("酒泉市", "620900");
        areaCodeMap.put("庆阳市", "621000");
        areaCodeMap.put("定西市", "621100");
        areaCodeMap.put("陇南市", "621200");
        areaCodeMap.put("临夏回族自治州", "622900");
        areaCodeMap.put("甘南藏族自治州", "623000");
        areaCodeMap.put("青海", "630000");
        areaCodeMap.put("西宁市", "630100");
        areaCodeMap.put("海东市", "630200");
        areaCodeMap.put("海北藏族自治州", "632200");
        areaCodeMap.put("黄南藏族自治州", "632300");
        areaCodeMap.put("海南藏族自治州", "632500");
        areaCodeMap.put("果洛藏族自治州", "632600");
        areaCodeMap.put("玉树藏族自治州", "632700");
        areaCodeMap.put("海西蒙古族藏族自治州", "632800");
        areaCodeMap.put("宁夏", "640000");
        areaCodeMap.put("银川市", "640100");
        areaCodeMap.put("石嘴山市", "640200");
        areaCodeMap.put("吴忠市", "640300");
        areaCodeMap.put("固原市", "640400");
        areaCodeMap.put("中卫市", "640500");
        areaCodeMap.put("新疆", "650000");
        areaCodeMap.put("乌鲁木齐市", "650100");
        areaCodeMap.put("克拉玛依市", "650200");
        areaCodeMap.put("吐鲁番地区", "652100");
        areaCodeMap.put("哈密地区", "652200");
        areaCodeMap.put("昌吉回族自治州", "652300");
        areaCodeMap.put("博尔塔拉蒙古自治州", "652700");
        areaCodeMap.put("巴音郭楞蒙古自治州", "652800");
        areaCodeMap.put("阿克苏地区", "652900");
        areaCodeMap.put("克孜勒苏柯尔克孜自治州", "653000");
        areaCodeMap.put("喀什地区", "653100");
        areaCodeMap.put("和田地区", "653200");
        areaCodeMap.put("伊犁哈萨克自治州", "654000");
        areaCodeMap.put("塔城地区", "654200");
        areaCodeMap.put("阿勒泰地区", "654300");
        areaCodeMap.put("石河子市", "659001");
        areaCodeMap.put("阿拉尔市", "659002");
        areaCodeMap.put("图木舒克市", "659003");
        areaCodeMap.put("五家渠市", "659004");
        areaCodeMap.put("台湾", "710000");
        areaCodeMap.put("香港", "810000");
        areaCodeMap.put("澳门", "820000");

    }

    /**
     * 接收返回数据结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {

        // Dispatches picker results by the request codes used in clickIndustry (0) and
        // clickProvince (1); any other code goes to the superclass.
        switch (requestCode) {
            case 0: // 选择行业返回

                // 选中行业
                if (resultCode == RESULT_OK) {
                    // Checks for both a null intent and null extras, since cancelling the picker
                    // or returning without data must leave the current industry unchanged.
                    if (data != null && data.getExtras() != null) {
                        // Replaces selectedIndustry with whatever the extra holds, even null. The
                        // screen updates only when a name is present, but the stored object is
                        // overwritten either way.
                        selectedIndustry = (WhetherSelect) data.getExtras().get(
                                CEOSelectIndustryActivity.selectIndustryExtra);
                        if (selectedIndustry != null
                                && selectedIndustry.getName() != null) {
                            industryName = selectedIndustry.getName();
                            industryText.setText(industryName);
                            // Shows the industry label only after a real name has been placed in
                            // the text.
                            industryLabel.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;

            // Handles the area picker result. It reads the data intent without a null check,
            // unlike the industry case.
            case 1:
                if (resultCode == RESULT_OK) {
                    // The picker returns the chosen name under the same extra key that
                    // clickProvince used to send the current one.
                    provinceName = data.getStringExtra(BySearchCompanyAddressActivity.EXTRA_SELECTED_ADDRESS);
                    // An empty or missing name falls back to unlimitedLabel, so areaCodeMap
                    // resolves it to "0" on the next search.
                    if (TextUtils.isEmpty(provinceName)) {
                        provinceName = unlimitedLabel;
                    }

                    provinceText.setText(provinceName);
                    // The province label is made visible after any successful area result,
                    // including the fallback to "no limit".
                    provinceLabel.setVisibility(View.VISIBLE);
                }
                break;

            // Request codes this screen did not issue are passed to the base class unchanged.
            default: {
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    /**
     * Sets up the screen in a fixed order: layout, view injection, context, default area label,
     * lookup table, field listeners, then the initial area text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_search_main);
        // Binds every @ViewInject field and @OnClick method; any view access before this line
        // would find null fields.
        ViewUtils.inject(this);

        context = this;

        // Read before initialize, because the map stores this text as a key.
        unlimitedLabel = context.getResources().getString(R.string.not_limit);
        // Starts with no area limit, so a search before any pick sends "0".
        provinceName = unlimitedLabel;

        // Builds areaCodeMap once per activity instance.
        initialize();

        // Pairs each input with its clear icon and label through a shared helper; the show and
        // hide behaviour of those views is defined in QkyCommonUtils.
        QkyCommonUtils.setTextChangeLinster(productAndServiceInput, productAndServiceClear, productAndServiceLabel);
        QkyCommonUtils.setTextChangeLinster(companyNameInput, companyNameClear, companyNameLabel);
        QkyCommonUtils.setTextChangeLinster(createrInput, createrClear, createrLabel);
        QkyCommonUtils.setTextChangeLinster(streetInput, streetClear, streetLabel);

        // Shows the default "no limit" text in the area field; the industry text is left as the
        // layout defines it.
        provinceText.setText(provinceName);
    }
    
    /**
     * Ends the page view and pauses the analytics session; it is paired with onResume using the
     * same page name string.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CompanySearchMainActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Starts the analytics page view under the same name that onPause ends, so each resume and
     * pause is counted as one visit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CompanySearchMainActivity");
        MobclickAgent.onResume(this);
    }
}
