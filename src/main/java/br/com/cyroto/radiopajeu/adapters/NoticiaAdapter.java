/*
 * Adapts the RSS articles to item_noticia rows, loading each image with Glide. A row tap passes
 * the row's position and the article's link to the CustomButtonListener set by the screen; the
 * adapter doesn't open links itself.
 */
package br.com.cyroto.radiopajeu.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.radiopajeu.R;
import br.com.cyroto.radiopajeu.activities.MainActivity;

import com.bumptech.glide.Glide;
import com.prof.rssparser.Article;

import java.util.List;

/**
 * News rows: title, date and image of each RSS article. A tap hands the article's link to the
 * listener.
 */
public class NoticiaAdapter extends RecyclerView.Adapter<NoticiaAdapter.ViewHolder> {

    private final MainActivity activity;
    private final List<Article> list;
    /**
     * Dereferenced on every tap, so it has to be set before rows can be tapped.
     */
    private CustomButtonListener customListner;

    public interface CustomButtonListener {
        void onButtonClickListner(int position, String link);
    }

    public NoticiaAdapter(MainActivity activity, List<Article> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setCustomButtonListner(CustomButtonListener listener) {
        this.customListner = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(activity.inflateRow(R.layout.item_noticia, parent));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Article article = list.get(position);
        holder.titulo.setText(article.getTitle());
        // The feed's date string is shown as it is, without parsing.
        holder.data.setText(article.getPubDate());
        Glide.with(activity).load(article.getImage()).into(holder.imagem);
        holder.itemView.setOnClickListener(v -> {
            // getAdapterPosition is read at tap time rather than captured at bind, so the position
            // stays right if rows moved since.
            customListner.onButtonClickListner(holder.getAdapterPosition(), article.getLink());
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titulo, data;
        ImageView imagem;

        ViewHolder(View v) {
            super(v);
            titulo = v.findViewById(R.id.item_noticia_titulo);
            data = v.findViewById(R.id.item_noticia_data);
            imagem = v.findViewById(R.id.item_noticia_imagem);
        }
    }
}
