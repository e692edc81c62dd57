/*
 * Lists Topic items as selectable rows; tapping a row flips the topic's checked flag and shows or
 * hides its add_btn mark. The checked state lives on the Topic objects themselves, so getSelected
 * can collect it later, and a recycled row shows the right mark when it is bound again.
 */
package ke.co.group.standard.thestandardkenya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.models.Topic;

public class TopicsAdapter extends RecyclerView.Adapter<TopicsAdapter.MultiViewHolder>{
    private Context context;
    private ArrayList<Topic> topics;

    public TopicsAdapter(Context context, ArrayList<Topic> topics) {
        this.context = context;
        this.topics = topics;
    }

    public void setTopics(ArrayList<Topic> topics){
        this.topics = topics;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public TopicsAdapter.MultiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_topic,parent,false);
        return new TopicsAdapter.MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicsAdapter.MultiViewHolder holder, int position) {
        holder.bind(topics.get(position));
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    class MultiViewHolder  extends RecyclerView.ViewHolder {
        private TextView topicTextView;
        private ImageView add_btn;

        MultiViewHolder(@NonNull View itemView) {
            super(itemView);
            topicTextView = itemView.findViewById(R.id.topicTextView);
            add_btn = itemView.findViewById(R.id.add_btn);
        }

        /**
         * Visibility is set from the model on every bind because holders are reused for other
         * positions.
         */
        void bind(Topic topic){
            add_btn.setVisibility(topic.isChecked() ? View.VISIBLE : View.GONE);
            topicTextView.setText(topic.getName());

            // The listener is replaced on each bind, so it always toggles the topic this row
            // currently shows.
            itemView.setOnClickListener(view -> {
                topic.setChecked(!topic.isChecked());
                add_btn.setVisibility(topic.isChecked() ? View.VISIBLE : View.GONE);
            });
        }
    }

    /**
     * Returns the adapter's own list, so the caller sees any checked flags changed by taps.
     */
    public ArrayList<Topic> getAll(){
        return topics;
    }

    /**
     * Builds a new list of the checked topics in list order; it is empty when none are checked.
     */
    public  ArrayList<Topic> getSelected(){
        ArrayList<Topic> selected = new ArrayList<>();
        for(int i = 0 ; i < topics.size(); i++){
            if(topics.get(i).isChecked()){
                selected.add(topics.get(i));
            }
        }
        return selected;
    }
}
