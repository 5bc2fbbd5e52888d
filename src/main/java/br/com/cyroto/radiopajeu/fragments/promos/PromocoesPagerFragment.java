/*
 * Shows the radio's promotions as swipeable pages and lets a logged-in listener join one. Building
 * the view fetches, off the main thread, the promotions of the radio whose id the session holds
 * under RADIO_ID; it copies them into the list the adapter reads and redraws the pager. Each
 * page's button calls participar, which builds a Participant from the stored COGNITO_USER map and
 * sends it through the same service. Both requests show progress first and stop it on success and
 * on error.
 */
package br.com.cyroto.radiopajeu.fragments.promos;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import br.com.cyroto.radiopajeu.R;
import br.com.cyroto.radiopajeu.fragments.login.LoginFragment;
import br.com.cyroto.radiopajeu.helpers.ColorsUtils;
import br.com.cyroto.radiopajeu.helpers.DefaultApplication;
import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.helpers.Utils;
import br.com.cyroto.radiopajeu.models.promotion.Participant;
import br.com.cyroto.radiopajeu.models.promotion.ParticiparPromocao;
import br.com.cyroto.radiopajeu.models.promotion.Promotion;
import br.com.cyroto.radiopajeu.service.AWSServices;

import com.bumptech.glide.Glide;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The radio's promotions, one a page; "Participar" signs the logged-in listener up for the
 * promotion shown.
 */
public class PromocoesPagerFragment extends Hilt_PromocoesPagerFragment {
    private static final String TAG = PromocoesPagerFragment.class.getName();

    /**
     * Set by the injection in the parent class's onAttach, so it can be used from onCreate onward.
     */
    @Inject
    Sessao session;

    /**
     * Read in a field initialiser, when the fragment is constructed, before any injection, so the
     * app component must already exist at that point.
     */
    private final AWSServices awsServices = DefaultApplication.getComponent().awsServices();
    /**
     * Data behind the adapter; only written and read on the main thread, since the fetch result is
     * delivered there.
     */
    private final List<Promotion> promotions = new ArrayList<>();
    /**
     * One adapter per fragment, attached again to the new ViewPager2 whenever the view is rebuilt,
     * so it keeps the loaded list.
     */
    private final PromoAdapter adapter = new PromoAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParent().showMiniPlayer(true);
    }

    @Override
    public View setFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_promocoes, container, false);
        getParent().setTitulo("Promoções");
        ((ViewPager2) v.findViewById(R.id.promo_pager)).setAdapter(adapter);
        // When offline, no request is made and the pager keeps whatever the list already holds,
        // empty on first load.
        if (!Utils.internetIsConnected(requireContext())) return v;

        // Read on the main thread before the background call, so the lambda captures a fixed id.
        final String radioId = session.get("RADIO_ID");
        getParent().showProgress();
        // getPromotions runs on an io thread; the result or the error comes back on the main
        // thread, where views and the list may be touched.
        Observable.fromCallable(() -> awsServices.getPromotions(radioId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    getParent().stopProgress();
                    // An empty answer returns before the clear, so promotions loaded earlier stay
                    // on screen under the message.
                    if (list.isEmpty()) {
                        getParent().showModal("Nenhuma promoção disponível no momento.");
                        return;
                    }
                    // Cleared first so that a rebuilt view does not list the same promotions
                    // twice.
                    promotions.clear();
                    promotions.addAll(list);
                    // Full redraw, because the whole list may have been replaced.
                    adapter.notifyDataSetChanged();
                }, e -> {
                    getParent().stopProgress();
                    Log.e(TAG, "onErrorDoInBackground:", e);
                    Toast.makeText(getParent(), getString(R.string.erro_servidor), Toast.LENGTH_LONG).show();
                });
        return v;
    }

    /**
     * Logged out, it offers the login screen instead; the listener is identified by the e-mail.
     */
    private void participar(Promotion promotion) {
        // A Gson-decoded map, null when the key is absent; a map without email counts as logged
        // out too.
        Map user = session.getMap("COGNITO_USER");
        if (user == null || user.get("email") == null) {
            // Confirming the dialog opens the login screen under the tag FRAGMENT_LOGIN; this call
            // returns either way, so the listener presses the button again once logged in.
            getParent().showDialog("Você precisa estar logado para participar da promoção.",
                    () -> getParent().managerFragment(new LoginFragment(), "FRAGMENT_LOGIN"));
            return;
        }
        // Offline, the tap does nothing and no message is shown.
        if (!Utils.internetIsConnected(requireContext()))
            return;

        Participant participant = new Participant();
        participant.setPromotionId(promotion.getId());
        // The e-mail is the listener id; valueOf turns whatever type Gson decoded into text.
        participant.setListenerId(String.valueOf(user.get("email")));
        // name and phone are cast to String, so the stored values must be JSON strings or absent
        // (null); any other type throws ClassCastException.
        participant.setName((String) user.get("name"));
        participant.setPhone((String) user.get("phone"));
        ParticiparPromocao body = new ParticiparPromocao();
        body.setParticipant(participant);

        final String radioId = session.get("RADIO_ID");
        getParent().showProgress();
        // The request runs on an io thread; its answer returns on the main thread for the modal.
        Observable.fromCallable(() -> awsServices.participate(radioId, body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    getParent().stopProgress();
                    // The server's message is shown whatever its status, so the listener sees both
                    // acceptances and refusals.
                    getParent().showModal(response.getMessage());
                }, e -> {
                    getParent().stopProgress();
                    Log.e(TAG, "onErrorDoInBackground:", e);
                    // Failures here show a modal, unlike the Toast used when the list fails to
                    // load.
                    getParent().showModal(getString(R.string.erro_servidor));
                });
    }

    /**
     * Inner class: reads the fragment's promotions list and session directly.
     */
    private class PromoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promocao, parent, false);
            // Colours come from the session settings and not from the promotion, so they are
            // applied once per inflated view rather than on every bind.
            for (int id : new int[]{R.id.promo_titulo, R.id.promo_descricao, R.id.promo_validade})
                ColorsUtils.changeTextViewColor(session, v.findViewById(id));
            ColorsUtils.changeButtonColor(session, v.findViewById(R.id.btn_participar));
            // An empty anonymous holder is enough, because each bind looks its views up by id.
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Promotion promotion = promotions.get(position);
            View v = holder.itemView;
            ((TextView) v.findViewById(R.id.promo_titulo)).setText(promotion.getTitle());
            ((TextView) v.findViewById(R.id.promo_descricao)).setText(promotion.getDescription());
            ((TextView) v.findViewById(R.id.promo_validade)).setText("Válida até " + promotion.getEndDate());
            ImageView imagem = v.findViewById(R.id.promo_imagem);
            // Glide.with(view) ties the load to that view's lifecycle, and into() cancels an
            // earlier load on a recycled view.
            Glide.with(imagem).load(promotion.getImage()).into(imagem);
            // Set again on every bind so that a recycled view joins the promotion now at its
            // position, not the one it showed before.
            v.findViewById(R.id.btn_participar).setOnClickListener(b -> participar(promotion));
        }

        @Override
        public int getItemCount() {
            return promotions.size();
        }
    }
}
