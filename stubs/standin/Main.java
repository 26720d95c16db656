// The start: runs the stand-in server in the folder run/ (or the one given), with the stand-in DiscordSRV and
// Hieroglyph from its plugin.yml, and reads from standard input one line an action:
//   join NAME X Y Z | op NAME | perm NAME PERMISSION | locale NAME LOCALE | console COMMAND | NAME TEXT | stop
// A TEXT that starts with / is a command, anything else is chat. The end of input stops the server too.
package standin;

import github.scarsz.discordsrv.DiscordSRV;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

public class Main {
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(Path.of(args.length > 0 ? args[0] : "run"));
        server.load("DiscordSRV", DiscordSRV.class.getName());
        server.load("plugin.yml");
        server.start();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split(" ");
            if (words[0].isEmpty()) continue;
            String rest = line.trim().substring(words[0].length()).trim();
            if (words[0].equals("join") && words.length == 5) {
                server.join(words[1], Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                continue;
            }
            if (words[0].equals("console")) {
                server.command(server.getConsoleSender(), rest.startsWith("/") ? rest.substring(1) : rest);
                continue;
            }
            StandInPlayer player = server.player(words.length > 1 && words[0].matches("op|perm|locale") ? words[1] : words[0]);
            if (player == null) {
                System.out.println("No such player in: " + line);
            } else if (words[0].equals("op")) {
                player.setOp(true);
            } else if (words[0].equals("perm") && words.length == 3) {
                player.grant(words[2]);
            } else if (words[0].equals("locale") && words.length == 3) {
                player.setLocale(words[2]);
            } else if (rest.startsWith("/")) {
                server.command(player, rest.substring(1));
            } else {
                server.chat(player, rest);
            }
        }
        server.stop();
    }
}
