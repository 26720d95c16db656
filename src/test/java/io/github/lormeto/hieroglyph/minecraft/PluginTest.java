package io.github.lormeto.hieroglyph.minecraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import github.scarsz.discordsrv.DiscordSRV;

import io.github.lormeto.hieroglyph.Hieroglyph;
import io.github.lormeto.hieroglyph.HieroglyphRegistry;
import io.github.lormeto.hieroglyph.entities.Badge;
import io.github.lormeto.hieroglyph.entities.PlayerProfile;
import io.github.lormeto.registrylib.RegistryLoader;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

// Hieroglyph loaded from its plugin.yml into the stand-in server: enable, reload, registries, disable
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PluginTest {
    /**
     * Minimal badge JSON reused for every valid badge file.
     */
    private static final String BADGE = "{\"name\": \"Badge\", \"description\": \"A badge\", \"icon\": \"*\"}";

    @TempDir
    static Path folder;
    static Path data;
    static StandInServer server;
    static StandInPlayer alice, bob;

    @BeforeAll
    static void start() throws Exception {
        // Files under data/<namespace>/<type>/ become registry entries. The nested staff folder
        // exercises path keys, and the malformed bad.json exercises skipping a broken file.
        data = folder.resolve("plugins/Hieroglyph/data");
        Files.createDirectories(data.resolve("hieroglyph/badge/staff"));
        Files.writeString(data.resolve("hieroglyph/badge/good.json"), BADGE);
        Files.writeString(data.resolve("hieroglyph/badge/staff/admin.json"), BADGE);
        Files.writeString(data.resolve("hieroglyph/badge/bad.json"), "{ not json");

        server = new StandInServer(folder);
        server.load("DiscordSRV", DiscordSRV.class.getName());
        server.load("plugin.yml");
        server.start();
        alice = server.join("Alice", 0, 64, 0);
        // Alice is an operator who is answered in Russian. Bob is neither, which test 3 relies on.
        alice.setOp(true);
        alice.setLocale("ru_ru");
        bob = server.join("Bob", 0, 64, 0);
    }

    private static String lastText(StandInPlayer player) {
        return PlainTextComponentSerializer.plainText().serialize(player.received().get(player.received().size() - 1));
    }

    @Test
    @Order(1)
    void enableWritesDefaultsAndRegistersTheCommands() {
        Path dataFolder = folder.resolve("plugins/Hieroglyph");
        assertTrue(Files.exists(dataFolder.resolve("config.yml")));
        assertTrue(Files.exists(dataFolder.resolve("locales/en_US.json")));
        assertTrue(Files.exists(dataFolder.resolve("locales/ru_RU.json")));
        // Bob's message to Alice ends in "] hi" after the bracketed header, while the two chat
        // commands end in ": hi".
        for (String command : List.of("global hi", "local hi", "message Alice hi")) {
            server.command(bob, command);
            assertTrue(lastText(bob).endsWith(": hi") || lastText(bob).endsWith("] hi"), command + " -> " + lastText(bob));
        }
    }

    @Test
    @Order(2)
    void malformedRegistryFileIsSkippedAndNestedFilesKeepTheirPath() {
        assertNotNull(Hieroglyph.BADGE_REGISTRY.get("hieroglyph:good"));
        assertNotNull(Hieroglyph.BADGE_REGISTRY.get("hieroglyph:staff/admin"));
        // Exactly two badges: bad.json was skipped without stopping the load.
        assertEquals(2, Hieroglyph.BADGE_REGISTRY.getAll().size());
    }

    @Test
    @Order(3)
    void reloadIsForOperatorsRereadsTheConfigAndAnswersInTheirLocale() throws IOException {
        // late.json appears only after the start, and the prefix changes from ! to #. Both take
        // effect only on a reload by an operator. If the config had no exact prefix: "!" line, the
        // replace would change nothing and the final [G] check would fail.
        Files.writeString(data.resolve("hieroglyph/badge/late.json"), BADGE);
        Path config = folder.resolve("plugins/Hieroglyph/config.yml");
        Files.writeString(config, Files.readString(config).replace("prefix: \"!\"", "prefix: \"#\""));

        // Bob is no operator, so nothing is reloaded and he gets no success message.
        server.command(bob, "hieroglyph reload");
        assertNull(Hieroglyph.BADGE_REGISTRY.get("hieroglyph:late"));
        assertNotEquals("Hieroglyph has been reloaded.", lastText(bob));

        server.command(alice, "hieroglyph reload");
        assertNotNull(Hieroglyph.BADGE_REGISTRY.get("hieroglyph:late"));
        assertEquals("Hieroglyph перезагружен.", lastText(alice));
        // With the new prefix, #hi is global chat.
        server.chat(bob, "#hi");
        assertTrue(lastText(bob).startsWith("[G]"), lastText(bob));
    }

    @Test
    @Order(4)
    void getRegistryHandsOutTheRegistryOfEachType() {
        // The same instances as the static fields.
        assertSame(Hieroglyph.BADGE_REGISTRY, HieroglyphRegistry.getRegistry(Badge.class));
        assertSame(Hieroglyph.PLAYER_PROFILE_REGISTRY, HieroglyphRegistry.getRegistry(PlayerProfile.class));
    }

    @Test
    @Order(5)
    void disableSavesProfilesThatLoadBackWithTheirKeyAndFields() {
        // getOrAdd makes sure Alice has a profile before it is changed.
        PlayerProfile profile = Hieroglyph.PLAYER_PROFILE_REGISTRY.getOrAdd(alice.getUniqueId().toString(), () -> PlayerProfile.fromPlayer(alice));
        Badge good = Hieroglyph.BADGE_REGISTRY.get("hieroglyph:good");
        Badge admin = Hieroglyph.BADGE_REGISTRY.get("hieroglyph:staff/admin");
        profile.addBadge(good).addBadge(admin).selectBadge(good).layout("<name>!");

        // Stopping disables the plug-in, which writes each profile as
        // minecraft/player_profile/<uuid>.json under the data folder.
        server.stop();

        assertTrue(Files.exists(data.resolve("minecraft/player_profile/" + alice.getUniqueId() + ".json")));
        // A fresh loader reads the saved files back independently of the plug-in. Filtering by key
        // picks Alice's profile among any others that were saved.
        PlayerProfile loaded = RegistryLoader.builder().rootPath(data).build()
                .loadAll("player_profile", PlayerProfile.class).stream()
                .filter(x -> x.key().equals(profile.key())).findFirst().orElseThrow();
        assertEquals(alice.getUniqueId(), loaded.uuid());
        assertEquals("<name>!", loaded.layout());
        // Compared as sets, so badge order does not matter.
        assertEquals(Set.of(good, admin), Set.copyOf(loaded.getBadges()));
        assertEquals(Set.of(good), Set.copyOf(loaded.getSelectedBadges()));
    }
}
