/*
 * Gives a list of Promotion objects its own class name, adding nothing to ArrayList.
 */
package br.com.cyroto.radiopajeu.models.promotion;

import java.util.ArrayList;

public class Promotions extends ArrayList<Promotion> {
}
