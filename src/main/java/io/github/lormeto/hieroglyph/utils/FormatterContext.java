/*
 * Display targets passed to tag replacements; formatString defaults to CHAT.
 */
package io.github.lormeto.hieroglyph.utils;

public enum FormatterContext {
   CHAT,
   PLAYER_LIST,
   CONSOLE,
   TOOL_TIP,
   PLAYER_NAME;
}
