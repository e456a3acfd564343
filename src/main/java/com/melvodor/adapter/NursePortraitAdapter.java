/*
 * Grid adapter for the nurses offered in a private custom order. It keeps the owning fragment and
 * builds cells with a ViewHolder cached in the tag. Each cell shows the nurse's portrait through
 * ImageUtils along with the name, and a tap sends the cell's position and nurse back to the
 * fragment's gvClickItem.
 */
package com.melvodor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvodor.control.R;
import com.melvodor.fragment.PrivateCustomPrepareFragment;
import com.melvodor.http.bean.part.NurseInfo;
import com.melvodor.util.ImageUtils;

import java.util.List;

/**
 * Grid of the nurses offered for a private custom order: portrait and name; a tap hands the nurse
 * to the fragment's gvClickItem.
 */
public class NursePortraitAdapter extends ListBaseAdapter<NurseInfo> {

    /**
     * Used only by the click callback, and the fragment stays referenced for as long as the
     * adapter lives.
     */
    private PrivateCustomPrepareFragment frag;

    public NursePortraitAdapter(PrivateCustomPrepareFragment frag, List<NurseInfo> nurses) {
        this.frag = frag;
        if (nurses != null) {
            addData(nurses);
        }
    }

    @Override
    public View getRealView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(
                    R.layout.gridview_nurse_portrait_item, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        final NurseInfo item = mDatas.get(position);
        if (item != null) {
            ImageUtils.load(holder.portrait, item.getPortrait());
            holder.name.setText(item.getName());
        }
        // A new listener is set on every bind, so a recycled cell reports its current position and
        // nurse rather than the ones it was first built for. A null entry is passed on to the
        // fragment as null.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frag.gvClickItem(position, item);
            }
        });
        return convertView;
    }

    protected class ViewHolder {
        ImageView portrait;
        TextView name;

        public ViewHolder(View view) {
            portrait = (ImageView) view.findViewById(R.id.iv_portrait);
            name = (TextView) view.findViewById(R.id.tv_nurse_name);
        }
    }
}
