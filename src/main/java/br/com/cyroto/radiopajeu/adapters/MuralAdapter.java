/*
 * Adapts a list of Post to three row layouts chosen by getItemViewType from the post's type.
 * onBindViewHolder fills author, content, date and author picture for every row, and only the
 * views a layout has are filled. The image layout loads the attachment as a picture, and the audio
 * layout's play button goes through AudioAdapter.tocar with the attachment as the link. Rows are
 * inflated through MainActivity.inflateRow, so their texts take the radio's font colour.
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
import br.com.cyroto.radiopajeu.helpers.DateUtils;
import br.com.cyroto.radiopajeu.models.social.Post;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Wall rows, one layout per post type: "text", "image" (with its picture) and "audio" (with a
 * play button that plays the attachment, and pauses or resumes it on the next taps). The fragment
 * releases mediaPlayer when it leaves the screen.
 */
public class MuralAdapter extends AudioAdapter<Post, MuralAdapter.ViewHolder> {

    private static final int TIPO_TEXTO = 0, TIPO_IMAGEM = 1, TIPO_AUDIO = 2;

    private final MainActivity activity;
    private final List<Post> list;
    /**
     * One formatter per adapter, used only from onBindViewHolder on the main thread.
     */
    private final SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());

    public MuralAdapter(MainActivity activity, List<Post> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or unknown type falls back to the text layout.
        String type = list.get(position).getType();
        if ("image".equals(type)) return TIPO_IMAGEM;
        if ("audio".equals(type)) return TIPO_AUDIO;
        return TIPO_TEXTO;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TIPO_IMAGEM ? R.layout.item_post_imagem
                : viewType == TIPO_AUDIO ? R.layout.item_post_audio : R.layout.item_post_texto;
        // inflateRow colours the new row's texts, buttons excepted.
        return new ViewHolder(activity.inflateRow(layout, parent));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Post post = list.get(position);
        holder.autor.setText(post.getAuthorName());
        holder.conteudo.setText(post.getContent());
        holder.data.setText(formato.format(DateUtils.toDate(post.getTimestamp())));
        // Without a picture (or offline) the placeholder stays.
        Glide.with(activity).load(post.getAuthorPicture()).placeholder(R.drawable.ic_radio).into(holder.foto);
        // findViewById gives null when the layout lacks the id, so imagem exists only in the image
        // layout and play only in the audio layout.
        if (holder.imagem != null)
            Glide.with(activity).load(post.getAttachment()).into(holder.imagem);
        if (holder.play != null) {
            // The icon is picked on every bind; tocar's notifyDataSetChanged makes the rows rebind
            // when playback changes.
            boolean tocandoEste = isPlaying(post);
            holder.play.setImageResource(tocandoEste ? R.drawable.ic_pause : R.drawable.ic_play);
            // The listener is set again on each bind, so a recycled holder plays the post it now
            // shows.
            holder.play.setOnClickListener(v -> tocar(activity, post, post.getAttachment()));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView autor, conteudo, data;
        ImageView foto, imagem, play;

        ViewHolder(View v) {
            super(v);
            autor = v.findViewById(R.id.item_post_autor);
            conteudo = v.findViewById(R.id.item_post_conteudo);
            data = v.findViewById(R.id.item_post_data);
            foto = v.findViewById(R.id.item_post_foto);
            imagem = v.findViewById(R.id.item_post_imagem);
            play = v.findViewById(R.id.item_post_play);
        }
    }
}
