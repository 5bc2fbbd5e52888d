/*
 * Wraps a FavoriteProgram under the JSON key favorite_program, for bodies that nest the record one
 * level down.
 */
package br.com.cyroto.radiopajeu.models.programs;

import com.google.gson.annotations.SerializedName;

public class FavoritarPrograma {

    @SerializedName("favorite_program")
    private FavoriteProgram favoriteProgram = null;

    public FavoriteProgram getFavoriteProgram() {
        return favoriteProgram;
    }

    public void setFavoriteProgram(FavoriteProgram favoriteProgram) {
        this.favoriteProgram = favoriteProgram;
    }
}
