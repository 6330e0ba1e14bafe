/*
 * Lists the album folders held in AlbumActivity's static bucket list, one row per folder with a
 * cover image, name and image count. getView fills a recycled row and loads the first image of
 * each folder as its cover through ImageLoader. The loaded bitmap goes to a FolderLoadCallback,
 * which checks the cover view's tag before drawing it. Tapping a cover publishes that folder's
 * images through ShowAllPhoto's static list, then opens ShowAllPhoto with the folder name. The
 * context must be an Activity, because init reads its intent and display metrics.
 */
package com.nortatec.core.photo.multiselect.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.multimedia.ImageItem;
import com.nortatec.core.photo.multiselect.activity.AlbumActivity;
import com.nortatec.core.photo.multiselect.activity.ImageFile;
import com.nortatec.core.photo.multiselect.activity.ShowAllPhoto;
import com.nortatec.core.photo.multiselect.util.ImageLoader;

import java.util.ArrayList;

/**
 * 相册适配器
 */
public class AlbumFolderAdapter extends BaseAdapter {
    final String logTag = getClass().getSimpleName();
    private Context context;
    private DisplayMetrics displayMetrics;
    ImageLoader imageLoader;

    /**
     * One callback is shared by every row; rows are told apart by the path tag set on each cover
     * view.
     */
    ImageLoader.ImageLoadCallback imageLoadCallback = new FolderLoadCallback(this);

    /**
     * Holds the row most recently bound; each getView call overwrites it.
     */
    FolderViewHolder holder = null;

    private Intent activityIntent;
    private ImageFile imageFile;

    /**
     * The loader is built before init, which stores the context and the screen metrics that
     * dipToPx reads.
     */
    public AlbumFolderAdapter(Context context) {
        this.imageLoader = new ImageLoader(context.getResources());
        init(context);
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 3 dip gives 4.5 + 0.5 = 5.0, so 5.
     */
    public int dipToPx(int dip) {
        return (int) (dip * displayMetrics.density + 0.5f);
    }

    public int getCount() {
        // Returns 0 until the folder list exists, so the list shows no rows.
        return AlbumActivity.imageBuckets != null ? AlbumActivity.imageBuckets.size() : 0;
    }

    /**
     * Items are the positions themselves; row data is read from the static bucket list.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    private class FolderClickListener implements View.OnClickListener {
        private int position;
        private ImageView imageView;

        public FolderClickListener(int position, Intent intent, ImageView imageView) {
            this.position = position;
            this.imageView = imageView;
        }

        @Override
        public void onClick(View v) {
            // Set before starting ShowAllPhoto, which is given only the folder name as an extra.
            ShowAllPhoto.imageList = (ArrayList) AlbumActivity.imageBuckets.get(position).imageList;
            Intent intent = new Intent();
            //设置文件夹的名字  
            String folderName = AlbumActivity.imageBuckets.get(position).bucketName;
            intent.setClass(context, com.nortatec.core.photo.multiselect.activity.ShowAllPhoto.class);
            intent.putExtra("folderName", folderName);
            // An ImageFile host receives the result under request code 1; any other host starts
            // the activity without waiting for a result.
            if (imageFile != null) {
                imageFile.startActivityForResult(intent, 1);
            } else {
                context.startActivity(intent);
            }
            // Marks the tapped folder by showing its highlight image.
            imageView.setVisibility(View.VISIBLE);
        }
    }

    private class FolderViewHolder {
        public ImageView coverImage;//显示每一个文件夹下的图片  
        public ImageView chooseBack;
        public TextView nameText;//显示文件夹的名字  
        public TextView fileNumText;//显示该文件夹含有多少张相片  
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        String thumbPath = null;

        if (convertview == null) {
            convertview = LayoutInflater.from(this.context).inflate(R.layout.plugin_camera_select_folder, null);
            holder = new FolderViewHolder();
            holder.coverImage = (ImageView) convertview.findViewById(R.id.file_image);
            holder.chooseBack = (ImageView) convertview.findViewById(R.id.choose_back);
            holder.nameText = (TextView) convertview.findViewById(R.id.name);
            holder.fileNumText = (TextView) convertview.findViewById(R.id.filenum);
            holder.coverImage.setAdjustViewBounds(true);
            holder.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
            convertview.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertview.getTag();
        }
        // A folder with images shows its first image as cover and fills in name and count; a null
        // list skips the text and uses the placeholder marker.
        if (AlbumActivity.imageBuckets.get(position).imageList != null) {
            thumbPath = AlbumActivity.imageBuckets.get(position).imageList.get(0).imagePath;
            holder.nameText.setText(AlbumActivity.imageBuckets.get(position).bucketName);
            holder.fileNumText.setText("" + AlbumActivity.imageBuckets.get(position).count);
        } else {
            thumbPath = "android_hybrid_camera_default";
        }

        // The marker string selects the built-in no-image drawable instead of starting a load.
        if (thumbPath.contains("android_hybrid_camera_default")) {
            holder.coverImage.setImageResource(R.drawable.image_no);
        } else {
            ImageItem item = AlbumActivity.imageBuckets.get(position).imageList.get(0);
            // Tagging with the path lets the callback drop a bitmap that arrives after this view
            // was rebound to another folder.
            holder.coverImage.setTag(item.imagePath);
            this.imageLoader.displayBmp(holder.coverImage, item.thumbnailPath, item.imagePath, imageLoadCallback);
        }

        // A fresh listener per bind keeps the click tied to the row's current position.
        holder.coverImage.setOnClickListener(new FolderClickListener(position, activityIntent, holder.chooseBack));

        return convertview;
    }

    /**
     * 初始化上下文、启动意图与屏幕参数
     */
    public void init(Context context) {
        this.context = context;
        // Only an ImageFile host gets results back from folder clicks.
        if (this.context instanceof ImageFile) {
            this.imageFile = (ImageFile) this.context;
        }
        // Both casts assume an Activity context; any other context throws ClassCastException here.
        activityIntent = ((Activity) this.context).getIntent();
        this.displayMetrics = new DisplayMetrics();
        ((Activity) (this.context)).getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
    }
}
