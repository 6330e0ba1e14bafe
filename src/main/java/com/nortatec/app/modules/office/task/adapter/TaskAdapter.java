/*
 * Binds task rows in a list. Each row shows a person's avatar and name, the task title, an end
 * date cut to month and day, a status badge and a progress bar. The value set through setListtype
 * decides whether the person shown is the responsible user (1) or the assigning user (any other
 * value). Row views are reused through a holder kept in the view tag, so for a non-null item every
 * field is set on each bind, which clears what the previous task left behind.
 */
package com.nortatec.app.modules.office.task.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.nortatec.R;
import com.nortatec.app.model.task.Task;
import com.nortatec.core.widget.TextProgressBar;
import com.nortatec.core.widget.image.RoundAngleImageView;

import java.util.List;

/**
 * 任务列表适配器
 */
public class TaskAdapter extends ArrayAdapter<Task> {

    private Context context = null;

    private int resourceId;
    private LayoutInflater inflater;
    private AbImageLoader imageLoader = null;
    private Resources resources = null;
    /**
     * Chooses which person the row shows: 1 selects the responsible user, and 0, 2 or any other
     * value selects the assigning user.
     */
    private int listType = 0;

    /**
     * Caches a row's child views so that a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        private RoundAngleImageView avatar;
        private TextView name;
        private TextView description;
        private TextView importance;
        private TextView time;
        private TextProgressBar progressBar;
    }

    public TaskAdapter(Context context, int resource, List<Task> objects) {
        super(context, resource, objects);
        this.resourceId = resource;
        this.context = context;
        resources = context.getResources();
        inflater = LayoutInflater.from(context);

        // The loader caps avatars at 160 by 160 and shows the default head icon while loading, on
        // error and for an empty URL.
        imageLoader = new AbImageLoader(this.context);
        imageLoader.setMaxWidth(160);
        imageLoader.setMaxHeight(160);
        imageLoader.setLoadingImage(R.drawable.icon_header_default);
        imageLoader.setErrorImage(R.drawable.icon_header_default);
        imageLoader.setEmptyImage(R.drawable.icon_header_default);

    }

    public int getListtype() {
        return listType;
    }

    public void setListtype(int listtype) {
        this.listType = listtype;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The layout is inflated without a parent, so the list attaches it itself.
            convertView = inflater.inflate(resourceId, null);
            viewHolder.avatar = (RoundAngleImageView) convertView.findViewById(R.id.avatar);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.description = (TextView) convertView.findViewById(R.id.description);
            viewHolder.importance = (TextView) convertView
                    .findViewById(R.id.importance);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.progressBar = (TextProgressBar) convertView
                    .findViewById(R.id.progressBar);
            // The progress bar colours are set only when a row is first created; a recycled row
            // keeps them.
            viewHolder.progressBar.setFillColor(this.resources.getColor(R.color.log_text_gap));
            viewHolder.progressBar.setPathBorderColor(this.resources.getColor(R.color.progress_gray));
            viewHolder.progressBar.setPathColor(this.resources.getColor(R.color.progress_gray));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Task task = getItem(position);
        if (task != null) {
            switch (this.listType) {
                case 1:
                    if (null != task.getResponseuser()) {
                        imageLoader.display(viewHolder.avatar, task.getResponseuser().getUserhead_160());
                        viewHolder.name.setText(String.format(resources.getString(R.string.task_list_director),
                                task.getResponseuser().getUser_name()));
                    } else {
                        // With no responsible user, the avatar is reset and the name is cleared so
                        // that a recycled row does not show the previous task's person.
                        viewHolder.avatar.setImageResource(R.drawable.icon_home_head);
                        viewHolder.name.setText("");
                    }
                    break;
                case 2:
                default:
                    if (null != task.getUser()) {
                        imageLoader.display(viewHolder.avatar, task.getUser().getUserhead_160());
                        viewHolder.name.setText(String.format(resources.getString(R.string.task_list_assigner),
                                task.getUser().getUser_name()));
                    } else {
                        viewHolder.avatar.setImageResource(R.drawable.icon_home_head);
                        viewHolder.name.setText("");
                    }
                    break;
            }

            if (null != task.getDuty_title()) {
                viewHolder.description.setText(task.getDuty_title());
            } else {
                viewHolder.description.setText("");
            }
            // For an end time shaped yyyy-MM-dd…, characters 5 to 9 give MM-dd. A null or shorter
            // value throws and is caught, clearing the text.
            String endTime = task.getEndtime();
            // Only the string "1" counts as overdue; null or any other value does not.
            boolean isOutOfDate = "1".equals(task.getIsoutofdate());
            try {
                viewHolder.time.setText(endTime.substring(5, 10));
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.time.setText("");
            }
            // Badge priority is checked in order: overdue with isfinish "1" shows the delay badge,
            // then level "2" shows important, then level "1" shows general, and anything else
            // shows emergent. For example, level "2" that is not overdue shows important, while
            // level "3" or null shows emergent with the same background as the delay badge.
            if (isOutOfDate && "1".equals(task.getIsfinish())) {// 延期
                viewHolder.importance.setText(R.string.task_detial_level_delay);
                viewHolder.importance.setBackgroundResource(R.drawable.bg_corner_task_timeover);
            } else if ("2".equals(task.getLevel())) {// 重要
                viewHolder.importance.setText(R.string.task_detial_level_importance);
                viewHolder.importance.setBackgroundResource(R.drawable.bg_corner_task_import);
            } else if ("1".equals(task.getLevel())) {// 一般
                viewHolder.importance.setText(R.string.task_detial_level_general);
                viewHolder.importance.setBackgroundResource(R.drawable.bg_corner_task_general);
            } else {// 紧急
                viewHolder.importance.setText(R.string.task_detial_level_emergent);
                viewHolder.importance.setBackgroundResource(R.drawable.bg_corner_task_timeover);
            }
            // Progress must be a decimal integer string; null or other text makes parseInt throw
            // NumberFormatException, which is not caught here and leaves getView.
            viewHolder.progressBar.setProgress(Integer.parseInt(task.getProgress()));
        }
        return convertView;
    }
}
