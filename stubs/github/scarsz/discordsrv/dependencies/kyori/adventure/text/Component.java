// Stand-in for DiscordSRV's relocated copy of Adventure's Component: here only the text of a chat line.
package github.scarsz.discordsrv.dependencies.kyori.adventure.text;

public interface Component {
    String content();

    static Component text(String content) {
        return () -> content;
    }
}
