package com.nortatec.app.modules.company.activity;

import com.nortatec.app.global.activty.BaseActivity;

/**
 * 按条件搜索Activity
 * 
 */
public class CompanySearchByConditionActivity extends BaseActivity {
}
