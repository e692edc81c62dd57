/*
 * Lists the user's chosen topics, each with an add marker and a delete button. Deleting calls the
 * remote deleteUserTopics service and, on success, removes the topic from the list and animates
 * the row out. The adapter holds one list, one User and one CompositeSubscription, and every bind
 * refreshes the user from SettingsMy and stores a new CompositeSubscription in the shared field. A
 * delete therefore adds to whichever subscription the latest bind created. Network work runs on
 * the io scheduler, and results are handled on the main thread.
 */
package ke.co.group.standard.thestandardkenya.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import es.dmoral.toasty.Toasty;

import ke.co.group.standard.thestandardkenya.R;
import ke.co.group.standard.thestandardkenya.api.RetroClient;
import ke.co.group.standard.thestandardkenya.api.response.Response;
import ke.co.group.standard.thestandardkenya.app.SettingsMy;
import ke.co.group.standard.thestandardkenya.models.Topic;
import ke.co.group.standard.thestandardkenya.models.User;
import ke.co.group.standard.thestandardkenya.utils.InternetManager;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyTopicsAdapter extends RecyclerView.Adapter<MyTopicsAdapter.MultiViewHolder> {

    /**
     * Held by reference and changed in place by successful deletes.
     */
    ArrayList<Topic> topics;
    private Context context;
    private User user;
    private CompositeSubscription mCompositeSubscription;


    public MyTopicsAdapter(Context context, ArrayList<Topic> topics) {
        this.context = context;
        this.topics = topics;
    }

    /**
     * Must not be null, because the log line calls size on it before it is stored.
     */
    public void setTopics(ArrayList<Topic> topics) {
        Log.e("TAG", "onCreateViewHolder: "+topics.size() );
        this.topics = topics;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public MultiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_topic, parent, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MultiViewHolder holder, int position) {
        holder.bind(holder.itemView.getContext(), topics.get(position), position);
    }


    @Override
    public int getItemCount() {
        // Unlike setTopics, this accepts a null list and reports zero rows.
        return topics != null ? topics.size() : 0;
    }

    class MultiViewHolder extends RecyclerView.ViewHolder {

        private TextView topicTextView;
        private ImageView add_btn;
        private TextView btn_delete;

        MultiViewHolder(@NonNull View itemView) {
            super(itemView);
            topicTextView = itemView.findViewById(R.id.topicTextView);
            add_btn = itemView.findViewById(R.id.add_btn);
            btn_delete = itemView.findViewById(R.id.btn_delete);
        }

        /**
         * Runs on every bind, so it sets every view state and listener again, overwriting what a
         * recycled holder showed.
         */
        void bind(Context context, Topic topic, int position) {
            if (topic.isChecked()) {
                add_btn.setVisibility(View.VISIBLE);
            } else {
                add_btn.setVisibility(View.GONE);
            }

            // The delete button is shown for every topic, checked or not.
            btn_delete.setVisibility(View.VISIBLE);

            topicTextView.setText(topic.getCategoryName());

            user = SettingsMy.getActiveUser();

            mCompositeSubscription = new CompositeSubscription();

            // Tapping the row flips isChecked, but only a change to checked updates the views,
            // hiding the add marker. Unchecking leaves the views as they were until the next bind.
            itemView.setOnClickListener(view -> {

                topic.setChecked(!topic.isChecked());
                if (topic.isChecked()) {
                    add_btn.setVisibility(View.GONE);
                    btn_delete.setVisibility(View.VISIBLE);

                }
            });


            btn_delete.setOnClickListener(view -> {
                // Checked before any request is made; a tap while offline only shows a toast.
                if (InternetManager.isConnected()) {
                    // subscribeOn moves the request to an io thread, and observeOn delivers the
                    // callbacks on the main thread, where the toasts and list changes run.
                    mCompositeSubscription.add(RetroClient.getApiService()
                            .deleteUserTopics(String.valueOf(user.getId()), String.valueOf(topic.getCategoryID()))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Subscriber<Response>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Toasty.error(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onNext(Response response) {
                                    // getError true means the server refused the delete; its
                                    // message is shown and the list is left unchanged.
                                    if (!response.getError()) {
                                        Toasty.success(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                                        // the bound position may be stale after earlier removals
                                        int index = topics.indexOf(topic);
                                        // remove(Object) drops the first element equal to topic.
                                        // The index is looked up before removal so the matching
                                        // row can be notified.
                                        topics.remove(topic);
                                        if (index != -1) {
                                            notifyItemRemoved(index);
                                        }
                                    } else {
                                        Toasty.error(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }));
                } else {
                    Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }
}
