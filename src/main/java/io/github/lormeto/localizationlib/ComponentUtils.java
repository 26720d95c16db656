/*
 * Converts between Adventure components and three string formats (MiniMessage, legacy section-sign
 * codes and plain text) and fills numbered placeholders with arguments. The get variants fill
 * placeholders in the raw string with MessageFormat before parsing, first turning Component
 * arguments back into that same format. The assembly variants parse the template first, then swap
 * literal {i} text inside the component for separately built argument components, so argument
 * markup cannot reshape the template. getComponent(Object) is the shared rule for turning any
 * argument into a component.
 */
package io.github.lormeto.localizationlib;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.UUID;
import java.util.function.Function;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.KeybindComponent;
import net.kyori.adventure.text.TextReplacementConfig;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.object.ObjectContents;
import net.kyori.adventure.text.object.PlayerHeadObjectContents;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.kyori.adventure.translation.Translatable;

public class ComponentUtils {
   public static Component getComponent(String miniMessage) {
      return getMiniMessageComponent(miniMessage);
   }

   public static Component getMiniMessageComponent(String miniMessage) {
      return MiniMessage.miniMessage().deserialize(miniMessage);
   }

   /**
    * Reads legacy formatting codes introduced by the section sign.
    */
   public static Component getLegacyComponent(String legacyComponent) {
      return LegacyComponentSerializer.legacySection().deserialize(legacyComponent);
   }

   public static Component getTextComponent(String textComponent) {
      return Component.text(textComponent);
   }

   /**
    * The first matching type wins; anything not listed, including null, Boolean and Short, yields
    * an empty component rather than failing.
    */
   public static Component getComponent(Object object) {
      if (object instanceof Component component) {
         return component;
      } else if (object instanceof String string) {
         // Strings are parsed as MiniMessage here, even when the caller's template uses another
         // format.
         return getComponent(string);
      } else if (object instanceof Character character) {
         return Component.text(character.charValue());
      } else if (object instanceof Integer integer) {
         return Component.text(integer.intValue());
      } else if (object instanceof Long lng) {
         return Component.text(lng.longValue());
      } else if (object instanceof Float flt) {
         return Component.text(flt.floatValue());
      } else if (object instanceof Double dbl) {
         return Component.text(dbl.doubleValue());
      } else if (object instanceof ObjectContents objectContents) {
         return Component.object(objectContents);
      } else if (object instanceof Key key) {
         return Component.object(ObjectContents.sprite(key));
      } else if (object instanceof PlayerHeadObjectContents.SkinSource skinSource) {
         return Component.object(ObjectContents.playerHead(skinSource));
      } else if (object instanceof UUID uuid) {
         return Component.object(ObjectContents.playerHead(uuid));
      } else if (object instanceof Translatable translatable) {
         return Component.translatable(translatable);
      } else if (object instanceof KeybindComponent.KeybindLike keybindLike) {
         return Component.keybind(keybindLike);
      } else {
         return Component.empty();
      }
   }

   public static String getMiniMessage(Component component) {
      return MiniMessage.miniMessage().serialize(component);
   }

   public static String getLegacyMessage(Component component) {
      return LegacyComponentSerializer.legacySection().serialize(component);
   }

   public static String getComponentText(Component component) {
      return getTextMessage(component);
   }

   public static String getTextMessage(Component component) {
      return PlainTextComponentSerializer.plainText().serialize(component);
   }

   public static Component getComponent(String miniMessage, Object... args) {
      return getMiniMessageComponent(miniMessage, args);
   }

   public static Component getMiniMessageComponent(String miniMessage, Object... args) {
      // Single quotes are doubled so MessageFormat keeps apostrophes as text instead of reading
      // them as quoting; as a result a quoted brace such as '{0}' is still treated as a
      // placeholder. Non-component arguments are rendered by MessageFormat itself, so numbers and
      // dates follow its locale-dependent formatting.
      return getMiniMessageComponent(MessageFormat.format(miniMessage.replace("'", "''"), proceedStringArguments(ComponentUtils::getMiniMessage, args)));
   }

   public static Component assemblyComponent(String miniMessage, Object... args) {
      return assemblyMiniMessageComponent(miniMessage, args);
   }

   public static Component assemblyMiniMessageComponent(String miniMessage, Object... args) {
      // The template is parsed with no arguments, so its {i} text survives as literal text for the
      // replacement pass; string arguments are parsed with the same MiniMessage reader.
      return getComponent(getMiniMessageComponent(miniMessage), proceedComponentArguments(ComponentUtils::getMiniMessageComponent, args).toArray());
   }

   public static Component getLegacyComponent(String legacyComponent, Object... args) {
      return getLegacyComponent(MessageFormat.format(legacyComponent.replace("'", "''"), proceedStringArguments(ComponentUtils::getLegacyMessage, args)));
   }

   public static Component assemblyLegacyComponent(String legacyComponent, Object... args) {
      return getComponent(getLegacyComponent(legacyComponent), proceedComponentArguments(ComponentUtils::getLegacyComponent, args).toArray());
   }

   public static Component getTextComponent(String textComponent, Object... args) {
      return getTextComponent(MessageFormat.format(textComponent.replace("'", "''"), proceedStringArguments(ComponentUtils::getTextMessage, args)));
   }

   public static Component assemblyTextComponent(String textComponent, Object... args) {
      return getComponent(getTextComponent(textComponent), proceedComponentArguments(ComponentUtils::getTextComponent, args).toArray());
   }

   /**
    * Only Component arguments change, serialized by the given function; every other argument,
    * including null, is passed on unchanged for MessageFormat to render.
    */
   private static Object[] proceedStringArguments(Function<Component, String> function, Object... args) {
      ArrayList<Object> proceededArgs = new ArrayList<>();

      for(Object arg : args) {
         if (arg instanceof Component component) {
            proceededArgs.add(function.apply(component));
         } else {
            proceededArgs.add(arg);
         }
      }

      return proceededArgs.toArray();
   }

   /**
    * Strings go through the format-specific parser; everything else falls back to
    * getComponent(Object), so a Component passes through and unlisted types become empty.
    */
   private static ArrayList<Component> proceedComponentArguments(Function<String, Component> function, Object... args) {
      ArrayList<Component> proceededArgs = new ArrayList<>();

      for(Object arg : args) {
         if (arg instanceof String string) {
            proceededArgs.add(function.apply(string));
         } else {
            proceededArgs.add(getComponent(arg));
         }
      }

      return proceededArgs;
   }

   // Replaces each literal "{i}" in the component with the i-th argument as a component.
   public static Component getComponent(Component component, Object... args) {
      ArrayList<Component> proceededArgs = new ArrayList<>();

      for(Object arg : args) {
         proceededArgs.add(getComponent(arg));
      }

      // Placeholders are matched exactly as {0}, {1} and so on, up to args.length - 1; any other
      // index or a formatted form like {0,number} is left as written. With args a and b, Hello {1}
      // and {0} becomes Hello b and a.
      for(int i = 0; i < args.length; ++i) {
         TextReplacementConfig config = TextReplacementConfig.builder().matchLiteral("{" + i + "}").replacement(proceededArgs.get(i)).build();
         component = component.replaceText(config);
      }

      return component;
   }

   /**
    * Drops all styling by flattening to plain text and wrapping it in one unstyled text component;
    * for example bold red Hi yields plain Hi.
    */
   public static Component resetComponentMarkup(Component component) {
      return getTextComponent(getComponentText(component));
   }
}
