/*
 * Gives a list of Radio objects its own class name, adding nothing to ArrayList.
 */
package br.com.cyroto.radiopajeu.models.radio;

import java.util.ArrayList;

public class Group extends ArrayList<Radio> {
}
