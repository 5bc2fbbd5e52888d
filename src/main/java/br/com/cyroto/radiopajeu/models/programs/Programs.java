/*
 * A named ArrayList of Program, usable where a concrete list class is needed.
 */
package br.com.cyroto.radiopajeu.models.programs;

import java.util.ArrayList;

public class Programs extends ArrayList<Program> {
}
