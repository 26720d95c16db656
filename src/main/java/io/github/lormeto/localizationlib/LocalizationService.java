/*
 * Looks up translated strings for one fixed locale and turns them into components. Every lookup
 * resolves through getString: the requested locale first, then the default locale, then a
 * fallback, after which the text is handed to ComponentUtils for parsing in MiniMessage, legacy or
 * plain form. Overloads without a locale use the instance locale; get and assembly differ in how
 * arguments are filled, as in ComponentUtils, and the try forms take an explicit fallback instead
 * of the key.
 */
package io.github.lormeto.localizationlib;

import com.google.common.collect.Table;
import com.google.common.collect.Tables;

import java.util.Locale;

import net.kyori.adventure.text.Component;

public class LocalizationService {
   /**
    * Rows are locales, columns are keys, values are raw template strings in whatever format the
    * caller later parses them with.
    */
   private final Table<Locale, String, String> entries;
   /**
    * Fixed at construction; the Locale overloads look up other locales without changing it.
    */
   private final Locale locale;
   /**
    * Second lookup tier when the requested locale lacks a key.
    */
   private final Locale defaultLocale;

   /**
    * A read-only view; changes made elsewhere to the underlying table still show through.
    */
   public Table<Locale, String, String> getEntries() {
      return Tables.unmodifiableTable(this.entries);
   }

   public Locale getLocale() {
      return this.locale;
   }

   public String getLocaleTag() {
      return this.locale.toLanguageTag();
   }

   public Locale getDefaultLocale() {
      return this.defaultLocale;
   }

   public String getDefaultLocaleTag() {
      return this.defaultLocale.toLanguageTag();
   }

   /**
    * Stores the table reference as given, so instances built by LocalizationServiceFactory all
    * share its one table.
    */
   protected LocalizationService(Table<Locale, String, String> entries, Locale locale, Locale defaultLocale) {
      this.entries = entries;
      this.locale = locale;
      this.defaultLocale = defaultLocale;
   }

   public boolean containsKey(String key) {
      return this.containsKey(this.locale, key);
   }

   public boolean containsKey(Locale locale, String key) {
      // Exact Locale match only; there is no step from a region locale such as en-US to plain en,
      // and the default locale is not consulted.
      return this.entries.contains(locale, key);
   }

   public String getString(String key) {
      return this.getString(this.locale, key);
   }

   public String getString(String key, String fallback) {
      return this.getString(this.locale, key, fallback);
   }

   /**
    * Uses the key itself as the fallback, so a missing entry shows the key text rather than null.
    */
   public String getString(Locale locale, String key) {
      return this.getString(locale, key, key);
   }

   /**
    * Example with locale de and default en: a key present for de returns the German text, one
    * present only for en returns the English text, and one present in neither returns fallback.
    */
   public String getString(Locale locale, String key, String fallback) {
      if (this.containsKey(locale, key)) {
         return this.entries.get(locale, key);
      } else if (!locale.equals(this.defaultLocale) && this.containsKey(this.defaultLocale, key)) {
         return this.entries.get(this.defaultLocale, key);
      } else {
         return fallback;
      }
   }

   public Component getComponent(String key) {
      return this.getComponent(this.locale, key);
   }

   public Component getLegacyComponent(String key) {
      return this.getLegacyComponent(this.locale, key);
   }

   public Component getTextComponent(String key) {
      return this.getTextComponent(this.locale, key);
   }

   /**
    * With no fallback argument, a missing key is parsed as MiniMessage text of the key itself.
    */
   public Component getComponent(Locale locale, String key) {
      return ComponentUtils.getMiniMessageComponent(this.getString(locale, key));
   }

   public Component getLegacyComponent(Locale locale, String key) {
      return ComponentUtils.getLegacyComponent(this.getString(locale, key));
   }

   public Component getTextComponent(Locale locale, String key) {
      return ComponentUtils.getTextComponent(this.getString(locale, key));
   }

   public Component assemblyComponent(String key) {
      return this.assemblyComponent(this.locale, key);
   }

   public Component assemblyLegacyComponent(String key) {
      return this.assemblyLegacyComponent(this.locale, key);
   }

   public Component assemblyTextComponent(String key) {
      return this.assemblyTextComponent(this.locale, key);
   }

   /**
    * With no arguments there are no {i} replacements, so this parses the same as getComponent and
    * braces in the text are left as written.
    */
   public Component assemblyComponent(Locale locale, String key) {
      return ComponentUtils.assemblyMiniMessageComponent(this.getString(locale, key));
   }

   public Component assemblyLegacyComponent(Locale locale, String key) {
      return ComponentUtils.assemblyLegacyComponent(this.getString(locale, key));
   }

   public Component assemblyTextComponent(Locale locale, String key) {
      return ComponentUtils.assemblyTextComponent(this.getString(locale, key));
   }

   public Component tryGetComponent(String key, String fallback) {
      return this.tryGetComponent(this.locale, key, fallback);
   }

   public Component tryGetLegacyComponent(String key, String fallback) {
      return this.tryGetLegacyComponent(this.locale, key, fallback);
   }

   public Component tryGetTextComponent(String key, String fallback) {
      return this.tryGetTextComponent(this.locale, key, fallback);
   }

   /**
    * The fallback is parsed the same way as a found entry, so it may carry markup of that format.
    */
   public Component tryGetComponent(Locale locale, String key, String fallback) {
      return ComponentUtils.getMiniMessageComponent(this.getString(locale, key, fallback));
   }

   public Component tryGetLegacyComponent(Locale locale, String key, String fallback) {
      return ComponentUtils.getLegacyComponent(this.getString(locale, key, fallback));
   }

