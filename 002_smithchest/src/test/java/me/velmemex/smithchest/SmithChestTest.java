/*
 * Runs SmithChest with its sectioned settings through TestServer. Creating a sign charges
 * CreationCost, a repair looks for fire and anvil blocks nearby, and armour takes
 * RepairItemMultiplier ingots. FORGE sets up a chest of three iron ingots with FIRE and IRON_BLOCK
 * beside it, matching FireBlock 51 and AnvilBlock 42. It also gives alice 100 and bob 20 with use
 * rights. SIGN is alice's Iron_Helmet sign above that chest, priced 5. Settings are changed by
 * stopping the server, editing TestServer.CONFIG and starting a new server.
 */
package me.velmemex.smithchest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import standin.TestServer;

/** The second edition's jobs and rules, through the stand-in server. */
class SmithChestTest {
    /** A chest of three iron ingots with fire and an iron block near; alice holds 100, bob 20 and may repair. */
    private static final String[] FORGE = {"perm alice SmithChest.create", "money alice 100", "block 0 64 0 CHEST",
            "put 0 64 0 IRON_INGOT 3", "block 2 64 0 FIRE", "block 3 64 0 IRON_BLOCK", "money bob 20",
            "perm bob SmithChest.use"};
    private static final String SIGN = "sign alice 0 65 0 [SmithChest]|Iron_Helmet|5|";

    @Test
    void enableWritesTheSettingsAndKeepsAnEditedOne() throws Exception {
        TestServer server = new TestServer();
        String config = Files.readString(TestServer.CONFIG);
        // The defaults are written as nested sections under SmithChest, RepairItem and
        // RepairItemMultiplier, with the ids as plain numbers.
        assertEquals("""
                #
                # SmithChest v1.0
                #
                # Dont enable towny integrate unless you have it installed!
                #
                # If integration with Towny is enabled, SmithChest can only be created in shop plot!
                #
                SmithChest:
                  TownyIntegrate: false
                  CreationCost: 10
                  CheckFire: true
                  CheckAnvil: true
                  FireBlock: 51
                  AnvilBlock: 42
                RepairItem:
                  Wood: 5
                  Stone: 4
                  Iron: 265
                  Gold: 266
                  Diamond: 264
                  Leather: 334
                  Chain: 265
                  Bow: 287
                  Lighter: 318
                RepairItemMultiplier:
                  Armor: 2
                """, config);
        server.stop();

        // Lowering CreationCost to 3 and restarting makes the next sign charge 3.0, and the file
        // keeps 3 rather than going back to the default 10.
        Files.writeString(TestServer.CONFIG, config.replace("CreationCost: 10", "CreationCost: 3"));
        server = new TestServer(true, true);
        server.run("perm alice SmithChest.create", "money alice 10");
        assertTrue(server.run(SIGN).startsWith("alice: [SmithChest]You paid 3.0$ for creating SmithChest!\n"));
        assertTrue(Files.readString(TestServer.CONFIG).contains("CreationCost: 3\n"));
    }

    @Test
    void creatingASignChargesAndCutsTheNameTo15() throws Exception {
        TestServer server = new TestServer();
        // diamond chestplate is matched to DIAMOND_CHESTPLATE, whose 18 characters are cut to the
        // first 15, DIAMOND_CHESTPL. All of alice's 10 go on the creation cost, leaving 0.0.
        assertEquals("""
                alice: [SmithChest]You paid 10.0$ for creating SmithChest!
                alice: [SmithChest]The Smith Chest has been created successfully!
                sign: [SmithChest]|DIAMOND_CHESTPL|5|alice
                alice has 0.0
                """, server.run("perm alice SmithChest.create", "money alice 10",
                "sign alice 0 65 0 [SmithChest]|diamond chestplate|5|", "balance alice"));
    }

    @Test
    void armourNearFireAndAnvilTakesTheMultiplierOfMaterials() throws Exception {
        TestServer server = new TestServer();
        server.run(FORGE);
        server.run(SIGN);
        // Worked numbers: alice has 100 − 10 for the sign + 5 earned = 95, and bob 20 − 5 = 15.
        // The helmet, as armour, takes 2 ingots, so the chest goes from 3 to 1.
        assertEquals("""
                bob: [SmithChest]Your iron item has been repaired for 5.0$!
                alice: [SmithChest]You repaired iron and earn 5.0$!
                bob's IRON_HELMET has damage 0
                bob has 15.0
                alice has 95.0
                chest: 1 IRON_INGOT
                """, server.run("click bob 0 65 0 IRON_HELMET 40", "balance bob", "balance alice", "chest 0 64 0"));
        // A single ingot and then a stack of five give two between them.
        assertTrue(server.run("put 0 64 0 IRON_INGOT 5", "click bob 0 65 0 IRON_HELMET 40", "chest 0 64 0")
                .endsWith("bob's IRON_HELMET has damage 0\nchest: 4 IRON_INGOT\n"));
    }

