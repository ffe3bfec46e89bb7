/*
 * Shows a list of notices, each row holding two text lines taken from one notice's content and
 * content1. The list passed in is kept as the same object, so changes made by the caller appear on
 * the next refresh. Item ids are the positions. Rows are recycled through a holder stored as the
 * view's tag.
 */
package cn.ralsaro.wcd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.bean.NoticeBean;

import java.util.ArrayList;
import java.util.List;

public class RollingAdapter extends BaseAdapter {

    /**
     * The constructor replaces the initial empty list with its argument, so a null argument makes
     * getCount throw.
     */
    private List<NoticeBean.DataBean> mNoticeBean = new ArrayList<>();
    private Context context;

    public RollingAdapter(Context context, List<NoticeBean.DataBean> mNoticeBean) {
        this.context = context;
        this.mNoticeBean = mNoticeBean;
    }

    @Override
    public int getCount() {
        return mNoticeBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mNoticeBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The two text views are found only when a row is first inflated; later calls take them
        // from the tag and just reset the text.
        if (convertView == null) {
            convertView = View.inflate(context,R.layout.item_rolling,null);
            holder = new ViewHolder();
            holder.motice1= (TextView) convertView.findViewById(R.id.motice1);
            holder.motice2= (TextView) convertView.findViewById(R.id.motice2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.motice1.setText(mNoticeBean.get(position).getContent());
        holder.motice2.setText(mNoticeBean.get(position).getContent1());
        return convertView;
    }
    static class ViewHolder{
        private TextView motice1;
        private TextView motice2;
    }

}
