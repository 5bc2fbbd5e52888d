/*
 * Adapts one day's Programa list to schedule rows with hour, name, presenter and photo. The star
 * calls ProgramacaoDiaFragment.setListenerRadio and flips the favourite flag only when that
 * reports success, and without a logged user it offers the login screen instead. The bell sets or
 * cancels a weekly AlarmManager broadcast to AlarmReceiver and keeps the session list and the
 * program's flag in step, then the row is rebound to show the new icons.
 */
package br.com.cyroto.radiopajeu.adapters;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.radiopajeu.R;
import br.com.cyroto.radiopajeu.activities.MainActivity;
import br.com.cyroto.radiopajeu.fragments.login.LoginFragment;
import br.com.cyroto.radiopajeu.fragments.programs.ProgramacaoDiaFragment;
import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.helpers.alarm.AlarmReceiver;
import br.com.cyroto.radiopajeu.helpers.alarm.AlarmService;
import br.com.cyroto.radiopajeu.models.programs.Programa;
import br.com.cyroto.radiopajeu.models.programs.Programs;
import br.com.cyroto.radiopajeu.service.Retrofit.Requests;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Rows of one day's schedule. The star favourites the program (login needed); the bell sets or
 * cancels a weekly reminder alarm at the program's start, kept in the session list
 * "programasNotificar" as day + id (e.g. "segunda42").
 */
public class ProgramaAdapter extends RecyclerView.Adapter<ProgramaAdapter.ViewHolder> {

    private final Requests request;
    private final MainActivity activity;
    private final Sessao session;
    private final Fragment fragment;
    private final List<Programa> list;
    /**
     * Passed on to setListenerRadio with each favourite request.
     */
    private final Programs programs;

    public ProgramaAdapter(Requests request, MainActivity activity, Sessao session, Fragment fragment, List<Programa> list, Programs programs) {
        this.request = request;
        this.activity = activity;
        this.session = session;
        this.fragment = fragment;
        this.list = list;
        this.programs = programs;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(activity.inflateRow(R.layout.item_programa, parent));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Programa programa = list.get(position);
        holder.hora.setText(programa.getHour());
        holder.nome.setText(programa.getName());
        holder.locutor.setText(programa.getNameLocutor());
        Glide.with(activity).load(programa.getPhotoLocutor()).into(holder.foto);
        holder.favorito.setImageResource(programa.isFavorite() ? R.drawable.ic_star_filled : R.drawable.ic_star);
        holder.notificar.setImageResource(programa.isNotificar() ? R.drawable.ic_bell : R.drawable.ic_bell_off);
        // A program without a start time has no date to be reminded of.
        holder.notificar.setVisibility(programa.getDate() == null ? View.INVISIBLE : View.VISIBLE);
        holder.favorito.setOnClickListener(v -> favoritar(programa));
        holder.notificar.setOnClickListener(v -> notificar(programa));
    }

    private void favoritar(Programa programa) {
        Map userInfo = session.getMap("COGNITO_USER");
        // A user map without an email counts as logged out.
        if (userInfo == null || userInfo.get("email") == null) {
            activity.showDialog("Você precisa estar logado para favoritar um programa.", () ->
                    activity.managerFragment(new LoginFragment(), "FRAGMENT_LOGIN"));
            return;
        }
        // The boolean is whether the request succeeded, not the new favourite state.
        ProgramacaoDiaFragment.setListenerRadio(request, fragment, programa, programs, isFav -> {
            if (isFav) {
                // The flag is flipped locally only after the request succeeded.
                programa.setFavorite(!programa.isFavorite());
                notifyItemChanged(list.indexOf(programa));
            } else {
                activity.showModal(activity.getString(R.string.erro_servidor));
            }
        });
    }

    private void notificar(Programa programa) {
        // Day name plus id, so the same program on two days gets two separate reminders.
        String entrada = programa.getDay() + programa.getId();
        ArrayList<String> programasNotificar = session.getListString("programasNotificar");
        Intent intent = new Intent(activity, AlarmReceiver.class)
                .putExtra(AlarmService.ALARM_EXTRA, programa.getName() + " começa agora!");
        // The key's hashCode is the request code, so each day and program gets its own
        // PendingIntent. Setting and cancelling build the same one, which lets cancel find the
        // alarm; FLAG_UPDATE_CURRENT refreshes the message extra.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, entrada.hashCode(), intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

        // The branch follows the program's own flag; the session list is only brought in step with
        // it.
        if (programa.isNotificar()) {
            programasNotificar.remove(entrada);
            alarmManager.cancel(pendingIntent);
            Toast.makeText(activity, "Lembrete removido", Toast.LENGTH_SHORT).show();
        } else {
            // The check keeps repeated taps from storing duplicates.
            if (!programasNotificar.contains(entrada))
                programasNotificar.add(entrada);
            // The date is this week's start; once passed, the first alarm goes to next week.
            Calendar inicio = (Calendar) programa.getDate().clone();
            // Example: a Monday 08:00 program set on Monday at 09:00 gets its first alarm the next
            // Monday at 08:00, then every seven days.
            if (inicio.before(Calendar.getInstance()))
                inicio.add(Calendar.DAY_OF_YEAR, 7);
            // RTC_WAKEUP uses wall-clock time and wakes the device; the interval is 7 ×
            // INTERVAL_DAY, one week.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, inicio.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY * 7, pendingIntent);
            Toast.makeText(activity, "Você será avisado quando o programa começar", Toast.LENGTH_SHORT).show();
        }
        // Saved in both branches, so the session list always matches the flag set below.
        session.setListString("programasNotificar", programasNotificar);
        programa.setNotificar(!programa.isNotificar());
        // Only this row is rebound to swap the bell icon.
        notifyItemChanged(list.indexOf(programa));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView hora, nome, locutor;
        ImageView foto, favorito, notificar;

        ViewHolder(View v) {
            super(v);
            hora = v.findViewById(R.id.item_programa_hora);
            nome = v.findViewById(R.id.item_programa_nome);
            locutor = v.findViewById(R.id.item_programa_locutor);
            foto = v.findViewById(R.id.item_programa_foto);
            favorito = v.findViewById(R.id.item_programa_favorito);
            notificar = v.findViewById(R.id.item_programa_notificar);
        }
    }
}
