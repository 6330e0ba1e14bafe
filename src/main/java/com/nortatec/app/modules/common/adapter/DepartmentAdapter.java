/*
 * Shows SuperDepartMent entries grouped by each department's alphabet name and implements
 * SectionIndexer so that the list can jump between letter groups. getSections rebuilds two
 * SparseIntArray maps between section numbers and list positions, with a search-header string as
 * section 0. getPositionForSection and getSectionForPosition only read those maps, so getSections
 * must run before either of them. getView shows a letter header on the first row of each group and
 * a divider on the other rows. It also picks a disabled, selected or unselected icon from each
 * item's flags.
 */
package com.nortatec.app.modules.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.nortatec.R;
import com.nortatec.app.model.department.Department;
import com.nortatec.app.model.department.SuperDepartMent;
import com.nortatec.app.modules.common.view.DepartMentLetterBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 字母分段显示适配器
 * @Description: 字母分段显示适配器
 */
public class DepartmentAdapter extends ArrayAdapter<SuperDepartMent> implements SectionIndexer {
    private SparseIntArray positionToSection;
    private SparseIntArray sectionToPosition;
    private DepartMentLetterBar letterBar;
    private int layoutResId;
    private LayoutInflater inflater;
    private Context context;
    
    public AbImageLoader imageLoader = null;
    
    @SuppressWarnings("unused")
	class DepartmentHolder {
        private TextView nameView;
        private TextView headerView;
        private View lineView;
        private ImageView selectView;
    }

    public DepartmentAdapter(Context context, int resource, List<SuperDepartMent> Departmentusers, DepartMentLetterBar letterBar) {
        super(context, resource, Departmentusers);
        this.context = context;
        layoutResId = resource;
        this.letterBar = letterBar;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Walks the items once and opens a new section whenever an item's letter differs from the last
     * section label. For letters A, A, B the labels become [header, A, B]. sectionToPosition then
     * holds 0→0, 1→0 and 2→2, and positionToSection holds 0→1, 1→1 and 2→2, because the first item
     * overwrites the initial 0→0. Every item and its department must be non-null here. Once a null
     * letter has been added as a label, the null check stops any further section from opening, and
     * all later positions map to that section.
     */
    @SuppressLint("UseSparseArrays")
    @Override
    public Object[] getSections() {
        sectionToPosition = new SparseIntArray();
        positionToSection = new SparseIntArray();
        int count = getCount();
        List<String> list = new ArrayList<String>();
        list.add(getContext().getString(R.string.search_header));
        sectionToPosition.put(0, 0);
        positionToSection.put(0, 0);
        for (int i = 0; i < count; i++) {
            String letter = getItem(i).getDepartment().getAlphabetname();
            int section = list.size() - 1;
            if (list.get(section) != null && !list.get(section).equals(letter)) {
                list.add(letter);
                section++;
                sectionToPosition.put(section, i);
            }
            positionToSection.put(i, section);
        }
        return list.toArray(new String[list.size()]);
    }

    @Override
    public int getPositionForSection(int section) {
    	// SparseIntArray.get returns 0 for a missing key, so an unknown section maps to position
    	// 0. Both lookups throw NullPointerException if getSections has not yet run.
    	return sectionToPosition.get(section);
    }
    @Override
    public int getSectionForPosition(int position) {
    	return positionToSection.get(position);
    }
    @Override
    public Context getContext() {
        return super.getContext();
    }
    @Override
    public int getItemViewType(int position) {
        // Position 0 gets its own view type, so the list never reuses the first row's view for
        // another position or the reverse, even though both types inflate the same layout.
        return position == 0 ? 0 : 1;
    }
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    @Override
    public SuperDepartMent getItem(int position) {
        return super.getItem(position);
    }
    
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DepartmentHolder holder = null;
        if (null == convertView) {
            holder = new DepartmentHolder();
            convertView = inflater.inflate(layoutResId, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_department);
            holder.headerView = (TextView) convertView.findViewById(R.id.header);
            holder.lineView = convertView.findViewById(R.id.line);
            holder.selectView = (ImageView) convertView.findViewById(R.id.isselect);
            convertView.setTag(holder);
        } else {
            holder = (DepartmentHolder) convertView.getTag();
        }
        SuperDepartMent superDep = getItem(position);
        if (null != superDep) {
        	Department dep = superDep.getDepartment();
        	if(null != dep) {
        		String letter = dep.getAlphabetname();
	            // The header is hidden and the divider shown when the row is not the first and its
	            // letter is null or equal to the previous item's letter; the previous item's
	            // department must be non-null. For letters A, A, B, rows 0 and 2 show the headers
	            // A and B, and row 1 shows the divider.
	            if (position != 0 && (letter == null || letter.equals(getItem(position - 1).getDepartment().getAlphabetname()))) {
	                holder.headerView.setVisibility(View.GONE);
	                holder.lineView.setVisibility(View.VISIBLE);
	            } else if ("".equals(letter)) {
	                holder.headerView.setVisibility(View.GONE);
	                holder.lineView.setVisibility(View.VISIBLE);
	            } else {
	                holder.headerView.setVisibility(View.VISIBLE);
	                holder.lineView.setVisibility(View.GONE);
	                holder.headerView.setText(letter);
	            }
	            //name
	            if(!TextUtils.isEmpty(dep.getName())){
	                holder.nameView.setText(dep.getName());
	            } else {
	                holder.nameView.setText("");
	            }
        	}
        	// A non-checkable item gets the disabled icon whatever isSelect returns.
        	if (!superDep.isCanCheck()) {//不可点击
     		   holder.selectView.setImageResource(R.drawable.icon_worker_selected_disabe);
     	    } else {
     		   if(superDep.isSelect()) {
	     		   holder.selectView.setImageResource(R.drawable.icon_worker_selected);
	     	   } else {
	     		   holder.selectView.setImageResource(R.drawable.icon_worker_unselected);
	     	   }
     	    }
        }
        return convertView;
    }
}
