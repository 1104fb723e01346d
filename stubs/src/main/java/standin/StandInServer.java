// The stand-in server, not a real API: it loads a built SmithChest jar beside stand-in Vault, an
// in-memory economy and Towny, turns player actions read one a line into events, and disables the
// plug-ins at the end of input. The working directory is the server folder.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import com.palmergames.bukkit.towny.Towny;
import com.palmergames.bukkit.towny.object.TownBlockType;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;

public class StandInServer {
    private static final String USAGE = "usage: op NAME | perm NAME NODE | quit NAME | money NAME AMOUNT"
            + " | balance NAME | block X Y Z MATERIAL | put X Y Z MATERIAL AMOUNT | chest X Y Z"
            + " | sign NAME X Y Z L1|L2|L3|L4 | click NAME X Y Z MATERIAL DAMAGE | break NAME X Y Z | plot X Z TYPE";

    private final Server server = new Server();
    private final World world = new World();
    private final MemoryEconomy economy = new MemoryEconomy();
    private final Towny towny = new Towny();
    private final Map<String, Player> players = new HashMap<>();

    /** Runs the jar named first, reading actions from standard input. */
    public static void main(String[] args) throws Exception {
        StandInServer host = new StandInServer();
        host.start(new File(args[0]), true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            host.run(line);
        }
        host.stop();
    }

    /** Makes plugins/, loads the jar, enables Vault with the economy (when asked), Towny, then the jar's plug-in. */
    public void start(File jar, boolean withVault) throws Exception {
        new File("plugins").mkdirs();
        PluginManager manager = server.getPluginManager();
        Plugin plugin = manager.loadPlugin(jar);
        if (withVault) {
            Vault vault = new Vault();
            manager.loadPlugin(vault, new PluginDescriptionFile("Vault", "1.0", Vault.class.getName()));
            server.getServicesManager().register(Economy.class, economy);
            manager.enablePlugin(vault);
        }
        manager.loadPlugin(towny, new PluginDescriptionFile("Towny", "1.0", Towny.class.getName()));
        manager.enablePlugin(towny);
        manager.enablePlugin(plugin);
    }

    public void stop() {
        server.getPluginManager().disablePlugins();
    }

    /** One action; a blank line or a # comment does nothing, a malformed one prints the usage. */
    public void run(String line) {
        String[] a = line.trim().split("\\s+");
        if (line.isBlank() || a[0].startsWith("#")) {
            return;
        }
        try {
            switch (a[0]) {
                case "op" -> player(a[1]).setOp(true);
                case "perm" -> player(a[1]).addPermission(a[2]);
                // Leaving fires no quit event, unlike a real server; naming the player in a later
                // action makes them join again.
                case "quit" -> server.removePlayer(player(a[1]));
                case "money" -> economy.setBalance(a[1], Double.parseDouble(a[2]));
                case "balance" -> System.out.println(a[1] + " has " + economy.getBalance(a[1]));
                case "block" -> block(a, 1).setType(material(a[4]));
                case "put" -> chest(a).getInventory().addItem(new ItemStack(material(a[4]), Integer.parseInt(a[5]), (short) 0));
                case "chest" -> printChest(chest(a));
                case "sign" -> sign(player(a[1]), block(a, 2), line.trim().split("\\s+", 6)[5]);
                case "click" -> click(player(a[1]), block(a, 2), new ItemStack(material(a[5]), 1, Short.parseShort(a[6])));
                case "break" -> breakBlock(player(a[1]), block(a, 2));
                case "plot" -> towny.getTownyUniverse().setTownBlock(Integer.parseInt(a[1]), Integer.parseInt(a[2]), TownBlockType.valueOf(a[3]));
                default -> System.out.println(USAGE);
            }
        } catch (RuntimeException e) {
            System.out.println(USAGE);
        }
    }

    /** The player of that name, joining the server if not on it. */
    private Player player(String name) {
        // Joining fires no join event, unlike a real server, so plug-ins learn of a player only
        // through block and sign events.
        Player player = players.computeIfAbsent(name, Player::new);
        server.addPlayer(player);
        return player;
    }

    private Block block(String[] a, int at) {
        return world.getBlockAt(Integer.parseInt(a[at]), Integer.parseInt(a[at + 1]), Integer.parseInt(a[at + 2]));
    }

    private Chest chest(String[] a) {
        return (Chest) block(a, 1).getState();
    }

    private static Material material(String name) {
        return Objects.requireNonNull(Material.matchMaterial(name));
    }

    private void printChest(Chest chest) {
        StringBuilder text = new StringBuilder("chest:");
        for (ItemStack stack : chest.getInventory().getContents()) {
            if (stack != null) {
                text.append(' ').append(stack.getAmount()).append(' ').append(stack.getType());
            }
        }
        System.out.println(text);
    }

    /** The player writes the lines on a sign there, a sign post if the block is empty. */
    private void sign(Player player, Block block, String text) {
        if (block.getType() == Material.AIR) {
            block.setType(Material.SIGN_POST);
        }
        Sign sign = (Sign) block.getState();
        String[] lines = {"", "", "", ""};
        String[] given = text.split("\\|", -1);
        System.arraycopy(given, 0, lines, 0, Math.min(given.length, 4));
        // Bukkit's SignChangeEvent can be cancelled to keep the old text; this one cannot, so the
        // lines are written unless a handler broke the block.
        SignChangeEvent event = new SignChangeEvent(block, player, lines);
        server.getPluginManager().callEvent(event);
        if (block.getType() == Material.AIR) {
            System.out.println("the sign broke");
            return;
        }
        for (int i = 0; i < 4; i++) {
            sign.setLine(i, event.getLine(i));
        }
        System.out.println("sign: " + String.join("|", lines));
    }

    private void click(Player player, Block block, ItemStack item) {
        // Unlike Bukkit's PlayerInteractEvent, this one carries no click action and cannot be
        // cancelled.
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, item, block));
        System.out.println(player.getName() + "'s " + item.getType() + " has damage " + item.getDurability());
    }

    private void breakBlock(Player player, Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            System.out.println("the break was cancelled");
        } else {
            // The stub breakNaturally only turns the block to air, while Bukkit's also drops the
            // block's items.
            block.breakNaturally();
            System.out.println("the block broke");
        }
    }
}