   public Component tryGetTextComponent(Locale locale, String key, String fallback) {
      return ComponentUtils.getTextComponent(this.getString(locale, key, fallback));
   }

   public Component tryAssemblyComponent(String key, String fallback) {
      return this.tryAssemblyComponent(this.locale, key, fallback);
   }

   public Component tryAssemblyLegacyComponent(String key, String fallback) {
      return this.tryAssemblyLegacyComponent(this.locale, key, fallback);
   }

   public Component tryAssemblyTextComponent(String key, String fallback) {
      return this.tryAssemblyTextComponent(this.locale, key, fallback);
   }

   public Component tryAssemblyComponent(Locale locale, String key, String fallback) {
      return ComponentUtils.assemblyMiniMessageComponent(this.getString(locale, key, fallback));
   }

   public Component tryAssemblyLegacyComponent(Locale locale, String key, String fallback) {
      return ComponentUtils.assemblyLegacyComponent(this.getString(locale, key, fallback));
   }

   public Component tryAssemblyTextComponent(Locale locale, String key, String fallback) {
      return ComponentUtils.assemblyTextComponent(this.getString(locale, key, fallback));
   }

   public Component getComponent(String key, Object... args) {
      return this.getComponent(this.locale, key, args);
   }

   public Component getLegacyComponent(String key, Object... args) {
      return this.getLegacyComponent(this.locale, key, args);
   }

   public Component getTextComponent(String key, Object... args) {
      return this.getTextComponent(this.locale, key, args);
   }

   /**
    * The template text, or the key when it is missing, goes through MessageFormat with the
    * arguments before MiniMessage parsing; braces that do not form valid placeholders make
    * MessageFormat reject the pattern.
    */
   public Component getComponent(Locale locale, String key, Object... args) {
      return ComponentUtils.getMiniMessageComponent(this.getString(locale, key), args);
   }

   public Component getLegacyComponent(Locale locale, String key, Object... args) {
      return ComponentUtils.getLegacyComponent(this.getString(locale, key), args);
   }

   public Component getTextComponent(Locale locale, String key, Object... args) {
      return ComponentUtils.getTextComponent(this.getString(locale, key), args);
   }

   public Component assemblyComponent(String key, Object... args) {
      return this.assemblyComponent(this.locale, key, args);
   }

   public Component assemblyLegacyComponent(String key, Object... args) {
      return this.assemblyLegacyComponent(this.locale, key, args);
   }

   public Component assemblyTextComponent(String key, Object... args) {
      return this.assemblyTextComponent(this.locale, key, args);
   }

   /**
    * Arguments are inserted after parsing, so MiniMessage tags inside a String argument are parsed
    * separately and cannot close or alter the template's own tags.
    */
   public Component assemblyComponent(Locale locale, String key, Object... args) {
      return ComponentUtils.assemblyMiniMessageComponent(this.getString(locale, key), args);
   }

   public Component assemblyLegacyComponent(Locale locale, String key, Object... args) {
      return ComponentUtils.assemblyLegacyComponent(this.getString(locale, key), args);
   }

   public Component assemblyTextComponent(Locale locale, String key, Object... args) {
      return ComponentUtils.assemblyTextComponent(this.getString(locale, key), args);
   }

   public Component tryGetComponent(String key, String fallback, Object... args) {
      return this.tryGetComponent(this.locale, key, fallback, args);
   }

   public Component tryGetLegacyComponent(String key, String fallback, Object... args) {
      return this.tryGetLegacyComponent(this.locale, key, fallback, args);
   }

   public Component tryGetTextComponent(String key, String fallback, Object... args) {
      return this.tryGetTextComponent(this.locale, key, fallback, args);
   }

   /**
    * Same as getComponent with args, but a missing key formats fallback instead of the key.
    */
   public Component tryGetComponent(Locale locale, String key, String fallback, Object... args) {
      return ComponentUtils.getMiniMessageComponent(this.getString(locale, key, fallback), args);
   }

   public Component tryGetLegacyComponent(Locale locale, String key, String fallback, Object... args) {
      return ComponentUtils.getLegacyComponent(this.getString(locale, key, fallback), args);
   }

   public Component tryGetTextComponent(Locale locale, String key, String fallback, Object... args) {
      return ComponentUtils.getTextComponent(this.getString(locale, key, fallback), args);
   }

   public Component tryAssemblyComponent(String key, String fallback, Object... args) {
      return this.tryAssemblyComponent(this.locale, key, fallback, args);
   }

   public Component tryAssemblyLegacyComponent(String key, String fallback, Object... args) {
      return this.tryAssemblyLegacyComponent(this.locale, key, fallback, args);
   }

   public Component tryAssemblyTextComponent(String key, String fallback, Object... args) {
      return this.tryAssemblyTextComponent(this.locale, key, fallback, args);
   }

   /**
    * Same as assemblyComponent with args, with fallback used for a missing key; the legacy and
    * text variants below differ only in the parser.
    */
   public Component tryAssemblyComponent(Locale locale, String key, String fallback, Object... args) {
      return ComponentUtils.assemblyMiniMessageComponent(this.getString(locale, key, fallback), args);
   }

   public Component tryAssemblyLegacyComponent(Locale locale, String key, String fallback, Object... args) {
      return ComponentUtils.assemblyLegacyComponent(this.getString(locale, key, fallback), args);
   }

   /**
    * Plain-text form: neither the found text nor String arguments are parsed for markup, and
    * non-String arguments go through ComponentUtils.getComponent(Object).
    */
   public Component tryAssemblyTextComponent(Locale locale, String key, String fallback, Object... args) {
      return ComponentUtils.assemblyTextComponent(this.getString(locale, key, fallback), args);
   }
}
