/*
 * RecyclerView adapter that draws a list of Video rows with a thumbnail, a title, a duration and
 * an option button. setData copies the incoming list into mListVideoSource, and sortData derives
 * mListVideoData from it in the chosen order; every row position refers to mListVideoData. The
 * search key and the current item only affect how rows look, not which rows are shown, and clicks
 * are passed to the listener with the row's position at click time.
 */
package com.beltavio.videoplayer.pro.utils.adapter;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavio.videoplayer.pro.R;
import com.beltavio.videoplayer.pro.data.model.Video;
import com.beltavio.videoplayer.pro.listener.OnVideoItemClickListener;
import com.beltavio.videoplayer.pro.utils.ColorUtils;
import com.beltavio.videoplayer.pro.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Rows of videos in one of the orders of R.array.orderby_type_list: 0 keeps the order the data
 * came in (MediaStore's, newest first), 1 oldest first, 2 name A-Z, 3 name Z-A.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {

    /**
     * May stay null when the no-argument constructor is used; the click handlers check for that.
     */
    private OnVideoItemClickListener mListener;
    /**
     * Unsorted copy of the last setData list, from which every re-sort starts.
     */
    private List<Video> mListVideoSource = new ArrayList<>();
    /**
     * The list actually shown; it is rebuilt on each sortData call.
     */
    private List<Video> mListVideoData = new ArrayList<>();
    /**
     * An empty key means no highlighting.
     */
    private String mSearchKey = "";
    /**
     * Starts at 0, the incoming order.
     */
    private int mCurrentOrder = 0;
    /**
     * -1 means no row is marked.
     */
    private int mCurrentItem = -1;

    public VideoListAdapter() {
    }

    public VideoListAdapter(OnVideoItemClickListener listener) {
        mListener = listener;
    }

    /**
     * The list is copied, so later changes to the caller's list do not alter the rows.
     */
    public void setData(List<Video> listVideo) {
        mListVideoSource = new ArrayList<>(listVideo);
        sortData();
        notifyDataSetChanged();
    }

    /**
     * The part of each title that matches the key is shown in bold.
     */
    public void setSearchKey(String searchKey) {
        // Redraws every row so the bold part follows the new key.
        mSearchKey = searchKey;
        notifyDataSetChanged();
    }

    /**
     * Re-sorts without notifying; the caller must refresh the view, or use
     * setCurrentOrderWithNotifyData.
     */
    public void setCurrentOrder(int currentOrder) {
        mCurrentOrder = currentOrder;
        sortData();
    }

    public void setCurrentOrderWithNotifyData(int currentOrder) {
        setCurrentOrder(currentOrder);
        notifyDataSetChanged();
    }

    /**
     * Returns the live shown list, whose indexes equal adapter positions.
     */
    public List<Video> getListVideoData() {
        return mListVideoData;
    }

    /**
     * position indexes the shown, sorted list.
     */
    public void updateData(int position, Video video) {
        mListVideoData.set(position, video);
        notifyItemChanged(position);
    }

    /**
     * Removes the row from the shown list, then the same object from the source, so a later
     * re-sort does not bring it back.
     */
    public void clearData(int position) {
        mListVideoSource.remove(mListVideoData.remove(position));
        notifyItemRemoved(position);
    }

    /**
     * Marks the row that was last opened; its title is shown in the accent colour.
     */
    public void setCurrentItem(int position) {
        // Both the old and the new row are redrawn so that only one title keeps the accent colour.
        int lastItem = mCurrentItem;
        mCurrentItem = position;
        if (lastItem >= 0) notifyItemChanged(lastItem);
        notifyItemChanged(position);
    }

    /**
     * Always starts from the source, so switching back to 0 restores the original order.
     */
    private void sortData() {
        mListVideoData = new ArrayList<>(mListVideoSource);
        // Case-insensitive, so "apple" sorts before "Banana".
        Comparator<Video> byName = (a, b) -> a.getVideoTitle().compareToIgnoreCase(b.getVideoTitle());
        switch (mCurrentOrder) {
            case 1:
                // Collections.sort is stable, so videos with equal dates keep their source order.
                Collections.sort(mListVideoData, (a, b) -> Integer.compare(a.getVideoDate(), b.getVideoDate()));
                break;
            case 2:
                Collections.sort(mListVideoData, byName);
                break;
            case 3:
                // Z-A is the reverse of the same case-insensitive comparison.
                Collections.sort(mListVideoData, byName.reversed());
                break;
        }
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        Video video = mListVideoData.get(position);
        String title = video.getVideoTitle();
        SpannableString titleText = new SpannableString(title);
        // The match ignores case. For example, title "My Trip" with key "trip" gives index 3, and
        // the bold span covers 3 to 7.
        int keyIndex = mSearchKey.isEmpty() ? -1
                : title.toLowerCase(Locale.ROOT).indexOf(mSearchKey.toLowerCase(Locale.ROOT));
        if (keyIndex >= 0) {
            titleText.setSpan(new StyleSpan(Typeface.BOLD), keyIndex, keyIndex + mSearchKey.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.mTitle.setText(titleText);
        // Accent colour for the marked row, black for the rest.
        holder.mTitle.setTextColor(ColorUtils.getColor(holder.itemView.getContext(),
                position == mCurrentItem ? R.color.colorBlueLight : R.color.blackTotally));
        // The duration is in milliseconds and is shown as m:ss without an hour part: 125000 gives
        // "2:05" and 3725000 gives "62:05".
        long seconds = video.getVideoDuration() / 1000;
        holder.mDuration.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
        // The thumbnail is loaded from its file path.
        ImageUtils.loadImageFromUriToView(holder.itemView.getContext(), new File(video.getVideoThumb()), holder.mThumb);
        // The position is read at click time, since the bound position can be outdated after
        // removals.
        holder.itemView.setOnClickListener(view -> {
            if (mListener != null) mListener.onClickItem(holder.getAdapterPosition());
        });
        holder.mOption.setOnClickListener(view -> {
            if (mListener != null) mListener.onClickOption(view, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return mListVideoData.size();
    }

    /**
     * Looks up the four child views once per row view so that binding does not repeat
     * findViewById.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        final ImageView mThumb;
        final TextView mTitle;
        final TextView mDuration;
        final TextView mOption;

        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.video_thumb);
            mTitle = itemView.findViewById(R.id.video_title);
            mDuration = itemView.findViewById(R.id.video_duration);
            mOption = itemView.findViewById(R.id.video_option);
        }
    }
}
