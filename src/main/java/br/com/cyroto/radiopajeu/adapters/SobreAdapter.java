/*
 * Binds each Social entry to a row showing its name and, on tap, hands the entry's link and a
 * chosen intent action to the listener set by setCustomButtonListner, so the adapter itself starts
 * nothing. Rows are inflated through the activity's inflateRow. The list is kept by reference and
 * read at bind time, so changes to it show once the adapter is notified.
 */
package br.com.cyroto.radiopajeu.adapters;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.radiopajeu.R;
import br.com.cyroto.radiopajeu.activities.MainActivity;
import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.models.social.Social;

import java.util.List;

/**
 * Contact rows. A tap gives the listener the link and the intent action that opens it: an "email"
 * entry gives its address with ACTION_SENDTO, any other its link with ACTION_VIEW.
 */
public class SobreAdapter extends RecyclerView.Adapter<SobreAdapter.ViewHolder> {

    private final MainActivity activity;
    private final List<Social> list;
    private CustomButtonListener customListner;

    /**
     * Receives the tapped row's current position, the link or address, and the action to open it
     * with.
     */
    public interface CustomButtonListener {
        void onButtonClickListner(int position, String data, String intentAction);
    }

    public SobreAdapter(Sessao session, MainActivity activity, List<Social> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Must be called before any row can be tapped, since the click handler calls the listener
     * directly.
     */
    public void setCustomButtonListner(CustomButtonListener listener) {
        this.customListner = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(activity.inflateRow(R.layout.item_social, parent));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Social social = list.get(position);
        holder.nome.setText(social.getName());
        holder.itemView.setOnClickListener(v -> {
            String action = "email".equals(social.getType()) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW;
            // getAdapterPosition gives the row's position at tap time, not the position it was
            // bound at.
            customListner.onButtonClickListner(holder.getAdapterPosition(), social.getLink(), action);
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
            nome = v.findViewById(R.id.item_social_nome);
        }
    }
}
