/*
 * Lists only projects with getType returning 1, which the parent class sends to the server as the
 * isfinish parameter.
 */
package com.nortatec.app.modules.office.project.fragment;

/**
 * 已处理项目列表
 * 
 */

public class ProjectFinishFragment extends ProjectListFragment {
    @Override
    public int getType() {
        return 1;
    }
}
