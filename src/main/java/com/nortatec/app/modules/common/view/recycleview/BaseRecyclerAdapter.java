/*
 * Base RecyclerView adapter whose onBindViewHolder does nothing, so subclasses such as
 * FooterAdapter can call super before their own binding.
 */
package com.nortatec.app.modules.common.view.recycleview;

import android.support.v7.widget.RecyclerView;

/**
 * 基础适配器Adapter
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private int position=-1;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
  }
}
