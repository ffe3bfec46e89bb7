/*
 * Fills a popup list with one text row per string in the array passed to the constructor, reusing
 * rows through a holder stored in each view's tag.
 */
package cn.ralsaro.wcd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralsaro.wcd.R;

public class GridCodePopWindowAdapter  extends BaseAdapter {

    private String [] countryGridCode;
    private Context context;
    public GridCodePopWindowAdapter(String[] countryGridCode, Context context) {
        this.countryGridCode = countryGridCode;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null array gives an empty list instead of failing.
        return countryGridCode == null ? 0: countryGridCode.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows cache their TextView in a ViewHolder stored as the tag; recycled rows fetch it
        // back and skip findViewById.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_code_pop_window_listview_item,null,false);
            viewHolder = new ViewHolder();
            viewHolder.tvCountryGridCode = (TextView) convertView.findViewById(R.id.tv_pop_window_item);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The row text is the string at the same index as the row.
        viewHolder.tvCountryGridCode.setText(countryGridCode[position]);
        return convertView;
    }

    class ViewHolder{
        TextView tvCountryGridCode;
    }

}
