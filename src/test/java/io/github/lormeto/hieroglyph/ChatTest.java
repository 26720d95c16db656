package io.github.lormeto.hieroglyph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import github.scarsz.discordsrv.DiscordSRV;

import io.github.lormeto.hieroglyph.entities.Badge;
import io.github.lormeto.hieroglyph.entities.PlayerProfile;
import io.papermc.paper.event.player.AsyncChatEvent;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.event.player.PlayerJoinEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInSender;
import standin.StandInServer;

// Players on the stand-in server with Hieroglyph (default config.yml, radius 100, prefix "!") chat and type commands
class ChatTest {
    @TempDir
    static Path folder;
    static StandInServer server;
    static StandInSender console;
    static StandInPlayer alice, bob, carol;

    @BeforeAll
    static void start() throws Exception {
        server = new StandInServer(folder);
        server.load("DiscordSRV", DiscordSRV.class.getName());
        server.load("plugin.yml");
        server.start();
        console = server.getConsoleSender();
        // Alice sits at x 0, Bob exactly 100 blocks away and Carol 101. With radius 100, Bob is
        // inside the local range and Carol just outside it, and the local tests rely on that
        // boundary.
        alice = server.join("Alice", 0, 64, 0);
        bob = server.join("Bob", 100, 64, 0);
        carol = server.join("Carol", 101, 64, 0);
    }

    /**
     * Throws if the sender has received nothing yet, so each assertion expects at least one
     * message to have arrived.
     */
    private static Component last(StandInSender sender) {
        return sender.received().get(sender.received().size() - 1);
    }

