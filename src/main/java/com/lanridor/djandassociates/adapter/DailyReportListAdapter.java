/*
 * Shows daily work reports in a RecyclerView, one row for each entry of the parser's
 * daily_task_list. onCreateViewHolder inflates the row layout, and ViewHolder looks up its views
 * once. onBindViewHolder fills those views with the customer, work detail, date and status,
 * colours the status by its exact text, and loads the photo with Picasso. Tapping the photo opens
 * ImageDetail with that row's photo path. getItemCount reads the same list, so the parser, its
 * data and the list must be non-null whenever the adapter is asked for items.
 */
package com.lanridor.djandassociates.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanridor.djandassociates.R;
import com.lanridor.djandassociates.activities.ImageDetail;
import com.lanridor.djandassociates.parser.DailyReportListParser;
import com.squareup.picasso.Picasso;

public class DailyReportListAdapter extends RecyclerView.Adapter<DailyReportListAdapter.ViewHolder> {

    private DailyReportListParser dailyReportListParser;
    private Context context;

    public DailyReportListAdapter(Context context, DailyReportListParser dailyReportListParser) {
        this.context = context;
        this.dailyReportListParser = dailyReportListParser;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_daily_report, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.txtCustName.setText(dailyReportListParser.data.daily_task_list.get(position).customer_company);
        holder.txtWorkDetails.setText(dailyReportListParser.data.daily_task_list.get(position).work_done_detail);
        holder.txtDate.setText(dailyReportListParser.data.daily_task_list.get(position).task_date);

        // Colours follow exact, case-sensitive status strings, and work_status must be non-null
        // because equals is called on it. Any other value, such as "Done", falls through to black.
        // Every branch sets a colour because recycled rows would otherwise keep the previous row's
        // colour.
        if (dailyReportListParser.data.daily_task_list.get(position).work_status.equals("Complete")) {
            holder.txtStatus.setTextColor(context.getResources().getColor(R.color.green));
        } else if (dailyReportListParser.data.daily_task_list.get(position).work_status.equals("Cancelled")) {
            holder.txtStatus.setTextColor(context.getResources().getColor(R.color.red));
        } else if (dailyReportListParser.data.daily_task_list.get(position).work_status.equals("Ongoing")) {
            holder.txtStatus.setTextColor(context.getResources().getColor(R.color.yellowish));
        } else if (dailyReportListParser.data.daily_task_list.get(position).work_status.equals("Pending")) {
            holder.txtStatus.setTextColor(context.getResources().getColor(R.color.yellow));
        } else {
            holder.txtStatus.setTextColor(context.getResources().getColor(R.color.black));
        }

        holder.txtStatus.setText(dailyReportListParser.data.daily_task_list.get(position).work_status);

        // The app icon shows while the photo loads and stays if loading fails, for example when
        // photo_path cannot be reached.
        Picasso.with(context).load(dailyReportListParser.data.daily_task_list.get(position).photo_path).placeholder(R.drawable.app_icon).error(R.drawable.app_icon).into(holder.imgReport);
        // The listener keeps the bound position and reads the list again when tapped, so it passes
        // the photo path of whatever entry sits at that index at that moment.
        holder.imgReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ImageDetail receives the photo path under the "imagePath" extra.
                Intent intent = new Intent(context, ImageDetail.class);
                intent.putExtra("imagePath", dailyReportListParser.data.daily_task_list.get(position).photo_path);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dailyReportListParser.data.daily_task_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtCustName, txtWorkDetails, txtDate, txtStatus;
        private ImageView imgReport;

        public ViewHolder(View itemView) {
            super(itemView);

            txtCustName = itemView.findViewById(R.id.txtCustName);
            txtWorkDetails = itemView.findViewById(R.id.txtWorkDetails);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            imgReport = itemView.findViewById(R.id.imgReport);

        }
    }
}
