package br.com.cyroto.radiopajeu.fragments.promos;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import br.com.cyroto.radiopajeu.models.ResponseMsg;
import br.com.cyroto.radiopajeu.models.promotion.Participant;
import br.com.cyroto.radiopajeu.models.promotion.ParticiparPromocao;
import br.com.cyroto.radiopajeu.models.promotion.Promotion;
import br.com.cyroto.radiopajeu.models.promotion.Promotions;
import br.com.cyroto.radiopajeu.service.AWSServices;

import com.bumptech.glide.Glide;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.DisposableObserver;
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
    private static String TAG = PromocoesPagerFragment.class.getName();

    @Inject
    Sessao session;

    private Context context;
    private AWSServices awsServices;
    private final List<Promotion> promotions = new ArrayList<>();
    private PromoAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        awsServices = DefaultApplication.getComponent().awsServices();
        getParent().showMiniPlayer(true);
    }

    @Override
    public View setFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_promocoes, container, false);
        getParent().setTitulo("Promoções");

        adapter = new PromoAdapter();
        ((ViewPager2) v.findViewById(R.id.promo_pager)).setAdapter(adapter);

        getPromocoes(session.get("RADIO_ID"));
        return v;
    }

    private void getPromocoes(final String radioId) {
        if (!Utils.internetIsConnected(context))
            return;
        getParent().showProgress();

        Observable.fromCallable(() -> awsServices.getPromotions(radioId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Promotions>() {
                    @Override
                    public void onNext(Promotions list) {
                        getParent().stopProgress();
                        if (list.isEmpty()) {
                            getParent().showModal("Nenhuma promoção disponível no momento.");
                            return;
                        }
                        promotions.clear();
                        promotions.addAll(list);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getParent().stopProgress();
                        Log.e(TAG, "onErrorDoInBackground:", e);
                        Toast.makeText(context, getString(R.string.erro_servidor), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Logged out, it offers the login screen instead; the listener is identified by the e-mail.
     */
    private void participar(Promotion promotion) {
        Map user = session.getMap("COGNITO_USER");
        if (user == null || user.get("email") == null) {
            getParent().showDialog("Você precisa estar logado para participar da promoção.",
                    () -> getParent().managerFragment(new LoginFragment(), "FRAGMENT_LOGIN"));
            return;
        }
        if (!Utils.internetIsConnected(context))
            return;

        Participant participant = new Participant();
        participant.setPromotionId(promotion.getId());
        participant.setListenerId(String.valueOf(user.get("email")));
        participant.setName((String) user.get("name"));
        participant.setPhone((String) user.get("phone"));
        ParticiparPromocao body = new ParticiparPromocao();
        body.setParticipant(participant);

        final String radioId = session.get("RADIO_ID");
        getParent().showProgress();
        Observable.fromCallable(() -> awsServices.participate(radioId, body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ResponseMsg>() {
                    @Override
                    public void onNext(ResponseMsg response) {
                        getParent().stopProgress();
                        getParent().showModal(response.getMessage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        getParent().stopProgress();
                        Log.e(TAG, "onErrorDoInBackground:", e);
                        getParent().showModal(getString(R.string.erro_servidor));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promocao, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Promotion promotion = promotions.get(position);
            holder.titulo.setText(promotion.getTitle());
            holder.descricao.setText(promotion.getDescription());
            holder.validade.setText("Válida até " + promotion.getEndDate());
            Glide.with(holder.imagem).load(promotion.getImage()).into(holder.imagem);
            holder.btnParticipar.setOnClickListener(b -> participar(promotion));
        }

        @Override
        public int getItemCount() {
            return promotions.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView imagem;
            final TextView titulo, descricao, validade;
            final Button btnParticipar;

            Holder(View v) {
                super(v);
                imagem = v.findViewById(R.id.promo_imagem);
                titulo = v.findViewById(R.id.promo_titulo);
                descricao = v.findViewById(R.id.promo_descricao);
                validade = v.findViewById(R.id.promo_validade);
                btnParticipar = v.findViewById(R.id.btn_participar);
                ColorsUtils.changeTextViewColor(session, titulo);
                ColorsUtils.changeTextViewColor(session, descricao);
                ColorsUtils.changeTextViewColor(session, validade);
                ColorsUtils.changeButtonColor(session, btnParticipar);
            }
        }
    }
}