    private static String text(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    private static String miniMessage(Component component) {
        return MiniMessage.miniMessage().serialize(component);
    }

    /**
     * Keyed by the UUID string. The profile is created from the player only when none is
     * registered yet, so repeated calls return the same profile.
     */
    private static PlayerProfile profile(StandInPlayer player) {
        return Hieroglyph.PLAYER_PROFILE_REGISTRY.getOrAdd(player.getUniqueId().toString(), () -> PlayerProfile.fromPlayer(player));
    }

    /**
     * The icon is the upper-cased id, so badge("star") shows as STAR in the tab-list checks below.
     */
    private static Badge badge(String id) {
        return Badge.builder().key(Key.key(Hieroglyph.NAMESPACE, id)).name(id).description(id).icon(id.toUpperCase()).build();
    }

    @Test
    void globalReachesEveryPlayerAndTheConsole() {
        server.command(alice, "g hello");
        for (StandInPlayer player : List.of(alice, bob, carol)) {
            // The .* between the tag and the name lets a player head sit before the name. Players
            // get a head for Alice, while the console gets plain text and no head.
            assertTrue(text(last(player)).matches("\\[G] .*Alice: hello"), text(last(player)));
            assertTrue(miniMessage(last(player)).contains("<head:" + alice.getUniqueId()));
        }
        assertEquals("[G] Alice: hello", text(last(console)));
        assertFalse(miniMessage(last(console)).contains("<head:"));
    }

    @Test
    void globalStripsThePrefixAtTheStartAndTagsWithoutPermission() {
        // Only the leading ! is removed, and the inner one stays in a!b. The red tags vanish,
        // rather than showing as text, when the sender lacks the MiniMessage permission.
        server.command(alice, "global !<red>a</red>!b");
        assertEquals("[G] Alice: a!b", text(last(console)));
        assertFalse(miniMessage(last(console)).contains("<red>"));

        carol.grant(Hieroglyph.ALLOW_MINIMESSAGE_PERMISSION);
        server.command(carol, "global <red>a</red>");
        assertTrue(miniMessage(last(console)).contains("<red>a"));

        // The console sends under the name Server.
        server.command(console, "global hi");
        assertEquals("[G] Server: hi", text(last(alice)));
    }

    @Test
    void localReachesOnlyPlayersWithinTheRadius() {
        // Baseline count, since other tests also message Carol.
        int carolHad = carol.received().size();
        server.command(alice, "l near");
        assertEquals("[L] Alice: near", text(last(console)));
        assertTrue(text(last(alice)).endsWith("Alice: near"));
        assertTrue(text(last(bob)).endsWith("Alice: near"));
        // Carol at 101 blocks got nothing, while Bob at exactly 100 did.
        assertEquals(carolHad, carol.received().size());
    }

    @Test
    void privateMessageReachesSenderReceiverAndConsole() {
        int carolHad = carol.received().size();
        server.command(alice, "msg Bob psst");
        assertEquals("[Alice → Bob] psst", text(last(console)));
        assertTrue(text(last(bob)).endsWith("Bob] psst"));
        // The sender sees the very component the receiver got.
        assertEquals(last(bob), last(alice));
        assertEquals(carolHad, carol.received().size());
    }

    @Test
    void messagingYourselfIsAnsweredInYourLocale() {
        // Both stand at the origin near Alice. Ivan's lower-case ru_ru still selects the Russian
        // text, while Hans's de_de gets the English one.
        StandInPlayer ivan = server.join("Ivan", 0, 0, 0), hans = server.join("Hans", 0, 0, 0);
        ivan.setLocale("ru_ru");
        hans.setLocale("de_de");
        server.command(ivan, "m Ivan hi");
        server.command(hans, "m Hans hi");
        assertEquals("Нельзя отправить сообщение самому себе.", text(last(ivan)));
        assertEquals("You cannot send a message to yourself.", text(last(hans)));
    }

    @Test
    void chatGoesGlobalWithThePrefixAndLocalWithoutAndTheServerDoesNotDeliverIt() {
        int carolHad = carol.received().size();
        // Unprefixed chat goes local. Carol's unchanged count shows that the server's own delivery
        // of the line is suppressed too.
        server.chat(alice, "nearby");
        assertEquals("[L] Alice: nearby", text(last(console)));
        assertEquals(carolHad, carol.received().size());

        // With the prefix, exactly one copy reaches Carol: the global broadcast, with no second
        // copy from the server.
        server.chat(alice, "!everyone");
        assertEquals("[G] Alice: everyone", text(last(console)));
        assertEquals(carolHad + 1, carol.received().size());
    }

    @Test
    void cancelledChatIsLeftAlone() {
        // The viewer set starts as all online players. After dispatch it is still full and the
        // console got nothing, so a cancelled event is not processed.
        AsyncChatEvent event = new AsyncChatEvent(alice, Component.text("!x"), new HashSet<>(server.getOnlinePlayers()));
        event.setCancelled(true);
        int consoleHad = console.received().size();
        server.callEvent(event);
        assertEquals(server.getOnlinePlayers().size(), event.viewers().size());
        assertEquals(consoleHad, console.received().size());
    }

    @Test
    void joinNamesThePlayerFromTheProfileInTheTabList() {
        assertEquals("Carol", text(carol.displayName()));
        assertEquals(carol.displayName(), carol.playerListName());
    }

    @Test
    void onlySelectedOwnedBadgesShowInChatAndTabListNeverToTheConsole() {
        StandInPlayer eve = server.join("Eve", 0, 0, 0);
        Badge star = badge("star"), moon = badge("moon"), sun = badge("sun");
        Hieroglyph.BADGE_REGISTRY.add(sun);
        // Eve owns star and moon but selects only sun, which she does not own. The bare tab name
        // shows that an unowned selection is not displayed.
        PlayerProfile profile = profile(eve).addBadge(star).addBadge(moon).selectBadge(sun);
        server.callEvent(new PlayerJoinEvent(eve));
        assertEquals("Eve", text(eve.playerListName()));

        profile.selectBadge(star).selectBadge(moon);
        // Names are rebuilt on the join event, so the event is fired again after the profile
        // changes.
        server.callEvent(new PlayerJoinEvent(eve));
        // Either order is accepted because the test does not fix the order of selected badges.
        assertTrue(List.of("[STAR MOON] Eve", "[MOON STAR] Eve").contains(text(eve.playerListName())), text(eve.playerListName()));
        assertFalse(miniMessage(eve.playerListName()).contains("<head:"));

        server.command(eve, "global hi");
        // In chat the badges stand before the name and a head is added; the console line has
        // neither.
        assertTrue(text(last(eve)).endsWith("] Eve: hi"));
        assertTrue(miniMessage(last(eve)).contains("<head:"));
        assertEquals("[G] Eve: hi", text(last(console)));
    }

    @Test
    void onlyPrefixedChatReachesDiscordWithoutThePrefix() {
        DiscordSRV discord = (DiscordSRV) server.getPlugin("DiscordSRV");
        // Cleared first because earlier tests on the shared server already relayed lines.
        discord.relayed().clear();
        server.chat(bob, "local line");
        server.chat(bob, "!global line");
        // The local line is not relayed, and the global one loses its ! prefix.
        assertEquals(List.of("global line"), discord.relayed());
    }
}
