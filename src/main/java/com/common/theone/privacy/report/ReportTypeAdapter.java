/*
 * The report-type grid: one cell per type showing its name; the cell at checkIndex is drawn as
 * selected. A tap is handed to the click listener with the cell's position.
 */
package com.common.theone.privacy.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.theone.R;
import com.common.theone.https.entity.ReportType;

import java.util.List;

/**
 * The caller owns the selection: it changes checkIndex and rebinds, and this adapter only draws
 * it.
 */
public class ReportTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts on the first type. A value outside 0 to size-1 leaves no cell selected.
     */
    public int checkIndex = 0;
    private final Context context;
    private List<ReportType> reportTypes;
    private OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ReportTypeAdapter(Context context) {
        this.context = context;
    }

    public void setReportTypes(List<ReportType> reportTypes) {
        // Stores the reference and does not notify the adapter.
        this.reportTypes = reportTypes;
    }

    public List<ReportType> getReportTypes() {
        return reportTypes;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_report_type, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The root of item_report_type must be a TextView, or this cast throws.
        TextView tvName = (TextView) holder.itemView;
        tvName.setText(reportTypes.get(position).getName());
        // The selected state lets the layout's state-based drawables mark the chosen type; it is
        // reset on every bind because holders are recycled.
        tvName.setSelected(position == checkIndex);
        // The adapter position is read at tap time; a listener must be set before cells can be
        // tapped.
        tvName.setOnClickListener(v -> clickListener.onItemClick(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // No list means no cells.
        return reportTypes == null ? 0 : reportTypes.size();
    }
}
