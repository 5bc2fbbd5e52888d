/*
 * Shows the radio programme schedule for one weekday and lets a listener mark a programme as a
 * favourite. onCreate reads from the arguments the day, the full programme list, the hosts, the
 * favourites and a flag choosing which list to show. It also stores the radio id and user map from
 * the session in static fields. setFragmentView turns the chosen list into Programa rows through
 * setupData and setupProgram, which attach host details, the favourite and notification flags and
 * a start-time date. The static setListenerRadio first registers the user as a listener and, only
 * on HTTP 200, sends the favourite, reporting the outcome through CallbackFav.
 */
package br.com.cyroto.radiopajeu.fragments.programs;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.radiopajeu.R;
import br.com.cyroto.radiopajeu.adapters.ProgramaAdapter;
import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.models.ResponseMsg;
import br.com.cyroto.radiopajeu.models.listener.RadioListener;
import br.com.cyroto.radiopajeu.models.programs.FavoritarPrograma;
import br.com.cyroto.radiopajeu.models.programs.FavoriteProgram;
import br.com.cyroto.radiopajeu.models.programs.Host;
import br.com.cyroto.radiopajeu.models.programs.Hosts;
import br.com.cyroto.radiopajeu.models.programs.Program;
import br.com.cyroto.radiopajeu.models.programs.Programa;
import br.com.cyroto.radiopajeu.models.programs.Programs;
import br.com.cyroto.radiopajeu.service.Retrofit.Requests;

import dagger.hilt.android.AndroidEntryPoint;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@AndroidEntryPoint
public class ProgramacaoDiaFragment extends Hilt_ProgramacaoDiaFragment {

    private static String TAG = ProgramacaoDiaFragment.class.getName();

    private Context context;
    private RecyclerView recyclerView;
    private ProgramaAdapter adapter;
    @Inject
    Requests request;
    @Inject
    Sessao session;

    /**
     * These are static so the static favourite calls can reach them. They hold what the most
     * recently created instance read in onCreate, so setListenerRadio needs an instance to have
     * been created first.
     */
    private static String radioId;
    private static Map userInfo;

    private String diaSemana;
    private Programs programs;
    private Programs favorites;
    private Hosts hosts;

    /**
     * Chooses the data source. True shows the favourites list and takes host data from each
     * program; false shows the full list and looks hosts up by id.
     */
    private Boolean isFavorite;

