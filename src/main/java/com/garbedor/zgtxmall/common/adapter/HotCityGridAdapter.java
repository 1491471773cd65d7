/*
 * Supplies a fixed grid of nine hot cities. The constructor zips three parallel arrays (display
 * name, pinyin, id) into City objects. getView then shows each city's name in a recycled cell
 * whose text view is cached in a HotCityViewHolder.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.entity.City;

import java.util.ArrayList;
import java.util.List;

public class HotCityGridAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * The three arrays are matched by index. The constructor loops over hotCities.length, so the
     * id and pinyin arrays need at least as many entries, in the same order.
     */
    private String[] hotCities = { "北京", "石家庄","沈阳", "长春", "哈尔滨", "呼和浩特", "鄂尔多斯",
            "太原","武汉" };
    private String[] hotCitiesIds = {"110300","130100","210100","220100","230100","150100","150600","140100","420100" };
    private String[] hotCitiesPinyins = {"beijing","shijiazhuang","shenyang","changchun","haerbin","huhehaote","eerduosi","taiyuan","wuhan" }; 
    
    private List<City> mCities;

    public HotCityGridAdapter(Context context) {
        super();
        mContext = context;
        mCities = new ArrayList<>();
        for (int i=0;i<hotCities.length;i++){
        	City city = new City(hotCities[i], hotCitiesPinyins[i],hotCitiesIds[i]);
        	mCities.add(city);
        }
    }
    
    

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public City getItem(int i) {
        // Returns the whole City built in the constructor, carrying its pinyin and id as well as
        // the displayed name.
        return mCities == null ? null : mCities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HotCityViewHolder holder;
        if (view == null) {
            // Inflating against the parent with attachToRoot false gives the cell the grid's
            // layout params without attaching it, since the grid adds the returned view itself.
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_hot_city_gridview, parent, false);
            holder = new HotCityViewHolder();
            holder.name = (TextView) view.findViewById(R.id.tv_hot_city_name);
            view.setTag(holder);
        } else {
            holder = (HotCityViewHolder) view.getTag();
        }
        City city = mCities.get(position);
        if (city != null) {
            holder.name.setText(mCities.get(position).getName());
        }
        return view;
    }

    public static class HotCityViewHolder {
        TextView name;
    }

}
