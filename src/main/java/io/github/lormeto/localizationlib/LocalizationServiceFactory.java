/*
 * Holds one snapshot of all translations plus a default locale and hands out LocalizationService
 * instances bound to a chosen locale, taken from a player's client setting when the sender is a
 * player and the default otherwise.
 */
package io.github.lormeto.localizationlib;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.google.common.collect.Tables;

import java.util.Locale;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LocalizationServiceFactory {
   private final Table<Locale, String, String> entries;
   private final Locale defaultLocale;

   public Table<Locale, String, String> getEntries() {
      return Tables.unmodifiableTable(this.entries);
   }

   public LocalizationServiceFactory(Table<Locale, String, String> entries, Locale defaultLocale) {
      // Copies the caller's table, so later changes to it are not seen, and wraps the copy so no
      // service can change it.
      this.entries = Tables.unmodifiableTable(HashBasedTable.create(entries));
      this.defaultLocale = defaultLocale;
   }

   public LocalizationService getService() {
      return this.getService(this.defaultLocale);
   }

   public LocalizationService getService(CommandSender target) {
      if (target instanceof Player player) {
         return this.getService(player);
      } else {
         return this.getService(this.defaultLocale);
      }
   }

   public LocalizationService getService(Player player) {
      return this.getService(getPlayerLocale(player));
   }

   public LocalizationService getService(Locale locale) {
      return new LocalizationService(this.getEntries(), locale, this.defaultLocale);
   }

   /**
    * A client setting such as en_us becomes en-us, which forLanguageTag reads as language en,
    * region US; table rows must use equal Locale values to match.
    */
   public static Locale getPlayerLocale(Player player) {
      return Locale.forLanguageTag(unifyLocaleTag(player.getLocale()));
   }

   private static String unifyLocaleTag(String tag) {
      return tag.replace('_', '-');
   }
}
