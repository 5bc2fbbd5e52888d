/*
 * Holds one schedule row's display data as plain getters and setters with no logic: the program's
 * id, name, hour and day text, its start as a Calendar, its host's id, name and photo, and two
 * flags. Nothing here keeps the fields consistent with each other, so whoever builds the row must
 * set every field it later reads.
 */
package br.com.cyroto.radiopajeu.models.programs;

import java.util.Calendar;

/**
 * One row of a day's schedule, built by ProgramacaoDiaFragment from a Program and its host. date
 * is the program's start on that weekday of the current week.
 */
public class Programa {
    private Long id;
    private String name;
    private String hour;
    private String day;
    /**
     * Held by reference: getDate returns and setDate stores the same Calendar object, so changing
     * the returned one changes this row's start.
     */
    private Calendar date;
    private Long idLocutor;
    private String nameLocutor;
    private String photoLocutor;
    /**
     * Both flags start false, while every other field stays null until set.
     */
    private boolean favorite = false;
    private boolean notificar = false;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public Long getIdLocutor() {
        return idLocutor;
    }

    public void setIdLocutor(Long idLocutor) {
        this.idLocutor = idLocutor;
    }

    public String getNameLocutor() {
        return nameLocutor;
    }

    public void setNameLocutor(String nameLocutor) {
        this.nameLocutor = nameLocutor;
    }

    public String getPhotoLocutor() {
        return photoLocutor;
    }

    public void setPhotoLocutor(String photoLocutor) {
        this.photoLocutor = photoLocutor;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isNotificar() {
        return notificar;
    }

    public void setNotificar(boolean notificar) {
        this.notificar = notificar;
    }
}