    @Test
    void breakingSomeoneElsesSignIsCancelled() throws Exception {
        TestServer server = new TestServer();
        server.run(FORGE);
        server.run(SIGN);
        assertEquals("bob: [SmithChest]You don't have permission to destroy this sign!\nthe break was cancelled\n",
                server.run("break bob 0 65 0"));
    }

    @Test
    void signRefusalsAndTownyPlots() throws Exception {
        TestServer server = new TestServer();
        server.run("perm alice SmithChest.create", "money alice 10");
        assertTrue(server.run("sign alice 0 65 0 [SmithChest]|pick|5|").endsWith("sign: [SmithChest]|pick|5|alice\n"));
        assertEquals("alice: [SmithChest]Creation Failed.Unsupported item to repair!\nthe sign broke\n",
                server.run("sign alice 5 65 0 [SmithChest]|Banana|5|"));
        assertEquals("alice: [SmithChest]You don't have enough money to create SmithChest!\nthe sign broke\n",
                server.run("sign alice 5 65 0 [SmithChest]|Bow|5|"));
        server.stop();

        Files.writeString(TestServer.CONFIG,
                Files.readString(TestServer.CONFIG).replace("TownyIntegrate: false", "TownyIntegrate: true"));
        server = new TestServer(true, true);
        // Plots are kept per 16-block cell. So x 0 lies in wilderness (cell 0), x 20 in the
        // residential cell 1 and x 40 in the commercial cell 2, and only the last one accepts a
        // sign.
        server.run("perm alice SmithChest.create", "money alice 10", "plot 20 0 RESIDENTIAL", "plot 40 0 COMMERCIAL");
        for (String wrongPlace : new String[] {"0", "20"}) {
            assertEquals("alice: [SmithChest]The Smith Chest need be created in shop plot!\nthe sign broke\n",
                    server.run("sign alice " + wrongPlace + " 65 0 [SmithChest]|Bow|5|"));
        }
        assertTrue(server.run("sign alice 40 65 0 [SmithChest]|Bow|5|").endsWith("sign: [SmithChest]|BOW|5|alice\n"));
    }

    @Test
    void repairBranches() throws Exception {
        TestServer server = new TestServer();
        server.run(FORGE);
        server.run(SIGN, "op alice", "sign alice 0 65 2 [SmithChest]|iron|4|x", "block 20 64 0 CHEST",
                "sign alice 20 65 0 [SmithChest]|iron|5|", "block 40 64 0 CHEST", "block 41 64 0 FIRE",
                "sign alice 40 65 0 [SmithChest]|iron|5|");
        // A Blacksmith sign without a chest charges only.
        assertEquals("bob: [SmithChest]Your iron item has been repaired for 4.0$!\nbob's IRON_SWORD has damage 0\n"
                + "bob has 16.0\nalice has 60.0\n",
                server.run("click bob 0 65 2 IRON_SWORD 40", "balance bob", "balance alice"));
        // A helmet at damage 4 is refused as already fixed, and a GOLD_HELMET does not fit the
        // Iron_Helmet sign.
        String[][] refusals = {
            {"click bob 20 65 0 IRON_SWORD 40", "No fire detected near SmithChest!"},
            {"click bob 40 65 0 IRON_SWORD 40", "No anvil detected near SmithChest!"},
            {"click bob 0 65 0 IRON_HELMET 4", "This item is already fixed!"},
            {"click bob 0 65 0 GOLD_HELMET 40", "You cant repair this item here!"}};
        for (String[] refusal : refusals) {
            // Only the first reply line is compared, as the lines after it are not pinned.
            assertTrue(server.run(refusal[0]).startsWith("bob: [SmithChest]" + refusal[1] + "\n"), refusal[0]);
        }
        server.stop();

        // With both checks off, the sign at 20 needs neither fire nor anvil, and a single ingot in
        // its chest is enough to repair the sword.
        Files.writeString(TestServer.CONFIG, Files.readString(TestServer.CONFIG)
                .replace("CheckFire: true", "CheckFire: false").replace("CheckAnvil: true", "CheckAnvil: false"));
        server = new TestServer(true, true);
        server.run("perm alice SmithChest.create", "money alice 10", "block 20 64 0 CHEST", "put 20 64 0 IRON_INGOT 1",
                "sign alice 20 65 0 [SmithChest]|iron|5|", "money bob 20", "perm bob SmithChest.use");
        assertTrue(server.run("click bob 20 65 0 IRON_SWORD 40").endsWith("bob's IRON_SWORD has damage 0\n"));
    }
}
