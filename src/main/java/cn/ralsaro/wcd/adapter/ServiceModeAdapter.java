/*
 * Lists one text row per title given to the constructor, wrapping each title in a Picture item
 * that getItem returns. The titles are copied into new items during construction, so later changes
 * to the array do not reach the list. Rows are recycled through a holder kept as the view's tag,
 * and each call only resets the text.
 */
package cn.ralsaro.wcd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralsaro.wcd.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceModeAdapter extends BaseAdapter {

    private List<Picture> pictures;
    private Context context;
    public ServiceModeAdapter(String[] titles,Context context) {
        // One row per title.
        pictures = new ArrayList<Picture>();
        // A null titles array throws here, and an empty one gives an adapter with no rows.
        for (String s : titles) {
            Picture p = new Picture();
            p.title = s;
            pictures.add(p);
        }
        this.context=context;
    }

    @Override
    public int getCount() {
        // The constructor always sets pictures, so the count is always the number of titles.
        return pictures != null ? pictures.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Only a newly inflated row looks up its text view; a recycled row reuses the holder from
        // its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_service_mode, null);

            holder.tv_service_mode  = (TextView) convertView.findViewById(R.id.tv_service_mode);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Picture p = pictures.get(position);
        holder.tv_service_mode.setText(p.getTitle());

        return convertView;
    }
    /**
     * Picture is an inner class, so each instance keeps a reference to the adapter. Its title is
     * the title field, which is null unless set.
     */
    class Picture {

        private String title;

        public String getTitle() {
            return title;
        }
    }
    class ViewHolder {
        public TextView tv_service_mode;
    }
}
