package io.github.lormeto.hieroglyph.utils;

import java.util.function.Function;

import lombok.Generated;

public class FormatterTag {
   private String tag;
   private Function<FormatterContext, String> replacement;

   public FormatterTag(String tag) {
      this(tag, (ctx) -> {
         return "";
      });
   }

   public FormatterTag(String tag, String replacement) {
      this(tag, (ctx) -> {
         return replacement;
      });
   }

   public FormatterTag(String tag, Function<FormatterContext, String> replacement) {
      this.tag = tag;
      this.replacement = replacement;
   }

   public FormatterTag(String tag, Formatter formatter) {
      this.tag = tag;
      this.replacement = (ctx) -> formatter.formatString(ctx);
   }

   @Generated
   public String tag() {
      return this.tag;
   }

   @Generated
   public Function<FormatterContext, String> replacement() {
      return this.replacement;
   }

   @Generated
   public boolean equals(final Object o) {
      if (o == this) {
         return true;
      } else if (!(o instanceof FormatterTag other)) {
         return false;
      } else {
         if (!other.canEqual(this)) {
            return false;
         } else {
            Object thisTag = this.tag();
            Object otherTag = other.tag();
            if (thisTag == null) {
               if (otherTag != null) {
                  return false;
               }
            } else if (!thisTag.equals(otherTag)) {
               return false;
            }

            return true;
         }
      }
   }

   @Generated
   protected boolean canEqual(final Object other) {
      return other instanceof FormatterTag;
   }

   @Generated
   public int hashCode() {
      int PRIME = 59;
      int result = 1;
      Object tag = this.tag();
      result = result * PRIME + (tag == null ? 43 : tag.hashCode());
      return result;
   }
}
