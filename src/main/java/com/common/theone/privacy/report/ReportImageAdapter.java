/*
 * The picked-image grid: each path shows its image; the empty string is the add cell. A tap on any
 * cell is handed to the click listener with its position.
 */
package com.common.theone.privacy.report;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.common.theone.R;

import java.util.List;

/**
 * Cells are told apart only by whether the path is empty. The list itself decides where the add
 * cell appears and whether it appears.
 */
public class ReportImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * setImageList keeps the caller's list by reference and does not notify the adapter, so the
     * caller must trigger a refresh.
     */
    private List<String> imageList;
    private OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ReportImageAdapter(Context context) {
        this.context = context;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used; views are
        // looked up at bind time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_report_image, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String image = imageList.get(position);
        ImageView ivImage = holder.itemView.findViewById(R.id.iv_image);
        // A null or empty path marks the add cell.
        boolean isAdd = TextUtils.isEmpty(image);
        // Both visibilities are set on every bind because holders are recycled, and an image cell
        // may be reused as the add cell.
        holder.itemView.findViewById(R.id.tv_add).setVisibility(isAdd ? View.VISIBLE : View.GONE);
        ivImage.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        if (!isAdd) {
            // centerCrop fills the cell and cuts off the overflow.
            Glide.with(context).load(image).centerCrop().into(ivImage);
        }
        // The position is read when the tap happens, not at bind time, so it stays correct after
        // items move; a listener must already be set, or the tap throws.
        holder.itemView.setOnClickListener(v -> clickListener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // A list that was never set shows an empty grid.
        return imageList == null ? 0 : imageList.size();
    }
}
