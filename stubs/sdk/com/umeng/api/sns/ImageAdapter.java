/*
 * Stand-in for the Umeng share SDK's face grid adapter (com.umeng.api.sns.ImageAdapter), which no
 * registry serves (README, "Stand-ins"). It offers the face images sns_face_0..5 of the app's
 * resources; faceCode gives the text code of a picked face.
 */
package com.umeng.api.sns;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter {

    private static final String[] FACE_NAMES = {"微笑", "大笑", "害羞", "流泪", "生气", "惊讶"};
    private static int[] faceIds = new int[FACE_NAMES.length];

    private final Context context;
    public int[] mDrawableIds;

    public ImageAdapter(Context context, UMSnsService.SHARE_TO to) {
        this.context = context;
        mDrawableIds = new int[FACE_NAMES.length];
        for (int i = 0; i < FACE_NAMES.length; i++) {
            mDrawableIds[i] = context.getResources().getIdentifier("sns_face_" + i, "drawable", context.getPackageName());
        }
        faceIds = mDrawableIds.clone();
    }

    /** "(#name)" for a face drawable of the grid, null for any other id. */
    public static String faceCode(int drawableId) {
        for (int i = 0; i < faceIds.length; i++) {
            if (faceIds[i] != 0 && faceIds[i] == drawableId) {
                return "(#" + FACE_NAMES[i] + ")";
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return mDrawableIds.length;
    }

    @Override
    public Object getItem(int position) {
        return mDrawableIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        image.setImageResource(mDrawableIds[position]);
        image.setContentDescription(FACE_NAMES[position]);
        return image;
    }
}
