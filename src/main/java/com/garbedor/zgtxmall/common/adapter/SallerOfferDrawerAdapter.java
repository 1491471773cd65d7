/*
 * Feeds an ExpandableListView with a single group header built from one enquiry and one child row
 * per part in goodsList. Each row shows the part's name, number, 1-based index, an optional
 * remark, a grid of its non-empty picture URLs through the nested GridViewAdapter, and an optional
 * voice-note button. The voice buttons of every row share the mCurPlayBt field and the static
 * MediaPlayerUtil, so starting one clip resets the previously playing button's label and stops any
 * current playback first. The header formats endTime with getStringDate and picks its status text
 * and colour from myEnquiry.status.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.MediaPlayerUtil;
import com.garbedor.zgtxmall.common.widget.AudioPlayView;
import com.garbedor.zgtxmall.network.javabean.InquiryList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SallerOfferDrawerAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;

    private Context mContext;
    private InquiryList.MyEnquiry myEnquiry;
    private List<InquiryList.PartsInfo> goodsList;
    /**
     * Button whose label was last switched to the stop label. It is shared by all rows so that a
     * new play can reset the old button, and it stays null until the first play.
     */
    AudioPlayView mCurPlayBt;

    /**
     * The list is held by reference, so the empty-picture filtering in getChildView edits the
     * caller's PartsInfo objects.
     */
    public SallerOfferDrawerAdapter(Context mContext, InquiryList.MyEnquiry myEnquiry, List<InquiryList.PartsInfo> goodsList) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.myEnquiry = myEnquiry;
        this.goodsList = goodsList;
    }

    @Override
    public int getGroupCount() {
        // There is exactly one group, the enquiry header, so child positions index goodsList
        // directly and groupPosition is not used.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty list gives a header with no rows beneath it.
        return goodsList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return myEnquiry;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return goodsList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the holder of the row currently being bound and is reassigned on every getChildView
     * call.
     */
    private ViewHolder viewHolder;

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // A row is inflated and its views looked up only once; recycled rows get their holder back
        // from the view tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_salleroffer_drawer_eplistview_child, null);
            viewHolder.superscriptTextView = (TextView) convertView.findViewById(R.id.tv_superscript);
            viewHolder.numTextView = (TextView) convertView.findViewById(R.id.tv_fittingnum);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_fittingname);
            viewHolder.remarkTextView = (TextView) convertView.findViewById(R.id.tv_remarks);
            viewHolder.imgGridView = (GridView) convertView.findViewById(R.id.gv_imageview);
            viewHolder.chat_play_btn = (AudioPlayView) convertView.findViewById(R.id.chat_play_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.nameTextView.setText(goodsList.get(childPosition).goodsName);
        viewHolder.numTextView.setText(goodsList.get(childPosition).goodsNum);
        // Integer addition runs before string concatenation, so position 0 shows "1".
        viewHolder.superscriptTextView.setText(childPosition + 1 + "");
        // A null or empty comment hides the remark, so a recycled row never shows a previous
        // part's text.
        if (!TextUtils.isEmpty(goodsList.get(childPosition).comment)) {
            viewHolder.remarkTextView.setText(goodsList.get(childPosition).comment);
            viewHolder.remarkTextView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.remarkTextView.setVisibility(View.GONE);
        }

        // The grid is shown only when picUrls holds at least one entry.
        if (goodsList.get(childPosition).picUrls != null && goodsList.get(childPosition).picUrls.size() > 0) {
            //有图可呈现就显示图片

            for (int j = 0; j < goodsList.get(childPosition).picUrls.size(); j++) {
                // Entries with an empty sPicUrl are removed in place, and j-- re-checks the slot
                // the next entry shifted into. For example, [a, "", "", b] removes at index 1
                // twice and ends as [a, b].
                if (TextUtils.isEmpty(goodsList.get(childPosition).picUrls.get(j).sPicUrl)) {
                    goodsList.get(childPosition).picUrls.remove(j);
                    j--;
                }
            }
            viewHolder.imgGridView.setAdapter(new GridViewAdapter(mContext, goodsList.get(childPosition).picUrls));
            viewHolder.imgGridView.setVisibility(View.VISIBLE);

        } else {
            viewHolder.imgGridView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(goodsList.get(childPosition).voiceFile)) {
            // The voice file is stored in the button's tag, so the click listener reads the URL
            // from the clicked view rather than from a position.
            viewHolder.chat_play_btn.setTag(goodsList.get(childPosition).voiceFile);
            viewHolder.chat_play_btn.setVisibility(View.VISIBLE);
            // Each bind resets the button's playing state.
            viewHolder.chat_play_btn.setAudioPlayingState(AudioPlayView.AudioPlayingState.AudioPlaying_Unkown);
        } else {
            viewHolder.chat_play_btn.setVisibility(View.GONE);
        }

        // The click toggles on the button's current label text. The play label starts playback and
        // the stop label stops it. An empty tag or any other label does nothing.
        viewHolder.chat_play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                String url = (String) view.getTag();
                if (!TextUtils.isEmpty(url) && TextUtils.equals(((AudioPlayView) view).getTv().getText().toString(), "点击播放")) {

                    // If a different button was playing, its label goes back to the play label
                    // before this button becomes current.
                    if (mCurPlayBt != null && mCurPlayBt != (AudioPlayView) view) {
                        mCurPlayBt.setTv("点击播放");
                    }

                    mCurPlayBt = (AudioPlayView) view;
                    mCurPlayBt.setTv("点击停止");

                    // Any earlier clip is stopped before this URL starts.
                    MediaPlayerUtil.stop();
                    MediaPlayerUtil.start(url, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // Both completion and a stop error reset whichever button is current
                            // when the callback runs, not necessarily the one that started this
                            // clip.
                            mCurPlayBt.setTv("点击播放");
                            MediaPlayerUtil.stop();
                        }
                    }, new MediaPlayerUtil.OnPlayerStopListener() {
                        @Override
                        public void onPlayerStop() {

                        }

                        @Override
                        public void onPlayerStopError() {
                            mCurPlayBt.setTv("点击播放");
                            MediaPlayerUtil.stop();
                        }
                    });

                } else if (!TextUtils.isEmpty(url) && TextUtils.equals(((AudioPlayView) view).getTv().getText().toString(), "点击停止")) {
                    ((AudioPlayView) view).setTv("点击播放");
                    MediaPlayerUtil.stop();
                }
            }
        });

        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        // The header is inflated fresh on every call and convertView is ignored.
        View view = inflater.inflate(R.layout.item_salleroffer_drawer_eplistview_group, null);
        TextView endTimeTextView = (TextView) view.findViewById(R.id.tv_endtime);
        TextView carsTextView = (TextView) view.findViewById(R.id.tv_cars);
        TextView statusTextView = (TextView) view.findViewById(R.id.tv_inquirysatus);
        TextView endTextView = (TextView) view.findViewById(R.id.endtext);
        // End time and car text are set together, and only when carInfo is non-empty. Otherwise
        // both keep their layout defaults.
        if (!TextUtils.isEmpty(myEnquiry.endTime + "") && !TextUtils.isEmpty(myEnquiry.carInfo)) {
            endTimeTextView.setText("" + getStringDate(myEnquiry.endTime));
            carsTextView.setText(myEnquiry.carInfo);
        }
        //如果是0代表询价中
        if (myEnquiry.status.equals("0")) {
            statusTextView.setText("询价中");
            endTextView.setText("报价将于");
            statusTextView.setTextColor(mContext.getResources().getColor(R.color.zg_green));
        } else {
            statusTextView.setText("已结束");
            endTextView.setText("报价已于");
            statusTextView.setTextColor(mContext.getResources().getColor(R.color.translucence));
        }
        return view;
    }

    /**
     * Treats the argument as epoch milliseconds and formats it in the device's default time zone.
     * For example, 0 in a UTC zone gives "1970-01-01 00:00:00". A new formatter is built on each
     * call.
     */
    public static String getStringDate(long cc_time) {
        Date currentTime = new Date(cc_time);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    class ViewHolder {
        TextView superscriptTextView, numTextView, nameTextView, remarkTextView;
        GridView imgGridView;
        AudioPlayView chat_play_btn;

    }

    /**
     * Grid cells, one per Pic, are inflated with the outer adapter's inflater.
     */
    class GridViewAdapter extends BaseAdapter {
        private Context mContext;

        public GridViewAdapter(Context mContext, List<InquiryList.Pic> goodsPicUrl) {
            this.mContext = mContext;
            this.goodsPicUrl = goodsPicUrl;
        }

        private List<InquiryList.Pic> goodsPicUrl;

        @Override
        public int getCount() {
            return goodsPicUrl.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsPicUrl.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewViewHolder gridViewViewHolder;
            if (convertView == null) {
                gridViewViewHolder = new GridViewViewHolder();
                convertView = inflater.inflate(R.layout.fragment_salleroffer_gridview_item, null);
                gridViewViewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_fitting);
                convertView.setTag(gridViewViewHolder);
            } else {
                gridViewViewHolder = (GridViewViewHolder) convertView.getTag();
            }
            // getDimension returns pixels as a float, which the cast truncates for the resize. The
            // placeholder shows while loading and the error drawable on failure. Loading into a
            // recycled ImageView replaces Picasso's earlier request for that view.
            Picasso.with(mContext).load(goodsPicUrl.get(position).sPicUrl).resize((int) mContext.getResources().getDimension(R.dimen.x140), (int) mContext.getResources().getDimension(R.dimen.y140)).placeholder(R.drawable.iamge_loading_s).error(R.drawable.load_s_failed).into(gridViewViewHolder.imageView);

            return convertView;
        }
    }

    class GridViewViewHolder {
        ImageView imageView;
    }
}
