/*
 * Binds job listings to rows showing heading, description and online and offline dates, and opens
 * JobSubActivity for the tapped job. setDataAdaptor must run before the list is attached, because
 * getItemCount and onBindViewHolder read dataAdaptor without a null check. The tapped item's id,
 * heading, description, both dates and file name are passed to the next screen as Intent extras
 * under fixed keys.
 */
package com.calbedor.someshwar.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.someshwar.Activities.JobSubActivity;
import com.calbedor.someshwar.R;
import com.calbedor.someshwar.model.JobData;

import java.util.ArrayList;

public class JobAdapter extends RecyclerView.Adapter<JobAdapter.JobViewHolder> {

    private ArrayList<JobData> dataAdaptor;
    /**
     * Static, so it is shared across adapter instances, and startActivity uses whichever context
     * was set last.
     */
    public static Context context;


    public void setDataAdaptor(Context context, ArrayList<JobData> dataAdaptor) {
        this.context = context;
        this.dataAdaptor = dataAdaptor;
    }

    @Override
    public JobViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.job_row,viewGroup,false);
        JobViewHolder jvh=new JobViewHolder(v,viewGroup.getContext());

        return jvh;
    }

    @Override
    public void onBindViewHolder(JobViewHolder jobViewHolder, final int i) {

        JobData jData = dataAdaptor.get(i);

        jobViewHolder.tvJobHead.setText(jData.getJobHead());
        jobViewHolder.tvJobDesc.setText(jData.getJobDesc());
        jobViewHolder.tvOnDate.setText(jData.getOnDate());
        jobViewHolder.tvOffDate.setText(jData.getOffDate());
        // The id and file name are also stored on the holder, but the click handler reads its
        // values from the list instead.
        jobViewHolder.JobId=jData.getJobId();
        jobViewHolder.fileName=jData.getFileName();

        jobViewHolder.itemView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // Reads the item again by the position captured at bind time, so the extras
                // reflect the list contents when the tap happens.
                JobData jData = dataAdaptor.get(i);

                Intent in = new Intent(context, JobSubActivity.class);
                // The receiving screen looks these values up by these exact key strings, so
                // renaming a key changes what it gets.
                in.putExtra("job_id",jData.getJobId());
                in.putExtra("job_head",jData.getJobHead());
                in.putExtra("job_desc",jData.getJobDesc());
                in.putExtra("online_ldate",jData.getOnDate());
                in.putExtra("offline_ldate",jData.getOffDate());
                in.putExtra("file_name",jData.getFileName());

                // Starts the activity from the static context set in setDataAdaptor, not from the
                // clicked view's context.
                context.startActivity(in);

            }
        });

    }

    @Override
    public int getItemCount() {
        return dataAdaptor.size();
    }

    public static class JobViewHolder extends RecyclerView.ViewHolder{

        private Context context;
        private TextView tvJobHead;
        private TextView tvJobDesc;
        private TextView tvOnDate;
        private TextView tvOffDate;
        private String JobId;
        private String fileName;

        /**
         * Keeps the four text views of job_row so rebinding a recycled holder does not search the
         * layout again.
         */
        public JobViewHolder(View v,Context c) {

            super(v);
            this.context=c;
            tvJobHead= (TextView) v.findViewById(R.id.tv_job_head);
            tvJobDesc= (TextView) v.findViewById(R.id.tv_job_desc);
            tvOnDate= (TextView) v.findViewById(R.id.tv_job_online_date);
            tvOffDate= (TextView) v.findViewById(R.id.tv_job_offline_date);

        }
    }
}
