/*
 * Adapts the podcast categories to one-text rows showing each category's name. A tap passes the
 * row's position and the Category object itself to the listener set with setCustomButtonListner,
 * which decides what opens next.
 */
package br.com.cyroto.radiopajeu.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.radiopajeu.R;
import br.com.cyroto.radiopajeu.activities.MainActivity;
import br.com.cyroto.radiopajeu.models.podcast.Category;

import java.util.List;

/**
 * Podcast category rows; a tap hands the category to the listener.
 */
public class PodcastCatAdapter extends RecyclerView.Adapter<PodcastCatAdapter.ViewHolder> {

    private final MainActivity activity;
    private final List<Category> list;
    /**
     * Read on every tap, so it has to be set before the rows can be tapped.
     */
    private CustomButtonListener customListner;

    public interface CustomButtonListener {
        void onButtonClickListner(int position, Category category);
    }

    public PodcastCatAdapter(MainActivity activity, List<Category> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setCustomButtonListner(CustomButtonListener listener) {
        this.customListner = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(activity.inflateRow(R.layout.item_podcast_cat, parent));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Category category = list.get(position);
        holder.nome.setText(category.getName());
        holder.itemView.setOnClickListener(v -> {
            // The position comes from getAdapterPosition at tap time; the category is the one
            // bound to this row.
            customListner.onButtonClickListner(holder.getAdapterPosition(), category);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nome;

        ViewHolder(View v) {
            super(v);
            nome = v.findViewById(R.id.item_podcast_cat_nome);
        }
    }
}
