package br.com.cyroto.radiopajeu.helpers

import br.com.cyroto.radiopajeu.models.radio.Advert
import br.com.cyroto.radiopajeu.models.social.Social

/**
 * The social links the radio has: a link "none" (or none at all) means it has no such page.
 */
fun removeNoneSocials(list: List<Social>?): List<Social> =
    list.orEmpty().filter { !it.link.isNullOrEmpty() && it.link != "none" }

/**
 * The image adverts shown at home.
 */
fun filterHomeAdverts(list: List<Advert>?): List<Advert> =
    list.orEmpty().filter { it.local == "home" && it.type == "image" }

/**
 * True when every asked permission was granted.
 */
fun verifyPermissionList(results: Map<String, Boolean>): Boolean =
    results.isNotEmpty() && results.values.all { it }
