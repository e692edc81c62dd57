/*
 * Lists programs, each row showing a name, a time and a logo taken from a drawable resource id.
 * Tapping a row stores its layout position in pos and rebinds every row, so onBindViewHolder can
 * compare each position against it.
 */
package ke.co.group.standard.thestandardkenya.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.models.ProgramsPojo;

public class ProgramAdapter
        extends RecyclerView.Adapter<ProgramAdapter.ViewHolder> {

    private Context context;

    private ArrayList<ProgramsPojo> programList;

    public ProgramAdapter(Context context, ArrayList<ProgramsPojo> program_list) {
        this.context = context;
        this.programList = program_list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.program_list, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.program_name.setText(programList.get(position).getProgram_name());
        holder.program_time.setText(programList.get(position).getProgram_time());
        // getImage is used as a drawable resource id, so it must name an existing drawable.
        holder.logo.setImageResource(programList.get(position).getImage());
        if (pos == position) {
            holder.ll.setBackgroundColor(Color.parseColor("#171c56"));
        } else {
            holder.ll.setBackgroundColor(Color.parseColor("#171c56"));
        }

    }

    @Override
    public int getItemCount() {
        return programList.size();
    }
    /**
     * Layout position of the last tapped row. It is -1 until the first tap, so no row matches
     * before then.
     */
    private int pos = -1;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView program_name, program_time;
        ImageView logo;
        LinearLayout ll;

        public ViewHolder(View itemView) {
            super(itemView);

            program_name = itemView.findViewById(R.id.program_name);
            program_time = itemView.findViewById(R.id.program_time);
            logo=itemView.findViewById(R.id.logo);
            ll=itemView.findViewById(R.id.ll);

            // The holder listens for taps anywhere on its row.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the position as currently laid out. notifyDataSetChanged
            // then rebinds every row, not only the old and new ones.
            pos = getLayoutPosition();
            notifyDataSetChanged();

        }

    }

}
