/*
 * Backs an ExpandableListView that has one header for an InquiryDetail enquiry and one child row
 * per part in goodsList. A row lists the part's name, number and 1-based index, and may add a
 * remark, a picture grid fed by the nested GridViewAdapter after empty URLs are dropped, and a
 * voice-note button. Those buttons cooperate through the shared mCurPlayBt field and the static
 * MediaPlayerUtil: pressing play on one resets the label of the button played before it and stops
 * any running clip. The header shows the end time formatted by getStringDate, the car info and a
 * status chosen from myEnquiry.status.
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
import com.garbedor.zgtxmall.network.javabean.InquiryDetail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SallerOfferDrawerPushAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;

    private Context mContext;
    private InquiryDetail.MyInquiryDetail myEnquiry;
    private List<InquiryDetail.PartsInfo> goodsList;
    /**
     * Last button put into the stop-label state. It is shared by every row so a later play can
     * restore that button's label, and it is null before any play.
     */
    AudioPlayView mCurPlayBt;

    /**
     * The list is kept by reference, so removing empty pictures during binding changes the
     * caller's PartsInfo entries.
     */
    public SallerOfferDrawerPushAdapter(Context mContext, InquiryDetail.MyInquiryDetail myEnquiry, List<InquiryDetail.PartsInfo> goodsList) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.myEnquiry = myEnquiry;
        this.goodsList = goodsList;
    }

    @Override
    public int getGroupCount() {
        // Only the enquiry header forms a group, so goodsList is indexed by childPosition alone.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With an empty list the header shows without children.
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
     * Reassigned on every getChildView call to the holder of the row being bound.
     */
    private ViewHolder viewHolder;

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // New rows are inflated and looked up once, and recycled rows fetch their holder from the
        // tag.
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
        // Addition happens before concatenation, so childPosition 2 shows "3".
        viewHolder.superscriptTextView.setText(childPosition + 1 + "");
        // A null or empty comment hides the remark so that reused rows drop stale text.
        if (!TextUtils.isEmpty(goodsList.get(childPosition).comment)) {
            viewHolder.remarkTextView.setText(goodsList.get(childPosition).comment);
            viewHolder.remarkTextView.setVisibility(View.VISIBLE);

        } else {
            viewHolder.remarkTextView.setVisibility(View.GONE);

        }

        // The grid appears only when picUrls is non-null and non-empty.
        if (goodsList.get(childPosition).picUrls != null && goodsList.get(childPosition).picUrls.size() > 0) {
            //有图可呈现就显示图片
            for (int j = 0; j < goodsList.get(childPosition).picUrls.size(); j++) {
                // Blank sPicUrl entries are removed in place, and j-- revisits the shifted slot.
                // For example, ["", a, ""] becomes [a] after three removal checks.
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
            // The voice file goes into the tag so the listener can take the URL from the clicked
            // view.
            viewHolder.chat_play_btn.setTag(goodsList.get(childPosition).voiceFile);
            viewHolder.chat_play_btn.setVisibility(View.VISIBLE);
            // The playing state is reset on every bind.
            viewHolder.chat_play_btn.setAudioPlayingState(AudioPlayView.AudioPlayingState.AudioPlaying_Unkown);
        } else {
            viewHolder.chat_play_btn.setVisibility(View.GONE);
        }

        // Behaviour depends on the label text. The play label starts the clip, the stop label
        // stops it, and anything else, or an empty tag, is ignored.
        viewHolder.chat_play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                String url = (String) view.getTag();
                if (!TextUtils.isEmpty(url) && TextUtils.equals(((AudioPlayView) view).getTv().getText().toString(), "点击播放")) {

                    // A different, previously playing button gets its play label back before this
                    // one is recorded as current.
                    if (mCurPlayBt != null && mCurPlayBt != (AudioPlayView) view) {
                        mCurPlayBt.setTv("点击播放");
                    }

                    mCurPlayBt = (AudioPlayView) view;
                    mCurPlayBt.setTv("点击停止");

                    // Any running clip is stopped before the new URL starts.
                    MediaPlayerUtil.stop();
                    MediaPlayerUtil.start(url, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // On completion or stop error, the label reset targets mCurPlayBt as
                            // it stands at callback time.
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

        // A new header view is inflated on every call and convertView is not reused.
        View view = inflater.inflate(R.layout.item_salleroffer_drawer_eplistview_group, null);
        TextView endTimeTextView = (TextView) view.findViewById(R.id.tv_endtime);
        TextView carsTextView = (TextView) view.findViewById(R.id.tv_cars);
        TextView statusTextView = (TextView) view.findViewById(R.id.tv_inquirysatus);
        TextView endTextView = (TextView) view.findViewById(R.id.endtext);
        // Both header texts are filled only when carInfo is non-empty, and otherwise keep their
        // layout defaults.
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
     * Formats epoch milliseconds in the default time zone, so 86400000 in a UTC zone gives
     * "1970-01-02 00:00:00". A fresh formatter is built per call.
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
     * Each GoodsPic becomes one grid cell, inflated with the enclosing adapter's inflater.
     */
    class GridViewAdapter extends BaseAdapter {
        private Context mContext;

        public GridViewAdapter(Context mContext, List<InquiryDetail.GoodsPic> goodsPicUrl) {
            this.mContext = mContext;
            this.goodsPicUrl = goodsPicUrl;
        }

        private List<InquiryDetail.GoodsPic> goodsPicUrl;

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
            // Pixel sizes from getDimension are truncated to int for resize. A placeholder shows
            // while loading and an error drawable on failure. Loading into a reused ImageView
            // supersedes Picasso's earlier request for it.
            Picasso.with(mContext).load(goodsPicUrl.get(position).sPicUrl).resize((int) mContext.getResources().getDimension(R.dimen.x140), (int) mContext.getResources().getDimension(R.dimen.y140)).placeholder(R.drawable.iamge_loading_s).error(R.drawable.load_s_failed).into(gridViewViewHolder.imageView);

            return convertView;
        }
    }

    class GridViewViewHolder {
        ImageView imageView;
    }
}
