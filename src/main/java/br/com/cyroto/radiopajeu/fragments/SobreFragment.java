/*
 * Shows the radio's contact screen. onCreate reads the stored radio and settings, keeps the social
 * entries that removeNoneSocials returns, and shows the parent's mini player. setFragmentView sets
 * the title and builds the views: the logo, name and location when a radio is stored, and a list
 * of social entries. A tap in the list comes back with an intent action and data string. These
 * become either an email compose intent or a plain intent on the parsed URI.
 */
package br.com.cyroto.radiopajeu.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.radiopajeu.R;
import br.com.cyroto.radiopajeu.adapters.SobreAdapter;
import br.com.cyroto.radiopajeu.helpers.ExtUtilsKt;
import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.models.radio.Radio;
import br.com.cyroto.radiopajeu.models.radio.Settings;
import br.com.cyroto.radiopajeu.models.social.Social;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@AndroidEntryPoint
public class SobreFragment extends Hilt_SobreFragment {

    private static String TAG = SobreFragment.class.getName();
    @SuppressLint("StaticFieldLeak")
    private Context context;
    private TextView txtRadioNome, txtRadioLocal;
    private ImageView logo;
    private RecyclerView recyclerView;
    @Inject
    Sessao session;
    private SobreAdapter socialAdapter;
    private List<Social> socialList = new ArrayList<>();
    private Radio radio;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null; initViews then leaves the logo and both texts as the layout defines them.
        radio = session.getObject("RADIO", Radio.class);
        // The session must hold "SETTINGS"; if it does not, the null result fails on getSocial
        // below.
        Settings settings = session.getObject("SETTINGS", Settings.class);
        socialList = settings.getSocial();
        socialList = ExtUtilsKt.removeNoneSocials(socialList);
        getParent().showMiniPlayer(true);
    }

    @Override
    public View setFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sobre, container, false);
        getParent().setTitulo("Contatos");
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        logo = v.findViewById(R.id.logo_player);
        if (radio != null) {
            Glide.with(context).load(radio.getLogo()).diskCacheStrategy(DiskCacheStrategy.NONE).into(logo);
            txtRadioNome = v.findViewById(R.id.txt_nome_radio);
            txtRadioNome.setText(radio.getName());
            txtRadioLocal = v.findViewById(R.id.txt_local_radio);
            txtRadioLocal.setText(radio.getLocation());
        }

        recyclerView = v.findViewById(R.id.lista_social);
        socialAdapter = new SobreAdapter(session, getParent(), socialList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(socialAdapter);
        // The adapter reports an intent action with its data string. ACTION_SENDTO builds an email
        // to that address with a fixed subject. Any other action opens the data parsed as a URI.
        socialAdapter.setCustomButtonListner((position, data, intent) -> {
            if (intent.equals(Intent.ACTION_SENDTO)) {
                startActivity(new Intent(intent)
                        .setType("message/rfc822")
                        .setData(Uri.parse("mailto:"))
                        .putExtra(Intent.EXTRA_EMAIL, new String[]{data})
                        .putExtra(
                                Intent.EXTRA_SUBJECT,
                                "Contato realizado através do aplicativo Rádio Controle"));
            } else {
                startActivity(new Intent(intent, Uri.parse(data)));
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
