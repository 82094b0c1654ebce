/*
 * Shows attendance records in a RecyclerView, one row for each entry of the parser's
 * attendance_list. Each bind writes the in time, out time, date, total hours and the in and out
 * customer companies into views that ViewHolder looks up once, adding fixed labels such as "In :
 * ". A row whose out company is null is treated as having no check-out yet, and its out time, out
 * company and total hours are hidden.
 */
package com.lanridor.djandassociates.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanridor.djandassociates.R;
import com.lanridor.djandassociates.parser.MyAttendanceParser;

public class MyAttendanceListAdapter extends RecyclerView.Adapter<MyAttendanceListAdapter.ViewHolder> {

    private MyAttendanceParser myAttendanceParser;
    private Context context;

    public MyAttendanceListAdapter(Context context, MyAttendanceParser myAttendanceParser) {
        this.context = context;
        this.myAttendanceParser = myAttendanceParser;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_my_attendance, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // For example, an in_time of 09:30 is shown as "In : 09:30".
        holder.txtInTime.setText("In : " + myAttendanceParser.data.attendance_list.get(position).in_time);
        holder.txtOutTime.setText("Out : " + myAttendanceParser.data.attendance_list.get(position).out_time);
        holder.txtDate.setText(myAttendanceParser.data.attendance_list.get(position).attendance_date);
        holder.txtTotalTime.setText("Total Hours : " + myAttendanceParser.data.attendance_list.get(position).total_time);
        // Concatenating with "" turns a null company into the text "null". For the out company
        // that text is then hidden by the check below.
        holder.txtInCompany.setText("" + myAttendanceParser.data.attendance_list.get(position).in_customer_company);
        holder.txtOutCompany.setText("" + myAttendanceParser.data.attendance_list.get(position).out_customer_company);

        // No check-out yet: hide the out fields
        if (myAttendanceParser.data.attendance_list.get(position).out_customer_company == null) {
            holder.txtOutTime.setVisibility(View.GONE);
            holder.txtOutCompany.setVisibility(View.GONE);
            holder.txtTotalTime.setVisibility(View.GONE);
        } else {
            holder.txtOutTime.setVisibility(View.VISIBLE);
            holder.txtOutCompany.setVisibility(View.VISIBLE);
            holder.txtTotalTime.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return myAttendanceParser.data.attendance_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtInTime, txtOutTime, txtDate, txtTotalTime, txtInLatlong, txtOutLatLong, txtInCompany, txtOutCompany;

        public ViewHolder(View itemView) {
            super(itemView);

            txtInTime = itemView.findViewById(R.id.txtInTime);
            txtOutTime = itemView.findViewById(R.id.txtOutTime);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtTotalTime = itemView.findViewById(R.id.txtTotalTime);
            txtInLatlong = itemView.findViewById(R.id.txtInLatlong);
            txtOutLatLong = itemView.findViewById(R.id.txtOutLatLong);
            txtInCompany = itemView.findViewById(R.id.txtInCompany);
            txtOutCompany = itemView.findViewById(R.id.txtOutCompany);
        }
    }
}
