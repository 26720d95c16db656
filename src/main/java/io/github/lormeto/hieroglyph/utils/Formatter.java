/*
 * Builds text by swapping named placeholders of the form <name> for strings, then can parse the
 * result as MiniMessage into a Component. Tags are kept in insertion order, and each supplies its
 * text through a function of the display context, so one template can render differently for chat,
 * console and the other targets. A tag may be backed by another Formatter, whose output is
 * computed only when this one formats.
 */
package io.github.lormeto.hieroglyph.utils;

import edu.umd.cs.findbugs.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

@Accessors(chain = true, fluent = true)
public class Formatter {
   @Getter
   @Setter
   @Nullable
   private String content;
   /**
    * Keyed by tag name, so adding a tag with an existing name replaces its replacement but keeps
    * its original position in the replacement order.
    */
   private Map<String, FormatterTag> tags;
   /**
    * One MiniMessage parser shared by all instances.
    */
   private static final MiniMessage mm = MiniMessage.miniMessage();

   public Formatter() {
      content = null;
      tags = new LinkedHashMap<>();
   }

   public Formatter(String content) {
      tags = new LinkedHashMap<>();
      this.content = content;
   }

   /**
    * Returns an immutable copy with no defined order; FormatterTag equality looks only at the
    * name.
    */
   public Set<FormatterTag> getTags() {
      return Set.copyOf(tags.values());
   }

   public Formatter addTag(String tag) {
      return addTag(new FormatterTag(tag));
   }

   public Formatter addTags(String... tags) {
      for(String tag : tags) {
         addTag(new FormatterTag(tag));
      }

      return this;
   }

   public Formatter addTag(String tag, String replacement) {
      return addTag(new FormatterTag(tag, replacement));
   }

   public Formatter addTag(String tag, Function<FormatterContext, String> replacement) {
      return addTag(new FormatterTag(tag, replacement));
   }

   public Formatter addTags(FormatterTag... tags) {
      for(FormatterTag tag : tags) {
         addTag(tag);
      }

      return this;
   }

   public Formatter addTag(FormatterTag tag) {
      tags.put(tag.tag(), tag);
      return this;
   }

   public Formatter addTag(String tag, Formatter formatter) {
      // The nested formatter is read at format time with the same context, so later changes to its
      // content or tags show up here.
      return addTag(tag, (ctx) -> formatter.formatString(ctx));
   }

   public Formatter addTags(Formatter formatter) {
      return addTags(formatter.getTags().toArray(FormatterTag[]::new));
   }

   public Formatter removeTag(String tag) {
      tags.remove(tag);
      return this;
   }

   public Formatter removeTag(FormatterTag tag) {
      return removeTag(tag.tag());
   }

   public Component formatComponent() {
      return mm.deserialize(formatString());
   }

   public String formatString() {
      return formatString(content);
   }

   public Component formatComponent(FormatterContext context) {
      return mm.deserialize(formatString(context));
   }

   public String formatString(FormatterContext context) {
      return formatString(content, context);
   }

   public Component formatComponent(String content) {
      return mm.deserialize(formatString(content));
   }

   public String formatString(String content) {
      return formatString(content, FormatterContext.CHAT);
   }

   public Component formatComponent(String content, FormatterContext context) {
      return mm.deserialize(formatString(content, context));
   }

   public String formatString(String content, FormatterContext context) {
      for(FormatterTag tag : tags.values()) {
         // Plain text replacement in insertion order, so a replacement that contains a later tag's
         // placeholder is replaced again: with tag greet giving Hi <who> and then who giving
         // world, <greet>! becomes Hi world!, but if who was added first it stays Hi <who>!.
         content = content.replace(getTag(tag.tag()), tag.replacement().apply(context));
      }

      return content;
   }

   private static String getTag(String tag) {
      return "<" + tag + ">";
   }
}
