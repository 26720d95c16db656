/*
 * Tests the localization library on its own. A factory is built once from a temporary folder
 * holding an English locale file, a Russian locale file and a non-locale file. Each test asks the
 * factory for a service by locale or by sender and reads strings or components from it. The
 * English file is the default, used for the console and for keys the Russian file lacks.
 */
package io.github.lormeto.localizationlib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.object.ObjectContents;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

class LocalizationTest {
    @TempDir
    static Path folder;
    static LocalizationServiceFactory factory;

    @BeforeAll
    static void load() throws Exception {
        // The entries cover a MiniMessage tag with a {0} placeholder, an English-only key, a §
        // legacy color code, and a hover tag whose quoted argument holds a placeholder next to an
        // apostrophe.
        Files.writeString(folder.resolve("en_US.json"), "{\"meta\": {\"locale\": \"en_US\"}, \"entries\": "
                + "{\"greet\": \"<b>Hello {0}</b>\", \"only.en\": \"English\", \"legacy\": \"Hi §c{0}\", "
                + "\"quoted\": \"<hover:show_text:'Hi {0}'>Don't</hover>\"}}");
        Files.writeString(folder.resolve("ru_RU.json"), "{\"meta\": {\"locale\": \"ru_RU\"}, \"entries\": {\"greet\": \"Привет {0}\"}}");
        // Building must not fail on this file, or the setup would throw.
        Files.writeString(folder.resolve("notes.txt"), "not a locale");
        factory = new LocalizationServiceFactoryBuilder().addDirectory(folder).build();
    }

    private static String text(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    @Test
    void factoryHandsOutAServiceForTheSendersLocale() {
        // This server is never started; it only supplies a player and a console sender.
        StandInServer server = new StandInServer(folder);
        StandInPlayer player = new StandInPlayer(server, "Ivan", 0, 0, 0);
        player.setLocale("ru_ru");
        // The player's lower-case ru_ru finds the ru_RU file, and getString returns the entry
        // unfilled, {0} included.
        assertEquals("Привет {0}", factory.getService(player).getString("greet"));
        assertEquals("<b>Hello {0}</b>", factory.getService(server.getConsoleSender()).getString("greet"));
    }

    @Test
    void lookupsFallBackToTheDefaultLocaleThenTheFallbackOrTheKey() {
        LocalizationService russian = factory.getService(new Locale("ru", "RU"));
        // only.en is absent in Russian, so the English default answers it. A missing key gives the
        // supplied fallback, or else the key itself.
        assertEquals("English", russian.getString("only.en"));
        assertEquals("fallback", russian.getString("missing", "fallback"));
        assertEquals("missing", russian.getString("missing"));
    }

    @Test
    void getFormsFillArgumentsAndAssemblyFormsPutComponentsInPlace() {
        LocalizationService english = factory.getService();
        // getComponent fills {0} and parses tags, and getTextComponent keeps tags as literal text.
        // getLegacyComponent parses the § code. assemblyComponent parses the argument itself, so
        // its red survives.
        assertEquals("Hello World", text(english.getComponent("greet", "World")));
        assertEquals("<b>Hello <i>x</i></b>", text(english.getTextComponent("greet", "<i>x</i>")));
        assertEquals("Hi there", text(english.getLegacyComponent("legacy", "there")));

        Component assembled = english.assemblyComponent("greet", "<red>World</red>");
        assertEquals("Hello World", text(assembled));
        assertTrue(MiniMessage.miniMessage().serialize(assembled).contains("<red>World"));
    }

    @Test
    void apostrophesAndQuotedTagArgumentsSurviveTheGetForms() {
        LocalizationService english = factory.getService();
        Component quoted = english.getComponent("quoted", "Bob");
        // The apostrophe survives filling, and the placeholder inside the quoted hover argument is
        // filled.
        assertEquals("Don't", text(quoted));
        assertTrue(MiniMessage.miniMessage().serialize(quoted).contains("Hi Bob"));
        assertEquals("<hover:show_text:'Hi Bob'>Don't</hover>", text(english.getTextComponent("quoted", "Bob")));
        assertEquals("<hover:show_text:'Hi Bob'>Don't</hover>", text(english.getLegacyComponent("quoted", "Bob")));
    }

    @Test
    void aBuiltFactoryKeepsItsEntriesWhenTheBuilderIsReused() {
        LocalizationServiceFactoryBuilder builder = new LocalizationServiceFactoryBuilder().addEntry(Locale.US, "key", "first");
        LocalizationServiceFactory first = builder.build();
        // The built factory keeps its own entries, so clearing the builder later leaves it
        // unchanged.
        builder.clearEntries().addEntry(Locale.US, "key", "second");
        assertEquals("first", first.getService().getString("key"));
    }

    @Test
    void componentUtilsTurnsObjectsIntoComponents() {
        UUID uuid = UUID.randomUUID();
        // A number becomes plain text, and a string is parsed as MiniMessage. A UUID becomes a
        // player head, and any other object becomes empty.
        assertEquals(Component.text(5), ComponentUtils.getComponent((Object) 5));
        assertEquals("bold", text(ComponentUtils.getComponent((Object) "<b>bold</b>")));
        assertEquals(Component.object(ObjectContents.playerHead(uuid)), ComponentUtils.getComponent((Object) uuid));
        assertEquals(Component.empty(), ComponentUtils.getComponent(new Object()));
    }
}