    /**
     * Each entry joins a day name to a program id, such as "segunda42". setupProgram splits the
     * entries to set each row's notification flag.
     */
    private ArrayList<String> programasNotificar = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParent().showMiniPlayer(true);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            diaSemana = (String) bundle.get("dia");
            programs = (Programs) bundle.getSerializable("programas");
            hosts = (Hosts) bundle.getSerializable("hosts");
            favorites = (Programs) bundle.getSerializable("favoritos");
            isFavorite = bundle.getBoolean("tipo_favorito");
        }

        radioId = session.get("RADIO_ID");
        userInfo = session.getMap("COGNITO_USER");
    }

    @Override
    public View setFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reclycler, container, false);

        // Loaded before setupData runs in the adapter construction below, because setupProgram
        // iterates over it.
        programasNotificar = session.getListString("programasNotificar");

        recyclerView = v.findViewById(R.id.lista_recycler);
        adapter = new ProgramaAdapter(request, getParent(), session, this, setupData(
                isFavorite ? favorites : programs), programs);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Builds the rows for diaSemana: each program that runs on that day becomes one Programa dated
     * on that weekday. Returns an empty list when progs is null or nothing matches.
     */
    private List<Programa> setupData(Programs progs) {
        List<Programa> programs = new ArrayList<>();
        Calendar mondayCalendar = null;

        if (progs != null) {
            for (Program program : progs) {
                // New calendars are created for each program because setupProgram sets the hour
                // and minute on the one it receives and stores it in the row. Reusing one instance
                // would give every row the last program's time.
                mondayCalendar = Calendar.getInstance();
                // Setting DAY_OF_WEEK moves the date to that weekday within the current calendar
                // week, keeping today's time until setupProgram overwrites the hour, minute and
                // second.
                mondayCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

                Calendar tuesdayCalendar = Calendar.getInstance();
                tuesdayCalendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);

                Calendar wednesdayCalendar = Calendar.getInstance();
                wednesdayCalendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);

                Calendar thursdayCalendar = Calendar.getInstance();
                thursdayCalendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);

                Calendar fridayCalendar = Calendar.getInstance();
                fridayCalendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);

                Calendar saturdayCalendar = Calendar.getInstance();
                saturdayCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);

                // Today if it is Sunday, otherwise the coming Sunday
                Calendar sundayCalendar = Calendar.getInstance();
                // SUNDAY is 1, so on a Wednesday (4) this gives -3, which is corrected to 4 days
                // ahead; on a Sunday it gives 0.
                int daysToSunday = Calendar.SUNDAY - sundayCalendar.get(Calendar.DAY_OF_WEEK);
                if (daysToSunday < 0)
                    daysToSunday += 7;
                sundayCalendar.add(Calendar.DAY_OF_YEAR, daysToSunday);

                // Only the day in diaSemana is checked, and a day string outside these seven adds
                // no row.
                switch (diaSemana) {
                    case "segunda":
                        if (program.getMon())
                            programs.add(setupProgram("segunda", program, mondayCalendar));
                        break;
                    case "terca":
                        if (program.getTue())
                            programs.add(setupProgram("terca", program, tuesdayCalendar));
                        break;
                    case "quarta":
                        if (program.getWed())
                            programs.add(setupProgram("quarta", program, wednesdayCalendar));
                        break;
                    case "quinta":
                        if (program.getThu())
                            programs.add(setupProgram("quinta", program, thursdayCalendar));
                        break;
                    case "sexta":
                        if (program.getFri())
                            programs.add(setupProgram("sexta", program, fridayCalendar));
                        break;
                    case "sabado":
                        if (program.getSat())
                            programs.add(setupProgram("sabado", program, saturdayCalendar));
                        break;
                    case "domingo":
                        if (program.getSun())
                            programs.add(setupProgram("domingo", program, sundayCalendar));
                        break;
                }
            }

            // All entries share one weekday date, so this effectively sorts by start time, e.g.
            // 08:00 before 14:30. Entries without a start time, and so without a date, go last.
            if (programs.size() > 0)
                Collections.sort(programs, (t1, t2) -> t1.getDate() == null || t2.getDate() == null
                        ? Boolean.compare(t1.getDate() == null, t2.getDate() == null)
                        : t1.getDate().compareTo(t2.getDate()));
        }

        return programs;
    }

    /**
     * Converts one Program into a row for the given day. The host comes from hosts or from the
     * program itself depending on isFavorite, and the date is set only when the start time has the
     * form hours:minutes.
     */
    private Programa setupProgram(String dia, Program program, Calendar calendar) {
        Programa programa = new Programa();
        programa.setHour(program.getStartTime());
        programa.setName(program.getName());

        if (!isFavorite) {
            for (Host host : hosts) {
                // The first host whose id matches is used; if none matches, the host fields stay
                // unset.
                if (host.getId().equals(program.getHostId())) {
                    programa.setPhotoLocutor(host.getPicture());
                    programa.setNameLocutor(host.getName());
                    programa.setIdLocutor(host.getId());
                    break;
                }
            }
        } else {
            Host host = program.getHost();
            programa.setPhotoLocutor(host.getPicture());
            programa.setNameLocutor(host.getName());
            programa.setIdLocutor(host.getId());
        }

        // The row is flagged as a favourite when its id appears anywhere in the favourites list,
        // in either mode.
        if (this.favorites != null) {
            for (Program prog : this.favorites) {
                if (prog.getId().equals(program.getId()))
                    programa.setFavorite(true);
            }
        }

        final String hora = program.getStartTime();
        // For "08:30" this sets 08:30:00 on the weekday date. A time without a colon leaves the
        // date null, which sends the row to the end of the sort and also skips the notification
        // check.
        if (!hora.isEmpty() && hora.contains(":")) {
            String[] split = hora.split(":");

            int hourInt = Integer.parseInt(split[0]);
            int minutoInt = Integer.parseInt(split[1]);

            calendar.set(Calendar.HOUR_OF_DAY, hourInt);
            calendar.set(Calendar.MINUTE, minutoInt);
            calendar.set(Calendar.SECOND, 0);
            programa.setDate(calendar);

            // The flag ends true only when an entry matches both this day and this id, and each
            // non-matching entry before that sets it false. For example, "terca7" yields day
            // "terca" and id 7. An empty list leaves the flag untouched.
            for (String prog : programasNotificar) {
                String parDia = prog.replaceAll("[^A-Za-z]+", "");
                long id = Long.parseLong(prog.replaceAll("\\D+", ""));

                if (parDia.equals(dia) && id == program.getId()) {
                    programa.setNotificar(true);
                    break;
                } else
                    programa.setNotificar(false);
            }
        }

        programa.setId(program.getId());
        programa.setDay(dia);

        return programa;
    }

    /**
     * Registers the user from userInfo as a listener of the radio. The email also serves as the
     * listener id, and the name is added only when present. HTTP 200 continues with sendFavorite;
     * any other code or a network failure reports false.
     */
    public static void setListenerRadio(Requests request, Fragment fragment, Programa programa, Programs programs, CallbackFav callbackFav) {
        RadioListener radioListener = new RadioListener();
        radioListener.setId(String.valueOf(userInfo.get("email")));
        radioListener.setRadioId(radioId);
        if (userInfo.get("name") != null)
            radioListener.setName(String.valueOf(userInfo.get("name")));

        final Call<String> stringCall = request.setRadioListener(radioId, radioListener);
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d(TAG, "onResponse: " + response.body());
                if (response.code() == HttpURLConnection.HTTP_OK)
                    sendFavorite(request, fragment, programa, programs, callbackFav);
                else
                    callbackFav.isFavorite(false);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                callbackFav.isFavorite(false);
            }
        });
    }

    /**
     * Finds the program with the row's id in programs, attaches a Host rebuilt from the row's host
     * fields to that same list element, and posts it as the user's favourite. If no id matches, a
     * new empty Program is sent.
     */
    private static void sendFavorite(Requests request, Fragment fragment, Programa programaSelecionado, Programs programs, CallbackFav callbackFav) {
        Program program = new Program();
        for (Program prog : programs) {
            if (prog.getId().equals(programaSelecionado.getId())) {
                Host host = new Host();
                host.setId(programaSelecionado.getIdLocutor());
                host.setName(programaSelecionado.getNameLocutor());
                host.setPicture(programaSelecionado.getPhotoLocutor());

                prog.setHost(host);
                program = prog;
                break;
            }
        }

        FavoriteProgram favoriteProgram = new FavoriteProgram();
        favoriteProgram.setRadioId(radioId);
        favoriteProgram.setListenerId(String.valueOf(userInfo.get("email")));
        favoriteProgram.setProgram(program);

        FavoritarPrograma favoritarPrograma = new FavoritarPrograma();
        favoritarPrograma.setFavoriteProgram(favoriteProgram);

        Call<ResponseMsg> responseMsgCall = request.radioidFavoriteProgram(radioId, favoritarPrograma);
        responseMsgCall.enqueue(new Callback<ResponseMsg>() {
            @Override
            public void onResponse(Call<ResponseMsg> call, Response<ResponseMsg> response) {
                // Only a body whose status is exactly "success" counts as favourited; a missing
                // body or status reports false.
                if (response.body() != null && response.body().getStatus() != null && response.body().getStatus().equals("success")) {
                    callbackFav.isFavorite(true);
                } else {
                    callbackFav.isFavorite(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseMsg> call, Throwable t) {
                callbackFav.isFavorite(false);
            }
        });
    }

    /**
     * Receives the outcome of the favourite flow, which is true only when both requests succeeded.
     */
    public interface CallbackFav {
        void isFavorite(boolean isFavorite);
    }
}
